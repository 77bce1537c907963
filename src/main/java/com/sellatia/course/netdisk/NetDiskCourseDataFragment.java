/*
 * Fragment that only shows the fixed net-disk data layout; it holds no state, binds no views and
 * sets no listeners, and newInstance gives it an empty arguments bundle.
 */
package com.sellatia.course.netdisk;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellatia.base.BaseFragment;
import com.sellatia.course.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class NetDiskCourseDataFragment extends BaseFragment {


    public static NetDiskCourseDataFragment newInstance() {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskCourseDataFragment","method:newInstance");
        MonitorTime.start();
        NetDiskCourseDataFragment fragment = new NetDiskCourseDataFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskCourseDataFragment","method:onCreateView");
        MonitorTime.start();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_net_disk_data, container, false);
    }
}
