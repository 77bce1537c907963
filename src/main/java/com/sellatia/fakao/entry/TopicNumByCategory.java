/*
 * Pairs a category id with the count of questions answered right in it. Both ints default to 0, so
 * an unset object reads as zero correct answers in category 0.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * Questions answered right in one category.
 */
public class TopicNumByCategory implements Serializable {
    private int categoryId;
    private int correctNum;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }
}
