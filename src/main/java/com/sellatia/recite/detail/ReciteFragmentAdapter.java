package com.sellatia.recite.detail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.util.List;

public class ReciteFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;
    public ReciteFragmentAdapter(FragmentManager fm,List<Fragment> list) {
        super(fm);
        this.list = list;
    }
    @Override public int getCount() {
        LogSaveManager.getInstance().record(4,"/ReciteFragmentAdapter","method:getCount");
        MonitorTime.start();
        return list.size();
    }
    @Override public Fragment getItem(int position) {
        LogSaveManager.getInstance().record(4,"/ReciteFragmentAdapter","method:getItem");
        MonitorTime.start();
        return list.get(position);
    }
}
