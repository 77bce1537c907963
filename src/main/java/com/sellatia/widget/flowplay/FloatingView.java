/*
 * Keeps one process-wide floating view behind a static instance; remove detaches it from its
 * ViewGroup parent, if it has one, and drops the reference.
 */
package com.sellatia.widget.flowplay;

import android.view.View;
import android.view.ViewGroup;

/**
 * 课程小窗播放的悬浮 View，全局只有一个
 */
public class FloatingView {

    private static final FloatingView INSTANCE = new FloatingView();

    private View mView;

    public static FloatingView get() {
        return INSTANCE;
    }

    /**
     * 小窗 View，没有小窗时为 null
     */
    public View getView() {
        return mView;
    }

    /**
     * 移除小窗
     */
    public FloatingView remove() {
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        // Cleared even when the view had no ViewGroup parent, so getView returns null afterwards.
        mView = null;
        return this;
    }
}
