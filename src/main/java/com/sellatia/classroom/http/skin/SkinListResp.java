/*
 * getList never returns null: an unset list yields a new empty list, so additions to that list are
 * not kept.
 */
package com.sellatia.classroom.http.skin;

import java.util.ArrayList;
import java.util.List;

public class SkinListResp {

    private List<SkinInfo> list;

    public List<SkinInfo> getList() {
        return list == null ? new ArrayList<>(0) : list;
    }

    public void setList(List<SkinInfo> list) {
        this.list = list;
    }
}
