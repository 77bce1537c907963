/*
 * Binds DetailActivity's layout views to its fields and wires twelve views to its onViewClicked
 * handler, then undoes both in unbind. The constructor finds each view by id in the source
 * hierarchy and casts it to the field's type. It also keeps a private reference to every clickable
 * view, which unbind later uses to detach listeners before clearing the activity's fields. Binding
 * happens once, after the layout is set. Unbind may run at most once afterwards, because a second
 * call throws.
 */
package com.sellatia.classroom.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; the constructor sets it and unbind clears it, which is how a repeated
   * unbind is detected.
   */
  private DetailActivity target;

  /**
   * Each of the twelve View fields below holds a clickable view only so that unbind can remove its
   * listener; the activity's own fields are cleared separately.
   */
  private View classNameTvView;

  private View classNameIvView;

  private View fileDownTvView;

  private View dataTodayLayoutView;

  private View fashuoDataTodayLayoutView;

  private View fashuoTaskLayoutView;

  private View fashuoRankLayoutView;

  private View backIvView;

  private View pkYesterdayLayoutView;

  private View dayTaskLayoutView;

  private View scoreLayoutView;

  private View classNameLinearView;

  @Override
  public void unbind() {
    // The log record and MonitorTime.start run before the already-cleared check, so a second
    // unbind still logs and starts timing but throws before MonitorTime.end.
    LogSaveManager.getInstance().record(4,"/DetailActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    final DetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as spent, so any later unbind hits the exception
    // above.
    this.target = null;

    // Nulls every activity field the constructor assigned, so the activity stops holding the
    // views; the back, yesterday PK, day task, score and class name row views never had an
    // activity field and are absent here.
    target.mExcellentClassIv = null;
    target.mStepClassIv = null;
    target.mClassNameTv = null;
    target.mClassNameIv = null;
    target.mClassTipTv = null;
    target.mStudyTimeTv = null;
    target.mStudyTopicTv = null;
    target.mStudyRateTv = null;
    target.mPkStatusIv = null;
    target.mStatusLayout = null;
    target.mScoreTv = null;
    target.mTaskLayout = null;
    target.mContentLayout = null;
    target.mEmptyView = null;
    target.mRefresh = null;
    target.mStudentRecycler = null;
    target.mTaskNameTv = null;
    target.mRankTv = null;
    target.mScoreIv = null;
    target.mFileDownTv = null;
    target.mPkStatusLayout = null;
    target.mPkNoLayout = null;
    target.mDataTodayLayout = null;
    target.mMockLayout = null;
    target.mMockTv = null;
    target.mFashuoTargetTimeIv = null;
    target.mFashuoTargetTopicIv = null;
    target.mFashuoTargetRateIv = null;
    target.mFashuoDataTodayLayout = null;
    target.mFashuoTaskTv = null;
    target.mFashuoTaskLayout = null;
    target.mFashuoRankLayout = null;
    target.mFashuoRankClassTv = null;
    target.mFashuoRankSiteTv = null;
    target.mFashuoPreScoreTv = null;

    // Removing each listener drops the anonymous DebouncingOnClickListener that captures the
    // activity. These fields are non-null here because the constructor sets all twelve and the
    // check above stops a second pass.
    classNameTvView.setOnClickListener(null);
    classNameTvView = null;
    classNameIvView.setOnClickListener(null);
    classNameIvView = null;
    fileDownTvView.setOnClickListener(null);
    fileDownTvView = null;
    dataTodayLayoutView.setOnClickListener(null);
    dataTodayLayoutView = null;
    fashuoDataTodayLayoutView.setOnClickListener(null);
    fashuoDataTodayLayoutView = null;
    fashuoTaskLayoutView.setOnClickListener(null);
    fashuoTaskLayoutView = null;
    fashuoRankLayoutView.setOnClickListener(null);
    fashuoRankLayoutView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    pkYesterdayLayoutView.setOnClickListener(null);
    pkYesterdayLayoutView = null;
    dayTaskLayoutView.setOnClickListener(null);
    dayTaskLayoutView = null;
    scoreLayoutView.setOnClickListener(null);
    scoreLayoutView = null;
    classNameLinearView.setOnClickListener(null);
    classNameLinearView = null;
    // Reached only when unbind completes, and closes the timing started at the top of the method.
    MonitorTime.end("com/sellatia/classroom/detail/DetailActivity_ViewBinding","method:unbind");
  }

  /**
   * Activity form: searches the window's decor view, so the activity's content view must already
   * be set or the required lookups throw.
   */
  public DetailActivity_ViewBinding(DetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Main constructor, where source is the view hierarchy searched for every id. Lookups run in the
   * order written, and a missing or mistyped view throws with a message built from the description
   * string, leaving earlier fields already assigned.
   */
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    // Stored so unbind can clear the same activity; the listeners below capture the final
    // parameter rather than this field, so they keep calling it until unbind removes them from
    // their views.
    this.target = target;

    // Display-only views use findRequiredViewAsType, which looks up and casts in one call and
    // needs no listener.
    target.mExcellentClassIv = Utils.findRequiredViewAsType(source, R.id.excellent_class_iv, "field 'mExcellentClassIv'", ImageView.class);
    target.mStepClassIv = Utils.findRequiredViewAsType(source, R.id.step_class_iv, "field 'mStepClassIv'", ImageView.class);
    // Views that are both a field and a click target are found untyped first and then cast, so the
    // same View object can be stored for unbind and given a listener.
    View view = Utils.findRequiredView(source, R.id.class_name_tv, "field 'mClassNameTv' and method 'onViewClicked'");
    target.mClassNameTv = Utils.castView(view, R.id.class_name_tv, "field 'mClassNameTv'", TextView.class);
    classNameTvView = view;
    // ButterKnife's DebouncingOnClickListener debounces clicks across all such listeners, so a
    // rapid second tap on any of these views does not reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same handler with the clicked view as argument, so
        // onViewClicked must tell them apart itself.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_name_iv, "field 'mClassNameIv' and method 'onViewClicked'");
    target.mClassNameIv = Utils.castView(view, R.id.class_name_iv, "field 'mClassNameIv'", ImageView.class);
    classNameIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mClassTipTv = Utils.findRequiredViewAsType(source, R.id.class_tip_tv, "field 'mClassTipTv'", TextView.class);
    target.mStudyTimeTv = Utils.findRequiredViewAsType(source, R.id.study_time_tv, "field 'mStudyTimeTv'", TextView.class);
    target.mStudyTopicTv = Utils.findRequiredViewAsType(source, R.id.study_topic_tv, "field 'mStudyTopicTv'", TextView.class);
    target.mStudyRateTv = Utils.findRequiredViewAsType(source, R.id.study_rate_tv, "field 'mStudyRateTv'", TextView.class);
    target.mPkStatusIv = Utils.findRequiredViewAsType(source, R.id.pk_status_iv, "field 'mPkStatusIv'", ImageView.class);
    target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'mStatusLayout'", RelativeLayout.class);
    target.mScoreTv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'mScoreTv'", TextView.class);
    target.mTaskLayout = Utils.findRequiredViewAsType(source, R.id.task_layout, "field 'mTaskLayout'", LinearLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", TwinklingRefreshLayout.class);
    target.mStudentRecycler = Utils.findRequiredViewAsType(source, R.id.student_recycler, "field 'mStudentRecycler'", RecyclerView.class);
    // The layout id here is task_name while the field is mTaskNameTv; the id, not the field name,
    // decides which view is bound.
    target.mTaskNameTv = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'mTaskNameTv'", TextView.class);
    target.mRankTv = Utils.findRequiredViewAsType(source, R.id.rank_tv, "field 'mRankTv'", TextView.class);
    target.mScoreIv = Utils.findRequiredViewAsType(source, R.id.score_iv, "field 'mScoreIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.file_down_tv, "field 'mFileDownTv' and method 'onViewClicked'");
    target.mFileDownTv = Utils.castView(view, R.id.file_down_tv, "field 'mFileDownTv'", TextView.class);
    fileDownTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPkStatusLayout = Utils.findRequiredViewAsType(source, R.id.pk_status_layout, "field 'mPkStatusLayout'", LinearLayout.class);
    target.mPkNoLayout = Utils.findRequiredViewAsType(source, R.id.pk_no_layout, "field 'mPkNoLayout'", RelativeLayout.class);
    // Whole layouts can be click targets too; the RelativeLayout cast only checks type, and the
    // listener sits on the layout itself.
    view = Utils.findRequiredView(source, R.id.data_today_layout, "field 'mDataTodayLayout' and method 'onViewClicked'");
    target.mDataTodayLayout = Utils.castView(view, R.id.data_today_layout, "field 'mDataTodayLayout'", RelativeLayout.class);
    dataTodayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMockLayout = Utils.findRequiredViewAsType(source, R.id.mock_layout, "field 'mMockLayout'", RelativeLayout.class);
    target.mMockTv = Utils.findRequiredViewAsType(source, R.id.mock_tv, "field 'mMockTv'", TextView.class);
    target.mFashuoTargetTimeIv = Utils.findRequiredViewAsType(source, R.id.fashuo_target_time_iv, "field 'mFashuoTargetTimeIv'", ImageView.class);
    target.mFashuoTargetTopicIv = Utils.findRequiredViewAsType(source, R.id.fashuo_target_topic_iv, "field 'mFashuoTargetTopicIv'", ImageView.class);
    target.mFashuoTargetRateIv = Utils.findRequiredViewAsType(source, R.id.fashuo_target_rate_iv, "field 'mFashuoTargetRateIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fashuo_data_today_layout, "field 'mFashuoDataTodayLayout' and method 'onViewClicked'");
    target.mFashuoDataTodayLayout = Utils.castView(view, R.id.fashuo_data_today_layout, "field 'mFashuoDataTodayLayout'", RelativeLayout.class);
    fashuoDataTodayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFashuoTaskTv = Utils.findRequiredViewAsType(source, R.id.fashuo_task_tv, "field 'mFashuoTaskTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fashuo_task_layout, "field 'mFashuoTaskLayout' and method 'onViewClicked'");
    target.mFashuoTaskLayout = Utils.castView(view, R.id.fashuo_task_layout, "field 'mFashuoTaskLayout'", LinearLayout.class);
    fashuoTaskLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fashuo_rank_layout, "field 'mFashuoRankLayout' and method 'onViewClicked'");
    target.mFashuoRankLayout = Utils.castView(view, R.id.fashuo_rank_layout, "field 'mFashuoRankLayout'", LinearLayout.class);
    fashuoRankLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFashuoRankClassTv = Utils.findRequiredViewAsType(source, R.id.fashuo_rank_class_tv, "field 'mFashuoRankClassTv'", TextView.class);
    target.mFashuoRankSiteTv = Utils.findRequiredViewAsType(source, R.id.fashuo_rank_site_tv, "field 'mFashuoRankSiteTv'", TextView.class);
    target.mFashuoPreScoreTv = Utils.findRequiredViewAsType(source, R.id.fashuo_pre_score_tv, "field 'mFashuoPreScoreTv'", TextView.class);
    // Click-only views: the description names only the method, no activity field receives them,
    // and the private field is their only reference in this class.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_yesterday_layout, "method 'onViewClicked'");
    pkYesterdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_task_layout, "method 'onViewClicked'");
    dayTaskLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.score_layout, "method 'onViewClicked'");
    scoreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last binding. Adding a clickable view means a new private field, a listener here and a
    // matching detach-and-clear step in unbind.
    view = Utils.findRequiredView(source, R.id.class_name_linear, "method 'onViewClicked'");
    classNameLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
