/*
 * A SwipeRefreshLayout whose pull-to-refresh gesture can be switched off at run time through a
 * flag, so that touches go straight to its children.
 */
package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AdvanceSwipeRefreshLayout extends SwipeRefreshLayout {
    //是否能滑动refresh
    boolean canScroll=true;


    public AdvanceSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AdvanceSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With canScroll false it never intercepts, so children get every touch and the refresh pull
     * can't begin. The flag defaults to true.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!canScroll){
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
