/*
 * Holds one course item as a mutable bean. Every field carries an @Mapping annotation whose value
 * is the field's own name. The accessors only store and return values, with nothing derived or
 * checked. A few fields start at non-default values so that an object that was never filled can be
 * told apart from one holding zeros.
 */
package com.sellatia.fakao.entry;

import com.sellatia.dozer.Mapping;

public class SmallCourse {

    @Mapping("type")
    private int type;
    @Mapping("startTime")
    private long startTime;
    @Mapping("id")
    private int id;
    @Mapping("position")
    private int position;
    @Mapping("lockStatus")
    private int lockStatus;
    /**
     * The explicit 0 here equals the Java default, as it does for computeDeadlineTime and curTime.
     */
    @Mapping("objectId")
    private int objectId = 0;
    @Mapping("subType")
    private int subType;
    @Mapping("goodsId")
    private int goodsId;
    @Mapping("name")
    private String name;
    /**
     * An Integer, unlike the other ids, so it can hold null; getCoursePackId returns null when
     * unset, and unboxing that result into an int throws NullPointerException.
     */
    @Mapping("coursePackId")
    private Integer coursePackId;
    @Mapping("specialId")
    private int specialId;
    @Mapping("paperType")
    private int paperType;
    @Mapping("recentExamId")
    private int recentExamId;
    /**
     * Starts at -1, as does examStatus, so an object that was never filled reports -1 for both,
     * which differs from a stored 0.
     */
    @Mapping("recentComplete")
    private int recentComplete = -1;
    @Mapping("examStatus")
    private int examStatus = -1;
    /**
     * Time values are kept as longs; no unit conversion or comparison is done here.
     */
    @Mapping("computeDeadlineTime")
    private long computeDeadlineTime = 0;
    @Mapping("curTime")
    private long curTime = 0;
    @Mapping("examScore")
    private int examScore;
    @Mapping("paperStatus")
    private int paperStatus;
    @Mapping("totalCore")
    private int totalCore;
    @Mapping("teacher")
    private String teacher;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public Integer getCoursePackId() {
        return coursePackId;
    }

    public void setCoursePackId(Integer coursePackId) {
        this.coursePackId = coursePackId;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getTotalCore() {
        return totalCore;
    }

    public void setTotalCore(int totalCore) {
        this.totalCore = totalCore;
    }

    public int getPaperStatus() {
        return paperStatus;
    }

    public void setPaperStatus(int paperStatus) {
        this.paperStatus = paperStatus;
    }

    public int getRecentExamId() {
        return recentExamId;
    }

    public void setRecentExamId(int recentExamId) {
        this.recentExamId = recentExamId;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public int getRecentComplete() {
        return recentComplete;
    }

    public void setRecentComplete(int recentComplete) {
        this.recentComplete = recentComplete;
    }

    public long getComputeDeadlineTime() {
        return computeDeadlineTime;
    }

    public void setComputeDeadlineTime(long computeDeadlineTime) {
        this.computeDeadlineTime = computeDeadlineTime;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public int getExamScore() {
        return examScore;
    }

    public void setExamScore(int examScore) {
        this.examScore = examScore;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
