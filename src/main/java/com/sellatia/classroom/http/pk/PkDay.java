/*
 * Stores one day's record: scoreRate, useTime and topicNum, their pk-prefixed counterparts, and a
 * pkResult code. It implements Serializable because PkInfo, which is itself Serializable, holds a
 * list of these, and that list could not be written if its elements were not serializable. Numeric
 * getters return 0 when unset, while pkDay is returned as stored and may be null.
 */
package com.sellatia.classroom.http.pk;

import java.io.Serializable;

public class PkDay implements Serializable {

    private String pkDay;
    private Float scoreRate;
    private Integer useTime;
    private Integer topicNum;
    private Integer pkResult;
    private Float pkScoreRate;
    private Integer pkUseTime;
    private Integer pkTopicNum;

    public String getPkDay() {
        return pkDay;
    }

    public void setPkDay(String pkDay) {
        this.pkDay = pkDay;
    }

    /**
     * The float getters widen 0 to 0.0f when unset, so a missing rate cannot be told apart from a
     * zero rate.
     */
    public float getPkScoreRate() {
        return pkScoreRate == null? 0:pkScoreRate;
    }

    public void setPkScoreRate(Float pkScoreRate) {
        this.pkScoreRate = pkScoreRate;
    }

    public int getUseTime() {
        return useTime == null? 0:useTime;
    }

    public void setUseTime(Integer useTime) {
        this.useTime = useTime;
    }

    public int getPkTopicNum() {
        return pkTopicNum == null? 0:pkTopicNum;
    }

    public void setPkTopicNum(Integer pkTopicNum) {
        this.pkTopicNum = pkTopicNum;
    }

    public int getPkUseTime() {
        return pkUseTime == null? 0:pkUseTime;
    }

    public void setPkUseTime(Integer pkUseTime) {
        this.pkUseTime = pkUseTime;
    }

    public int getTopicNum() {
        return topicNum == null? 0:topicNum;
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    /**
     * The code is not interpreted here; an unset result reads as 0, the same default
     * PkInfo.getPkResult uses.
     */
    public int getPkResult() {
        return pkResult == null? 0:pkResult;
    }

    public void setPkResult(Integer pkResult) {
        this.pkResult = pkResult;
    }

    public float getScoreRate() {
        return scoreRate == null? 0:scoreRate;
    }

    public void setScoreRate(Float scoreRate) {
        this.scoreRate = scoreRate;
    }

}
