/*
 * Replaces any duration a ViewPager asks for with this scroller's own, so every scroll it drives
 * lasts the same time.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller for a ViewPager that always takes a fixed time for a page change.
 */
public class FixedScroller extends Scroller {
    /**
     * 800 milliseconds unless the three-argument constructor sets another value.
     */
    private int duration = 800;

    public FixedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedScroller(Context context, Interpolator interpolator, int duration) {
        super(context, interpolator);
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored in favour of the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
