/*
 * Connects the views of a PredictScoreFragment layout to the fragment's fields and forwards their
 * clicks to the fragment. The constructor looks up each required view by resource id under the
 * source view, casts it, and assigns it to a field on the target. Eight of those views also get a
 * debounced click listener that calls target.onViewClicked. Those eight views are kept in private
 * fields so that unbind can detach them later. unbind must run once, after construction: it
 * records and times itself, nulls every view field on the target, and removes the eight listeners.
 */
package com.sellatia.report.fashuostudydata;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.R;
import com.sellatia.widget.RadarView;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/**
 * Holds the fragment and the clickable views between construction and unbind. Any new bound field
 * must be added both in the constructor and in unbind, or the fragment will keep a stale view
 * after unbinding.
 */
public class PredictScoreFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call. unbind then sets it to null, which is
   * how a second call is detected.
   */
  private PredictScoreFragment target;

  /**
   * Each of the eight View fields below keeps one view that received a listener in the
   * constructor. They exist only so unbind can call setOnClickListener(null) on the same
   * instances; the target's own fields are nulled before that happens.
   */
  private View practiceView;

  private View schoolHaveView;

  private View schoolNoHaveView;

  private View analisHavePreView;

  /**
   * The name analisHareShareView is kept as is. It holds the analis_have_share_iv view that also
   * fills mAnalisHaveShareIv.
   */
  private View analisHareShareView;

  private View analisHaveTipView;

  private View planDownView;

  private View preScoreTipLayoutView;

  /**
   * Runs every lookup in one pass, in layout-field order. Butter Knife's required lookups throw
   * IllegalStateException if an id is absent or has the wrong type. A missing view therefore stops
   * construction partway, and fields assigned earlier stay set on the target.
   */
  public PredictScoreFragment_ViewBinding(final PredictScoreFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view. It carries the found view from
    // findRequiredView through castView into the listener and the matching private field.
    View view;
    // findRequiredViewAsType combines the lookup and the cast. The quoted description only feeds
    // the exception message, so it should name the field correctly when the field is renamed.
    target.mPreScoreHaveLayout = Utils.findRequiredViewAsType(source, R.id.pre_score_have_layout, "field 'mPreScoreHaveLayout'", RelativeLayout.class);
    target.mPreScoreHaveStudyIv = Utils.findRequiredViewAsType(source, R.id.pre_score_have_study_iv, "field 'mPreScoreHaveStudyIv'", ImageView.class);
    target.mPreScoreHaveScoreTv = Utils.findRequiredViewAsType(source, R.id.pre_score_have_score_tv, "field 'mPreScoreHaveScoreTv'", TextView.class);
    target.mPreScoreHaveDefaultScoreTv = Utils.findRequiredViewAsType(source, R.id.pre_score_have_default_score_tv, "field 'mPreScoreHaveDefaultScoreTv'", TextView.class);
    target.mPreScoreHaveMajorScoreTv = Utils.findRequiredViewAsType(source, R.id.pre_score_have_major_score_tv, "field 'mPreScoreHaveMajorScoreTv'", TextView.class);
    target.mPreScoreHaveMyRankTv = Utils.findRequiredViewAsType(source, R.id.pre_score_have_my_rank_tv, "field 'mPreScoreHaveMyRankTv'", TextView.class);
    target.mPreScoreHaveAllRankTv = Utils.findRequiredViewAsType(source, R.id.pre_score_have_all_rank_tv, "field 'mPreScoreHaveAllRankTv'", TextView.class);
    target.mPreScoreNoHaveLayout = Utils.findRequiredViewAsType(source, R.id.pre_score_no_have_layout, "field 'mPreScoreNoHaveLayout'", RelativeLayout.class);
    // Clickable views are found with findRequiredView and then cast separately, because the same
    // raw View is needed three times: for the field, the listener and the private field. The
    // description names both the field and the method so a failure points at either.
    view = Utils.findRequiredView(source, R.id.pre_score_no_have_practice_tv, "field 'mPreScoreNoHavePracticeTv' and method 'onViewClicked'");
    target.mPreScoreNoHavePracticeTv = Utils.castView(view, R.id.pre_score_no_have_practice_tv, "field 'mPreScoreNoHavePracticeTv'", TextView.class);
    practiceView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled. The anonymous class captures the final target parameter, so the view keeps a
    // reference to the fragment until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All eight listeners call the same onViewClicked with the clicked view. The fragment must
        // tell the sources apart by the view's id, and a newly wired view needs a matching branch
        // there.
        target.onViewClicked(clickedView);
      }
    });
    target.mPreScoreHaveObjectiveMyScoreTv = Utils.findRequiredViewAsType(source, R.id.pre_score_have_objective_my_score_tv, "field 'mPreScoreHaveObjectiveMyScoreTv'", TextView.class);
    target.mPreScoreHaveObjectiveAllScoreTv = Utils.findRequiredViewAsType(source, R.id.pre_score_have_objective_all_score_tv, "field 'mPreScoreHaveObjectiveAllScoreTv'", TextView.class);
    // Both score rows, objective and subjective, pair two text views with a
    // ZzHorizontalProgressBar. The subjective row repeats the same three-field shape.
    target.mPreScoreNoHaveObjectiveProgress = Utils.findRequiredViewAsType(source, R.id.pre_score_no_have_objective_progress, "field 'mPreScoreNoHaveObjectiveProgress'", ZzHorizontalProgressBar.class);
    target.mPreScoreHaveSubjectiveMyScoreTv = Utils.findRequiredViewAsType(source, R.id.pre_score_have_subjective_my_score_tv, "field 'mPreScoreHaveSubjectiveMyScoreTv'", TextView.class);
    target.mPreScoreHaveSubjectiveAllScoreTv = Utils.findRequiredViewAsType(source, R.id.pre_score_have_subjective_all_score_tv, "field 'mPreScoreHaveSubjectiveAllScoreTv'", TextView.class);
    target.mPreScoreNoHaveSubjectiveProgress = Utils.findRequiredViewAsType(source, R.id.pre_score_no_have_subjective_progress, "field 'mPreScoreNoHaveSubjectiveProgress'", ZzHorizontalProgressBar.class);
    // school_have_layout and school_no_have_layout both route to onViewClicked. They are bound as
    // different container types, LinearLayout here and RelativeLayout below, so a layout change
    // must keep the types matching the casts.
    view = Utils.findRequiredView(source, R.id.school_have_layout, "field 'mSchoolHaveLayout' and method 'onViewClicked'");
    target.mSchoolHaveLayout = Utils.castView(view, R.id.school_have_layout, "field 'mSchoolHaveLayout'", LinearLayout.class);
    schoolHaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mSchoolHaveNameTv = Utils.findRequiredViewAsType(source, R.id.school_have_name_tv, "field 'mSchoolHaveNameTv'", TextView.class);
    target.mSchoolHaveDelayLayout = Utils.findRequiredViewAsType(source, R.id.school_have_delay_layout, "field 'mSchoolHaveDelayLayout'", LinearLayout.class);
    target.mSchoolHaveDelayTv = Utils.findRequiredViewAsType(source, R.id.school_have_delay_tv, "field 'mSchoolHaveDelayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.school_no_have_layout, "field 'mSchoolNoHaveLayout' and method 'onViewClicked'");
    target.mSchoolNoHaveLayout = Utils.castView(view, R.id.school_no_have_layout, "field 'mSchoolNoHaveLayout'", RelativeLayout.class);
    schoolNoHaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The analis section binds a no-have container, a have container, three clickable icons (pre,
    // share, tip), a title, a tip layout and a RadarView.
    target.mAnalisNoHaveLayout = Utils.findRequiredViewAsType(source, R.id.analis_no_have_layout, "field 'mAnalisNoHaveLayout'", LinearLayout.class);
    target.mAnalisHaveLayout = Utils.findRequiredViewAsType(source, R.id.analis_have_layout, "field 'mAnalisHaveLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.analis_have_pre_iv, "field 'mAnalisHavePreIv' and method 'onViewClicked'");
    target.mAnalisHavePreIv = Utils.castView(view, R.id.analis_have_pre_iv, "field 'mAnalisHavePreIv'", ImageView.class);
    analisHavePreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mAnalisHaveTitleTv = Utils.findRequiredViewAsType(source, R.id.analis_have_title_tv, "field 'mAnalisHaveTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.analis_have_share_iv, "field 'mAnalisHaveShareIv' and method 'onViewClicked'");
    target.mAnalisHaveShareIv = Utils.castView(view, R.id.analis_have_share_iv, "field 'mAnalisHaveShareIv'", ImageView.class);
    analisHareShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mAnalisHaveTipLayout = Utils.findRequiredViewAsType(source, R.id.analis_have_tip_layout, "field 'mAnalisHaveTipLayout'", LinearLayout.class);
    // RadarView comes from com.sellatia.widget. The cast succeeds only if the layout uses that
    // class or a subclass at this id.
    target.mAnalisHaveRadarMapRadarView = Utils.findRequiredViewAsType(source, R.id.analis_have_radar_map_radar_view, "field 'mAnalisHaveRadarMapRadarView'", RadarView.class);
    // analis_have_tip_iv is wired after the radar view is bound, but the order has no effect on
    // the result. Each lookup and cast is independent of the others.
    view = Utils.findRequiredView(source, R.id.analis_have_tip_iv, "field 'mAnalisHaveTipIv' and method 'onViewClicked'");
    target.mAnalisHaveTipIv = Utils.castView(view, R.id.analis_have_tip_iv, "field 'mAnalisHaveTipIv'", ImageView.class);
    analisHaveTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // From here on, five groups of eight fields share the same shape: AllLayout, TipTv2, TipTv3,
    // MyScoreTv, AllScoreTv, TipTv, Layout and a RecyclerView. The groups run in this order:
    // Xingfa, Mingfa, Falixue, Xianfa, Fazhishi. unbind clears them in the same order.
    target.mAnalisHaveXingfaAllLayout = Utils.findRequiredViewAsType(source, R.id.analis_have_xingfa_all_layout, "field 'mAnalisHaveXingfaAllLayout'", LinearLayout.class);
    target.mAnalisHaveXingfaTipTv2 = Utils.findRequiredViewAsType(source, R.id.analis_have_xingfa_tip_tv2, "field 'mAnalisHaveXingfaTipTv2'", TextView.class);
    target.mAnalisHaveXingfaTipTv3 = Utils.findRequiredViewAsType(source, R.id.analis_have_xingfa_tip_tv3, "field 'mAnalisHaveXingfaTipTv3'", TextView.class);
    target.mAnalisHaveXingfaMyScoreTv = Utils.findRequiredViewAsType(source, R.id.analis_have_xingfa_my_score_tv, "field 'mAnalisHaveXingfaMyScoreTv'", TextView.class);
    target.mAnalisHaveXingfaAllScoreTv = Utils.findRequiredViewAsType(source, R.id.analis_have_xingfa_all_score_tv, "field 'mAnalisHaveXingfaAllScoreTv'", TextView.class);
    target.mAnalisHaveXingfaTipTv = Utils.findRequiredViewAsType(source, R.id.analis_have_xingfa_tip_tv, "field 'mAnalisHaveXingfaTipTv'", TextView.class);
    target.mAnalisHaveXingfaLayout = Utils.findRequiredViewAsType(source, R.id.analis_have_xingfa_layout, "field 'mAnalisHaveXingfaLayout'", LinearLayout.class);
    target.mAnalisHaveXingfaRecycler = Utils.findRequiredViewAsType(source, R.id.analis_have_xingfa_recycler, "field 'mAnalisHaveXingfaRecycler'", RecyclerView.class);
    // Mingfa group, same eight-field pattern as the group above. Each id follows the
    // analis_have_mingfa_ prefix.
    target.mAnalisHaveMingfaAllLayout = Utils.findRequiredViewAsType(source, R.id.analis_have_mingfa_all_layout, "field 'mAnalisHaveMingfaAllLayout'", LinearLayout.class);
    target.mAnalisHaveMingfaTipTv2 = Utils.findRequiredViewAsType(source, R.id.analis_have_mingfa_tip_tv2, "field 'mAnalisHaveMingfaTipTv2'", TextView.class);
    target.mAnalisHaveMingfaTipTv3 = Utils.findRequiredViewAsType(source, R.id.analis_have_mingfa_tip_tv3, "field 'mAnalisHaveMingfaTipTv3'", TextView.class);
    target.mAnalisHaveMingfaMyScoreTv = Utils.findRequiredViewAsType(source, R.id.analis_have_mingfa_my_score_tv, "field 'mAnalisHaveMingfaMyScoreTv'", TextView.class);
    target.mAnalisHaveMingfaAllScoreTv = Utils.findRequiredViewAsType(source, R.id.analis_have_mingfa_all_score_tv, "field 'mAnalisHaveMingfaAllScoreTv'", TextView.class);
    target.mAnalisHaveMingfaTipTv = Utils.findRequiredViewAsType(source, R.id.analis_have_mingfa_tip_tv, "field 'mAnalisHaveMingfaTipTv'", TextView.class);
    target.mAnalisHaveMingfaLayout = Utils.findRequiredViewAsType(source, R.id.analis_have_mingfa_layout, "field 'mAnalisHaveMingfaLayout'", LinearLayout.class);
    target.mAnalisHaveMingfaRecycler = Utils.findRequiredViewAsType(source, R.id.analis_have_mingfa_recycler, "field 'mAnalisHaveMingfaRecycler'", RecyclerView.class);
    // Falixue group, same eight-field pattern as the groups above.
    target.mAnalisHaveFalixueAllLayout = Utils.findRequiredViewAsType(source, R.id.analis_have_falixue_all_layout, "field 'mAnalisHaveFalixueAllLayout'", LinearLayout.class);
    target.mAnalisHaveFalixueTipTv2 = Utils.findRequiredViewAsType(source, R.id.analis_have_falixue_tip_tv2, "field 'mAnalisHaveFalixueTipTv2'", TextView.class);
    target.mAnalisHaveFalixueTipTv3 = Utils.findRequiredViewAsType(source, R.id.analis_have_falixue_tip_tv3, "field 'mAnalisHaveFalixueTipTv3'", TextView.class);
    target.mAnalisHaveFalixueMyScoreTv = Utils.findRequiredViewAsType(source, R.id.analis_have_falixue_my_score_tv, "field 'mAnalisHaveFalixueMyScoreTv'", TextView.class);
    target.mAnalisHaveFalixueAllScoreTv = Utils.findRequiredViewAsType(source, R.id.analis_have_falixue_all_score_tv, "field 'mAnalisHaveFalixueAllScoreTv'", TextView.class);
    target.mAnalisHaveFalixueTipTv = Utils.findRequiredViewAsType(source, R.id.analis_have_falixue_tip_tv, "field 'mAnalisHaveFalixueTipTv'", TextView.class);
    target.mAnalisHaveFalixueLayout = Utils.findRequiredViewAsType(source, R.id.analis_have_falixue_layout, "field 'mAnalisHaveFalixueLayout'", LinearLayout.class);
    target.mAnalisHaveFalixueRecycler = Utils.findRequiredViewAsType(source, R.id.analis_have_falixue_recycler, "field 'mAnalisHaveFalixueRecycler'", RecyclerView.class);
    // Xianfa group, same eight-field pattern as the groups above.
    target.mAnalisHaveXianfaAllLayout = Utils.findRequiredViewAsType(source, R.id.analis_have_xianfa_all_layout, "field 'mAnalisHaveXianfaAllLayout'", LinearLayout.class);
    target.mAnalisHaveXianfaTipTv2 = Utils.findRequiredViewAsType(source, R.id.analis_have_xianfa_tip_tv2, "field 'mAnalisHaveXianfaTipTv2'", TextView.class);
    target.mAnalisHaveXianfaTipTv3 = Utils.findRequiredViewAsType(source, R.id.analis_have_xianfa_tip_tv3, "field 'mAnalisHaveXianfaTipTv3'", TextView.class);
    target.mAnalisHaveXianfaMyScoreTv = Utils.findRequiredViewAsType(source, R.id.analis_have_xianfa_my_score_tv, "field 'mAnalisHaveXianfaMyScoreTv'", TextView.class);
    target.mAnalisHaveXianfaAllScoreTv = Utils.findRequiredViewAsType(source, R.id.analis_have_xianfa_all_score_tv, "field 'mAnalisHaveXianfaAllScoreTv'", TextView.class);
    target.mAnalisHaveXianfaTipTv = Utils.findRequiredViewAsType(source, R.id.analis_have_xianfa_tip_tv, "field 'mAnalisHaveXianfaTipTv'", TextView.class);
    target.mAnalisHaveXianfaLayout = Utils.findRequiredViewAsType(source, R.id.analis_have_xianfa_layout, "field 'mAnalisHaveXianfaLayout'", LinearLayout.class);
    target.mAnalisHaveXianfaRecycler = Utils.findRequiredViewAsType(source, R.id.analis_have_xianfa_recycler, "field 'mAnalisHaveXianfaRecycler'", RecyclerView.class);
    // Fazhishi group, the last of the five eight-field groups.
    target.mAnalisHaveFazhishiAllLayout = Utils.findRequiredViewAsType(source, R.id.analis_have_fazhishi_all_layout, "field 'mAnalisHaveFazhishiAllLayout'", LinearLayout.class);
    target.mAnalisHaveFazhishiTipTv2 = Utils.findRequiredViewAsType(source, R.id.analis_have_fazhishi_tip_tv2, "field 'mAnalisHaveFazhishiTipTv2'", TextView.class);
    target.mAnalisHaveFazhishiTipTv3 = Utils.findRequiredViewAsType(source, R.id.analis_have_fazhishi_tip_tv3, "field 'mAnalisHaveFazhishiTipTv3'", TextView.class);
    target.mAnalisHaveFazhishiMyScoreTv = Utils.findRequiredViewAsType(source, R.id.analis_have_fazhishi_my_score_tv, "field 'mAnalisHaveFazhishiMyScoreTv'", TextView.class);
    target.mAnalisHaveFazhishiAllScoreTv = Utils.findRequiredViewAsType(source, R.id.analis_have_fazhishi_all_score_tv, "field 'mAnalisHaveFazhishiAllScoreTv'", TextView.class);
    target.mAnalisHaveFazhishiTipTv = Utils.findRequiredViewAsType(source, R.id.analis_have_fazhishi_tip_tv, "field 'mAnalisHaveFazhishiTipTv'", TextView.class);
    target.mAnalisHaveFazhishiLayout = Utils.findRequiredViewAsType(source, R.id.analis_have_fazhishi_layout, "field 'mAnalisHaveFazhishiLayout'", LinearLayout.class);
    target.mAnalisHaveFazhishiRecycler = Utils.findRequiredViewAsType(source, R.id.analis_have_fazhishi_recycler, "field 'mAnalisHaveFazhishiRecycler'", RecyclerView.class);
    // The report section binds a container and three tip text views. None of them has a click
    // listener.
    target.mReportLayout = Utils.findRequiredViewAsType(source, R.id.report_layout, "field 'mReportLayout'", LinearLayout.class);
    target.mReportTipOneTv = Utils.findRequiredViewAsType(source, R.id.report_tip_one_tv, "field 'mReportTipOneTv'", TextView.class);
    target.mReportTipTwoTv = Utils.findRequiredViewAsType(source, R.id.report_tip_two_tv, "field 'mReportTipTwoTv'", TextView.class);
    target.mReportTipThreeTv = Utils.findRequiredViewAsType(source, R.id.report_tip_three_tv, "field 'mReportTipThreeTv'", TextView.class);
    target.mPlanLayout = Utils.findRequiredViewAsType(source, R.id.plan_layout, "field 'mPlanLayout'", LinearLayout.class);
    // plan_down_tv is the only clickable view in the plan section. It shares onViewClicked with
    // the other seven.
    view = Utils.findRequiredView(source, R.id.plan_down_tv, "field 'mPlanDownTv' and method 'onViewClicked'");
    target.mPlanDownTv = Utils.castView(view, R.id.plan_down_tv, "field 'mPlanDownTv'", TextView.class);
    planDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Despite the Tv suffix, mPlanTipTv is cast to WebView. The view at plan_tip_tv must really be
    // a WebView, or the cast throws.
    target.mPlanTipTv = Utils.findRequiredViewAsType(source, R.id.plan_tip_tv, "field 'mPlanTipTv'", WebView.class);
    // pre_score_tip_layout gets only a listener and no fragment field. The description string
    // names just the method, and preScoreTipLayoutView is the sole reference this class keeps to
    // it.
    view = Utils.findRequiredView(source, R.id.pre_score_tip_layout, "method 'onViewClicked'");
    preScoreTipLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The call records entry into unbind through LogSaveManager, using the level argument 4 and a
    // path and method label. This happens before the cleared-state check, so a repeated call is
    // still recorded.
    LogSaveManager.getInstance().record(4,"/PredictScoreFragment_ViewBinding","method:unbind");
    // MonitorTime.start pairs with the MonitorTime.end call at the bottom of the method. If the
    // bindings were already cleared, the exception below leaves the method before end is reached.
    MonitorTime.start();
    // target is copied to a local, and this.target is cleared before any field is touched. A
    // second unbind call, including one made during this one, then sees null and throws instead of
    // clearing twice.
    PredictScoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the fragment stop holding the destroyed view hierarchy.
    // Fragment code that runs after unbind and reads these fields gets null, so it must check or
    // avoid them.
    target.mPreScoreHaveLayout = null;
    target.mPreScoreHaveStudyIv = null;
    target.mPreScoreHaveScoreTv = null;
    target.mPreScoreHaveDefaultScoreTv = null;
    target.mPreScoreHaveMajorScoreTv = null;
    target.mPreScoreHaveMyRankTv = null;
    target.mPreScoreHaveAllRankTv = null;
    target.mPreScoreNoHaveLayout = null;
    target.mPreScoreNoHavePracticeTv = null;
    target.mPreScoreHaveObjectiveMyScoreTv = null;
    target.mPreScoreHaveObjectiveAllScoreTv = null;
    target.mPreScoreNoHaveObjectiveProgress = null;
    target.mPreScoreHaveSubjectiveMyScoreTv = null;
    target.mPreScoreHaveSubjectiveAllScoreTv = null;
    target.mPreScoreNoHaveSubjectiveProgress = null;
    target.mSchoolHaveLayout = null;
    target.mSchoolHaveNameTv = null;
    target.mSchoolHaveDelayLayout = null;
    target.mSchoolHaveDelayTv = null;
    target.mSchoolNoHaveLayout = null;
    target.mAnalisNoHaveLayout = null;
    target.mAnalisHaveLayout = null;
    target.mAnalisHavePreIv = null;
    target.mAnalisHaveTitleTv = null;
    target.mAnalisHaveShareIv = null;
    target.mAnalisHaveTipLayout = null;
    target.mAnalisHaveRadarMapRadarView = null;
    target.mAnalisHaveTipIv = null;
    target.mAnalisHaveXingfaAllLayout = null;
    target.mAnalisHaveXingfaTipTv2 = null;
    target.mAnalisHaveXingfaTipTv3 = null;
    target.mAnalisHaveXingfaMyScoreTv = null;
    target.mAnalisHaveXingfaAllScoreTv = null;
    target.mAnalisHaveXingfaTipTv = null;
    target.mAnalisHaveXingfaLayout = null;
    target.mAnalisHaveXingfaRecycler = null;
    target.mAnalisHaveMingfaAllLayout = null;
    target.mAnalisHaveMingfaTipTv2 = null;
    target.mAnalisHaveMingfaTipTv3 = null;
    target.mAnalisHaveMingfaMyScoreTv = null;
    target.mAnalisHaveMingfaAllScoreTv = null;
    target.mAnalisHaveMingfaTipTv = null;
    target.mAnalisHaveMingfaLayout = null;
    target.mAnalisHaveMingfaRecycler = null;
    target.mAnalisHaveFalixueAllLayout = null;
    target.mAnalisHaveFalixueTipTv2 = null;
    target.mAnalisHaveFalixueTipTv3 = null;
    target.mAnalisHaveFalixueMyScoreTv = null;
    target.mAnalisHaveFalixueAllScoreTv = null;
    target.mAnalisHaveFalixueTipTv = null;
    target.mAnalisHaveFalixueLayout = null;
    target.mAnalisHaveFalixueRecycler = null;
    target.mAnalisHaveXianfaAllLayout = null;
    target.mAnalisHaveXianfaTipTv2 = null;
    target.mAnalisHaveXianfaTipTv3 = null;
    target.mAnalisHaveXianfaMyScoreTv = null;
    target.mAnalisHaveXianfaAllScoreTv = null;
    target.mAnalisHaveXianfaTipTv = null;
    target.mAnalisHaveXianfaLayout = null;
    target.mAnalisHaveXianfaRecycler = null;
    target.mAnalisHaveFazhishiAllLayout = null;
    target.mAnalisHaveFazhishiTipTv2 = null;
    target.mAnalisHaveFazhishiTipTv3 = null;
    target.mAnalisHaveFazhishiMyScoreTv = null;
    target.mAnalisHaveFazhishiAllScoreTv = null;
    target.mAnalisHaveFazhishiTipTv = null;
    target.mAnalisHaveFazhishiLayout = null;
    target.mAnalisHaveFazhishiRecycler = null;
    target.mReportLayout = null;
    target.mReportTipOneTv = null;
    target.mReportTipTwoTv = null;
    target.mReportTipThreeTv = null;
    target.mPlanLayout = null;
    target.mPlanDownTv = null;
    // mPlanTipTv is nulled here like the other fields, but no destroy call is made on the WebView.
    // The unbind ends with plain field clearing.
    target.mPlanTipTv = null;

    // Removing each listener breaks the reference from the view to the anonymous listener, which
    // holds the target fragment. Each private field is nulled afterwards, so this class drops the
    // view as well. The eight views are released in the order they were wired.
    practiceView.setOnClickListener(null);
    practiceView = null;
    schoolHaveView.setOnClickListener(null);
    schoolHaveView = null;
    schoolNoHaveView.setOnClickListener(null);
    schoolNoHaveView = null;
    analisHavePreView.setOnClickListener(null);
    analisHavePreView = null;
    analisHareShareView.setOnClickListener(null);
    analisHareShareView = null;
    analisHaveTipView.setOnClickListener(null);
    analisHaveTipView = null;
    planDownView.setOnClickListener(null);
    planDownView = null;
    // The tip layout has no target field, so this listener removal is its only cleanup. Without
    // it, the view would still reference the fragment through the captured target.
    preScoreTipLayoutView.setOnClickListener(null);
    preScoreTipLayoutView = null;
    // The end label matches this class and method. It is reached only when unbind runs through
    // without the cleared-state exception.
    MonitorTime.end("com/sellatia/report/fashuostudydata/PredictScoreFragment_ViewBinding","method:unbind");
  }
}
