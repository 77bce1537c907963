/*
 * Creates one ImageView per page in the given layout and swaps their images when a page is
 * selected. The constructor paints the starting dot itself. Later page changes reach
 * onPageSelected only after the caller registers this object on the pager as an
 * OnPageChangeListener, and size should equal the adapter's page count.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Dot indicator for a ViewPager: fills the given layout with one dot per page and marks the
 * current page's dot with the selected drawable.
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {
    private final LinearLayout layout;
    private final int selectedRes;
    private final int normalRes;

    public ViewPagerIndicator(Context context, ViewPager viewPager, LinearLayout layout, int size, int selectedRes, int normalRes) {
        this.layout = layout;
        this.selectedRes = selectedRes;
        this.normalRes = normalRes;
        layout.removeAllViews();
        // 4dp gives each dot an 8dp square with 4dp on either side, so dot centres are 16dp apart.
        int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(margin * 2, margin * 2);
            lp.setMargins(margin, 0, margin, 0);
            layout.addView(dot, lp);
        }
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A position outside the child count leaves every dot showing the normal image.
        for (int i = 0; i < layout.getChildCount(); i++) {
            ((ImageView) layout.getChildAt(i)).setImageResource(i == position ? selectedRes : normalRes);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
