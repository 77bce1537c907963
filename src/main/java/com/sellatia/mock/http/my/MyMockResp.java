/*
 * Response body wrapping one list of MyMokaoBean; the list is null until setList stores one.
 */
package com.sellatia.mock.http.my;

import com.sellatia.mock.http.MyMokaoBean;

import java.util.List;

public class MyMockResp {
    private List<MyMokaoBean> list;

    public List<MyMokaoBean> getList() {
        return list;
    }

    public void setList(List<MyMokaoBean> list) {
        this.list = list;
    }
}
