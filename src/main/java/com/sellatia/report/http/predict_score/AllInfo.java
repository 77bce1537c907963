/*
 * Carries a student's study totals (study time, score rate, and topic counts split into objective
 * and subjective) whose getters return primitives and map a null field to zero.
 */
package com.sellatia.report.http.predict_score;

/**
 * The fields are public as well as wrapped by getters, so code that reads them directly sees null
 * where a getter would give 0.
 */
public class AllInfo {
    /**
     * 学习时间
     */
    public Integer studyTime;
    /**
     * 得分率
     */
    public Float scoreRate;
    /**
     * 做题数
     */
    public Integer topicNum;
    /**
     * 学生ID
     */
    public Integer ruserId;
    /**
     * 客观总数
     */
    public Integer obTopicNum;
    /**
     * 主观总数
     */
    public Integer suTopicNum;

    public int getStudyTime() {
        return studyTime == null?0:studyTime;
    }

    public void setStudyTime(Integer studyTime) {
        this.studyTime = studyTime;
    }

    /**
     * Returns 0.0f for a null rate; a stored value is unboxed as is, with no range check.
     */
    public float getScoreRate() {
        return scoreRate == null?0.0f:scoreRate;
    }

    public void setScoreRate(Float scoreRate) {
        this.scoreRate = scoreRate;
    }

    public int getTopicNum() {
        return topicNum == null?0:topicNum;
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    public int getRuserId() {
        return ruserId == null?0:ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }

    public int getObTopicNum() {
        return obTopicNum == null?0:obTopicNum;
    }

    public void setObTopicNum(Integer obTopicNum) {
        this.obTopicNum = obTopicNum;
    }

    public int getSuTopicNum() {
        return suTopicNum == null?0:suTopicNum;
    }

    public void setSuTopicNum(Integer suTopicNum) {
        this.suTopicNum = suTopicNum;
    }
}
