/*
 * Lets a caller poll a NestedScrollView and learn whether its offset stayed the same between two
 * polls.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that can be polled for whether its scrolling has come to rest.
 */
public class ObservableNestScrollview extends NestedScrollView {
    /**
     * Starts at -1, so the first call has no earlier reading of its own to match.
     */
    private int lastCheckY = -1;

    public ObservableNestScrollview(Context context) {
        super(context);
    }

    public ObservableNestScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when the offset has not moved since the previous call.
     */
    public boolean isFinishScroll() {
        int y = getScrollY();
        // Each call both compares and records, so two calls in a row with no scrolling between
        // them give true.
        boolean finished = y == lastCheckY;
        lastCheckY = y;
        return finished;
    }
}
