/*
 * Serializable option row for choosing categories: the check flag sits alongside the category id,
 * display name and topic count.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A category that can be picked when configuring a recitation, with its topic count.
 */
public class ReciteConfigCategory implements Serializable {
    /**
     * Mutable through setCheck, so a selection screen can toggle the same object in place; it
     * starts false.
     */
    private boolean check;
    private int count;
    private int categoryId;
    private String category;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
