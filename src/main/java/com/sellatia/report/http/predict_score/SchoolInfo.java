/*
 * A read-only search result holding a school's id and name.
 */
package com.sellatia.report.http.predict_score;

/**
 * 按名称搜索到的院校
 */
public class SchoolInfo {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
