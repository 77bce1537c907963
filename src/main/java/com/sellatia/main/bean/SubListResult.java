/*
 * list is typed as Object, so each question keeps whatever shape deserialization gave it until it
 * is written out again.
 */
package com.sellatia.main.bean;

import java.util.List;

/**
 * Subjective questions of one chapter; the list is passed on as JSON to the subjective list screen.
 */
public class SubListResult {
    private List<Object> list;

    public List<Object> getList() {
        return list;
    }
}
