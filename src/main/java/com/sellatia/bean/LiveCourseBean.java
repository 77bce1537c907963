/*
 * Mutable holder for course package, course, card, teacher, assistant, live and cover data, read
 * and written through getters and setters. Every Integer field starts at 0 and every String at
 * empty rather than null. Three getters also map a null set later back to 0.
 */
package com.sellatia.bean;

public class LiveCourseBean {

    private int coursePkgId;
    private int courseId;
    /**
     * Boxed so setters accept null; getCardId, getTeacherId and getAssistantId turn a null back
     * into 0.
     */
    private Integer cardId = 0;
    private Integer teacherId = 0;
    private String teacherName = "";

    private Integer assistantId = 0;

    /**
     * Unlike the other boxed ids, getLiveId returns this field as is, so it can be null after
     * setLiveId(null).
     */
    private Integer liveId = 0;


    private String coursePkgName = "";
    private String courseName = "";
    private String liveName = "";

    private String coverUrl = "";

    /**
     * Stays 0 unless setCoverResId is called, because no constructor sets it.
     */
    private int coverResId;

    public LiveCourseBean() {
    }

    /**
     * Sets only the package id, package name and course id; every other field keeps its default.
     */
    public LiveCourseBean(int coursePkgId,String coursePkgName,int courseId) {
        this.coursePkgId = coursePkgId;
        this.courseId = courseId;
        // A null coursePkgName is stored as given and replaces the empty default.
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
        // Returns a primitive int, so the null check avoids an unboxing NullPointerException; e.g.
        // after setCardId(null) this returns 0.
        return null == cardId ? 0 : cardId;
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
        return assistantId == null ? 0 : assistantId;
    }

    public void setAssistantId(Integer assistantId) {
        this.assistantId = assistantId;
    }
}
