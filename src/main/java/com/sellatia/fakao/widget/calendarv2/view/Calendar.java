/*
 * Each draw and each tap rebuilds the 42 Day cells from the seed date, the first-day-of-week
 * setting and the adapter's stored selection. Every cell is then handed to its own copy of the day
 * renderer. A tap maps the touch point to a cell, stores that date as the shared selection and
 * reports it. The page redraws itself, but other pages show the change only once they are
 * invalidated, for example by invalidateCurrentCalendar.
 */
package com.sellatia.fakao.widget.calendarv2.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.sellatia.fakao.widget.calendarv2.component.CalendarAttr;
import com.sellatia.fakao.widget.calendarv2.component.CalendarViewAdapter;
import com.sellatia.fakao.widget.calendarv2.component.State;
import com.sellatia.fakao.widget.calendarv2.interf.IDayRenderer;
import com.sellatia.fakao.widget.calendarv2.interf.OnSelectDateListener;
import com.sellatia.fakao.widget.calendarv2.model.CalendarDate;

/**
 * One month page: six rows of seven days, the seed date's month in the middle and the days of the
 * neighbouring months around it. Tapping a day selects it; a day of another month also asks to turn
 * the page.
 */
@SuppressLint("ViewConstructor")
public class Calendar extends View {
    private static final int ROWS = 6;
    private static final int COLS = 7;
    private final OnSelectDateListener onSelectDateListener;
    private final CalendarAttr.WeekArrayType weekArrayType;
    private final IDayRenderer dayRenderer;
    /**
     * Filled lazily from dayRenderer.copy(), so each cell keeps its own renderer across draws.
     */
    private final IDayRenderer[] renderers = new IDayRenderer[ROWS * COLS];
    private final Day[] days = new Day[ROWS * COLS];
    private CalendarDate seedDate = new CalendarDate();

    public Calendar(Context context, OnSelectDateListener onSelectDateListener, CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayRenderer) {
        super(context);
        this.onSelectDateListener = onSelectDateListener;
        this.weekArrayType = weekArrayType;
        this.dayRenderer = dayRenderer;
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    /**
     * Shows the month of the given date.
     */
    public void showDate(CalendarDate date) {
        seedDate = date;
        invalidate();
    }

    private void buildDays() {
        java.util.Calendar c = seedDate.getCalendar();
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and the result is how many cells precede
        // the 1st. A month starting on Wednesday gets 3 leading days with Sunday weeks and 2 with
        // Monday weeks. A Sunday start with Monday weeks gives -1, which the modulo on the next
        // line turns into 6.
        int firstWeekDay = c.get(java.util.Calendar.DAY_OF_WEEK) - (weekArrayType == CalendarAttr.WeekArrayType.Monday ? 2 : 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -((firstWeekDay + COLS) % COLS));
        CalendarDate selected = CalendarViewAdapter.loadSelectedDate();
        for (int i = 0; i < days.length; i++) {
            CalendarDate date = new CalendarDate(c);
            State state;
            // year*12+month gives a running month index, so December of one year sorts before
            // January of the next.
            if (date.year * 12 + date.month < seedDate.year * 12 + seedDate.month) {
                state = State.PAST_MONTH;
            } else if (date.year * 12 + date.month > seedDate.year * 12 + seedDate.month) {
                state = State.NEXT_MONTH;
            } else {
                // SELECT is given only inside the seed month, so a selected date showing as a
                // spill-over day on a neighbour page keeps its PAST or NEXT state.
                state = date.equals(selected) ? State.SELECT : State.CURRENT_MONTH;
            }
            days[i] = new Day(state, date, i / COLS, i % COLS);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilding on every draw lets selection changes made on other pages appear after an
        // invalidate.
        buildDays();
        int w = getWidth() / COLS, h = getHeight() / ROWS;
        for (int i = 0; i < days.length; i++) {
            if (renderers[i] == null) {
                renderers[i] = dayRenderer.copy();
            }
            renderers[i].drawDay(canvas, days[i], w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true below consumes ACTION_DOWN, which ACTION_UP needs in order to arrive; a
        // zero size gives no meaningful cell, so it is skipped.
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            // A touch at x equal to the width would give column 7, so it is clamped; on a 700px
            // page, x=350 gives column 3.
            int col = Math.min(COLS - 1, (int) (event.getX() * COLS / getWidth()));
            int row = Math.min(ROWS - 1, (int) (event.getY() * ROWS / getHeight()));
            // Cells are rebuilt so the tapped index matches the current seed and selection even if
            // no draw has happened since showDate.
            buildDays();
            Day day = days[row * COLS + col];
            CalendarViewAdapter.saveSelectedDate(day.getDate());
            if (onSelectDateListener != null) {
                onSelectDateListener.onSelectDate(day.getDate());
                if (day.getState() == State.PAST_MONTH) {
                    onSelectDateListener.onSelectOtherMonth(-1);
                } else if (day.getState() == State.NEXT_MONTH) {
                    onSelectDateListener.onSelectOtherMonth(1);
                }
            }
            invalidate();
        }
        return true;
    }
}
