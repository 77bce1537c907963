// Stand-in for haibin CalendarView (not served here): the week pages of a CalendarView; page n is the
// n-th week since the start of the range, and turning a page moves the selection by whole weeks.
package com.haibin.calendarview;

public class WeekViewPager {
    private final CalendarView view;

    WeekViewPager(CalendarView view) {
        this.view = view;
    }

    public int getCurrentItem() {
        return view.weekIndex();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // Ignores smoothScroll, which makes ViewPager animate.
        view.moveWeeks(item - view.weekIndex());
    }
}
