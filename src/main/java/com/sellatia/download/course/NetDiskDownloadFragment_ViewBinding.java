/*
 * Connects NetDiskDownloadFragment's fields to the views under its inflated root and wires its two
 * buttons to onViewClicked. For the all-select layout and the delete text, the constructor keeps
 * each view and sets a click listener that calls the fragment. unbind nulls the fields, removes
 * those two listeners and may run only once.
 */
package com.sellatia.download.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.baidunetdisk.widget.BaiduNetDownLoadView;
import com.sellatia.download.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class NetDiskDownloadFragment_ViewBinding implements Unbinder {
    private NetDiskDownloadFragment target;

    /**
     * Kept so that unbind can remove the click listeners even after the fragment's fields are
     * cleared.
     */
    private View viewManagerAllLayout;
    private View viewManagerDeleteTv;

    public NetDiskDownloadFragment_ViewBinding(final NetDiskDownloadFragment target, View source) {
        this.target = target;

        View view;
        target.downloadView = Utils.findRequiredViewAsType(source, R.id.download_view, "field 'downloadView'", BaiduNetDownLoadView.class);
        target.mCourseCheckImg = Utils.findRequiredViewAsType(source, R.id.course_check_img, "field 'mCourseCheckImg'", ImageView.class);
        // findRequiredView followed by castView splits the lookup from the type check, so the same
        // view can be kept and given a listener. Both calls throw if the id is missing or the type
        // is wrong.
        view = Utils.findRequiredView(source, R.id.manager_all_layout, "field 'mManagerAllLayout' and method 'onViewClicked'");
        target.mManagerAllLayout = Utils.castView(view, R.id.manager_all_layout, "field 'mManagerAllLayout'", LinearLayout.class);
        viewManagerAllLayout = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // reaches onViewClicked once. The fragment tells the two buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.manager_delete_tv, "field 'mManagerDeleteTv' and method 'onViewClicked'");
        target.mManagerDeleteTv = Utils.castView(view, R.id.manager_delete_tv, "field 'mManagerDeleteTv'", TextView.class);
        viewManagerDeleteTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mManagerControlLayout = Utils.findRequiredViewAsType(source, R.id.manager_control_layout, "field 'mManagerControlLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(4, "/NetDiskDownloadFragment_ViewBinding", "method:unbind");
        MonitorTime.start();
        NetDiskDownloadFragment target = this.target;
        // A second unbind fails here, because the first one cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.downloadView = null;
        target.mCourseCheckImg = null;
        target.mManagerAllLayout = null;
        target.mManagerDeleteTv = null;
        target.mManagerControlLayout = null;

        // The listeners are removed before the references are dropped, because after this the
        // binding can no longer reach those views.
        viewManagerAllLayout.setOnClickListener(null);
        viewManagerAllLayout = null;
        viewManagerDeleteTv.setOnClickListener(null);
        viewManagerDeleteTv = null;
        MonitorTime.end("com/sellatia/download/course/NetDiskDownloadFragment_ViewBinding", "method:unbind");
    }
}
