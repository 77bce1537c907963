/*
 * Data holder for one card in a study plan, with day, lock, status and timing fields. Study time
 * lives in two fields, studyTime and TIME, and their getters fall back to each other, so either
 * source fills both reads.
 */
package com.sellatia.course.bean;

public class PlanCard {
    private int cardId;
    private String name;
    /**
     * day is a long, unlike the other numeric fields, which are ints.
     */
    private long day;
    private int isLock;
    private int cardType;
    private int specialType;
    private int useTime;
    private int status;
    private String cardHint;
    private int isPlan;
    private int courseId;
    private String courseName;

    private int studyTime;
    private int TIME;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getIsPlan() {
        return isPlan;
    }

    public void setIsPlan(int isPlan) {
        this.isPlan = isPlan;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * True only when specialType is exactly 3; any other value, including the default 0, gives
     * false.
     */
    public boolean isSpCard() {
        return this.specialType == 3;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCardHint() {
        return cardHint;
    }

    public void setCardHint(String cardHint) {
        this.cardHint = cardHint;
    }

    /**
     * Prefers TIME when positive, else studyTime: with TIME 30 and studyTime 20 this returns 30;
     * with TIME 0 it returns 20.
     */
    public int getStudyTime() {
        return TIME > 0 ? TIME : studyTime;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    /**
     * Opposite preference to getStudyTime: studyTime wins when positive, so the same 30 and 20
     * give 20 here; both zero gives 0.
     */
    public int getTIME() {
        return studyTime>0?studyTime:TIME;
    }

    public void setTIME(int TIME) {
        this.TIME = TIME;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
