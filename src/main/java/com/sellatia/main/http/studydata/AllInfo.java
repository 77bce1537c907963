/*
 * Holds a user's summary totals, with separate figures for recitation practice. Every field is a
 * public boxed value that may be null. Each getter tests for null first and returns 0 instead, so
 * getters do not throw on a missing value, but direct field reads still see null.
 */
package com.sellatia.main.http.studydata;

public class AllInfo {

    /**
     * 背题刷题-学习时长
     */
    public Integer recitationPackLearnTime;
    /**
     * 背题刷题-答题数量
     */
    public Integer recitationPackTopicNum;
    /**
     * 正确率
     */
    public Float scoreRate;
    /**
     * 累计学习时长
     */
    public Integer studyTime;
    /**
     * 累计答题
     */
    public Integer topicNum;
    /**
     * 主观题累计答题目数
     */
    public Integer suTopicNum;
    public Integer obTopicNum;
    /**
     * 用户id
     */
    public Integer ruserId;

    /**
     * The conditional's type is int, so the Integer is unboxed only on the non-null branch: null
     * gives 0 and 120 gives 120.
     */
    public int getRecitationPackLearnTime() {
        return recitationPackLearnTime == null ? 0 : recitationPackLearnTime;
    }

    public void setRecitationPackLearnTime(Integer recitationPackLearnTime) {
        this.recitationPackLearnTime = recitationPackLearnTime;
    }

    public int getRecitationPackTopicNum() {
        return recitationPackTopicNum == null ? 0: recitationPackTopicNum;
    }

    public void setRecitationPackTopicNum(Integer recitationPackTopicNum) {
        this.recitationPackTopicNum = recitationPackTopicNum;
    }

    public int getStudyTime() {
        return studyTime == null ? 0 : studyTime;
    }

    public void setStudyTime(Integer studyTime) {
        this.studyTime = studyTime;
    }

    /**
     * The int literal 0 widens to 0.0f, so an unset rate reads the same as a real rate of zero.
     */
    public float getScoreRate() {
        return scoreRate == null ? 0 : scoreRate;
    }

    public void setScoreRate(Float scoreRate) {
        this.scoreRate = scoreRate;
    }

    public int getTopicNum() {
        return topicNum == null ? 0 : topicNum;
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    /**
     * An unset id also reads 0, so this getter alone cannot tell a missing id from an id of 0.
     */
    public int getRuserId() {
        return ruserId == null ? 0 : ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }
    public int getObTopicNum() {
        return obTopicNum == null ? 0 : obTopicNum;
    }

    public void setObTopicNum(Integer obTopicNum) {
        this.obTopicNum = obTopicNum;
    }

    public int getSuTopicNum() {
        return suTopicNum == null ? 0 : suTopicNum;
    }

    public void setSuTopicNum(Integer suTopicNum) {
        this.suTopicNum = suTopicNum;
    }
}
