/*
 * A read-only entry in the school ranking list, with fields filled from the response and exposed
 * through getters.
 */
package com.sellatia.report.http.school;

import java.util.List;

/**
 * 院校排名列表中的一所院校：名称、地区（一区/二区）、类型与标签
 */
public class PreSchoolInfo {

    private int id;
    private String name;
    /**
     * 1 一区，2 二区
     */
    private int provinceType;
    /**
     * Kept alongside provinceType, which gives the zone code while this gives the region's display
     * name.
     */
    private String provinceName;
    private String schoolType;
    /**
     * Null if the response carried no tags.
     */
    private List<String> properties;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getProvinceType() {
        return provinceType;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public List<String> getProperties() {
        return properties;
    }
}
