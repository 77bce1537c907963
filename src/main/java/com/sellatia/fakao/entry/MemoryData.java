/*
 * Aggregates the memory-card home figures: the current category node with its own progress, three
 * separate ProgressNum summaries, a remaining-day value and today's sign-in count. It reuses
 * MemoryCategory and its nested ProgressNum instead of defining its own types, so changes to those
 * classes change this payload too.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * Memory-card home data: the category being learnt, overall and today's progress.
 */
public class MemoryData implements Serializable {
    private MemoryCategory currCategoryProgress;
    /**
     * Each of the three ProgressNum fields is a separate object and stays null until set.
     */
    private MemoryCategory.ProgressNum paperTotalProgress;
    private MemoryCategory.ProgressNum categoryTotalProgress;
    private MemoryCategory.ProgressNum toDayPlanProgress;
    /**
     * remainDayNum is a String, not a number, so arithmetic on it needs parsing, and
     * Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    private String remainDayNum;
    private int toDaySignNum;

    public MemoryCategory getCurrCategoryProgress() {
        return currCategoryProgress;
    }

    public void setCurrCategoryProgress(MemoryCategory currCategoryProgress) {
        this.currCategoryProgress = currCategoryProgress;
    }

    public MemoryCategory.ProgressNum getPaperTotalProgress() {
        return paperTotalProgress;
    }

    public void setPaperTotalProgress(MemoryCategory.ProgressNum paperTotalProgress) {
        this.paperTotalProgress = paperTotalProgress;
    }

    public MemoryCategory.ProgressNum getCategoryTotalProgress() {
        return categoryTotalProgress;
    }

    public void setCategoryTotalProgress(MemoryCategory.ProgressNum categoryTotalProgress) {
        this.categoryTotalProgress = categoryTotalProgress;
    }

    public MemoryCategory.ProgressNum getToDayPlanProgress() {
        return toDayPlanProgress;
    }

    public void setToDayPlanProgress(MemoryCategory.ProgressNum toDayPlanProgress) {
        this.toDayPlanProgress = toDayPlanProgress;
    }

    public String getRemainDayNum() {
        return remainDayNum;
    }

    public void setRemainDayNum(String remainDayNum) {
        this.remainDayNum = remainDayNum;
    }

    public int getToDaySignNum() {
        return toDaySignNum;
    }

    public void setToDaySignNum(int toDaySignNum) {
        this.toDaySignNum = toDaySignNum;
    }
}
