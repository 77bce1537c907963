/*
 * Read-only handout entry whose name and URL can only be filled by reflective parsing, since it
 * has no setters.
 */
package com.sellatia.live.http.course;

/**
 * 直播课讲义，由课程讲义列表（CoursePdf）的JSON转来
 */
public class PdfInfo {
    private String name;
    private String coursePdfUrl;

    public String getName() {
        return name;
    }

    public String getCoursePdfUrl() {
        return coursePdfUrl;
    }
}
