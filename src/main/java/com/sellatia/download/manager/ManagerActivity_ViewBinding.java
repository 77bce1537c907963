/*
 * Binds ManagerActivity's views by resource id into its fields and routes clicks on the edit label
 * to onViewClicked. unbind clears every bound field and detaches the click listener, and a second
 * call throws.
 */
package com.sellatia.download.manager;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.download.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.TitleView;

public class ManagerActivity_ViewBinding implements Unbinder {
  private ManagerActivity target;

  private View editTvView;

  public ManagerActivity_ViewBinding(ManagerActivity target) {
    // With no explicit root, the search for views starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ManagerActivity_ViewBinding(final ManagerActivity target, View source) {
    this.target = target;

    View view;
    // The description strings only name the field for the exception thrown when a view is missing
    // or has the wrong type.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mManagerCapacityTv = Utils.findRequiredViewAsType(source, R.id.manager_capacity_tv, "field 'mManagerCapacityTv'", TextView.class);
    // The edit label is found once and then cast; the view is kept in editTvView so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.edit_tv, "field 'mEditTv' and method 'onViewClicked'");
    target.mEditTv = Utils.castView(view, R.id.edit_tv, "field 'mEditTv'", TextView.class);
    editTvView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so one burst of taps toggles
    // edit mode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/ManagerActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    // The field is nulled before the views are cleared, so a repeat call hits the null check and
    // throws instead of clearing twice.
    ManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTablayout = null;
    target.mViewPager = null;
    target.mManagerCapacityTv = null;
    target.mEditTv = null;

    editTvView.setOnClickListener(null);
    editTvView = null;
    MonitorTime.end("com/sellatia/download/manager/ManagerActivity_ViewBinding", "method:unbind");
  }
}
