/*
 * Binds NetDiskCourseCatalogFragment's disk view, two download labels and bottom bar from the
 * fragment's root view, and nulls those four fields on unbind. The constructor must run after the
 * layout is inflated, since each lookup throws when its id is missing. unbind may run once,
 * because it throws when the target is already cleared.
 */
package com.sellatia.course.netdisk;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.baidunetdisk.widget.BaiduNetDiskView;
import com.sellatia.course.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class NetDiskCourseCatalogFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so any later unbind call throws.
   */
  private NetDiskCourseCatalogFragment target;

  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/NetDiskCourseCatalogFragment_ViewBinding","method:unbind");
    MonitorTime.start();
    NetDiskCourseCatalogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baiduNetDiskView = null;
    target.tvDownload = null;
    target.tvMyDownload = null;
    target.clBottom = null;
    MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseCatalogFragment_ViewBinding","method:unbind");
  }

  public NetDiskCourseCatalogFragment_ViewBinding(NetDiskCourseCatalogFragment target, View source) {
    this.target = target;

    // source here is the inflated root view that onCreateView passes to ButterKnife.bind.
    target.baiduNetDiskView = Utils.findRequiredViewAsType(source, R.id.baidu_net_disk_view, "field 'baiduNetDiskView'", BaiduNetDiskView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.tvMyDownload = Utils.findRequiredViewAsType(source, R.id.tv_my_download, "field 'tvMyDownload'", TextView.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
  }
}
