/*
 * Fills and clears RankTargetActivity's three view fields by id for ButterKnife. The constructor
 * finds each view under the window's decor view or a given root, and fails if one is missing or of
 * the wrong type. unbind nulls them and may run only once.
 */
package com.sellatia.classroom.ranktarget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.TitleView;

public class RankTargetActivity_ViewBinding implements Unbinder {
  private RankTargetActivity target;

  @UiThread
  public RankTargetActivity_ViewBinding(RankTargetActivity target) {
    // Uses the window's decor view as the root, which holds the views only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankTargetActivity_ViewBinding(RankTargetActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/RankTargetActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    RankTargetActivity target = this.target;
    // The first unbind clears the target reference, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTabLayout = null;
    target.mPager = null;
    MonitorTime.end("com/sellatia/classroom/ranktarget/RankTargetActivity_ViewBinding", "method:unbind");
  }
}
