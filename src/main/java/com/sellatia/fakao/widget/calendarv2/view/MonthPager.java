/*
 * Fixes its height to viewHeight when that is positive, and otherwise measures like a normal
 * ViewPager. Pages map one to one to months through the adapter, so moving by pages moves by
 * months.
 */
package com.sellatia.fakao.widget.calendarv2.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of month pages; page CURRENT_DAY_INDEX is the adapter's seed month, each page step is one
 * month.
 */
public class MonthPager extends ViewPager {
    public static final int CURRENT_DAY_INDEX = 1000;
    private int viewHeight;

    public MonthPager(Context context) {
        super(context);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    /**
     * Offsets -1 and 1 match onSelectOtherMonth, turning one month back or forward.
     */
    public void selectOtherMonth(int offset) {
        setCurrentItem(getCurrentItem() + offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero, the default, keeps the parent's height spec.
        if (viewHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
