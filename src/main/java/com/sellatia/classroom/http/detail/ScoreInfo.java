/*
 * Holds one user's score record in nullable wrappers. The int, float and boolean getters unbox
 * with 0 or false as the fallback, so an unset rank reads as 0, which the field comments give as
 * not ranked. Strings and forecastTotal keep their null.
 */
package com.sellatia.classroom.http.detail;

public class ScoreInfo {
    private Integer ruserId;
    /**
     * 当天出分
     */
    private Integer forecastCore;
    /**
     * A String here, not a long as in DiaryData, so it needs parsing before any ordering by time.
     */
    private String createTime;
    /**
     * 历史排名。0-未上榜
     */
    private Integer lastRank;
    /**
     * 排名。0-未上榜
     */
    private Integer rank;
    /**
     * 平均预测分
     */
    private Float avgForecastCore;
    /**
     * 预测总分
     */
    private Double forecastTotal;

    private String msgId;

    public int getRuserId() {
        return ruserId == null ? 0 : ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }

    public int getForecastCore() {
        return forecastCore == null ? 0 : forecastCore;
    }

    public void setForecastCore(Integer forecastCore) {
        this.forecastCore = forecastCore;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLastRank() {
        return lastRank == null ? 0 : lastRank;
    }

    public void setLastRank(Integer lastRank) {
        this.lastRank = lastRank;
    }

    public int getRank() {
        return rank == null ? 0 : rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public float getAvgForecastCore() {
        return avgForecastCore == null ? 0 : avgForecastCore;
    }

    public void setAvgForecastCore(Float avgForecastCore) {
        this.avgForecastCore = avgForecastCore;
    }

    /**
     * Unlike the other numeric getters, this returns the boxed Double, so assigning it to a double
     * without a null check throws NullPointerException when it is unset.
     */
    public Double getForecastTotal() {
        return forecastTotal;
    }

    public void setForecastTotal(Double forecastTotal) {
        this.forecastTotal = forecastTotal;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * 是否阅读
     */
    private Boolean hasRead;

    /**
     * Reads null as false, so a record never marked counts as unread.
     */
    public boolean getHasRead() {
        return hasRead == null ? false : hasRead;
    }

    public void setHasRead(Boolean hasRead) {
        this.hasRead = hasRead;
    }
}
