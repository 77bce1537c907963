/*
 * Fragment pager that serves guide pages straight from the list given at construction; the page
 * count and the page order are those of that list.
 */
package com.sellatia.launch.first;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the guide fragments in the order of the list.
 */
class FirstViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list is kept by reference, not copied, so getCount and getItem reflect whatever the
     * caller's list holds at the time of each call.
     */
    private final List<Fragment> mFragmentList;

    FirstViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must lie in the range 0 to size minus 1, otherwise List.get throws.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
