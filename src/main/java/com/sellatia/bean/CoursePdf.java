/*
 * Lecture PDF record in which each field carries a @Mapping with its own name. Name and URL can be
 * set, isFree can only be read and isLock can only be written.
 */
package com.sellatia.bean;

import com.sellatia.dozer.Mapping;

/**
 * 课程讲义
 */
public class CoursePdf {
    @Mapping("id")
    private int id;
    @Mapping("name")
    private String name;
    @Mapping("coursePdfUrl")
    private String coursePdfUrl;
    @Mapping("isFree")
    private int isFree;//1免费
    @Mapping("isLock")
    private int isLock;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoursePdfUrl() {
        return coursePdfUrl;
    }

    public void setCoursePdfUrl(String coursePdfUrl) {
        this.coursePdfUrl = coursePdfUrl;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }
}
