/*
 * Makes a ViewPager's swiping switchable with one flag and keeps its touch interception from
 * throwing.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Photo pager; setNoScroll(true) stops swiping (while a photo is zoomed). It also swallows the
 * pointer-index errors that zoomable children cause in ViewPager.
 */
public class ImageOriginPager extends ViewPager {
    private boolean noScroll = false;

    public ImageOriginPager(Context context) {
        super(context);
    }

    public ImageOriginPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Returning false without calling super leaves every touch to the child, such as a
            // zoomed photo being panned.
            return false;
        }
        try {
            // An IllegalArgumentException thrown by ViewPager during interception is caught, and
            // the event is left to the child instead.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled, the pager itself never consumes touches either.
        return !noScroll && super.onTouchEvent(ev);
    }
}
