/*
 * Holds one course entry together with its live session's name, start time, cover, ids, replay
 * flag and status. Each numeric and boolean getter turns a missing value into 0 or false, so
 * callers always get a primitive. The String getters return the stored value as is, which may be
 * null.
 */
package com.sellatia.live.http.course;

public class CourseInfo {
    private String courseName;
    private String liveName;
    private String liveStartTime;
    private String cover;
    /**
     * Boxed so that an absent value can be told apart from 0, but getCourseId still reports
     * absence as 0.
     */
    private Integer courseId;
    private Integer liveId;
    private Boolean hasReplay;

    private Integer liveStatus; // 1:直播中 2:直播未开始 3:直播已结束

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public int getCourseId() {
        if (courseId == null) return 0;
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public int getLiveId() {
        if (liveId == null) return 0;
        return liveId;
    }

    public void setLiveId(Integer liveId) {
        this.liveId = liveId;
    }

    /**
     * A missing replay flag reads as false, so a course with no flag set is treated as having no
     * replay.
     */
    public boolean getHasReplay() {
        if (hasReplay == null) return false;
        return hasReplay;
    }

    public void setHasReplay(Boolean hasReplay) {
        this.hasReplay = hasReplay;
    }

    /**
     * An unset status returns 0, which is none of the three listed values, so code comparing
     * against 1, 2 or 3 matches nothing.
     */
    public int getLiveStatus() {
        if (liveStatus == null) return 0;
        return liveStatus;
    }

    public void setLiveStatus(Integer liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
