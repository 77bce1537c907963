/*
 * Category node in a recursive tree: childList nests PracticeItem, and each node carries its own
 * ProgressNum. categoryId, parentId and content are public and read directly, while progressNum
 * and childList go through getters and may be null.
 */
package com.sellatia.main.http.casepractice;

import java.util.List;

/**
 * A case-analysis category with its practice progress; childList holds its sub-categories.
 */
public class PracticeItem {
    public int categoryId;
    public int parentId;
    public String content;
    private ProgressNum progressNum;
    private List<PracticeItem> childList;

    public String getContent() {
        return content;
    }

    public ProgressNum getProgressNum() {
        return progressNum;
    }

    public List<PracticeItem> getChildList() {
        return childList;
    }

    /**
     * Questions in all, answered, and the answered rate.
     */
    public static class ProgressNum {
        public int totalNum;
        public int completeNum;
        /**
         * rate has no getter and is read from the field.
         */
        public double rate;

        public int getTotalNum() {
            return totalNum;
        }

        public int getCompleteNum() {
            return completeNum;
        }
    }
}
