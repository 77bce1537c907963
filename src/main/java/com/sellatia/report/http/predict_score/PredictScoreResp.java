/*
 * Carries a student's predicted score together with the chosen school, that school's score,
 * rankings and totals. Each numeric getter returns a primitive and maps a stored null to zero,
 * while schoolName is returned as stored.
 */
package com.sellatia.report.http.predict_score;

public class PredictScoreResp {
    /**
     * 学生自己选学校ID
     */
    private Integer schoolId;
    /**
     * 排名
     */
    private Integer rank;
    /**
     * 首页预测得分
     */
    private Integer forecastCore;
    /**
     * 学校名称
     */
    private String schoolName;
    /**
     * 学校分数
     */
    private Integer schoolScore;
    /**
     * 本次排名
     */
    private Integer currRank;
    /**
     * Has no comment of its own; getCurrTotalNum reads it as 0 when unset, and nothing here ties
     * it to currRank.
     */
    private Integer currTotalNum;
    /**
     * 年份
     */
    private Integer year;
    /**
     * Likewise set only from outside and read as 0 when null; rank and totalNum are independent
     * fields.
     */
    private Integer totalNum;
    private Float scoreRate;

    public int getYear() {
        return year == null?0: year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public int getTotalNum() {
        return totalNum == null?0:totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * The int literal widens to float, so a null rate returns 0.0f and a stored one is unboxed
     * unchanged.
     */
    public float getScoreRate() {
        return scoreRate == null?0:scoreRate;
    }

    public void setScoreRate(Float scoreRate) {
        this.scoreRate = scoreRate;
    }

    public int getSchoolId() {
        return schoolId == null?0:schoolId;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * A rank of 0 from this getter means the field was null, since the getter never reports null.
     */
    public int getRank() {
        return rank == null?0:rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public int getForecastCore() {
        return forecastCore == null?0:forecastCore;
    }

    public void setForecastCore(Integer forecastCore) {
        this.forecastCore = forecastCore;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getSchoolScore() {
        return schoolScore == null?0:schoolScore;
    }

    public void setSchoolScore(Integer schoolScore) {
        this.schoolScore = schoolScore;
    }

    public int getCurrRank() {
        return currRank == null?0:currRank;
    }

    public void setCurrRank(Integer currRank) {
        this.currRank = currRank;
    }

    public int getCurrTotalNum() {
        return currTotalNum == null?0:currTotalNum;
    }

    public void setCurrTotalNum(Integer currTotalNum) {
        this.currTotalNum = currTotalNum;
    }
}
