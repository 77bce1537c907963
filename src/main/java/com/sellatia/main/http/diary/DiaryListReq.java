/*
 * Serializable request for a diary list, holding ruserId, a page number and row count, and
 * mockType. Values come in through the constructor and can be changed later through setters.
 */
package com.sellatia.main.http.diary;

import java.io.Serializable;

public class DiaryListReq implements Serializable {

    /**
     * The initial values 0, 0 and 1 are always overwritten by the only constructor, so callers
     * never see them.
     */
    private int ruserId = 0;
    private int pageNum = 0;
    private int pageRow = 1;
    private int mockType;

    public DiaryListReq(int ruserId, int pageNum, int pageRow, int mockType) {
        this.ruserId = ruserId;
        this.pageNum = pageNum;
        this.pageRow = pageRow;
        this.mockType = mockType;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageRow() {
        return pageRow;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

}
