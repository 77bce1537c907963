/*
 * Request with a user id and a letter id, boxed from int arguments so neither is null after
 * construction.
 */
package com.sellatia.plan.http.task;

public class MsgRequest {
    public Integer ruserId;
    public Integer letterId;

    public MsgRequest(int ruserId, int letterId) {
        this.ruserId = ruserId;
        this.letterId = letterId;
    }
}
