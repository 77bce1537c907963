/*
 * Serves MonthPager with 2000 pages backed by only three Calendar views, picked by position modulo
 * 3. Each page shows the seed month shifted by its distance from page 1000. Every page's tag holds
 * its current position: notifyDataChanged uses it to re-point attached pages, and destroyItem uses
 * it to avoid removing a view already reused. The selected date is a static field, shared by every
 * adapter and every Calendar in the process.
 */
package com.sellatia.fakao.widget.calendarv2.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.sellatia.fakao.widget.calendarv2.interf.IDayRenderer;
import com.sellatia.fakao.widget.calendarv2.interf.OnSelectDateListener;
import com.sellatia.fakao.widget.calendarv2.model.CalendarDate;
import com.sellatia.fakao.widget.calendarv2.view.Calendar;
import com.sellatia.fakao.widget.calendarv2.view.MonthPager;

import java.util.ArrayList;

/**
 * Feeds a MonthPager from three recycled month pages (page position modulo 3). The selected date
 * is shared by all pages.
 */
public class CalendarViewAdapter extends PagerAdapter {
    /**
     * Written by Calendar taps and by notifyDataChanged; read by every Calendar when it builds its
     * cells.
     */
    private static CalendarDate selectedDate = new CalendarDate();
    private final ArrayList<Calendar> calendars = new ArrayList<>();
    private final CalendarAttr.CalendarType calendarType;
    private CalendarDate seedDate = new CalendarDate();
    private OnCalendarTypeChanged onCalendarTypeChangedListener;

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener, CalendarAttr.CalendarType calendarType,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayView) {
        this.calendarType = calendarType;
        for (int i = 0; i < 3; i++) {
            calendars.add(new Calendar(context, onSelectDateListener, weekArrayType, dayView));
        }
    }

    public static void saveSelectedDate(CalendarDate date) {
        selectedDate = date;
    }

    public static CalendarDate loadSelectedDate() {
        return selectedDate;
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
        this.onCalendarTypeChangedListener = listener;
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return calendarType;
    }

    public ArrayList<Calendar> getPagers() {
        return calendars;
    }

    /**
     * Selects the date and makes its month the seed of the pages.
     */
    public void notifyDataChanged(CalendarDate date) {
        saveSelectedDate(date);
        seedDate = date;
        for (Calendar calendar : calendars) {
            if (calendar.getTag() != null) {
                // A page tagged 999 shows the month before the new seed, and 1001 the month after.
                calendar.showDate(seedDate.modifyMonth((Integer) calendar.getTag() - MonthPager.CURRENT_DAY_INDEX));
            }
        }
    }

    public void invalidateCurrentCalendar() {
        for (Calendar calendar : calendars) {
            calendar.invalidate();
        }
    }

    @Override
    public int getCount() {
        // 2000 pages put the seed page in the middle, leaving 1000 months of scrolling either way.
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Three views cover the current page and its two neighbours; position 1001 uses
        // calendars[2] and shows the seed month plus one.
        Calendar calendar = calendars.get(position % calendars.size());
        // A recycled view may still be attached under its old position, so it is detached before
        // being added again.
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        calendar.setTag(position);
        calendar.showDate(seedDate.modifyMonth(position - MonthPager.CURRENT_DAY_INDEX));
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        // the page may already show another position
        if (Integer.valueOf(position).equals(view.getTag())) {
            container.removeView(view);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
