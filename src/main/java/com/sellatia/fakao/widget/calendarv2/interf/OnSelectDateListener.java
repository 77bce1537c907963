/*
 * Calendar calls onSelectDate on every tap, then onSelectOtherMonth when the tapped day lies
 * outside the page's month.
 */
package com.sellatia.fakao.widget.calendarv2.interf;

import com.sellatia.fakao.widget.calendarv2.model.CalendarDate;

public interface OnSelectDateListener {

    void onSelectDate(CalendarDate date);

    /**
     * A day of the previous (-1) or next (1) month was tapped.
     */
    void onSelectOtherMonth(int offset);
}
