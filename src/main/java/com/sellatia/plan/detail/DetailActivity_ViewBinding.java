/*
 * Binds DetailActivity's views by id from a source view and routes clicks on the two plan text
 * views and the back image to the activity's single onViewClicked handler through debouncing
 * listeners. The constructor must run after the activity's layout is set, because every lookup is
 * required and fails when its id is absent. unbind nulls the activity's view fields, detaches the
 * three listeners, and may run only once. The whole unbind is wrapped in a log record and a
 * MonitorTime start/end pair.
 */
package com.sellatia.plan.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.plan.R;
import com.sellatia.widget.NoAutoNestedScrollView;
import com.sellatia.widget.ScrollRecyclerView;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  /**
   * The three click views are kept only so unbind can remove their listeners; the back view has no
   * matching field on the activity.
   */
  private View planNotclickView;

  private View planClickView;

  private View backView;

  public DetailActivity_ViewBinding(DetailActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's view tree
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    target.mPlanRecycler = Utils.findRequiredViewAsType(source, R.id.plan_recycler, "field 'mPlanRecycler'", ScrollRecyclerView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.plan_notclick_tv, "field 'mPlanNotclickTv' and method 'onViewClicked'");
    target.mPlanNotclickTv = Utils.castView(view, R.id.plan_notclick_tv, "field 'mPlanNotclickTv'", TextView.class);
    planNotclickView = view;
    // All three listeners call the same handler, which must tell the buttons apart by the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPlanDiverView = Utils.findRequiredView(source, R.id.plan_diver_view, "field 'mPlanDiverView'");
    view = Utils.findRequiredView(source, R.id.plan_click_tv, "field 'mPlanClickTv' and method 'onViewClicked'");
    target.mPlanClickTv = Utils.castView(view, R.id.plan_click_tv, "field 'mPlanClickTv'", TextView.class);
    planClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPlanControlLayout = Utils.findRequiredViewAsType(source, R.id.plan_control_layout, "field 'mPlanControlLayout'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NoAutoNestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/DetailActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    DetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlanRecycler = null;
    target.mLayout = null;
    target.mPlanNotclickTv = null;
    target.mPlanDiverView = null;
    target.mPlanClickTv = null;
    target.mPlanControlLayout = null;
    target.mTabLayout = null;
    target.mScrollView = null;

    // Listeners are cleared because each anonymous listener holds a reference to the activity.
    planNotclickView.setOnClickListener(null);
    planNotclickView = null;
    planClickView.setOnClickListener(null);
    planClickView = null;
    backView.setOnClickListener(null);
    backView = null;
    MonitorTime.end("com/sellatia/plan/detail/DetailActivity_ViewBinding", "method:unbind");
  }
}
