/*
 * Course-package unlock state read from a response; endTime is a boxed Long, so an absent value
 * stays null rather than becoming 0.
 */
package com.sellatia.main.bean;

/**
 * Unlock state of a course package: status 2 is unlocked; endTime (millis) may be missing for an
 * unlimited one.
 */
public class CoursePkgAuth {
    private int status;
    private Long endTime;

    public int getStatus() {
        return status;
    }

    public Long getEndTime() {
        return endTime;
    }
}
