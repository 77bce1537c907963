/*
 * Exposes only a getter, so callers must null-check the returned list.
 */
package com.sellatia.search.http.all;

import com.sellatia.search.http.law.Law;

import java.util.List;

/**
 * Law results of the combined search. The list is null until it is set.
 */
public class AllLawResponse {
    private List<Law> list;

    public List<Law> getList() {
        return list;
    }
}
