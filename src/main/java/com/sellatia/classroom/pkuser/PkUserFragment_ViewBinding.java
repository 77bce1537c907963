/*
 * ButterKnife binding for PkUserFragment. The constructor finds the pager, both class-name tabs
 * and their container in the inflated layout and assigns them to the fragment's fields; unbind
 * sets all four back to null.
 */
package com.sellatia.classroom.pkuser;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class PkUserFragment_ViewBinding implements Unbinder {
  private PkUserFragment target;

  @UiThread
  public PkUserFragment_ViewBinding(PkUserFragment target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing or the view has another class, and names the field in
    // the message.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.classNameTv1 = Utils.findRequiredViewAsType(source, R.id.class_name_tv_1, "field 'classNameTv1'", TextView.class);
    target.classNameTv2 = Utils.findRequiredViewAsType(source, R.id.class_name_tv_2, "field 'classNameTv2'", TextView.class);
    target.classNameLayout = Utils.findRequiredViewAsType(source, R.id.class_name_layout, "field 'classNameLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/PkUserFragment_ViewBinding","method:unbind");
MonitorTime.start();
    PkUserFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than repeat the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.classNameTv1 = null;
    target.classNameTv2 = null;
    target.classNameLayout = null;
MonitorTime.end("com/sellatia/classroom/pkuser/PkUserFragment_ViewBinding","method:unbind");
  }
}
