/*
 * Connects the study calendar screen's views to fields of StudyCalendarActivity and sends clicks
 * from seven views to its one onViewClicked handler. The constructor looks up each view by id
 * under a root view and keeps the clickable ones in private fields. unbind later uses those fields
 * to detach the listeners, then nulls every bound field on the activity. unbind may run only once:
 * a second call finds target already null and throws.
 */
package com.sellatia.main.studycalendar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.fakao.widget.TitleView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class StudyCalendarActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value means the binding has already been released.
   */
  private StudyCalendarActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the other six View fields do the same for
   * their own ids.
   */
  private View studyTimeView;

  private View topicNumView;

  private View studyRateView;

  private View reciteTimeView;

  private View reciteTopicView;

  private View preMonthView;

  private View nextMonthView;

  /**
   * Uses the window's decor view as the search root, so each id below may sit anywhere in the
   * activity's layout.
   */
  public StudyCalendarActivity_ViewBinding(StudyCalendarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is missing from source, and the error names the field or
   * method in the description. A layout without one of these views therefore fails here, not later
   * through a null field.
   */
  public StudyCalendarActivity_ViewBinding(final StudyCalendarActivity target, View source) {
    this.target = target;

    target.mCurrentDataTv = Utils.findRequiredViewAsType(source, R.id.current_data_tv, "field 'mCurrentDataTv'", TextView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", CalendarView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'mCalendarLayout'", CalendarLayout.class);
    View view;
    // These chart views are stored on the activity and also clicked through the shared handler.
    // Each listener passes on the clicked view p0, which is all onViewClicked receives to tell the
    // seven sources apart.
    view = Utils.findRequiredView(source, R.id.chart_study_time_tv, "field 'mChartStudyTimeTv' and method 'onViewClicked'");
    target.mChartStudyTimeTv = Utils.castView(view, R.id.chart_study_time_tv, "field 'mChartStudyTimeTv'", TextView.class);
    studyTimeView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession across all views
    // that use it, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chart_topic_num_tv, "field 'mChartTopicNumTv' and method 'onViewClicked'");
    target.mChartTopicNumTv = Utils.castView(view, R.id.chart_topic_num_tv, "field 'mChartTopicNumTv'", TextView.class);
    topicNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chart_study_rate_tv, "field 'mChartStudyRateTv' and method 'onViewClicked'");
    target.mChartStudyRateTv = Utils.castView(view, R.id.chart_study_rate_tv, "field 'mChartStudyRateTv'", TextView.class);
    studyRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mCalendarTipTv = Utils.findRequiredViewAsType(source, R.id.calendar_tip_tv, "field 'mCalendarTipTv'", TextView.class);
    target.mColumnRecycler = Utils.findRequiredViewAsType(source, R.id.column_chart_recycler, "field 'mColumnRecycler'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", TwinklingRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mFashuoCanlenLayout = Utils.findRequiredViewAsType(source, R.id.fashuo_canlen_layout, "field 'mFashuoCanlenLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.chart_recite_time_tv, "field 'mChartReciteTimeTv' and method 'onViewClicked'");
    target.mChartReciteTimeTv = Utils.castView(view, R.id.chart_recite_time_tv, "field 'mChartReciteTimeTv'", TextView.class);
    reciteTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chart_recite_topic_tv, "field 'mChartReciteTopicTv' and method 'onViewClicked'");
    target.mChartReciteTopicTv = Utils.castView(view, R.id.chart_recite_topic_tv, "field 'mChartReciteTopicTv'", TextView.class);
    reciteTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The month arrows have no field on the activity; only their listeners are bound, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.pre_month_iv, "method 'onViewClicked'");
    preMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_month_iv, "method 'onViewClicked'");
    nextMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Logs the call with LogSaveManager and times the body between MonitorTime.start and the
    // matching end call at the bottom.
    LogSaveManager.getInstance().record(4,"/StudyCalendarActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    StudyCalendarActivity target = this.target;
    // Clearing target on the first call is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to views from a layout that is going away.
    target.mCurrentDataTv = null;
    target.mCalendarView = null;
    target.mCalendarLayout = null;
    target.mChartStudyTimeTv = null;
    target.mChartTopicNumTv = null;
    target.mChartStudyRateTv = null;
    target.mTitleView = null;
    target.mCalendarTipTv = null;
    target.mColumnRecycler = null;
    target.mRefresh = null;
    target.mScrollView = null;
    target.mFashuoCanlenLayout = null;
    target.mChartReciteTimeTv = null;
    target.mChartReciteTopicTv = null;

    // Removing each listener cuts the view's link to an anonymous listener that holds the
    // activity. Every stored view is non-null here, because the constructor set all seven.
    studyTimeView.setOnClickListener(null);
    studyTimeView = null;
    topicNumView.setOnClickListener(null);
    topicNumView = null;
    studyRateView.setOnClickListener(null);
    studyRateView = null;
    reciteTimeView.setOnClickListener(null);
    reciteTimeView = null;
    reciteTopicView.setOnClickListener(null);
    reciteTopicView = null;
    preMonthView.setOnClickListener(null);
    preMonthView = null;
    nextMonthView.setOnClickListener(null);
    nextMonthView = null;
    MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity_ViewBinding","method:unbind");
  }
}
