/*
 * Body for getCourseDetailById and getCoursePdfList; the two-argument constructor sets only
 * ruserId and courseId, so coursePackageId stays 0 until setCoursePackageId is called.
 */
package com.sellatia.course.http.detail;

public class CourseDetailReq {
    public int ruserId;
    public int coursePackageId;
    public int courseId;

    public CourseDetailReq() {
    }

    public CourseDetailReq(int ruserId, int courseId) {
        this.ruserId = ruserId;
        this.courseId = courseId;
    }

    public int getCoursePackageId() {
        return coursePackageId;
    }

    public void setCoursePackageId(int coursePackageId) {
        this.coursePackageId = coursePackageId;
    }
}
