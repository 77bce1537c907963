/*
 * Looks up every view of a PredictScoreRankFragment layout by id and stores it in the fragment's
 * fields, grouped as the score, no-score, no-school, school list and site panels. Four text views
 * also route clicks through a debounced listener to the fragment's onViewClicked, passing the
 * clicked view. Those four views are kept in fields so unbind can detach their listeners after
 * clearing the fragment's fields. The binding can be unbound only once.
 */
package com.sellatia.report.fashuostudydata;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.R;
import com.sellatia.fakao.widget.EmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * One instance per bind; target is the fragment being filled and becomes null after unbind.
 */
public class PredictScoreRankFragment_ViewBinding implements Unbinder {
  private PredictScoreRankFragment target;

  /**
   * Kept only to remove click listeners in unbind; the fragment's fields are nulled first, so
   * these hold their own references.
   */
  private View scoreSchoolToView;
  private View noScorePracticeView;
  private View noShcoolSchoolToView;
  private View siteSchoolControlView;

  /**
   * source is the fragment's inflated root, and every lookup searches under it, so it must already
   * contain all the ids used here.
   */
  @UiThread
  public PredictScoreRankFragment_ViewBinding(final PredictScoreRankFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, so the same reference can be cast into the field and stored
    // for unbind.
    View view;
    // A missing id or a view of another type fails with an exception naming the field, so the
    // layout and this list must change together.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mEditContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mEditContent'", EditText.class);
    target.mRankRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRankRecyclerView'", RecyclerView.class);
    target.mRecyclerMaxTv = Utils.findRequiredViewAsType(source, R.id.recycler_max_tv, "field 'mRecyclerMaxTv'", TextView.class);
    target.mScoreSchoolNameTv = Utils.findRequiredViewAsType(source, R.id.score_school_name_tv, "field 'mScoreSchoolNameTv'", TextView.class);
    target.mScoreRankMyTv = Utils.findRequiredViewAsType(source, R.id.score_rank_my_tv, "field 'mScoreRankMyTv'", TextView.class);
    target.mScoreRankAllTv = Utils.findRequiredViewAsType(source, R.id.score_rank_all_tv, "field 'mScoreRankAllTv'", TextView.class);
    target.mScoreRankTipTv = Utils.findRequiredViewAsType(source, R.id.score_rank_tip_tv, "field 'mScoreRankTipTv'", TextView.class);
    target.mScoreMyTv = Utils.findRequiredViewAsType(source, R.id.score_my_tv, "field 'mScoreMyTv'", TextView.class);
    // Clickable views are found untyped first because the plain View is needed for the listener,
    // then cast into the typed field.
    view = Utils.findRequiredView(source, R.id.score_school_to_tv, "field 'mScoreSchoolToTv' and method 'onViewClicked'");
    target.mScoreSchoolToTv = Utils.castView(view, R.id.score_school_to_tv, "field 'mScoreSchoolToTv'", TextView.class);
    scoreSchoolToView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs on the
    // main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Score panel container; each lookup is independent, so the order of lookups does not affect
    // the result.
    target.mScoreLayout = Utils.findRequiredViewAsType(source, R.id.score_layout, "field 'mScoreLayout'", LinearLayout.class);
    // Same find, cast, store and listen steps as for the score panel's button.
    view = Utils.findRequiredView(source, R.id.no_score_practice_tv, "field 'mNoScorePracticeTv' and method 'onViewClicked'");
    target.mNoScorePracticeTv = Utils.castView(view, R.id.no_score_practice_tv, "field 'mNoScorePracticeTv'", TextView.class);
    noScorePracticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNoScoreLayout = Utils.findRequiredViewAsType(source, R.id.no_score_layout, "field 'mNoScoreLayout'", LinearLayout.class);
    target.mNoSchoolNameTv = Utils.findRequiredViewAsType(source, R.id.no_school_name_tv, "field 'mNoSchoolNameTv'", TextView.class);
    target.mNoSchoolRankMyTv = Utils.findRequiredViewAsType(source, R.id.no_school_rank_my_tv, "field 'mNoSchoolRankMyTv'", TextView.class);
    target.mNoSchoolRankAllTv = Utils.findRequiredViewAsType(source, R.id.no_school_rank_all_tv, "field 'mNoSchoolRankAllTv'", TextView.class);
    target.mNoSchoolRankMyTipTv = Utils.findRequiredViewAsType(source, R.id.no_school_rank_my_tip_tv, "field 'mNoSchoolRankMyTipTv'", TextView.class);
    target.mNoShcoolScoreMyTv = Utils.findRequiredViewAsType(source, R.id.no_shcool_score_my_tv, "field 'mNoShcoolScoreMyTv'", TextView.class);
    // Third clickable view; its click also goes to onViewClicked with the view itself as argument.
    view = Utils.findRequiredView(source, R.id.no_shcool_school_to_tv, "field 'mNoShcoolSchoolToTv' and method 'onViewClicked'");
    target.mNoShcoolSchoolToTv = Utils.castView(view, R.id.no_shcool_school_to_tv, "field 'mNoShcoolSchoolToTv'", TextView.class);
    noShcoolSchoolToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNoSchoolLayout = Utils.findRequiredViewAsType(source, R.id.no_school_layout, "field 'mNoSchoolLayout'", LinearLayout.class);
    // The bottom area, the school list and its container are plain lookups, and none of them gets
    // a listener here.
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
    target.mSchoolRecyclerView = Utils.findRequiredViewAsType(source, R.id.school_recycler_view, "field 'mSchoolRecyclerView'", RecyclerView.class);
    target.mSchoolLayout = Utils.findRequiredViewAsType(source, R.id.school_layout, "field 'mSchoolLayout'", RelativeLayout.class);
    // EmptyView is a project widget; the typed lookup fails if the layout's view with this id is
    // any other class.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mSiteSchoolTipLayout = Utils.findRequiredViewAsType(source, R.id.site_school_tip_layout, "field 'mSiteSchoolTipLayout'", RelativeLayout.class);
    // Last clickable view. All four share onViewClicked, so any new clickable id needs a field
    // here and a reset in unbind.
    view = Utils.findRequiredView(source, R.id.site_school_control_tv, "field 'mSiteSchoolControlTv' and method 'onViewClicked'");
    target.mSiteSchoolControlTv = Utils.castView(view, R.id.site_school_control_tv, "field 'mSiteSchoolControlTv'", TextView.class);
    siteSchoolControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The site panel's text views are plain lookups with no listeners.
    target.mSiteSchoolNameTv = Utils.findRequiredViewAsType(source, R.id.site_school_name_tv, "field 'mSiteSchoolNameTv'", TextView.class);
    target.mSiteRankMyTv = Utils.findRequiredViewAsType(source, R.id.site_rank_my_tv, "field 'mSiteRankMyTv'", TextView.class);
    target.mSiteRankAllTv = Utils.findRequiredViewAsType(source, R.id.site_rank_all_tv, "field 'mSiteRankAllTv'", TextView.class);
    target.mSiteRankSiteTv = Utils.findRequiredViewAsType(source, R.id.site_rank_site_tv, "field 'mSiteRankSiteTv'", TextView.class);
    target.mSiteRankSiteAllTv = Utils.findRequiredViewAsType(source, R.id.site_rank_site_all_tv, "field 'mSiteRankSiteAllTv'", TextView.class);
    target.mSiteRankTipTv = Utils.findRequiredViewAsType(source, R.id.site_rank_tip_tv, "field 'mSiteRankTipTv'", TextView.class);
    target.mSiteMyTv = Utils.findRequiredViewAsType(source, R.id.site_my_tv, "field 'mSiteMyTv'", TextView.class);
    // The site panel container is the last lookup; after this, all the fields this binding sets
    // are non-null.
    target.mSiteLayout = Utils.findRequiredViewAsType(source, R.id.site_layout, "field 'mSiteLayout'", LinearLayout.class);
  }

  /**
   * Nulls target before touching anything, so a repeated call throws IllegalStateException instead
   * of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/PredictScoreRankFragment_ViewBinding", "method:unbind");
    MonitorTime.start();
    PredictScoreRankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a destroyed layout.
    target.mRefreshLayout = null;
    target.mEditContent = null;
    target.mRankRecyclerView = null;
    target.mRecyclerMaxTv = null;
    target.mScoreSchoolNameTv = null;
    target.mScoreRankMyTv = null;
    target.mScoreRankAllTv = null;
    target.mScoreRankTipTv = null;
    target.mScoreMyTv = null;
    target.mScoreSchoolToTv = null;
    target.mScoreLayout = null;
    target.mNoScorePracticeTv = null;
    target.mNoScoreLayout = null;
    target.mNoSchoolNameTv = null;
    target.mNoSchoolRankMyTv = null;
    target.mNoSchoolRankAllTv = null;
    target.mNoSchoolRankMyTipTv = null;
    target.mNoShcoolScoreMyTv = null;
    target.mNoShcoolSchoolToTv = null;
    target.mNoSchoolLayout = null;
    target.mBottomLayout = null;
    target.mSchoolRecyclerView = null;
    target.mSchoolLayout = null;
    target.mEmptyView = null;
    target.mSiteSchoolTipLayout = null;
    target.mSiteSchoolControlTv = null;
    target.mSiteSchoolNameTv = null;
    target.mSiteRankMyTv = null;
    target.mSiteRankAllTv = null;
    target.mSiteRankSiteTv = null;
    target.mSiteRankSiteAllTv = null;
    target.mSiteRankTipTv = null;
    target.mSiteMyTv = null;
    target.mSiteLayout = null;

    // Listeners are detached because each anonymous listener holds the fragment; without this,
    // these views would keep it reachable.
    scoreSchoolToView.setOnClickListener(null);
    scoreSchoolToView = null;
    noScorePracticeView.setOnClickListener(null);
    noScorePracticeView = null;
    noShcoolSchoolToView.setOnClickListener(null);
    noShcoolSchoolToView = null;
    siteSchoolControlView.setOnClickListener(null);
    siteSchoolControlView = null;
    MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreRankFragment_ViewBinding", "method:unbind");
  }
}
