/*
 * Holds complete, remaining and total counts and a rate, and each getter turns a missing value
 * into 0. Nothing here derives rate from the counts or checks that they agree.
 */
package com.sellatia.recite.http.cata;

public class ReciteNotTestResp {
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
        return totalNum == null ? 0 : totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Returns rate as stored, with no scaling.
     */
    public float getRate() {
        return rate == null ? 0 : rate;
    }

    public void setRate(Float rate) {
        this.rate = rate;
    }

}
