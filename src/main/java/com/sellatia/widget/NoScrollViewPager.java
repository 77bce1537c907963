/*
 * ViewPager with its own dragging turned off: it never intercepts or consumes touches, so children
 * still receive them, while dispatchTouchEvent watches each gesture and reports a long enough
 * horizontal swipe to the TouchListener.
 */
package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能手动滑动的 ViewPager：横向滑动交给 TouchListener（-1 上一页，1 下一页），由页面决定是否翻页
 */
public class NoScrollViewPager extends ViewPager {

    private TouchListener mTouchListener;
    private float mDownX;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(TouchListener listener) {
        mTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && mTouchListener != null) {
            float dx = ev.getX() - mDownX;
            float min = 60 * getResources().getDisplayMetrics().density;
            // A swipe must exceed 60dp; at density 3 that is 180px, and a finger moving 200px to
            // the right yields -1, the previous page.
            if (Math.abs(dx) > min) {
                mTouchListener.touch(dx > 0 ? -1 : 1);
            }
        }
        // Events always continue to the children, whether or not a swipe was reported.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public interface TouchListener {
        void touch(int type);
    }
}
