/*
 * Body for a paged message list; pageNum and pageRow stay 0 until the caller sets them.
 */
package com.sellatia.notice.http.msg;

public class MsgListRequest {

    public int ruserId;
    public int type;
    public int pageNum;
    public int pageRow;

    public MsgListRequest(int ruserId, int type) {
        this.ruserId = ruserId;
        this.type = type;
    }
}
