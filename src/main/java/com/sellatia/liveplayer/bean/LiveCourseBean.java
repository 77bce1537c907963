/*
 * Describes one live, recorded or replay lesson. It holds package, course and session ids and
 * names, teacher and assistant, the cover as a URL or resource id, the lesson type, its live and
 * recorded addresses, and a start progress. Every field except start progress starts at 0 or the
 * empty string, so an unset value reads as that default rather than null.
 */
package com.sellatia.liveplayer.bean;

/**
 * 轮播/录播课数据类
 */

public class LiveCourseBean {
    private int coursePkgId = 0;//课程包id
    private int courseId = 0;//课程id
    /**
     * Integer fields can still be set to null through their setters. The getters for card, teacher
     * and assistant ids map null back to 0.
     */
    private Integer cardId = 0;//主卡ID
    private Integer liveId = 0;//课次ID
    /**
     * Has no default, so it stays null until set, and getStartProgress returns it unchanged.
     */
    private Long startProgress; //视频播放进度
    private String coursePkgName = "";//课程包名称
    private String courseName = "";//课程名称
    private String liveName = "";//课次名称
    private Integer teacherId = 0;//讲师ID
    private String teacherName = "";//讲师名称
    private Integer assistantId = 0;//助教ID
    private String coverUrl = "";//封面url
    /**
     * Resource id for the cover, 0 when unset.
     */
    private int coverResId = 0;//封面资源
    private String liveType="";//课类型:直播、录播、回放
    private String liveUrl = "";//直播url
    private String vodUrl = "";//录播url

    //构造方法
    public LiveCourseBean() {
    }

    /**
     * Sets only the package id, package name and course id. All other fields keep their defaults.
     */
    public LiveCourseBean(int coursePkgId, String coursePkgName, int courseId) {
        this.coursePkgId = coursePkgId;
        this.courseId = courseId;
        this.coursePkgName = coursePkgName;
    }

    public int getCoursePkgId() {
        return coursePkgId;
    }

    public void setCoursePkgId(int coursePkgId) {
        this.coursePkgId = coursePkgId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCardId() {
        return cardId == null ? 0 : cardId;
    }

    public void setCardId(Integer cardId) {
        this.cardId = cardId;
    }

    public String getCoursePkgName() {
        return coursePkgName;
    }

    public void setCoursePkgName(String coursePkgName) {
        this.coursePkgName = coursePkgName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getCoverResId() {
        return coverResId;
    }

    public void setCoverResId(int coverResId) {
        this.coverResId = coverResId;
    }

    /**
     * Unlike the other Integer getters, returns null as is when setLiveId was given null.
     */
    public Integer getLiveId() {
        return liveId;
    }

    public void setLiveId(Integer liveId) {
        this.liveId = liveId;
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

    /**
     * Maps null to 0 even though the return type is Integer, so callers always get a value.
     */
    public Integer getTeacherId() {
        return teacherId == null ? 0 : teacherId;
    }

    public void setTeacherId(Integer teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public Integer getAssistantId() {
        return assistantId == null?0:assistantId;
    }

    public void setAssistantId(Integer assistantId) {
        this.assistantId = assistantId;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getVodUrl() {
        return vodUrl;
    }

    public void setVodUrl(String vodUrl) {
        this.vodUrl = vodUrl;
    }

    public Long getStartProgress() {
        return startProgress;
    }

    public void setStartProgress(Long startProgress) {
        this.startProgress = startProgress;
    }
}
