/*
 * Body naming a user and optionally a letter; the one-argument constructor leaves the boxed
 * letterId null.
 */
package com.sellatia.notice.http.msg;

public class MsgRequest {

    public Integer ruserId;
    public Integer letterId;

    public MsgRequest(int ruserId, int letterId) {
        this.ruserId = ruserId;
        this.letterId = letterId;
    }

    public MsgRequest(int ruserId) {
        this.ruserId = ruserId;
    }
}
