/*
 * Holds one leave request: its start and end days, creation time, reason, state and id, each
 * copied straight in and out.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A leave request of a class member.
 */
public class OffWork implements Serializable {
    /**
     * beginDay and endDay are Strings while createTime is a long, so comparing the days with
     * createTime needs parsing first. Nothing here checks that beginDay comes before endDay.
     */
    private String beginDay;
    private String endDay;
    private long createTime;
    private String reason;
    private int status;
    private int id;

    public String getBeginDay() {
        return beginDay;
    }

    public void setBeginDay(String beginDay) {
        this.beginDay = beginDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
