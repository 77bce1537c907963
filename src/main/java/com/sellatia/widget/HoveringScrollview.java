/*
 * ScrollView that forwards each change of its vertical scroll position to one listener, set or
 * replaced through setOnScrollListener; the horizontal offset is not passed on.
 */
package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时回调当前纵向偏移，用于标题栏渐变等
 */
public class HoveringScrollview extends ScrollView {

    private OnCustomserScrollListener mListener;

    public HoveringScrollview(Context context) {
        super(context);
    }

    public HoveringScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnCustomserScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            // Receives the new top offset in pixels after the superclass has handled the change.
            mListener.onMyScroll(t);
        }
    }

    public interface OnCustomserScrollListener {
        void onMyScroll(int scrollY);
    }
}
