/*
 * Adapts a caller-supplied fragment list to a ViewPager, where page i is list item i and the page
 * count is the list size.
 */
package com.sellatia.user.user;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the profile tabs in the order of the list.
 */
class UserViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Holds the caller's list by reference rather than copying it, so changes made to that list
     * change the pages.
     */
    private final List<Fragment> mFragmentList;

    UserViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException from the list itself.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
