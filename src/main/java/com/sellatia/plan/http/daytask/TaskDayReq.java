/*
 * Request body whose three constructors each fill a different subset of fields. Any field a
 * constructor skips keeps its default of 0 or null.
 */
package com.sellatia.plan.http.daytask;

public class TaskDayReq {
    public int baseId;
    public int vipId;
    public int versionId;
    public String day;
    public int ruserId;
    public int courseId;
    public int subCourseId;
    public int dayPosition;

    /**
     * Leaves ruserId, courseId, subCourseId and dayPosition at 0. The String last argument is what
     * sets this constructor apart from the four-int one.
     */
    public TaskDayReq(int vipId, int baseId, int versionId, String day) {
        this.vipId = vipId;
        this.baseId = baseId;
        this.versionId = versionId;
        this.day = day;
    }

    /**
     * The userId argument is stored in ruserId, while vipId, baseId and day stay unset.
     */
    public TaskDayReq(int versionId, int courseId, int userId, int dayPosition, int subCourseId) {
        this.versionId = versionId;
        this.courseId = courseId;
        this.ruserId = userId;
        this.dayPosition = dayPosition;
        this.subCourseId = subCourseId;
    }

    /**
     * Same as the five-argument form, except subCourseId stays 0. For example, (3, 10, 42, 5) sets
     * versionId 3, courseId 10, ruserId 42 and dayPosition 5.
     */
    public TaskDayReq(int versionId, int courseId, int userId, int dayPosition) {
        this.versionId = versionId;
        this.courseId = courseId;
        this.ruserId = userId;
        this.dayPosition = dayPosition;
    }
}
