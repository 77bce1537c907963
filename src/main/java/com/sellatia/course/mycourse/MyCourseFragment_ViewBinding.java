/*
 * Connects MyCourseFragment's fields to views in its layout and routes taps on the to_shop_tv view
 * to onViewClicked. The constructor finds eight views by id and keeps the clickable one so unbind
 * can detach its listener. unbind clears every field and may run only once.
 */
package com.sellatia.course.mycourse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.sellatia.course.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MyCourseFragment_ViewBinding implements Unbinder {
  private MyCourseFragment target;

  private View mToShopView;

  /**
   * Unlike the activity binding, this has no one-argument form; the caller supplies the root view
   * to search.
   */
  public MyCourseFragment_ViewBinding(final MyCourseFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", EmptyRecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", TwinklingRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", EmptyView.class);
    // Looked up first as a plain View, so the same object can take the click listener and then be
    // cast for the field.
    View view = Utils.findRequiredView(source, R.id.to_shop_tv, "field 'mToShopTv' and method 'onViewClicked'");
    target.mToShopTv = Utils.castView(view, R.id.to_shop_tv, "field 'mToShopTv'", TextView.class);
    mToShopView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so a burst of
    // taps calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mTipsLayout = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'mTipsLayout'", LinearLayout.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/MyCourseFragment_ViewBinding", "method:unbind");
    MonitorTime.start();
    MyCourseFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mListView = null;
    target.mRefresh = null;
    target.mEmptyView = null;
    target.mToShopTv = null;
    target.mEmptyLayout = null;
    target.mTipsLayout = null;
    target.mTipsTv = null;

    // The listener captures the fragment, so removing it keeps the view from holding the fragment
    // after unbinding.
    mToShopView.setOnClickListener(null);
    mToShopView = null;
    MonitorTime.end("com/sellatia/course/mycourse/MyCourseFragment_ViewBinding", "method:unbind");
  }
}
