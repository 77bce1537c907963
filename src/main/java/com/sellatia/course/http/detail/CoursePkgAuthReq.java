/*
 * Holds the same four values that checkCoursePkgAuth sends as query parameters; studyPlanId is a
 * boxed Integer and may be null, while the other three default to 0.
 */
package com.sellatia.course.http.detail;

/**
 * 课程包鉴权
 */
public class CoursePkgAuthReq {

    public int ruserId;
    public Integer studyPlanId;
    public int coursePackageId;
    public int objectId;

    public CoursePkgAuthReq() {
    }

    public CoursePkgAuthReq(int ruserId, Integer studyPlanId, int coursePackageId, int objectId) {
        this.ruserId = ruserId;
        this.studyPlanId = studyPlanId;
        this.coursePackageId = coursePackageId;
        this.objectId = objectId;
    }
}
