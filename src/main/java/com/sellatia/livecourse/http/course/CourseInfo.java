/*
 * Response model for one entry in the subscribed live course list, with an optional nested Extra
 * that holds course package data. Boxed fields keep whatever parsing leaves, including null. The
 * id, replay and status getters turn null into 0 or false so callers can unbox without a
 * NullPointerException. courseName, liveName, liveStartTime, cover, extra and coursePackageName
 * are returned as they are and may be null.
 */
package com.sellatia.livecourse.http.course;

/**
 * 课程信息
 *
 */
public class CourseInfo {
    private String  courseName;               //直播课程名称
    private String  liveName;                 //直播课名称
    private String  liveStartTime;            //直播课开播时间
    private Integer planId;                   //课表id
    private Integer courseId;                 //课程id
    private Integer liveId;                   //直播课id
    private Boolean hasReplay;                //直播课是否有录播
    /**
     * Values follow the LiveStatus constants; a missing value reads back as 0 from getLiveStatus,
     * which matches none of them.
     */
    private Integer liveStatus;               //直播状态1:正在直播2:未开始直播3:直播结束
    private String  cover;                    //课程封面图
    /**
     * extra gets no null fallback, so check it before calling getCoursePkgId.
     */
    private Extra   extra;                    //额外字段

    /**
     * packId is read through getCoursePkgId; there is no getPackId, while its setter is setPackId.
     */
    public static class Extra {
        private Integer packId;                //课程包id
        private String  coursePackageName;     //课程包名称

        public Extra(Integer packId, String coursePackageName) {
            this.packId = packId;
            this.coursePackageName = coursePackageName;
        }

        //避免报错，判空
        public Integer getCoursePkgId() {
            // Null packId reads as 0; e.g. an Extra built with (null, "x") reports package id 0.
            return packId == null ? 0 : packId;
        }

        public void setPackId(Integer packId) {
            this.packId = packId;
        }

        public String getCoursePackageName() {
            return coursePackageName;
        }

        public void setCoursePackageName(String coursePackageName) {
            this.coursePackageName = coursePackageName;
        }
    }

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

    //避免报错，判空
    public Integer getPlanId() {
        // Unlike the other defaulting getters this one still returns a boxed Integer, but it is
        // never null.
        return planId == null ? 0 : planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    //避免报错，判空
    public int getCourseId() {
        return courseId == null ? 0 : courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    //避免报错，判空
    public int getLiveId() {
        return liveId == null ? 0 : liveId;
    }

    public void setLiveId(Integer liveId) {
        this.liveId = liveId;
    }

    //避免报错，判空
    public boolean getHasReplay() {
        // A missing replay flag counts as no replay.
        return hasReplay == null ? false : hasReplay;
    }

    public void setHasReplay(Boolean hasReplay) {
        this.hasReplay = hasReplay;
    }

    //避免报错，判空
    public int getLiveStatus() {
        return liveStatus == null ? 0 : liveStatus;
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

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }
}
