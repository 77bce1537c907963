/*
 * Pager adapter that serves ready-made fragments from the list of PageItem the caller passes in,
 * pairing each fragment with its tab title. It keeps the caller's list by reference rather than
 * copying it.
 */
package com.sellatia.baidunetdisk.utils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pages built from (title, fragment) items; callers reach a page's fragment through its item.
 */
public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<PageItem> mItems;

    public FragmentPagerAdapter(@NonNull FragmentManager fm, List<PageItem> items) {
        // With this behavior only the shown page's fragment reaches RESUMED; the other pages stop
        // at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mItems = items;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the fragment stored in the item, so no new instance is made per call.
        return mItems.get(position).fragment;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mItems.get(position).title;
    }

    public static class PageItem {
        public String title;
        public Fragment fragment;

        public PageItem(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }
}
