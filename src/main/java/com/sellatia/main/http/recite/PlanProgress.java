/*
 * Serializable progress figures stored in boxed fields. The getters replace a null field with a
 * default, so callers always receive primitives.
 */
package com.sellatia.main.http.recite;

import java.io.Serializable;

public class PlanProgress implements Serializable {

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

    /**
     * Unlike the other getters, a null totalNum yields 30 rather than 0. For example, with all
     * fields null the figures read as 0 complete, 0 remaining and a total of 30.
     */
    public int getTotalNum() {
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
