/*
 * Request naming a user, a course package and a course, with a getter and setter only for the
 * package id.
 */
package com.sellatia.live.http.pdf;

public class CourseDetailReq {
    public int ruserId;
    public int coursePackageId;
    public int courseId;

    /**
     * Leaves all three ids at the int default of 0 until they are assigned.
     */
    public CourseDetailReq() {
    }

    public CourseDetailReq(int ruserId, int coursePackageId, int courseId) {
        this.ruserId = ruserId;
        this.coursePackageId = coursePackageId;
        this.courseId = courseId;
    }

    public int getCoursePackageId() {
        return coursePackageId;
    }

    public void setCoursePackageId(int coursePackageId) {
        this.coursePackageId = coursePackageId;
    }
}
