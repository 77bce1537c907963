/*
 * Connects StudyMainFragment's view fields to the views of its inflated layout and later releases
 * them. The constructor looks up each field by id in the given root view through Butter Knife's
 * Utils. Utils throws if a required view is absent or of the wrong type. The unbind method nulls
 * every field the constructor set. Binding must come before any use of those fields, and unbind
 * may run only once per binding because the first call drops the target reference.
 */
package com.sellatia.main.main;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.fakao.widget.EmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class StudyMainFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value afterwards marks the bindings as
   * cleared.
   */
  private StudyMainFragment target;

  public StudyMainFragment_ViewBinding(StudyMainFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message if the id cannot be found in
    // source.
    target.homeRecycler = Utils.findRequiredViewAsType(source, R.id.horizon_recycler, "field 'homeRecycler'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.planDetailLayout = Utils.findRequiredViewAsType(source, R.id.plan_detail_layout, "field 'planDetailLayout'", LinearLayout.class);
    // Fields bound with findRequiredView stay plain View, with no type check.
    target.recommendLayout = Utils.findRequiredView(source, R.id.horizon_layout, "field 'recommendLayout'");
    target.mockGameTv = Utils.findRequiredViewAsType(source, R.id.mock_game_tv, "field 'mockGameTv'", TextView.class);
    target.mockLayout = Utils.findRequiredViewAsType(source, R.id.mock_layout, "field 'mockLayout'", RelativeLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandable_list_view, "field 'expandableListView'", ExpandableListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.practiceMemoryLayout = Utils.findRequiredView(source, R.id.memory_fakao_layout, "field 'practiceMemoryLayout'");
    target.practiceSmartPaperLayout = Utils.findRequiredView(source, R.id.smart_paper_layout, "field 'practiceSmartPaperLayout'");
    target.practiceErrorLayout = Utils.findRequiredView(source, R.id.practice_error_layout, "field 'practiceErrorLayout'");
    target.practiceSetTv = Utils.findRequiredView(source, R.id.practice_set_tv, "field 'practiceSetTv'");
    target.continueNameTv = Utils.findRequiredViewAsType(source, R.id.continue_name_tv, "field 'continueNameTv'", TextView.class);
    target.continueDoneNumTv = Utils.findRequiredViewAsType(source, R.id.continue_done_num_tv, "field 'continueDoneNumTv'", TextView.class);
    target.continueLayout = Utils.findRequiredViewAsType(source, R.id.continue_layout, "field 'continueLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Records the unbind call through the log-save manager, then starts a timer that the
    // MonitorTime.end call at the bottom closes.
    LogSaveManager.getInstance().record(4,"/StudyMainFragment_ViewBinding","method:unbind");
      MonitorTime.start();StudyMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind fail at the check above.
    this.target = null;

    // Drops the fragment's references to the old views so the fragment no longer keeps them alive
    // once its layout is gone.
    target.homeRecycler = null;
    target.refresh = null;
    target.planDetailLayout = null;
    target.recommendLayout = null;
    target.mockGameTv = null;
    target.mockLayout = null;
    target.appbar = null;
    target.tabLayout = null;
    target.expandableListView = null;
    target.emptyView = null;
    target.practiceMemoryLayout = null;
    target.practiceSmartPaperLayout = null;
    target.practiceErrorLayout = null;
    target.practiceSetTv = null;
    target.continueNameTv = null;
    target.continueDoneNumTv = null;
    target.continueLayout = null;
      // Ends the timing begun at the top, tagged with this class path and method name.
      MonitorTime.end("com/sellatia/main/main/StudyMainFragment_ViewBinding","method:unbind");
  }
}
