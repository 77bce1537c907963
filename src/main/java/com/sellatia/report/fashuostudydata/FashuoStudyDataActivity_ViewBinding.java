/*
 * Finds the pager, title view and tab layout of a FashuoStudyDataActivity by id and stores them in
 * its fields. unbind clears those fields, and the binding can be unbound only once.
 */
package com.sellatia.report.fashuostudydata;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.R;
import com.sellatia.fakao.widget.TitleView;

public class FashuoStudyDataActivity_ViewBinding implements Unbinder {
  private FashuoStudyDataActivity target;

  @UiThread
  public FashuoStudyDataActivity_ViewBinding(FashuoStudyDataActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FashuoStudyDataActivity_ViewBinding(FashuoStudyDataActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view has another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/FashuoStudyDataActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    FashuoStudyDataActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTitleView = null;
    target.mTabLayout = null;
    MonitorTime.end("com/sellatia/report/fashuostudydata/FashuoStudyDataActivity_ViewBinding", "method:unbind");
  }
}
