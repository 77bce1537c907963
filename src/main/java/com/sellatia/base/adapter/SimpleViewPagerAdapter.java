/*
 * Shows prebuilt views from a list as ViewPager pages. instantiateItem adds the view to the
 * container and returns it as the page key, isViewFromObject matches by identity, and destroyItem
 * removes it. Because getItemPosition always returns POSITION_NONE, notifyDataSetChanged makes the
 * ViewPager drop and recreate every page, so changes to the list appear.
 */
package com.sellatia.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class SimpleViewPagerAdapter extends PagerAdapter{
    private List<View> views;
    private int count;

    public SimpleViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return  views.size();
    }

    @Override
    public void notifyDataSetChanged() {
        count=getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
