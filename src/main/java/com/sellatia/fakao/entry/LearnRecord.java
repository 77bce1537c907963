/*
 * Describes one learning record: course and card identity, package, timing counters, flags and
 * source text, each held in a plain field with a getter and setter. The class implements
 * Serializable, and every field is a primitive or a String, so an instance serializes without
 * relying on other classes. Fields after courseType in the declaration are absent from the sample,
 * so a source lacking them leaves them at 0 or null.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class LearnRecord implements Serializable {


    /**
     * courseName : 归档课程归档
     * cardName : nxr7n
     * useTime : 56
     * coursePackageId : 5725
     * maxLearnTime : 578
     * vipRequired : 0
     * studyPlanId : 0
     * courseId : 3075
     * coursePackageName : 资料中心
     * learnTime : 0
     * courseStatus : 1
     * courseType : 0
     */

    private String courseName;
    private String cardName;
    private int useTime;
    private int coursePackageId;
    private int maxLearnTime;
    /**
     * vipRequired, courseStatus, courseType and isSubjective are plain int flags with no range
     * check. Any value passes through as given.
     */
    private int vipRequired;
    private int studyPlanId;
    private int courseId;
    private int cardId;
    private String courseImgUrl;
    /**
     * cover and courseImgUrl are separate image strings. No getter falls back from one to the
     * other, so an unset one reads as null.
     */
    private String cover;
    private String coursePackageName;
    private int learnTime;
    private int courseStatus;
    private int courseType;
    private int mockType;
    private String source;
    private int type;
    private int isSubjective;
    /**
     * maxlearnTime is a separate field from maxLearnTime. Its own getter and setter touch only
     * this field, so setting one never changes the other.
     */
    private int maxlearnTime;
    /**
     * versionCode is kept as a String, so ordering versions by it compares text, not numbers.
     */
    private String versionCode;

    /**
     * totalTime and ruserId default to 0 when they are not supplied, and a 0 cannot be told apart
     * from a supplied zero.
     */
    private int totalTime;
    private int ruserId;
    /**
     * recordUpdateTime is stored as a String, not a long, so it is compared as text unless it is
     * parsed first.
     */
    private String recordUpdateTime;

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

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
        return this.source;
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

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public int getCoursePackageId() {
        return coursePackageId;
    }

    public void setCoursePackageId(int coursePackageId) {
        this.coursePackageId = coursePackageId;
    }

    public String getCoursePackageName() {
        return coursePackageName;
    }

    public void setCoursePackageName(String coursePackageName) {
        this.coursePackageName = coursePackageName;
    }


    public int getMaxLearnTime() {
        return maxLearnTime;
    }

    public void setMaxLearnTime(int maxLearnTime) {
        this.maxLearnTime = maxLearnTime;
    }

    public int getStudyPlanId() {
        return studyPlanId;
    }

    public void setStudyPlanId(int studyPlanId) {
        this.studyPlanId = studyPlanId;
    }
}
