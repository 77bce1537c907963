/*
 * Wraps one page of messages as a list, which stays null until it is set.
 */
package com.sellatia.notice.http.msg;

import java.util.List;

public class MsgListResponse {

    private List<MsgResponse> list;

    public List<MsgResponse> getList() {
        return list;
    }

    public void setList(List<MsgResponse> list) {
        this.list = list;
    }
}
