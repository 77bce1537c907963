/*
 * Supplies ViewPager pages from a fragment list given by the caller, kept by reference rather than
 * copied. The page count is the list size and each page is the fragment at its position. Both
 * methods record an info entry and start MonitorTime before answering.
 */
package com.sellatia.base.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.util.List;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;


    public FragmentViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList){
        super(fragmentManager);
        this.list = fragmentList;
    }

    @Override
    public int getCount() {
        LogSaveManager.getInstance().record(Log.INFO,"/FragmentViewPagerAdapter","method:getCount");
        MonitorTime.start();

        return list.size();
    }


    @Override
    public Fragment getItem(int position) {
        LogSaveManager.getInstance().record(Log.INFO,"/FragmentViewPagerAdapter","method:getItem");
        MonitorTime.start();

        // A position outside the list throws IndexOutOfBoundsException.
        return list.get(position);
    }
}
