/*
 * Pager adapter that serves a caller-supplied list of fragments by position, with
 * FragmentStatePagerAdapter saving and restoring their state. The page count and each page come
 * straight from the list given to the constructor, which is held by reference rather than copied.
 */
package com.sellatia.shopcenter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager mManager;
    /**
     * The empty initial list is always replaced in the constructor by the caller's list.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>(0);

    @Override
    public int getCount() {
        LogSaveManager.getInstance().record(4, "/FragmentPagerAdapter", "method:getCount");
        MonitorTime.start();
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        LogSaveManager.getInstance().record(4, "/FragmentPagerAdapter", "method:getItem");
        MonitorTime.start();
        // The position must lie inside the list; an out-of-range index makes List.get throw
        // IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mManager = fm;
        mFragments = list;
    }

}
