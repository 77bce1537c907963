/*
 * Request holding a paper id, a user id and a list of integer types. The list is created with the
 * object and refilled in place.
 */
package com.sellatia.plan.http.task;

import java.util.ArrayList;
import java.util.List;

public class PaperExamReq {
    private int paperId;

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    /**
     * Returns the internal list itself, so any change made through it changes this request.
     */
    public List<Integer> getTypes() {
        return types;
    }

    /**
     * Copies the given elements into the existing list, so later changes to the argument do not
     * reach this request. A null argument empties the list and then throws NullPointerException.
     */
    public void setTypes(List<Integer> types) {
        this.types.clear();
        this.types.addAll(types);
    }

    /**
     * Created at construction, and the shown code only clears or refills it, so getTypes and
     * setTypes never meet a null list.
     */
    private List<Integer> types = new ArrayList<>();

    private int ruserId;

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }
}
