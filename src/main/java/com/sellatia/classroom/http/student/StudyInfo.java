/*
 * Holds one user's average study figures: time used, topic count and score rate. Each getter turns
 * an unset value into zero so callers always get a primitive.
 */
package com.sellatia.classroom.http.student;

public class StudyInfo {
    private Integer ruserId;
    private Integer avgUseTime;
    private Integer avgTopicNum;
    private Float avgScoreRate;

    public int getRuserId() {
        return ruserId==null?0:ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }

    public int getAvgUseTime() {
        return avgUseTime==null?0:avgUseTime;
    }

    public void setAvgUseTime(Integer avgUseTime) {
        this.avgUseTime = avgUseTime;
    }

    public int getAvgTopicNum() {
        return avgTopicNum==null?0:avgTopicNum;
    }

    public void setAvgTopicNum(Integer avgTopicNum) {
        this.avgTopicNum = avgTopicNum;
    }

    /**
     * The int literal 0 and the Float are promoted to float, so null yields 0.0f and a set value
     * is unboxed.
     */
    public float getAvgScoreRate() {
        return avgScoreRate==null?0:avgScoreRate;
    }

    public void setAvgScoreRate(Float avgScoreRate) {
        this.avgScoreRate = avgScoreRate;
    }
}
