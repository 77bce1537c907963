/*
 * Serializable record of one learned card for a course, carrying card and course names, cover
 * images, status flags and several timing values, each behind a plain getter and setter. All
 * numeric fields are primitive ints, so missing values read as 0 rather than null, and
 * recordUpdateTime is kept as text.
 */
package com.sellatia.course.bean;

import java.io.Serializable;

public class LearnRecord implements Serializable {
    private int cardId;//卡片ID
    private String cardName;
    /**
     * cover and courseImgUrl are separate fields; neither getter falls back to the other.
     */
    private String cover;
    private String courseImgUrl;
    /**
     * courseStatus, type, isSubjective and vipRequired are raw ints, returned unchanged by their
     * getters.
     */
    private int courseStatus;
    private int courseId;
    private String courseName;
    /**
     * Stored as a String; nothing here parses it, so any ordering by it is textual.
     */
    private String recordUpdateTime;
    private int type;
    private int isSubjective;
    private int vipRequired;

    /**
     * totalTime, useTime, learnTime and maxlearnTime are independent ints; no method derives or
     * checks one against another.
     */
    private int totalTime;
    private int useTime;//剩余时间
    /**
     * An int here, whereas Card.CardRecordBean stores mockType as a String.
     */
    private int mockType;
    private int learnTime;//用时
    /**
     * Spelled with a lower-case l, unlike maxLearnTime in Card.CardRecordBean, so name-based
     * mapping treats the two as different keys.
     */
    private int maxlearnTime;

    /**
     * ruserId and source match the names and types of the same fields in Card.CardRecordBean.
     */
    private int ruserId;
    private String source;

    public int getMaxlearnTime() {
        return maxlearnTime;
    }

    public void setMaxlearnTime(int maxlearnTime) {
        this.maxlearnTime = maxlearnTime;
    }

    public int getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

    public String getCourseImgUrl() {
        return courseImgUrl;
    }

    public void setCourseImgUrl(String courseImgUrl) {
        this.courseImgUrl = courseImgUrl;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsSubjective() {
        return isSubjective;
    }

    public void setIsSubjective(int isSubjective) {
        this.isSubjective = isSubjective;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getVipRequired() {
        return vipRequired;
    }

    public void setVipRequired(int vipRequired) {
        this.vipRequired = vipRequired;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getRecordUpdateTime() {
        return recordUpdateTime;
    }

    public void setRecordUpdateTime(String recordUpdateTime) {
        this.recordUpdateTime = recordUpdateTime;
    }
}
