/*
 * Body for deleting a single message: the user id plus the message id.
 */
package com.sellatia.notice.http.msg;

public class MsgDeleteRequest {

    public int ruserId;
    public int id;

    public MsgDeleteRequest(int ruserId, int id) {
        this.ruserId = ruserId;
        this.id = id;
    }
}
