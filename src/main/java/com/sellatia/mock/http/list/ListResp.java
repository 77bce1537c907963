/*
 * Response body holding two MokaoBean lists, customField and list, through plain getters and
 * setters; each list stays null until its setter runs.
 */
package com.sellatia.mock.http.list;

import com.sellatia.mock.http.MokaoBean;

import java.util.List;

public class ListResp {
    private List<MokaoBean> customField;
    private List<MokaoBean> list;

    public List<MokaoBean> getCustomField() {
        return customField;
    }

    public void setCustomField(List<MokaoBean> customField) {
        this.customField = customField;
    }

    public List<MokaoBean> getList() {
        return list;
    }

    public void setList(List<MokaoBean> list) {
        this.list = list;
    }
}
