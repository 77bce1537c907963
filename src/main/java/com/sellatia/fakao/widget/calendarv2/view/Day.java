/*
 * An immutable value built by Calendar.buildDays. row and col come from index / 7 and index % 7,
 * range over 0..5 and 0..6, and are multiplied by the cell size in DayView to place the drawing.
 */
package com.sellatia.fakao.widget.calendarv2.view;

import com.sellatia.fakao.widget.calendarv2.component.State;
import com.sellatia.fakao.widget.calendarv2.model.CalendarDate;

/**
 * One cell of a calendar page: its date, state and row/column.
 */
public class Day {
    private final State state;
    private final CalendarDate date;
    private final int row;
    private final int col;

    public Day(State state, CalendarDate date, int row, int col) {
        this.state = state;
        this.date = date;
        this.row = row;
        this.col = col;
    }

    public State getState() {
        return state;
    }

    public CalendarDate getDate() {
        return date;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }
}
