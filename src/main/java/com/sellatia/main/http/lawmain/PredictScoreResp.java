/*
 * Response holding a school and several score figures. Fields are boxed so an absent value stays
 * null. Every numeric getter maps null to 0, so callers cannot tell a missing figure from a real
 * zero. Only getSchoolName can return null. The setters take the boxed types and accept null.
 */
package com.sellatia.main.http.lawmain;

public class PredictScoreResp {

    private Integer schoolId;
    private Integer rank;
    private Integer forecastCore;
    private String schoolName;
    private Integer totalNum;
    private Float scoreRate;
    private Integer schoolScore;

    public int getTotalNum() {
        return totalNum == null ? 0 : totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * A null scoreRate reads as 0.0f; a stored value such as 0.85f is unboxed unchanged.
     */
    public float getScoreRate() {
        return scoreRate == null ? 0 : scoreRate;
    }

    public void setScoreRate(Float scoreRate) {
        this.scoreRate = scoreRate;
    }

    public int getSchoolId() {
        return schoolId == null ? 0 : schoolId;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    public int getRank() {
        return rank == null ? 0 : rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public int getForecastCore() {
        return forecastCore == null ? 0 : forecastCore;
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
        return schoolScore == null ? 0 : schoolScore;
    }

    public void setSchoolScore(Integer schoolScore) {
        this.schoolScore = schoolScore;
    }
}
