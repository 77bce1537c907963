/*
 * Stores a status code and a beyond rate as nullable wrappers. An unset status reads as 1, not 0,
 * so it shows as taking part, while an unset rate reads as 0.
 */
package com.sellatia.classroom.http.detail;

public class MockInfo {
    /**
     * 0-未参加，1-参加中 ，2-已参加
     */
    private Integer status;
    /**
     * 跑赢比例
     */
    private Float beyondRate;

    public int getStatus() {
        return status == null ? 1 : status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public float getBeyondRate() {
        return beyondRate == null ? 0 : beyondRate;
    }

    public void setBeyondRate(Float beyondRate) {
        this.beyondRate = beyondRate;
    }
}
