/*
 * Finds the four views of the PK user screen under a root view and assigns them to
 * PkUserActivity's fields, and unbind clears them again. The one-argument constructor searches the
 * window decor view, so the content view must already be set.
 */
package com.sellatia.classroom.pkuser;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class PkUserActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and a null value marks the binding as already released.
   */
  private PkUserActivity target;

  public PkUserActivity_ViewBinding(PkUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PkUserActivity_ViewBinding(PkUserActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted name
    // identifies the field in that message.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/PkUserActivity_ViewBinding","method:unbind");

    MonitorTime.start();PkUserActivity target = this.target;
    // Calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each view lets the layout be collected even if the activity object lives on.
    target.backIv = null;
    target.tabLayout = null;
    target.titleLayout = null;
    target.pager = null;

    MonitorTime.end("com/sellatia/classroom/pkuser/PkUserActivity_ViewBinding","method:unbind");
  }
}
