/*
 * Holds the list of ComplainBean items returned as data of the complaint-list call; the list stays
 * null until set.
 */
package com.sellatia.help.http.complain;

import com.sellatia.help.complain.ComplainBean;

import java.util.List;

public class ComplainListResponse {

    private List<ComplainBean> list;

    public List<ComplainBean> getList() {
        return list;
    }

    public void setList(List<ComplainBean> list) {
        this.list = list;
    }

}
