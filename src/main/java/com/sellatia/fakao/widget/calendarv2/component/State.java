/*
 * Calendar.buildDays assigns these; SELECT marks the selected date only inside the page's own
 * month.
 */
package com.sellatia.fakao.widget.calendarv2.component;

/**
 * State of a day cell.
 */
public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
