/*
 * Binds a ParentFragment's tab strip, pager and empty-state view from a given root view, and later
 * clears them. The constructor looks up each view by id and type, and fails if one is missing or
 * of the wrong class. unbind nulls the fields and drops the target, so it may run only once per
 * binding instance.
 */
package com.sellatia.classes.introduce;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.classes.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;

public class ParentFragment_ViewBinding implements Unbinder {
  private ParentFragment target;

  public ParentFragment_ViewBinding(ParentFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/ParentFragment_ViewBinding","method:unbind");
    MonitorTime.start();
    ParentFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewpager = null;
    target.mEmptyView = null;
    MonitorTime.end("com/sellatia/classes/introduce/ParentFragment_ViewBinding","method:unbind");
  }
}
