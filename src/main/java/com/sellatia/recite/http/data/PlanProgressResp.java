/*
 * Serializable progress counts with null-safe getters. Missing completed and remaining counts and
 * a missing rate read as 0, but a missing total reads as 30.
 */
package com.sellatia.recite.http.data;

import java.io.Serializable;

public class PlanProgressResp implements Serializable {
    private Integer completeNum;
    private Integer remainNum;
    private Integer totalNum;
    private Float rate;

    public int getCompleteNum() {
        return completeNum == null ? 0 : completeNum;
    }

    public void setCompleteNum(Integer completeNum) {
        this.completeNum = completeNum;
    }

    public int getRemainNum() {
        return remainNum == null ? 0 : remainNum;
    }

    public void setRemainNum(Integer remainNum) {
        this.remainNum = remainNum;
    }

    public int getTotalNum() {
        // Example: an empty response reads as 0 complete, 0 remaining and 30 total, so the counts
        // need not add up to the total.
        return totalNum == null ? 30 : totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    public float getRate() {
        return rate == null ? 0 : rate;
    }

    public void setRate(Float rate) {
        this.rate = rate;
    }
}
