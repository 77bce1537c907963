/*
 * Read-only wrapper whose getter returns the list as stored, so callers must null-check it.
 */
package com.sellatia.search.http.all;

import java.util.List;

/**
 * Objective-question results of the combined search. The list is null until it is set.
 */
public class AllTopicResponse {
    private List<TopicItem> list;

    public List<TopicItem> getList() {
        return list;
    }
}
