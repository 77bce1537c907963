/*
 * Wraps a list of PreSchoolInfo entries; getList gives a new empty list instead of null when
 * nothing was set.
 */
package com.sellatia.report.http.school;

import java.util.ArrayList;
import java.util.List;

public class SchoolListResp {
    private List<PreSchoolInfo> list;

    public List<PreSchoolInfo> getList() {
        return list == null?new ArrayList<>(0):list;
    }

    public void setList(List<PreSchoolInfo> list) {
        this.list = list;
    }
}
