/*
 * Carries a list of Subjective entries through a plain getter and setter; the list starts null.
 */
package com.sellatia.search.http.all;

import java.util.List;

public class AllSubjectiveResponse {
    private List<Subjective> list;

    public List<Subjective> getList() {
        return list;
    }

    public void setList(List<Subjective> list) {
        this.list = list;
    }
}
