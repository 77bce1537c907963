/*
 * Write-only holder: id can be set, but there is no getter here.
 */
package com.sellatia.search.http.all;

/**
 * Subject a subjective question is opened under; passed on as JSON to the test screens.
 */
public class Category {
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
