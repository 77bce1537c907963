/*
 * Wires DataFragment's report views to its fields by id under a given root view, and routes taps
 * on the two category buttons to DataFragment.onViewClicked. The constructor must run after the
 * fragment's layout is inflated, because every lookup is required and throws when an id is missing
 * or has the wrong type. unbind() undoes all of it in one pass: it clears every field, detaches
 * both click listeners, and refuses to run twice.
 */
package com.sellatia.report.data;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.R;
import com.sellatia.widget.MyColumnChart;
import com.sellatia.widget.hellocharts.view.LineChartView;

@UiThread
public class DataFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); null means the bindings are already cleared.
   */
  private DataFragment target;

  /**
   * Kept only so that unbind() can detach the click listeners; the fragment's button fields are
   * nulled before that happens.
   */
  private View categoryCountBtnView;
  private View categoryRateBtnView;

  /**
   * target is final because the anonymous click listeners capture it.
   */
  @UiThread
  public DataFragment_ViewBinding(final DataFragment target, View source) {
    this.target = target;

    // Holds each button's raw view, so the same instance can be cast into the field, kept for
    // unbind and given a listener.
    View view;
    target.mScoreTv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'mScoreTv'", TextView.class);
    target.mSafeLineTv = Utils.findRequiredViewAsType(source, R.id.safe_line_tv, "field 'mSafeLineTv'", TextView.class);
    target.mScoreIv = Utils.findRequiredViewAsType(source, R.id.score_iv, "field 'mScoreIv'", ImageView.class);
    target.mChartView = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChartView'", LineChartView.class);
    target.mUpTv = Utils.findRequiredViewAsType(source, R.id.up, "field 'mUpTv'", TextView.class);
    target.mCurrentScoreTv = Utils.findRequiredViewAsType(source, R.id.current_score, "field 'mCurrentScoreTv'", TextView.class);
    target.mPopScoreLayout = Utils.findRequiredViewAsType(source, R.id.pop_score, "field 'mPopScoreLayout'", LinearLayout.class);
    target.mChartParentFrame = Utils.findRequiredViewAsType(source, R.id.chart_parent_frame, "field 'mChartParentFrame'", FrameLayout.class);
    target.mChartLayout = Utils.findRequiredViewAsType(source, R.id.chart_layout, "field 'mChartLayout'", LinearLayout.class);
    target.mTopicDayTv = Utils.findRequiredViewAsType(source, R.id.topic_day_tv, "field 'mTopicDayTv'", TextView.class);
    target.mTopicNumTv = Utils.findRequiredViewAsType(source, R.id.topic_num_tv, "field 'mTopicNumTv'", TextView.class);
    target.mTopicRateTv = Utils.findRequiredViewAsType(source, R.id.topic_rate_tv, "field 'mTopicRateTv'", TextView.class);
    target.mTopicMaxTv = Utils.findRequiredViewAsType(source, R.id.topic_max_tv, "field 'mTopicMaxTv'", TextView.class);
    target.mMockNumTv = Utils.findRequiredViewAsType(source, R.id.mock_num_tv, "field 'mMockNumTv'", TextView.class);
    target.mMockTimeTv = Utils.findRequiredViewAsType(source, R.id.mock_time_tv, "field 'mMockTimeTv'", TextView.class);
    target.mMockMaxScoreTv = Utils.findRequiredViewAsType(source, R.id.mock_max_score_tv, "field 'mMockMaxScoreTv'", TextView.class);
    target.mMockMinScoreTv = Utils.findRequiredViewAsType(source, R.id.mock_min_score_tv, "field 'mMockMinScoreTv'", TextView.class);
    target.mCategoryNameLayout = Utils.findRequiredViewAsType(source, R.id.category_name_layout, "field 'mCategoryNameLayout'", LinearLayout.class);
    target.mCategoryCount = Utils.findRequiredViewAsType(source, R.id.category_count, "field 'mCategoryCount'", TextView.class);
    target.mCategoryRate = Utils.findRequiredViewAsType(source, R.id.category_rate, "field 'mCategoryRate'", TextView.class);
    // The lookup description names both the field and the method, so a missing id reports what
    // depended on it.
    view = Utils.findRequiredView(source, R.id.category_count_btn, "field 'mCategoryCountBtn' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView, naming the field in its message.
    target.mCategoryCountBtn = Utils.castView(view, R.id.category_count_btn, "field 'mCategoryCountBtn'", TextView.class);
    categoryCountBtnView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's reset has
    // run on the main thread, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both buttons call the same handler, which must tell them apart by the clicked view.
        target.onViewClicked(clicked);
      }
    });
    // Same pattern as the count button; categoryRateBtnView keeps this second view after view is
    // reused.
    view = Utils.findRequiredView(source, R.id.category_rate_btn, "field 'mCategoryRateBtn' and method 'onViewClicked'");
    target.mCategoryRateBtn = Utils.castView(view, R.id.category_rate_btn, "field 'mCategoryRateBtn'", TextView.class);
    categoryRateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mColumnChart = Utils.findRequiredViewAsType(source, R.id.column_chart, "field 'mColumnChart'", MyColumnChart.class);
    target.mCategoryLayout = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'mCategoryLayout'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    // These two are bound as plain View, so any view type with that id is accepted.
    target.mShareView = Utils.findRequiredView(source, R.id.share_view, "field 'mShareView'");
    target.mPreScoreLayout = Utils.findRequiredView(source, R.id.pre_score_layout, "field 'mPreScoreLayout'");
    // The layout must contain these ids for every page type, because required lookups throw
    // otherwise.
    target.mCategoryMonthTipTv = Utils.findRequiredViewAsType(source, R.id.category_month_tip_tv, "field 'mCategoryMonthTipTv'", TextView.class);
    target.mFashuoReciteDataTv = Utils.findRequiredViewAsType(source, R.id.fashuo_recite_data_tv, "field 'mFashuoReciteDataTv'", TextView.class);
    target.mReciteDayTv = Utils.findRequiredViewAsType(source, R.id.recite_day_tv, "field 'mReciteDayTv'", TextView.class);
    target.mReciteTimeTv = Utils.findRequiredViewAsType(source, R.id.recite_time_tv, "field 'mReciteTimeTv'", TextView.class);
    target.mFashuoReciteDataOneLayout = Utils.findRequiredViewAsType(source, R.id.fashuo_recite_data_one_layout, "field 'mFashuoReciteDataOneLayout'", LinearLayout.class);
    target.mReciteTopicTv = Utils.findRequiredViewAsType(source, R.id.recite_topic_tv, "field 'mReciteTopicTv'", TextView.class);
    target.mReciteRateTv = Utils.findRequiredViewAsType(source, R.id.recite_rate_tv, "field 'mReciteRateTv'", TextView.class);
    target.mFashuoReciteDataTwoLayout = Utils.findRequiredViewAsType(source, R.id.fashuo_recite_data_two_layout, "field 'mFashuoReciteDataTwoLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/DataFragment_ViewBinding","method:unbind");
    MonitorTime.start();
    DataFragment target = this.target;
    // Throws on a second call, since target is nulled right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding cannot be reused even if a later step throws.
    this.target = null;

    // Clearing the fields keeps the fragment from holding views of a destroyed layout.
    target.mScoreTv = null;
    target.mSafeLineTv = null;
    target.mScoreIv = null;
    target.mChartView = null;
    target.mUpTv = null;
    target.mCurrentScoreTv = null;
    target.mPopScoreLayout = null;
    target.mChartParentFrame = null;
    target.mChartLayout = null;
    target.mTopicDayTv = null;
    target.mTopicNumTv = null;
    target.mTopicRateTv = null;
    target.mTopicMaxTv = null;
    target.mMockNumTv = null;
    target.mMockTimeTv = null;
    target.mMockMaxScoreTv = null;
    target.mMockMinScoreTv = null;
    target.mCategoryNameLayout = null;
    target.mCategoryCount = null;
    target.mCategoryRate = null;
    target.mCategoryCountBtn = null;
    target.mCategoryRateBtn = null;
    target.mColumnChart = null;
    target.mCategoryLayout = null;
    target.mContent = null;
    target.mShareView = null;
    target.mPreScoreLayout = null;
    target.mCategoryMonthTipTv = null;
    target.mFashuoReciteDataTv = null;
    target.mReciteDayTv = null;
    target.mReciteTimeTv = null;
    target.mFashuoReciteDataOneLayout = null;
    target.mReciteTopicTv = null;
    target.mReciteRateTv = null;
    target.mFashuoReciteDataTwoLayout = null;

    // Removing the listeners breaks the path from the buttons back to the fragment through the
    // captured target; the stored views are then released.
    categoryCountBtnView.setOnClickListener(null);
    categoryCountBtnView = null;
    categoryRateBtnView.setOnClickListener(null);
    categoryRateBtnView = null;
    MonitorTime.end("com/sellatia/report/data/DataFragment_ViewBinding","method:unbind");
  }
}
