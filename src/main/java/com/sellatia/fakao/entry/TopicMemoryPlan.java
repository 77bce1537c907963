/*
 * Carries one page of a memory plan: the page number, the Topic cards on it, a starting number and
 * the plan's progress. The list and the progress object are stored and returned by reference, not
 * copied.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a memory plan's cards and the plan's progress.
 */
public class TopicMemoryPlan implements Serializable {
    private int pageNum;
    private List<Topic> dataList;
    /**
     * Independent of pageNum here; nothing derives one from the other.
     */
    private int startNo;
    private MemoryCategory.ProgressNum progressNum;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public List<Topic> getDataList() {
        return dataList;
    }

    public void setDataList(List<Topic> dataList) {
        this.dataList = dataList;
    }

    public int getStartNo() {
        return startNo;
    }

    public void setStartNo(int startNo) {
        this.startNo = startNo;
    }

    public MemoryCategory.ProgressNum getProgressNum() {
        return progressNum;
    }

    public void setProgressNum(MemoryCategory.ProgressNum progressNum) {
        this.progressNum = progressNum;
    }
}
