/*
 * Holds a paged user query. The constructor sets ruserId and param; pageRow and pageNum stay 0
 * until their setters run, and postId (boxed, so it may be null) and preTime are assigned
 * directly.
 */
package com.sellatia.user.http.focus;

public class FocusUserReq {

    public int ruserId;

    public String param;

    public int pageRow;

    public int pageNum;

    public Integer postId;

    public String preTime;

    public FocusUserReq(int ruserId, String param) {
        this.ruserId = ruserId;
        this.param = param;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
