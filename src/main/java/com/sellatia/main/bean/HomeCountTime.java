/*
 * Holds one countdown as read from a response; day is boxed, so a missing value stays null, and
 * setDay lets callers replace it after reading.
 */
package com.sellatia.main.bean;

/**
 * One exam countdown: the hint before the days, the days left (missing or negative once past) and
 * the hint after them.
 */
public class HomeCountTime {
    private String hint1;
    private Integer day;
    private String hint2;

    public String getHint1() {
        return hint1;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public String getHint2() {
        return hint2;
    }
}
