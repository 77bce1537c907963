/*
 * Groups a list of courses under a tab with its id, name, position and type. The course list is
 * held by reference, so changes made through getCourseList show in every holder of this Tag. The
 * list stays null until it is set.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A course tag (tab) and the courses under it.
 */
public class Tag implements Serializable {
    private List<Course> courseList;
    private int id;
    private String name;
    private int position;
    private int type;

    public List<Course> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
