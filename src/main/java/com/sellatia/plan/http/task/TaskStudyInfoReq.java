/*
 * Serializable request holding a user ID and a start day.
 */
package com.sellatia.plan.http.task;

import java.io.Serializable;

public class TaskStudyInfoReq implements Serializable {
    private int ruserId = 0;
    private String startDay = "";

    /**
     * This is the only constructor, so both values must be supplied; it overwrites the initial 0
     * and "", and a null startDay is kept as null.
     */
    public TaskStudyInfoReq(int ruserId, String startDay) {
        this.ruserId = ruserId;
        this.startDay = startDay;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }
}
