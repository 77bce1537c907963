/*
 * totalCount is kept apart from list, so it may differ from the list's size; neither field has a
 * setter.
 */
package com.sellatia.search.http.law;

import java.util.List;

/**
 * Laws matching a keyword and how many there are in all; list is null when the server omits it.
 */
public class LawResponse {
    private int totalCount;
    private List<Law> list;

    public int getTotalCount() {
        return totalCount;
    }

    public List<Law> getList() {
        return list;
    }
}
