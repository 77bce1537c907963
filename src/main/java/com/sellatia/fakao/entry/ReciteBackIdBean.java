/*
 * Serializable position record for one review topic, filled through the only constructor since
 * there is no no-argument one; the setters can later overwrite any of the three ints.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * Where one topic of the review list sits: its id, page and category, so the round screen can page on.
 */
public class ReciteBackIdBean implements Serializable {
    private int id;
    private int pageNum;
    private int categoryId;

    /**
     * Argument order is id, pageNum, categoryId; swapping the two trailing ints still compiles but
     * records the wrong page or category.
     */
    public ReciteBackIdBean(int id, int pageNum, int categoryId) {
        this.id = id;
        this.pageNum = pageNum;
        this.categoryId = categoryId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
