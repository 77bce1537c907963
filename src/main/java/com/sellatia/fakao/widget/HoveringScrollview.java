/*
 * Forwards each change of a ScrollView's vertical offset to one registered listener.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical offset, so a screen can fade or pin its title bar.
 */
public class HoveringScrollview extends ScrollView {
    /**
     * A single slot: setting a listener replaces the previous one, and null stops the callbacks.
     */
    private OnCustomserScrollListener onScrollListener;

    public interface OnCustomserScrollListener {
        void onMyScroll(int y);
    }

    public HoveringScrollview(Context context) {
        super(context);
    }

    public HoveringScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnCustomserScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view's own scroll handling is done before the listener reacts;
        // only the new top offset t, in pixels, is passed on.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onMyScroll(t);
        }
    }
}
