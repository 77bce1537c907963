/*
 * Holds a user's study records: the highest time, topic count and score rate, each paired with a
 * day string, plus the first and last study moments as both a day string and a Long. Numeric
 * getters return 0 when unset; the day strings come back as stored, null included. The string and
 * numeric forms are set separately, and nothing here checks that they agree.
 */
package com.sellatia.classroom.http.student;

public class TopInfo {
    private String maxUseTimeDay;
    private Integer maxUseTime;
    private String firstStudyDay;
    private Long firstStudyDate;
    private String lastStudyDay;
    private Long lastStudyDate;
    private String maxTopicNumDay;
    private Integer maxTopicNum;
    private String maxScoreRateDay;
    private Float maxScoreRate;

    public String getMaxUseTimeDay() {
        return maxUseTimeDay;
    }

    public void setMaxUseTimeDay(String maxUseTimeDay) {
        this.maxUseTimeDay = maxUseTimeDay;
    }

    public int getMaxUseTime() {
        return maxUseTime==null?0:maxUseTime;
    }

    public void setMaxUseTime(Integer maxUseTime) {
        this.maxUseTime = maxUseTime;
    }

    public String getFirstStudyDay() {
        return firstStudyDay;
    }

    public void setFirstStudyDay(String firstStudyDay) {
        this.firstStudyDay = firstStudyDay;
    }

    /**
     * Unset gives 0L; firstStudyDay is not derived from this value, so the two can differ if set
     * apart.
     */
    public long getFirstStudyDate() {
        return firstStudyDate==null?0L:firstStudyDate;
    }

    public void setFirstStudyDate(Long firstStudyDate) {
        this.firstStudyDate = firstStudyDate;
    }

    public String getLastStudyDay() {
        return lastStudyDay;
    }

    public void setLastStudyDay(String lastStudyDay) {
        this.lastStudyDay = lastStudyDay;
    }

    /**
     * Same null-to-0L rule as getFirstStudyDate, and likewise independent of lastStudyDay.
     */
    public long getLastStudyDate() {
        return lastStudyDate==null?0L:lastStudyDate;
    }

    public void setLastStudyDate(Long lastStudyDate) {
        this.lastStudyDate = lastStudyDate;
    }

    public String getMaxTopicNumDay() {
        return maxTopicNumDay;
    }

    public void setMaxTopicNumDay(String maxTopicNumDay) {
        this.maxTopicNumDay = maxTopicNumDay;
    }

    public int getMaxTopicNum() {
        return maxTopicNum==null?0:maxTopicNum;
    }

    public void setMaxTopicNum(Integer maxTopicNum) {
        this.maxTopicNum = maxTopicNum;
    }

    public String getMaxScoreRateDay() {
        return maxScoreRateDay;
    }

    public void setMaxScoreRateDay(String maxScoreRateDay) {
        this.maxScoreRateDay = maxScoreRateDay;
    }

    /**
     * Null becomes 0.0f through numeric promotion of the int literal; a set value is unboxed.
     */
    public float getMaxScoreRate() {
        return maxScoreRate==null?0:maxScoreRate;
    }

    public void setMaxScoreRate(Float maxScoreRate) {
        this.maxScoreRate = maxScoreRate;
    }
}
