/*
 * Carries a user id, page number, page size and query type as plain ints for a paged lookup. The
 * only constructor assigns all four fields, so the field defaults of 1, 20 and 1 are always
 * replaced by the caller's values. The setters can then change any field, with no range check.
 */
package com.sellatia.classroom.http.pkhistory;

/**
 * 对战历史
 */
public class PkRecordReq {

    private int ruserId;

    private int pageNum = 1;
    private int pageRow = 20;
    private int queryType = 1;

    public PkRecordReq(int ruserId, int pageNum, int pageRow, int queryType) {
        this.ruserId = ruserId;
        this.pageNum = pageNum;
        this.pageRow = pageRow;
        this.queryType = queryType;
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

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }
}
