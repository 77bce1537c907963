// Stand-in for haibin CalendarView (not served here): a small month view over java.util.Calendar: a week-day
// bar and a 6 x 7 grid of day cells (one row in week mode). A tap selects a day inside the range unless the
// intercept listener blocks it; the month and week listeners hear when the shown month or week changes.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    private static final long DAY = 24L * 3600 * 1000;
    private final java.util.Calendar selected = day(java.util.Calendar.getInstance());
    private java.util.Calendar min = date(1971, 1, 1), max = date(2055, 12, 31);
    private final TextView[] cells = new TextView[42];
    private final LinearLayout[] rows = new LinearLayout[6];
    private boolean weekMode;
    private OnCalendarSelectListener selectListener;
    private OnCalendarInterceptListener interceptListener;
    private OnMonthChangeListener monthChangeListener;
    private OnWeekChangeListener weekChangeListener;

    /**
     * Only a week-day bar and six fixed rows are built, with no pager, so the shown month changes
     * only through taps and the scroll calls, never by swiping as in haibin CalendarView.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(row("日一二三四五六"));
        for (int r = 0; r < 6; r++) {
            rows[r] = row(null);
            for (int c = 0; c < 7; c++) cells[r * 7 + c] = (TextView) rows[r].getChildAt(c);
            addView(rows[r]);
        }
        render();
    }

    private LinearLayout row(String labels) {
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < 7; i++) {
            TextView t = new TextView(getContext());
            t.setGravity(Gravity.CENTER);
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            t.setPadding(0, pad, 0, pad);
            if (labels != null) t.setText(String.valueOf(labels.charAt(i)));
            row.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    private static java.util.Calendar date(int y, int m, int d) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        return c;
    }

    private static java.util.Calendar day(java.util.Calendar c) {
        return date(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** First cell of the shown month's grid (a Sunday). */
    private java.util.Calendar gridStart() {
        java.util.Calendar c = date(selected.get(java.util.Calendar.YEAR), selected.get(java.util.Calendar.MONTH) + 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        return c;
    }

    private boolean inRange(java.util.Calendar c) {
        return !c.before(min) && !c.after(max);
    }

    private void render() {
        java.util.Calendar c = gridStart();
        int month = selected.get(java.util.Calendar.MONTH);
        for (int i = 0; i < 42; i++, c.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            final java.util.Calendar d = (java.util.Calendar) c.clone();
            TextView t = cells[i];
            t.setText(String.valueOf(d.get(java.util.Calendar.DAY_OF_MONTH)));
            boolean usable = inRange(d) && (interceptListener == null || !interceptListener.onCalendarIntercept(new Calendar(d)));
            t.setTextColor(!usable || d.get(java.util.Calendar.MONTH) != month ? Color.LTGRAY : Color.DKGRAY);
            t.setSelected(d.equals(selected));
            t.setBackgroundColor(d.equals(selected) ? 0x332196F3 : Color.TRANSPARENT);
            t.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar cal = new Calendar(d);
                    if (!inRange(d)) {
                        if (selectListener != null) selectListener.onCalendarOutOfRange(cal);
                    } else if (interceptListener != null && interceptListener.onCalendarIntercept(cal)) {
                        interceptListener.onCalendarInterceptClick(cal, true);
                    } else {
                        select(d, true);
                    }
                }
            });
        }
        int selRow = (int) ((selected.getTimeInMillis() - gridStart().getTimeInMillis() + DAY / 2) / DAY) / 7;
        for (int r = 0; r < 6; r++) rows[r].setVisibility(!weekMode || r == selRow ? VISIBLE : GONE);
    }

    private void select(java.util.Calendar d, boolean isClick) {
        if (!inRange(d)) d = d.before(min) ? min : max;
        boolean monthChanged = d.get(java.util.Calendar.YEAR) != selected.get(java.util.Calendar.YEAR)
                || d.get(java.util.Calendar.MONTH) != selected.get(java.util.Calendar.MONTH);
        int oldWeek = weekIndex();
        selected.setTimeInMillis(d.getTimeInMillis());
        render();
        if (monthChanged && monthChangeListener != null)
            monthChangeListener.onMonthChange(selected.get(java.util.Calendar.YEAR), selected.get(java.util.Calendar.MONTH) + 1);
        if (oldWeek != weekIndex() && weekChangeListener != null) weekChangeListener.onWeekChange(getCurrentWeekCalendars());
        if (selectListener != null) selectListener.onCalendarSelect(getSelectedCalendar(), isClick);
    }

    int weekIndex() {
        java.util.Calendar start = (java.util.Calendar) min.clone();
        start.add(java.util.Calendar.DAY_OF_MONTH, 1 - start.get(java.util.Calendar.DAY_OF_WEEK));
        return (int) ((selected.getTimeInMillis() - start.getTimeInMillis() + DAY / 2) / DAY / 7);
    }

    void moveWeeks(int weeks) {
        java.util.Calendar d = (java.util.Calendar) selected.clone();
        d.add(java.util.Calendar.DAY_OF_MONTH, 7 * weeks);
        select(d, false);
    }

    void setWeekMode(boolean weekMode) {
        this.weekMode = weekMode;
        render();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener l) {
        selectListener = l;
        if (l != null) post(new Runnable() {
            @Override
            public void run() {
                if (selectListener != null && inRange(selected)) selectListener.onCalendarSelect(getSelectedCalendar(), false);
            }
        });
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener l) {
        interceptListener = l;
        render();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener l) {
        monthChangeListener = l;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener l) {
        weekChangeListener = l;
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        min = date(minYear, minMonth, minDay);
        max = date(maxYear, maxMonth, maxDay);
        if (inRange(selected)) render();
        else select(selected, false);
    }

    public void scrollToCalendar(int year, int month, int day) {
        scrollToCalendar(year, month, day, false);
    }

    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        // smoothScroll is ignored and the view jumps at once, unlike haibin CalendarView, which
        // animates its pager when the flag is true.
        java.util.Calendar d = date(year, month, day);
        if (inRange(d)) select(d, false);
    }

    public void scrollToCurrent(boolean smoothScroll) {
        select(day(java.util.Calendar.getInstance()), false);
    }

    /** The previous month (week in week mode); a new month opens on its 1st, or on today in this month. */
    public void scrollToPre(boolean smoothScroll) {
        scrollMonth(-1);
    }

    public void scrollToNext(boolean smoothScroll) {
        scrollMonth(1);
    }

    /**
     * Both scrollToPre and scrollToNext drop smoothScroll too, so paging here never animates.
     */
    private void scrollMonth(int step) {
        if (weekMode) {
            moveWeeks(step);
            return;
        }
        java.util.Calendar d = date(selected.get(java.util.Calendar.YEAR), selected.get(java.util.Calendar.MONTH) + 1, 1);
        d.add(java.util.Calendar.MONTH, step);
        java.util.Calendar today = day(java.util.Calendar.getInstance());
        if (d.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                && d.get(java.util.Calendar.MONTH) == today.get(java.util.Calendar.MONTH)) d = today;
        java.util.Calendar last = (java.util.Calendar) d.clone();
        last.set(java.util.Calendar.DAY_OF_MONTH, last.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        if (!last.before(min) && !d.after(max)) select(d, false);
    }

    public void update() {
        render();
    }

    public Calendar getSelectedCalendar() {
        return new Calendar(selected);
    }

    public List<Calendar> getCurrentWeekCalendars() {
        List<Calendar> week = new ArrayList<>();
        java.util.Calendar d = (java.util.Calendar) selected.clone();
        d.add(java.util.Calendar.DAY_OF_MONTH, 1 - d.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++, d.add(java.util.Calendar.DAY_OF_MONTH, 1)) week.add(new Calendar(d));
        return week;
    }

    public WeekViewPager getWeekViewPager() {
        return new WeekViewPager(this);
    }
}
