/*
 * A Serializable course model for the legacy study screens, holding many flags as ints or
 * booleans, a list of cards, and one derived value: getTypeColor falls back to the theme colour.
 * Several distinct ids sit side by side (id, courseId, subCourseId, planCourseId, tagId). None is
 * computed from another, so code that needs a particular id must read that field. Serializing a
 * Course also serializes each Card in cardList, so Card must be serializable.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A course as the legacy study screens show it, with its cards and the user's VIP and plan state.
 */
public class Course implements Serializable {
    private int id;
    /**
     * Plain boolean, false until set.
     */
    private boolean jinghuaCourse;
    private int subCourseId;
    private String subHint;
    private int type;
    private String name;
    /**
     * Boxed, so null means no total was given; unboxing a null value throws NullPointerException.
     */
    private Integer totalCardTime;
    private boolean hasBeforePlan;
    /**
     * Null until set, so read it with a null check.
     */
    private List<Card> cardList;
    private int vipRequired;
    /**
     * Boxed, unlike vipRequired, so it has a null state besides its numbers; check for null before
     * unboxing or comparing with an int.
     */
    private Integer isVip;
    private String notice;
    /**
     * This field, like isAppraise, alreadyAppraise and isPlanCourse, is an int flag that defaults
     * to 0 when never set.
     */
    private int isSubjective;
    private int courseId;
    private int alreadyAppraise;
    private int tagId;
    private String cover;
    private String teacher;
    private int planCourseId;
    private String coursePdfUrl;
    private int num;
    private int isAppraise;
    private boolean showInStudy;
    private int isPlanCourse;
    private String typeName;
    /**
     * Holds a colour resource id, not a colour value; 0 means unset and is the case getTypeColor
     * replaces.
     */
    private int typeColor;
    private int courseStatus;
    private int skipStatus;
    /**
     * Null until set.
     */
    private String excellentTag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isJinghuaCourse() {
        return jinghuaCourse;
    }

    public void setJinghuaCourse(boolean jinghuaCourse) {
        this.jinghuaCourse = jinghuaCourse;
    }

    public int getSubCourseId() {
        return subCourseId;
    }

    public void setSubCourseId(int subCourseId) {
        this.subCourseId = subCourseId;
    }

    public String getSubHint() {
        return subHint;
    }

    public void setSubHint(String subHint) {
        this.subHint = subHint;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTotalCardTime() {
        return totalCardTime;
    }

    public void setTotalCardTime(Integer totalCardTime) {
        this.totalCardTime = totalCardTime;
    }

    public boolean isHasBeforePlan() {
        return hasBeforePlan;
    }

    public void setHasBeforePlan(boolean hasBeforePlan) {
        this.hasBeforePlan = hasBeforePlan;
    }

    public List<Card> getCardList() {
        return cardList;
    }

    public void setCardList(List<Card> cardList) {
        this.cardList = cardList;
    }

    public int getVipRequired() {
        return vipRequired;
    }

    public void setVipRequired(int vipRequired) {
        this.vipRequired = vipRequired;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getIsSubjective() {
        return isSubjective;
    }

    public void setIsSubjective(int isSubjective) {
        this.isSubjective = isSubjective;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getAlreadyAppraise() {
        return alreadyAppraise;
    }

    public void setAlreadyAppraise(int alreadyAppraise) {
        this.alreadyAppraise = alreadyAppraise;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public int getPlanCourseId() {
        return planCourseId;
    }

    public void setPlanCourseId(int planCourseId) {
        this.planCourseId = planCourseId;
    }

    public String getCoursePdfUrl() {
        return coursePdfUrl;
    }

    public void setCoursePdfUrl(String coursePdfUrl) {
        this.coursePdfUrl = coursePdfUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getIsAppraise() {
        return isAppraise;
    }

    public void setIsAppraise(int isAppraise) {
        this.isAppraise = isAppraise;
    }

    public boolean isShowInStudy() {
        return showInStudy;
    }

    public void setShowInStudy(boolean showInStudy) {
        this.showInStudy = showInStudy;
    }

    public int getIsPlanCourse() {
        return isPlanCourse;
    }

    public void setIsPlanCourse(int isPlanCourse) {
        this.isPlanCourse = isPlanCourse;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Colour resource of the type tag (the lists draw it as a background); the theme colour until
     * one is set.
     */
    public int getTypeColor() {
        // Example: a new Course has typeColor 0, so this returns R.color.theme_color; after
        // setTypeColor(c) with a resource id c it returns c. Setting 0 again restores the
        // fallback, so this getter never returns 0.
        return typeColor != 0 ? typeColor : com.sellatia.fakao.R.color.theme_color;
    }

    /**
     * Store a resource id here to match the fallback in getTypeColor, which is a resource id.
     */
    public void setTypeColor(int typeColor) {
        this.typeColor = typeColor;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getSkipStatus() {
        return skipStatus;
    }

    public void setSkipStatus(int skipStatus) {
        this.skipStatus = skipStatus;
    }

    public String getExcellentTag() {
        return excellentTag;
    }

    public void setExcellentTag(String excellentTag) {
        this.excellentTag = excellentTag;
    }
}
