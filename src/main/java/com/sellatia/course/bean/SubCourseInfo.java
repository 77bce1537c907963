/*
 * Names one version of a course by id and name. The constructor fixes both values, and there are
 * no setters.
 */
package com.sellatia.course.bean;

/**
 * 课程的一个版本（子课程）；id 0 为完整版，subHint 为切换后展示的说明
 */
public class SubCourseInfo {

    private int id;
    private String name;
    /**
     * The constructor never sets this field, so objects built through it return null here.
     */
    private String subHint;

    public SubCourseInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubHint() {
        return subHint;
    }
}
