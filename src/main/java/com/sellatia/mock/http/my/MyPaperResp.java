/*
 * Response body wrapping a list of PracticeHistory.ListBean entries, which stays null until
 * setList stores one.
 */
package com.sellatia.mock.http.my;

import com.sellatia.mock.http.PracticeHistory;

import java.util.List;

public class MyPaperResp {
    private List<PracticeHistory.ListBean> list;

    public List<PracticeHistory.ListBean> getList() {
        return list;
    }

    public void setList(List<PracticeHistory.ListBean> list) {
        this.list = list;
    }
}
