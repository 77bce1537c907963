/*
 * Body for getCoursePdfUrl, holding id and ruserId; both stay 0 until their setters run.
 */
package com.sellatia.course.http.detail;

public class CoursePdfReq {
    private int id;
    private int ruserId;

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
