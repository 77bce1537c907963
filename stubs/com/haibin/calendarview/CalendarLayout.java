// Stand-in for haibin CalendarView (not served here): the layout holding a CalendarView that shrinks it to
// the selected week or expands it to the whole month.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Switches at once, with no animation, unlike haibin CalendarLayout, which slides the month
     * open or shut.
     */
    public void expand() {
        CalendarView v = find(this);
        if (v != null) v.setWeekMode(false);
    }

    public void shrink() {
        CalendarView v = find(this);
        if (v != null) v.setWeekMode(true);
    }

    private static CalendarView find(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof CalendarView) return (CalendarView) c;
            if (c instanceof ViewGroup && find((ViewGroup) c) != null) return find((ViewGroup) c);
        }
        return null;
    }
}
