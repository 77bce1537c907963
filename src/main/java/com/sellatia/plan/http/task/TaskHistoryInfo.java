/*
 * Holds one serializable task history record in nullable wrapper fields. Each Integer getter
 * returns 0 in place of null, so callers can unbox without a null check. The String getters hand
 * back whatever was stored, including null. startTime is a primitive long and is 0 until set.
 */
package com.sellatia.plan.http.task;

import java.io.Serializable;

public class TaskHistoryInfo implements Serializable {

    private Integer id;
    private Integer batch;
    private String name;
    private Integer courseId;
    private String courseName;
    private Integer subCourseId;
    private String subCourseName;
    private String versionName;
    private Integer addStatus;
    private Integer dayCount;
    /**
     * Unlike the Integer fields, this primitive cannot be null, so its getter needs no fallback
     * and an unset value reads as 0.
     */
    private long startTime;
    private Integer versionId;
    private Integer packageId;

    //防止服务器数据没有返回，因此给定默认值
    public Integer getId() {
        // The check runs on every read because the setter stores null as given; for example, after
        // setId(null), getId() returns 0.
        return (id == null) ? 0 : id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getBatch() {
        return (batch == null) ? 0 : batch;
    }

    public void setBatch(Integer batch) {
        this.batch = batch;
    }

    public String getName() {
        // The text fields get no default, so a missing name, course name or version name comes
        // back as null.
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCourseId() {
        return (courseId == null) ? 0 : courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Integer getSubCourseId() {
        return (subCourseId == null) ? 0 : subCourseId;
    }

    public void setSubCourseId(Integer subCourseId) {
        this.subCourseId = subCourseId;
    }

    public String getSubCourseName() {
        return subCourseName;
    }

    public void setSubCourseName(String subCourseName) {
        this.subCourseName = subCourseName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Integer getAddStatus() {
        return (addStatus == null) ? 0 : addStatus;
    }

    public void setAddStatus(Integer addStatus) {
        this.addStatus = addStatus;
    }

    public Integer getDayCount() {
        return (dayCount == null) ? 0 : dayCount;
    }

    public void setDayCount(Integer dayCount) {
        this.dayCount = dayCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Integer getVersionId() {
        return (versionId == null) ? 0 : versionId;
    }

    public void setVersionId(Integer versionId) {
        this.versionId = versionId;
    }

    public Integer getPackageId() {
        return (packageId == null) ? 0 : packageId;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }
}
