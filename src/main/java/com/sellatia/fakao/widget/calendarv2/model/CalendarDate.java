/*
 * Holds year, month and day as plain public fields and converts to and from java.util.Calendar.
 * Equality and hashing use only these three fields.
 */
package com.sellatia.fakao.widget.calendarv2.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A calendar day; month is 1-based.
 */
public class CalendarDate implements Serializable {
    public int year;
    public int month;
    public int day;

    /**
     * Today.
     */
    public CalendarDate() {
        this(Calendar.getInstance());
    }

    public CalendarDate(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        // java.util.Calendar months start at 0, so one is added here and subtracted again in
        // getCalendar.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so the result is midnight and depends only on the
        // three fields.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    /**
     * The same day of month moved by the given months, clamped to the target month's length.
     */
    public CalendarDate modifyMonth(int offset) {
        Calendar calendar = getCalendar();
        // Moving to day 1 first keeps add from rolling over. From Jan 31 with offset 1, Feb 1 is
        // reached, then the day is clamped to Feb 28, or 29 in a leap year.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, offset);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return new CalendarDate(calendar);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // 2024-3-5 hashes to 20240305, so distinct valid dates never share a hash.
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
