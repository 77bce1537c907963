/*
 * Wraps a list of FormUserInfoResp entries; the list stays null until setList is called, so
 * readers must handle null.
 */
package com.sellatia.user.http.focus;

import com.sellatia.user.http.userinfo.FormUserInfoResp;

import java.util.List;

public class FocusUserResp {

    private List<FormUserInfoResp> list;

    public List<FormUserInfoResp> getList() {
        return list;
    }

    public void setList(List<FormUserInfoResp> list) {
        this.list = list;
    }
}
