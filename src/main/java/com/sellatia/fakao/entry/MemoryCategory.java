/*
 * Builds a tree of memory-card categories. Each node holds its text, its id, a flag for the one
 * being learnt, its own ProgressNum and a list of child nodes of the same type. Walking the tree
 * means recursing through childList, and nothing here initialises that list.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A memory-card category with the user's progress in it.
 */
public class MemoryCategory implements Serializable {
    private String content;
    /** 1 当前学习的类目 */
    private int current;
    private int categoryId;
    private ProgressNum progressNum;
    /**
     * childList stays null until set, so code that iterates it must check for null first.
     */
    private List<MemoryCategory> childList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public ProgressNum getProgressNum() {
        return progressNum;
    }

    public void setProgressNum(ProgressNum progressNum) {
        this.progressNum = progressNum;
    }

    public List<MemoryCategory> getChildList() {
        return childList;
    }

    public void setChildList(List<MemoryCategory> childList) {
        this.childList = childList;
    }

    /**
     * Progress counts: total, completed and remaining cards, and the completed rate.
     */
    public static class ProgressNum implements Serializable {
        private int totalNum;
        private int completeNum;
        private int remainNum;
        /**
         * rate is stored, not computed from the counts, and remainNum is not derived from totalNum
         * and completeNum. All four values can disagree unless the source keeps them in step.
         */
        private double rate;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getCompleteNum() {
            return completeNum;
        }

        public void setCompleteNum(int completeNum) {
            this.completeNum = completeNum;
        }

        public int getRemainNum() {
            return remainNum;
        }

        public void setRemainNum(int remainNum) {
            this.remainNum = remainNum;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }
    }
}
