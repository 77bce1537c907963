/*
 * Holds one rotating course entry: course and session ids, names, start time, replay flag, status
 * and cover. The numeric and flag getters turn a missing value into 0 or false.
 */
package com.sellatia.liveplayer.bean;

/**
 * 轮播课程信息
 */

public class CourseInfo {
    private String courseName; //轮播课程名称
    private String liveName; //轮播课次名称
    private String liveStartTime; //开始时间
    /**
     * Wrapper types let these fields stay null when absent, and the getters below hide that from
     * callers.
     */
    private Integer courseId; //课程ID
    private Integer liveId; //课次ID
    private Boolean hasReplay; //是否有回放
    private Integer liveStatus; //直播课状态
    private String cover; //封面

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

    /**
     * Returns 0 when the id was never set or was set to null, so 0 cannot be told apart from a
     * missing id.
     */
    public int getCourseId() {
        return courseId == null ? 0 : courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public int getLiveId() {
        return liveId == null ? 0 : liveId;
    }

    public void setLiveId(Integer liveId) {
        this.liveId = liveId;
    }

    /**
     * A null value reads as no replay.
     */
    public boolean getHasReplay() {
        return hasReplay == null ? false : hasReplay;
    }

    public void setHasReplay(Boolean hasReplay) {
        this.hasReplay = hasReplay;
    }

    public int getLiveStatus() {
        return liveStatus == null ? 0 : liveStatus;
    }

    public void setLiveStatus(Integer liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * Returned as stored, so it may be null.
     */
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
