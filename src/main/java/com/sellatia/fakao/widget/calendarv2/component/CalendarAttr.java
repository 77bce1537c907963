/*
 * Two plain enums; Calendar reads WeekArrayType for the first grid column, and CalendarViewAdapter
 * keeps CalendarType.
 */
package com.sellatia.fakao.widget.calendarv2.component;

/**
 * Calendar display options: month or week pages, and the first day of the week.
 */
public class CalendarAttr {

    public enum CalendarType {
        WEEK, MONTH
    }

    public enum WeekArrayType {
        Sunday, Monday
    }
}
