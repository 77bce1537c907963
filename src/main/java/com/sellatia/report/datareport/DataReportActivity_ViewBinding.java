/*
 * Wires DataReportActivity's view fields and click handlers to views in its layout, and releases
 * them again. The constructor finds each view by id under a root view and assigns it to the
 * matching activity field. It also routes both category buttons through debounced listeners to the
 * activity's onViewClicked. unbind reverses all of this once; a second call throws. unbind depends
 * on the constructor having set view82 and view1be1.
 */
package com.sellatia.report.datareport;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.R;
import com.sellatia.widget.HoveringScrollview;
import com.sellatia.widget.MyColumnChart;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.hellocharts.view.LineChartView;

public class DataReportActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, and that null marks the
     * binding as cleared.
     */
    private DataReportActivity target;

    /**
     * Kept so unbind can remove the click listener from the category count button.
     */
    private View view82;
    /**
     * Kept so unbind can remove the click listener from the category rate button.
     */
    private View view1be1;

    public DataReportActivity_ViewBinding(DataReportActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws IllegalStateException, naming the field, when the id is absent
     * or the view is not the requested type. So a layout that drops one of these ids fails here at
     * bind time, not later with a null field.
     */
    public DataReportActivity_ViewBinding(final DataReportActivity target, View source) {
        this.target = target;

        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarIv'", ImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
        target.mScoreTv = Utils.findRequiredViewAsType(source, R.id.score, "field 'mScoreTv'", TextView.class);
        target.mScoreLabelTv = Utils.findRequiredViewAsType(source, R.id.score_label, "field 'mScoreLabelTv'", TextView.class);
        target.mSafeLineTv = Utils.findRequiredViewAsType(source, R.id.safe_line, "field 'mSafeLineTv'", TextView.class);
        target.mHintTv = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHintTv'", TextView.class);
        target.mDayTv = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDayTv'", TextView.class);
        target.mTimesTv = Utils.findRequiredViewAsType(source, R.id.times, "field 'mTimesTv'", TextView.class);
        target.mBeyondTv = Utils.findRequiredViewAsType(source, R.id.beyond, "field 'mBeyondTv'", TextView.class);
        target.mChartLcv = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChartLcv'", LineChartView.class);
        target.mUpTv = Utils.findRequiredViewAsType(source, R.id.up, "field 'mUpTv'", TextView.class);
        target.mCurrentScoreTv = Utils.findRequiredViewAsType(source, R.id.current_score, "field 'mCurrentScoreTv'", TextView.class);
        target.mPopScoreLl = Utils.findRequiredViewAsType(source, R.id.pop_score, "field 'mPopScoreLl'", LinearLayout.class);
        target.mChartParentFl = Utils.findRequiredViewAsType(source, R.id.chart_parent, "field 'mChartParentFl'", FrameLayout.class);
        target.mChartLl = Utils.findRequiredViewAsType(source, R.id.chart_layout, "field 'mChartLl'", LinearLayout.class);
        target.mPaperNumTv = Utils.findRequiredViewAsType(source, R.id.paper_num, "field 'mPaperNumTv'", TextView.class);
        target.mPaperRateTv = Utils.findRequiredViewAsType(source, R.id.paper_rate, "field 'mPaperRateTv'", TextView.class);
        target.mPaperTimeTv = Utils.findRequiredViewAsType(source, R.id.paper_time, "field 'mPaperTimeTv'", TextView.class);
        target.mPaperMaxNumTv = Utils.findRequiredViewAsType(source, R.id.paper_max_num, "field 'mPaperMaxNumTv'", TextView.class);
        target.mMockTimesTv = Utils.findRequiredViewAsType(source, R.id.mock_times, "field 'mMockTimesTv'", TextView.class);
        target.mMockTimeTv = Utils.findRequiredViewAsType(source, R.id.mock_time, "field 'mMockTimeTv'", TextView.class);
        target.mMockMaxScoreTv = Utils.findRequiredViewAsType(source, R.id.mock_max_score, "field 'mMockMaxScoreTv'", TextView.class);
        target.mMockMinScoreTv = Utils.findRequiredViewAsType(source, R.id.mock_min_score, "field 'mMockMinScoreTv'", TextView.class);
        target.mCategoryNameLl = Utils.findRequiredViewAsType(source, R.id.category_name_layout, "field 'mCategoryNameLl'", LinearLayout.class);
        target.mCategoryCountTv = Utils.findRequiredViewAsType(source, R.id.category_count, "field 'mCategoryCountTv'", TextView.class);
        target.mCategoryRateTv = Utils.findRequiredViewAsType(source, R.id.category_rate, "field 'mCategoryRateTv'", TextView.class);
        // The description names both the field and onViewClicked, so an error for a missing count
        // button covers both uses.
        view82 = Utils.findRequiredView(source, R.id.category_count_btn, "field 'mCategoryCountBtnTv' and method 'onViewClicked'");
        target.mCategoryCountBtnTv = Utils.castView(view82, R.id.category_count_btn, "field 'mCategoryCountBtnTv'", TextView.class);
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still pending. This keeps a double tap from calling onViewClicked twice.
        view82.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Shares onViewClicked with the count button; the handler tells the two apart by the view
        // passed in.
        view1be1 = Utils.findRequiredView(source, R.id.category_rate_btn, "field 'mCategoryRateBtnTv' and method 'onViewClicked'");
        target.mCategoryRateBtnTv = Utils.castView(view1be1, R.id.category_rate_btn, "field 'mCategoryRateBtnTv'", TextView.class);
        view1be1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mColumnChartMcc = Utils.findRequiredViewAsType(source, R.id.column_chart, "field 'mColumnChartMcc'", MyColumnChart.class);
        target.mCategoryLl = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'mCategoryLl'", LinearLayout.class);
        target.mContentLl = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentLl'", LinearLayout.class);
        target.mShareFl = Utils.findRequiredViewAsType(source, R.id.share_view, "field 'mShareFl'", FrameLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", HoveringScrollview.class);
        target.mTitleBg = Utils.findRequiredViewAsType(source, R.id.title_bg, "field 'mTitleBg'", TextView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    }

    @Override
    public void unbind() {
        // Logs the call, and MonitorTime.start here pairs with MonitorTime.end at the close of the
        // method to time the unbind.
        LogSaveManager.getInstance().record(4,"/DataReportActivity_ViewBinding", "method:unbind");
        MonitorTime.start();
        DataReportActivity target = this.target;
        // Reading and testing the field before clearing it is what makes a repeated unbind throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the view fields so the binding drops its own reference to the activity.
        this.target = null;

        // Nulling each bound field leaves the activity with no references into its view hierarchy
        // after unbind.
        target.mAvatarIv = null;
        target.mNameTv = null;
        target.mScoreTv = null;
        target.mScoreLabelTv = null;
        target.mSafeLineTv = null;
        target.mHintTv = null;
        target.mDayTv = null;
        target.mTimesTv = null;
        target.mBeyondTv = null;
        target.mChartLcv = null;
        target.mUpTv = null;
        target.mCurrentScoreTv = null;
        target.mPopScoreLl = null;
        target.mChartParentFl = null;
        target.mChartLl = null;
        target.mPaperNumTv = null;
        target.mPaperRateTv = null;
        target.mPaperTimeTv = null;
        target.mPaperMaxNumTv = null;
        target.mMockTimesTv = null;
        target.mMockTimeTv = null;
        target.mMockMaxScoreTv = null;
        target.mMockMinScoreTv = null;
        target.mCategoryNameLl = null;
        target.mCategoryCountTv = null;
        target.mCategoryRateTv = null;
        target.mCategoryCountBtnTv = null;
        target.mCategoryRateBtnTv = null;
        target.mColumnChartMcc = null;
        target.mCategoryLl = null;
        target.mContentLl = null;
        target.mShareFl = null;
        target.mScrollView = null;
        target.mTitleBg = null;
        target.mTitleView = null;

        // The anonymous listeners capture target, so removing them breaks the path from the views
        // back to the activity.
        view82.setOnClickListener(null);
        view82 = null;
        view1be1.setOnClickListener(null);
        view1be1 = null;
        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity_ViewBinding","method:unbind");
    }
}
