/*
 * Serves titled pages from a list of (title, fragment) pairs, so a tab strip bound to the pager
 * reads its labels from getPageTitle in the same order as the pages.
 */
package com.sellatia.adapter;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 带标题的 Fragment 页面适配器，页面为 (标题, Fragment) 对
 */
public class ViewPagerAdapter2 extends FragmentStatePagerAdapter {

    private final List<Pair<String, Fragment>> pages;

    public ViewPagerAdapter2(@NonNull FragmentManager fm, List<Pair<String, Fragment>> pages) {
        // Only the visible page is resumed; the other pages the pager keeps stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position).second;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).first;
    }
}
