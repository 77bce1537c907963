/*
 * Holds one category tab's id, display name and a showCate flag. Every accessor reads or writes
 * its field directly, with no checks, so name may be null and id may be 0 until set.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A subjective question category tab.
 */
public class SubCategoryBean implements Serializable {
    private int id;
    private String name;
    private boolean showCate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowCate() {
        return showCate;
    }

    public void setShowCate(boolean showCate) {
        this.showCate = showCate;
    }
}
