/*
 * Serializable paging request for a list filtered by user, subject and mtype, with plain getters
 * and setters for every field. Paging starts at page 1 with 20 rows per page unless a setter
 * changes it.
 */
package com.sellatia.main.bean;

import java.io.Serializable;

public class SubListReq implements Serializable {

    private int ruserId;

    private int subject;

    /**
     * Rows per page; 20 unless setPageRow is called.
     */
    private int pageRow = 20;

    private int mtype;

    /**
     * Page numbering starts at 1 here, so the first request asks for page 1 rather than page 0.
     */
    private int pageNum = 1;

    private boolean needType = true;

    /**
     * Only the three filter values come from the caller; pageRow, pageNum and needType keep their
     * field defaults of 20, 1 and true.
     */
    public SubListReq(int ruserId, int subject, int mtype) {
        this.ruserId = ruserId;
        this.subject = subject;
        this.mtype = mtype;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getPageRow() {
        return pageRow;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public boolean isNeedType() {
        return needType;
    }

    public void setNeedType(boolean needType) {
        this.needType = needType;
    }
}
