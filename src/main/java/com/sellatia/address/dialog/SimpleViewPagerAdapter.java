package com.sellatia.address.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager adapter whose pages are the views held in a caller-owned list, read by reference.
 * Changes the owner makes to that list appear after notifyDataSetChanged.
 */
public class SimpleViewPagerAdapter extends PagerAdapter {
    private List<View> views;
    private int count;

    public SimpleViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void notifyDataSetChanged() {
        count = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Adds the listed view itself to the pager, so a view must not already have another parent.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes ViewPager destroy and re-add all pages on each
        // change, so removed or replaced views in the list are picked up.
        return POSITION_NONE;
    }
}
