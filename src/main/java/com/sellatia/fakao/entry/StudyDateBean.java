/*
 * Serializable holder for a span of study dates: a start month, a current day and an end month as
 * strings, plus a list of day strings. Nothing here parses, orders or checks them.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class StudyDateBean implements Serializable {
    private String startMonth;
    private String currentDay;
    private String endMonth;
    /**
     * Null until setStudyDays runs; the list is stored and returned by reference, and because its
     * elements are Strings they serialize without trouble.
     */
    private List<String> studyDays;

    public String getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public String getCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(String currentDay) {
        this.currentDay = currentDay;
    }

    public String getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(String endMonth) {
        this.endMonth = endMonth;
    }

    public List<String> getStudyDays() {
        return studyDays;
    }

    public void setStudyDays(List<String> studyDays) {
        this.studyDays = studyDays;
    }
}
