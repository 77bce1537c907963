/*
 * Binds the views of a StudyFragment layout to the fragment's fields and sends taps on thirteen of
 * those views to the fragment's single onViewClicked method, then undoes all of it in unbind. The
 * constructor looks up each view by resource id inside the given root view and casts it where the
 * field needs a specific widget type. It keeps every view that carries a click listener in its own
 * field, so unbind can later detach those listeners. unbind is meant to run once after
 * construction: a second call throws, because target has already been set to null.
 */
package com.sellatia.main.studydata;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.widget.RoundProgressBar;
import com.sellatia.widget.hellocharts.view.ColumnChartView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class StudyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views and the click callbacks. It stays non-null from
   * construction until the first unbind, and its being null is how unbind detects that the
   * bindings were already cleared.
   */
  private StudyFragment target;

  /**
   * This field and the twelve after it hold the views that carry click listeners, one field for
   * each listener set in the constructor. unbind detaches exactly these thirteen listeners. Five
   * of these views have no matching field on the fragment, so these fields are the only place
   * those views are reachable from.
   */
  private View targetDaysView;

  private View targetSeeAllView;

  private View allSelectTimeView;

  private View chartStudyTimeView;

  private View chartTopicNumView;

  private View chartStudyRateView;

  private View calendarSeeAllView;

  private View upWeekView;

  private View downWeekView;

  private View honerSeeAllView;

  private View targetTipTextView;

  private View targetTipImageView;

  private View diaryEnterView;

  @Override
  public void unbind() {
    // Logging and timing wrap the whole method: MonitorTime.start here pairs with MonitorTime.end
    // on the last line, and everything between them is measured.
    LogSaveManager.getInstance().record(4, "/StudyFragment_ViewBinding", "method:unbind");
    MonitorTime.start();
    // The reference is copied to a local and the field is nulled before any clearing happens. A
    // later call therefore sees null and throws IllegalStateException instead of clearing the
    // views a second time.
    StudyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the view hierarchy, so the views
    // can be collected even while the fragment object lives on. Any fragment code that reads these
    // fields after unbind gets null and fails with NullPointerException when it uses them.
    target.mTargetDaysTv = null;
    target.mTimeProgress = null;
    target.mTimeTv = null;
    target.mTimeUnitTv = null;
    target.mTimeIv = null;
    target.mTopicProgress = null;
    target.mTopicTv = null;
    target.mTopicUnitTv = null;
    target.mTopicIv = null;
    target.mRateProgress = null;
    target.mRateTv = null;
    target.mRateUnitTv = null;
    target.mRateIv = null;
    target.mTargetSeeAllTv = null;
    target.mAllSelectTimeTv = null;
    target.mTotalTimeTv = null;
    target.mTotalNumTv = null;
    target.mTotalRateTv = null;
    target.mCurrentDataTv = null;
    target.mCalendarView = null;
    target.mCalendarLayout = null;
    target.mChartStudyTimeTv = null;
    target.mChartTopicNumTv = null;
    target.mChartStudyRateTv = null;
    target.mColumnChart = null;
    target.mCalendarSeeAllTv = null;
    target.mRefresh = null;
    target.mHonerRecyclerView = null;
    target.mHonerEmptyTv = null;
    target.mCalendarTipTv = null;
    target.mFashuoTargetLineView = null;
    target.mFashuoTargetReciteTimeTv = null;
    target.mFashuoTargetReciteTimeUnitTv = null;
    target.mFashuoTargetReciteTopicTv = null;
    target.mFashuoTargetReciteTopicUnitTv = null;
    target.mFashuoTargetDataLayout = null;
    target.mFashuoAllSelectLineView = null;
    target.mFashuoAllSelectReciteTimeTv = null;
    target.mFashuoAllSelectReciteTopicTv = null;
    target.mFashuoAllSelectDataLayout = null;

    // Each listener is an anonymous class that captures target, so removing it also drops the
    // view's path back to the fragment. The listener has to be removed before the field is nulled,
    // because calling setOnClickListener through the field after nulling it would throw
    // NullPointerException.
    targetDaysView.setOnClickListener(null);
    targetDaysView = null;
    targetSeeAllView.setOnClickListener(null);
    targetSeeAllView = null;
    allSelectTimeView.setOnClickListener(null);
    allSelectTimeView = null;
    chartStudyTimeView.setOnClickListener(null);
    chartStudyTimeView = null;
    chartTopicNumView.setOnClickListener(null);
    chartTopicNumView = null;
    chartStudyRateView.setOnClickListener(null);
    chartStudyRateView = null;
    calendarSeeAllView.setOnClickListener(null);
    calendarSeeAllView = null;
    upWeekView.setOnClickListener(null);
    upWeekView = null;
    downWeekView.setOnClickListener(null);
    downWeekView = null;
    honerSeeAllView.setOnClickListener(null);
    honerSeeAllView = null;
    targetTipTextView.setOnClickListener(null);
    targetTipTextView = null;
    targetTipImageView.setOnClickListener(null);
    targetTipImageView = null;
    diaryEnterView.setOnClickListener(null);
    diaryEnterView = null;
    // Ends the timing begun by MonitorTime.start and labels it with this class and method.
    MonitorTime.end("com/sellatia/main/studydata/StudyFragment_ViewBinding", "method:unbind");
  }

  /**
   * source is the root view that contains every id looked up below. Each lookup is required: if an
   * id is missing, ButterKnife's Utils throws, and the quoted description string names the field
   * or method in the error message. The result is all-or-nothing in the sense that construction
   * stops at the first missing view.
   */
  public StudyFragment_ViewBinding(final StudyFragment target, View source) {
    this.target = target;

    // The same local is reused for each clickable view. It holds the untyped View long enough to
    // store it in a listener field and attach the listener.
    View view;
    // This view needs both a typed field and a listener, so it is found once as a plain View and
    // then cast with castView. If the layout puts a different widget type under this id, the cast
    // fails here and the error uses the given description.
    view = Utils.findRequiredView(source, R.id.target_days_tv, "field 'mTargetDaysTv' and method 'onViewClicked'");
    target.mTargetDaysTv = Utils.castView(view, R.id.target_days_tv, "field 'mTargetDaysTv'", TextView.class);
    targetDaysView = view;
    // ButterKnife's DebouncingOnClickListener filters out rapid repeated taps before calling
    // doClick. All thirteen listeners forward to the same onViewClicked, so that method has to
    // tell the sources apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that only need a field and no listener use findRequiredViewAsType, which performs the
    // lookup and the cast in one call. The order of these lookups does not matter, since each one
    // reads from source independently.
    target.mTimeProgress = Utils.findRequiredViewAsType(source, R.id.time_progress, "field 'mTimeProgress'", RoundProgressBar.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mTimeUnitTv = Utils.findRequiredViewAsType(source, R.id.time_unit_tv, "field 'mTimeUnitTv'", TextView.class);
    target.mTimeIv = Utils.findRequiredViewAsType(source, R.id.time_iv, "field 'mTimeIv'", ImageView.class);
    target.mTopicProgress = Utils.findRequiredViewAsType(source, R.id.topic_progress, "field 'mTopicProgress'", RoundProgressBar.class);
    target.mTopicTv = Utils.findRequiredViewAsType(source, R.id.topic_tv, "field 'mTopicTv'", TextView.class);
    target.mTopicUnitTv = Utils.findRequiredViewAsType(source, R.id.topic_unit_tv, "field 'mTopicUnitTv'", TextView.class);
    target.mTopicIv = Utils.findRequiredViewAsType(source, R.id.topic_iv, "field 'mTopicIv'", ImageView.class);
    target.mRateProgress = Utils.findRequiredViewAsType(source, R.id.rate_progress, "field 'mRateProgress'", RoundProgressBar.class);
    target.mRateTv = Utils.findRequiredViewAsType(source, R.id.rate_tv, "field 'mRateTv'", TextView.class);
    target.mRateUnitTv = Utils.findRequiredViewAsType(source, R.id.rate_unit_tv, "field 'mRateUnitTv'", TextView.class);
    target.mRateIv = Utils.findRequiredViewAsType(source, R.id.rate_iv, "field 'mRateIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.target_see_all_tv, "field 'mTargetSeeAllTv' and method 'onViewClicked'");
    target.mTargetSeeAllTv = Utils.castView(view, R.id.target_see_all_tv, "field 'mTargetSeeAllTv'", TextView.class);
    targetSeeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_select_time_tv, "field 'mAllSelectTimeTv' and method 'onViewClicked'");
    target.mAllSelectTimeTv = Utils.castView(view, R.id.all_select_time_tv, "field 'mAllSelectTimeTv'", TextView.class);
    allSelectTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'mTotalTimeTv'", TextView.class);
    target.mTotalNumTv = Utils.findRequiredViewAsType(source, R.id.total_num_tv, "field 'mTotalNumTv'", TextView.class);
    target.mTotalRateTv = Utils.findRequiredViewAsType(source, R.id.total_rate_tv, "field 'mTotalRateTv'", TextView.class);
    target.mCurrentDataTv = Utils.findRequiredViewAsType(source, R.id.current_data_tv, "field 'mCurrentDataTv'", TextView.class);
    // The calendar view and its enclosing layout are bound as separate fields, each looked up by
    // its own id and cast to its own library type.
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", CalendarView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'mCalendarLayout'", CalendarLayout.class);
    view = Utils.findRequiredView(source, R.id.chart_study_time_tv, "field 'mChartStudyTimeTv' and method 'onViewClicked'");
    target.mChartStudyTimeTv = Utils.castView(view, R.id.chart_study_time_tv, "field 'mChartStudyTimeTv'", TextView.class);
    chartStudyTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chart_topic_num_tv, "field 'mChartTopicNumTv' and method 'onViewClicked'");
    target.mChartTopicNumTv = Utils.castView(view, R.id.chart_topic_num_tv, "field 'mChartTopicNumTv'", TextView.class);
    chartTopicNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chart_study_rate_tv, "field 'mChartStudyRateTv' and method 'onViewClicked'");
    target.mChartStudyRateTv = Utils.castView(view, R.id.chart_study_rate_tv, "field 'mChartStudyRateTv'", TextView.class);
    chartStudyRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The column chart is cast to the app's own ColumnChartView type, so the layout must use that
    // exact widget class under this id.
    target.mColumnChart = Utils.findRequiredViewAsType(source, R.id.column_chart, "field 'mColumnChart'", ColumnChartView.class);
    view = Utils.findRequiredView(source, R.id.calendar_see_all_tv, "field 'mCalendarSeeAllTv' and method 'onViewClicked'");
    target.mCalendarSeeAllTv = Utils.castView(view, R.id.calendar_see_all_tv, "field 'mCalendarSeeAllTv'", TextView.class);
    calendarSeeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The refresh container is bound only as a field, with no click listener attached.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", TwinklingRefreshLayout.class);
    target.mHonerRecyclerView = Utils.findRequiredViewAsType(source, R.id.honer_recycler_view, "field 'mHonerRecyclerView'", RecyclerView.class);
    target.mHonerEmptyTv = Utils.findRequiredViewAsType(source, R.id.honer_empty_tv, "field 'mHonerEmptyTv'", TextView.class);
    target.mCalendarTipTv = Utils.findRequiredViewAsType(source, R.id.calendar_tip_tv, "field 'mCalendarTipTv'", TextView.class);
    // No cast is applied here, so the field receives a plain View. The same holds for the
    // all-select line view a few lines below.
    target.mFashuoTargetLineView = Utils.findRequiredView(source, R.id.fashuo_target_line_view, "field 'mFashuoTargetLineView'");
    target.mFashuoTargetReciteTimeTv = Utils.findRequiredViewAsType(source, R.id.fashuo_target_recite_time_tv, "field 'mFashuoTargetReciteTimeTv'", TextView.class);
    target.mFashuoTargetReciteTimeUnitTv = Utils.findRequiredViewAsType(source, R.id.fashuo_target_recite_time_unit_tv, "field 'mFashuoTargetReciteTimeUnitTv'", TextView.class);
    target.mFashuoTargetReciteTopicTv = Utils.findRequiredViewAsType(source, R.id.fashuo_target_recite_topic_tv, "field 'mFashuoTargetReciteTopicTv'", TextView.class);
    target.mFashuoTargetReciteTopicUnitTv = Utils.findRequiredViewAsType(source, R.id.fashuo_target_recite_topic_unit_tv, "field 'mFashuoTargetReciteTopicUnitTv'", TextView.class);
    target.mFashuoTargetDataLayout = Utils.findRequiredViewAsType(source, R.id.fashuo_target_data_layout, "field 'mFashuoTargetDataLayout'", LinearLayout.class);
    target.mFashuoAllSelectLineView = Utils.findRequiredView(source, R.id.fashuo_all_select_line_view, "field 'mFashuoAllSelectLineView'");
    target.mFashuoAllSelectReciteTimeTv = Utils.findRequiredViewAsType(source, R.id.fashuo_all_select_recite_time_tv, "field 'mFashuoAllSelectReciteTimeTv'", TextView.class);
    target.mFashuoAllSelectReciteTopicTv = Utils.findRequiredViewAsType(source, R.id.fashuo_all_select_recite_topic_tv, "field 'mFashuoAllSelectReciteTopicTv'", TextView.class);
    target.mFashuoAllSelectDataLayout = Utils.findRequiredViewAsType(source, R.id.fashuo_all_select_data_layout, "field 'mFashuoAllSelectDataLayout'", LinearLayout.class);
    // From here to the end of the constructor, the views get listeners but no fragment field. The
    // description mentions only the method for that reason, and the fields in this class are the
    // only references kept to these views.
    view = Utils.findRequiredView(source, R.id.up_week_iv, "method 'onViewClicked'");
    upWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_week_iv, "method 'onViewClicked'");
    downWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.honer_see_all_tv, "method 'onViewClicked'");
    honerSeeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both the tip text and the tip image route to the same handler, so a tap on either one
    // reaches onViewClicked with its own view id.
    view = Utils.findRequiredView(source, R.id.target_tip_tv, "method 'onViewClicked'");
    targetTipTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.target_tip_iv, "method 'onViewClicked'");
    targetTipImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the last clickable view. Its field, diaryEnterView, is the final one that unbind
    // detaches and clears.
    view = Utils.findRequiredView(source, R.id.study_data_diary_enter_iv, "method 'onViewClicked'");
    diaryEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }
}
