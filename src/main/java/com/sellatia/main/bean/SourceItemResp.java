/*
 * Holds a list of SourceItem; getList returns null until a list is set.
 */
package com.sellatia.main.bean;

import java.util.List;

public class SourceItemResp {
    private List<SourceItem> list;

    public List<SourceItem> getList() {
        return list;
    }

    public void setList(List<SourceItem> list) {
        this.list = list;
    }
}
