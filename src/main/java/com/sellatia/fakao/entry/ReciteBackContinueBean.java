/*
 * Serializable resume point for the review list: the saved page of topics in pageData together
 * with the category id, page number and position inside that page needed to return to the same
 * spot.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Where the user left the recitation review, with that page of topics.
 */
public class ReciteBackContinueBean implements Serializable {
    /**
     * Null until setPageData runs.
     */
    private ReciteBackBean pageData;
    private int categoryId;
    private int pageNum;
    private int position;

    public ReciteBackBean getPageData() {
        return pageData;
    }

    public void setPageData(ReciteBackBean pageData) {
        this.pageData = pageData;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
