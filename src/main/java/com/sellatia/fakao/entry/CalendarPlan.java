/*
 * A Serializable pair of a card name and an int status for the study calendar. What each status
 * value means is defined by the code that sets it.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A planned card on the study calendar.
 */
public class CalendarPlan implements Serializable {
    private String name;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
