/*
 * Wires SchoolRankActivity's annotated fields to views in its layout and routes taps on the
 * school-selection text to onViewClicked; unbind reverses this. Each required lookup fails with a
 * message naming the field if the id is missing or the view has the wrong type.
 */
package com.sellatia.report.schoolrank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.R;
import com.sellatia.fakao.widget.TitleView;

public class SchoolRankActivity_ViewBinding implements Unbinder {
  private SchoolRankActivity target;

  private View viewe53;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  public SchoolRankActivity_ViewBinding(SchoolRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SchoolRankActivity_ViewBinding(final SchoolRankActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mSchoolRecyclerView = Utils.findRequiredViewAsType(source, R.id.school_recycler_view, "field 'mSchoolRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.to_zexiao_tv, "field 'mToZexiaoTv' and method 'onViewClicked'");
    target.mToZexiaoTv = Utils.castView(view, R.id.to_zexiao_tv, "field 'mToZexiaoTv'", TextView.class);
    // Kept so that unbind can remove the click listener from the same view.
    viewe53 = view;
    // The debouncing listener drops rapid repeat taps before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mMaxNumTv = Utils.findRequiredViewAsType(source, R.id.max_num_tv, "field 'mMaxNumTv'", TextView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/SchoolRankActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    SchoolRankActivity target = this.target;
    // A second unbind throws, since the first call already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleView = null;
    target.mSchoolRecyclerView = null;
    target.mToZexiaoTv = null;
    target.mMaxNumTv = null;
    target.mBottomLayout = null;

    // Detaching the listener drops its reference to the activity.
    viewe53.setOnClickListener(null);
    viewe53 = null;
    MonitorTime.end("com/sellatia/report/schoolrank/SchoolRankActivity_ViewBinding","method:unbind");
  }
}
