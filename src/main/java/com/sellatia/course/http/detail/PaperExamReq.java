/*
 * Body for getRecentlyExam. The types list is created empty and never replaced, so setTypes copies
 * the given entries into it and later edits to the caller's list don't leak in. getTypes returns
 * that live internal list.
 */
package com.sellatia.course.http.detail;

import java.util.ArrayList;
import java.util.List;

public class PaperExamReq {

    private int paperId;
    private int ruserId;
    private List<Integer> types = new ArrayList<>() ;

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public List<Integer> getTypes() {
        return types;
    }

    public void setTypes(List<Integer> types) {
        this.types.clear();
        this.types.addAll(types);

    }
    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

}
