/*
 * Serves a fixed list of fragments to a pager through FragmentStatePagerAdapter: the page count
 * and each page come straight from the list given to the constructor, and each call is logged and
 * timed.
 */
package com.sellatia.fakao.activity.memory;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.util.ArrayList;
import java.util.List;

public class MemoryTestAdapter extends FragmentStatePagerAdapter {
    private FragmentManager mManager;
    private List<Fragment> mFragments = new ArrayList<>(0);

    @Override
    public int getCount() {
        LogSaveManager.getInstance().record(Log.INFO, "/MemoryTestAdapter", "method:getCount");
        MonitorTime.start();
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        LogSaveManager.getInstance().record(Log.INFO, "/MemoryTestAdapter", "method:getItem");
        MonitorTime.start();
        // position must be from 0 to size minus 1, or List.get throws.
        return mFragments.get(position);
    }

    public MemoryTestAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mManager = fm;
        // Keeps the caller's list itself, replacing the empty default.
        mFragments = fragmentList;
    }


}
