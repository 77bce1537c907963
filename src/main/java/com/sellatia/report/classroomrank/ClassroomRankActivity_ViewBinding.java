/*
 * Connects ClassroomRankActivity's three view fields to the views with matching ids, and clears
 * them again in unbind.
 */
package com.sellatia.report.classroomrank;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.R;
import com.sellatia.fakao.widget.TitleView;

public class ClassroomRankActivity_ViewBinding implements Unbinder {
  private ClassroomRankActivity target;

  public ClassroomRankActivity_ViewBinding(ClassroomRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassroomRankActivity_ViewBinding(ClassroomRankActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout change that
    // drops or retypes one of these ids breaks onCreate.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/ClassroomRankActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    ClassroomRankActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.mTitleView = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    MonitorTime.end("com/sellatia/report/classroomrank/ClassroomRankActivity_ViewBinding","method:unbind");
  }
}
