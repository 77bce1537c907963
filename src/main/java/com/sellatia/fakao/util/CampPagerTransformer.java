/*
 * ViewPager calls transformPage for every visible page with its offset from the current page; the
 * transformer turns that distance into scale and alpha. The pivot sits on the edge that faces the
 * centre page, so a shrunk neighbour stays next to it instead of drifting outward.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Camp cards: the centred card is full size and its neighbours, peeking at the sides of the
 * narrow pager, shrink and fade with their distance from the centre.
 */
public class CampPagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    private final int pagerWidth;

    public CampPagerTransformer(Context context, int pagerWidth) {
        this.pagerWidth = pagerWidth;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        // Example: position 0.5 gives offset 0.5, scale 0.925 and alpha 0.8. At 1 or beyond, scale
        // stays at 0.85 and alpha at 0.6.
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setPivotX(position < 0 ? pagerWidth : 0);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
