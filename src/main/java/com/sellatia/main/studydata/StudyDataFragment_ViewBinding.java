/*
 * Binds StudyDataFragment's title view, tab layout and pager to their fields from a given root
 * view, and clears them on unbind. Each lookup throws if its id is missing. unbind throws on a
 * second call, because the first call nulls target.
 */
package com.sellatia.main.studydata;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.fakao.widget.TitleView;

public class StudyDataFragment_ViewBinding implements Unbinder {
  private StudyDataFragment target;

  /**
   * There is no one-argument form, so the caller must pass the inflated fragment view, as
   * onCreateView does through ButterKnife.bind.
   */
  public StudyDataFragment_ViewBinding(StudyDataFragment target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SegmentTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/StudyDataFragment_ViewBinding","method:unbind");
    MonitorTime.start();
    StudyDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.mTitleView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    MonitorTime.end("com/sellatia/main/studydata/StudyDataFragment_ViewBinding","method:unbind");
  }
}
