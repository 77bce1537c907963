/*
 * Fills the given layout with count dots, 6 dp each, and gives the dot of the selected page the
 * selected drawable and all others the normal one. The constructor paints the pager's current page
 * at once. Later updates arrive only through onPageSelected, so the caller must register this
 * object as a page change listener on the pager, since the constructor does not.
 */
package com.sellatia.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * 圆点指示器：在 indicatorLayout 中放 count 个点，随页面切换更新选中点
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {

    private final LinearLayout mIndicatorLayout;
    private final int mSelectedRes;
    private final int mNormalRes;

    public ViewPagerIndicator(Context context, ViewPager viewPager, LinearLayout indicatorLayout, int count, int selectedRes, int normalRes) {
        mIndicatorLayout = indicatorLayout;
        mSelectedRes = selectedRes;
        mNormalRes = normalRes;
        // Removes old children so that building again for the same layout does not add extra dots.
        indicatorLayout.removeAllViews();
        int size = Math.round(6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // A margin of half a dot on each side leaves a gap of one dot between neighbours.
            params.leftMargin = params.rightMargin = size / 2;
            indicatorLayout.addView(dot, params);
        }
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A position outside 0 to count-1 leaves every dot with the normal drawable.
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            ((ImageView) mIndicatorLayout.getChildAt(i)).setImageResource(i == position ? mSelectedRes : mNormalRes);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
