/*
 * Supplies the notice tabs to a ViewPager straight from the given fragment list.
 */
package com.sellatia.notice.notice;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the message tabs in the order of the list.
 */
class NoticeViewPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> mFragmentList;

    NoticeViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm);
        // The list is stored as given, not copied, so later changes to it change the pages and the
        // count.
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
