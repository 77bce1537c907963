/*
 * Shows the signed-in user's study data report: avatar and name, a predicted score, practice and
 * mock-exam totals, a per-category monthly column chart and a line chart of forecast scores.
 * onCreate binds the views, creates the presenter, hands it the intent's "hashdata" map, then runs
 * initViews, initData and initChart in that order. initData and initChart read mCurDataReport,
 * which only updateCurDataReport assigns. Tapping a category asks the presenter for that
 * category's monthly data, and the answer comes back through getCateSuc, which redraws the column
 * chart. The export button draws mShareFl plus a share footer into one image and opens the share
 * sheet. Most methods log their own name through LogSaveManager and call MonitorTime.start.
 */
package com.sellatia.report.datareport;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.DataReport;
import com.sellatia.report.R;
import com.sellatia.report.R2;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.HoveringScrollview;
import com.sellatia.widget.MyColumnChart;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.ShareBottomView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.hellocharts.gesture.ContainerScrollType;
import com.sellatia.widget.hellocharts.listener.LineChartOnValueSelectListener;
import com.sellatia.widget.hellocharts.model.Axis;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.Line;
import com.sellatia.widget.hellocharts.model.LineChartData;
import com.sellatia.widget.hellocharts.model.PointValue;
import com.sellatia.widget.hellocharts.model.Viewport;
import com.sellatia.widget.hellocharts.view.LineChartView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ReportRouterMap;

/**
 * Registered with ARouter under the report module's data report path, so other modules open it by
 * route string rather than by class.
 */
@Route(path = ReportRouterMap.DATA_REPORT_ACT_MAP)
public class DataReportActivity extends BaseActivity implements DataReportContract.View {

    /**
     * Bound to the mShare_iv view id; initData loads the user's avatar into it.
     */
    @BindView(R2.id.mShare_iv)
    protected ImageView mAvatarIv;
    @BindView(R2.id.mName_tv)
    protected TextView mNameTv;
    @BindView(R2.id.mBeyond_tv)
    protected TextView mBeyondTv;
    @BindView(R2.id.mScore_tv)
    protected TextView mScoreTv;
    @BindView(R2.id.mHint_tv)
    protected TextView mHintTv;
    @BindView(R2.id.mSafeLine)
    protected TextView mSafeLineTv;
    @BindView(R2.id.mTitle_bg)
    protected TextView mTitleBg;
    @BindView(R2.id.mScore_label_tv)
    protected TextView mScoreLabelTv;
    @BindView(R2.id.mPaper_num_tv)
    protected TextView mPaperNumTv;
    @BindView(R2.id.mPaper_rate_tv)
    protected TextView mPaperRateTv;
    @BindView(R2.id.mPaper_time_tv)
    protected TextView mPaperTimeTv;
    @BindView(R2.id.mPaper_max_num_tv)
    protected TextView mPaperMaxNumTv;
    @BindView(R2.id.mDay_tv)
    protected TextView mDayTv;
    @BindView(R2.id.mTimes_tv)
    protected TextView mTimesTv;
    @BindView(R2.id.mMock_times_tv)
    protected TextView mMockTimesTv;
    @BindView(R2.id.mMock_time_tv)
    protected TextView mMockTimeTv;
    @BindView(R2.id.mMock_max_score_tv)
    protected TextView mMockMaxScoreTv;
    @BindView(R2.id.mMock_min_score_tv)
    protected TextView mMockMinScoreTv;
    /**
     * This and the rate button act as a two-way toggle; refreshColumn styles the selected one bold
     * and dark, and onViewClicked switches between them.
     */
    @BindView(R2.id.category_count_btn)
    protected TextView mCategoryCountBtnTv;
    @BindView(R2.id.category_rate_btn)
    protected TextView mCategoryRateBtnTv;
    /**
     * Cleared in setCategory and refilled by refreshColumn once monthly data for the selected
     * category arrives.
     */
    @BindView(R2.id.mColumnChart_mcc)
    protected MyColumnChart mColumnChartMcc;
    @BindView(R2.id.mCategory_count_tv)
    protected TextView mCategoryCountTv;
    @BindView(R2.id.mCategory_rate_tv)
    protected TextView mCategoryRateTv;
    /**
     * initData adds one tab TextView per category here, in the same order as mCategoryNames.
     */
    @BindView(R2.id.mCategory_name_ll)
    protected LinearLayout mCategoryNameLl;
    @BindView(R2.id.category_ll)
    protected LinearLayout mCategoryLl;
    @BindView(R2.id.mUp_tv)
    protected TextView mUpTv;
    @BindView(R2.id.mCurrent_score_tv)
    protected TextView mCurrentScoreTv;
    /**
     * initChart configures it and updateLineCharView fills it; its chart computator converts point
     * values to pixels to place the score popup.
     */
    @BindView(R2.id.mChart_lcv)
    protected LineChartView mChartLcv;
    @BindView(R2.id.mChartParent_fl)
    protected FrameLayout mChartParentFl;
    /**
     * Score popup shown above the selected line-chart point. It is hidden with INVISIBLE rather
     * than GONE while waiting for a selection, so it stays laid out and its width and height can
     * be read when it is positioned.
     */
    @BindView(R2.id.mPopScore_ll)
    protected LinearLayout mPopScoreLl;
    @BindView(R2.id.mChart_ll)
    protected LinearLayout mChartLl;
    /**
     * Its scroll offset drives the alpha of mTitleBg, which fades the title bar background in.
     */
    @BindView(R2.id.chart_scrollview)
    protected HoveringScrollview mScrollView;
    @BindView(R2.id.title_view)
    protected TitleView mTitleView;
    @BindView(R2.id.content_ll)
    protected LinearLayout mContentLl;
    /**
     * The region drawn into the exported share image by createContentImage.
     */
    @BindView(R2.id.mShare_fl)
    protected FrameLayout mShareFl;

    protected DataReportContract.Presenter mPresenter;
    protected DataReport mCurDataReport; //当前数据报告
    /**
     * Pixel height of the title bar, including the status bar on API 23 and up; used as the
     * content's top margin and as the crop offset of the share image.
     */
    private int mTitleHeight = 0;
    protected int mCategoryMonthType = 0; //0: 按做题数统计  1: 按正确率统计
    protected List<DataReport.CategoryListBean> mMonthData; //每月的数据
    /**
     * Index i holds the tab for getCategoryList().get(i), so the position given to setCategory
     * indexes both lists. Stays null when the report has no categories.
     */
    protected List<TextView> mCategoryNames;
    /**
     * Raw intent extra passed to the presenter in onCreate; null when the extra is absent.
     */
    HashMap<String, String> mIntentMap;
    private ShareBean mShareBean;

    /**
     * Presenter requests use this transformer, so their streams end when the activity reaches
     * DESTROY and results do not reach views that are being torn down.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Fixed value passed to the presenter with every category data request from setCategory.
     */
    @Override
    public int getMockType() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:getMockType");
        MonitorTime.start();
        return 2;
    }

    /**
     * Skipped while the activity is finishing, so the loading view is not added to a window that
     * is going away.
     */
    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:disCurLoading");
    }

    /**
     * This is the only place mCurDataReport is set. Nothing is redrawn here; initData and
     * initChart dereference the field without a null check, so this must have run before onCreate
     * reaches them.
     */
    @Override
    public void updateCurDataReport(DataReport data) {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:updateCurDataReport");
        MonitorTime.start();
        mCurDataReport = data;
        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:updateCurDataReport");
    }

    /**
     * Receives the monthly data requested in setCategory. It resets the mode to counts, so each
     * newly chosen category opens on the count view.
     */
    @Override
    public void getCateSuc(List<DataReport.CategoryListBean> data) {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:getCateSuc");
        MonitorTime.start();
        mMonthData = data;
        mCategoryMonthType = 0;
        refreshColumn();
        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:getCateSuc");
    }

    /**
     * On API 23 and up the status bar is made transparent, the title view is padded by the status
     * bar height, and the content is pushed down by the combined height. For example, a 144px
     * title and a 72px status bar give a 216px margin. mTitleBg gets the same height so that, once
     * opaque, it covers both bars.
     */
    @Override
    public void initViews() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:initViews");
        MonitorTime.start();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            mTitleView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
            mTitleHeight = getResources().getDimensionPixelSize(R.dimen.title_height) + BarUtils.getStatusBarHeight();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContentLl.getLayoutParams();
            layoutParams.topMargin = mTitleHeight;
            mContentLl.setLayoutParams(layoutParams);

            mTitleBg.setHeight(layoutParams.topMargin);
        } else {
            mTitleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        }

        // Stays hidden until a line-chart point is selected.
        mPopScoreLl.setVisibility(View.INVISIBLE);
        mTitleView.setTitle("数据报告");
        mTitleView.title.setTextColor(getResources().getColor(R.color.white));
        mTitleView.setBackListener(R.mipmap.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right title button exports the report as an image.
        mTitleView.setRight1(R.mipmap.data_report_export, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //截图生成图片并分享
                createContentImage();

            }
        });
        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:initViews");
    }

    /**
     * 生成 内容图片
     */
    @Override
    public void createContentImage() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:createContentImage");
        MonitorTime.start();
        // Picks the QR image for the footer: fakao_app_ercode when the app type is 1,
        // fashuo_app_ercode otherwise.
        int ercodeId;
        if (AppRouterService.getCurAppType() == 1) {
            ercodeId = R.mipmap.fakao_app_ercode;
        } else {
            ercodeId = R.mipmap.fashuo_app_ercode;
        }
        Bitmap bottomBitmap = new ShareBottomView(this, ercodeId).createViewImage();
        // Measures and lays out mShareFl again at its current size with EXACTLY specs, so draw
        // renders it at on-screen dimensions.
        int w = View.MeasureSpec.makeMeasureSpec(mShareFl.getWidth(), View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(mShareFl.getHeight(), View.MeasureSpec.EXACTLY);
        mShareFl.measure(w, h);
        mShareFl.layout(0, 0, mShareFl.getWidth(), mShareFl.getHeight());
        // Canvas tall enough for the share area plus the footer. For example, a 1080x2000 area
        // with a 400px footer gives 1080x2400. ARGB_4444 stores 2 bytes per pixel.
        Bitmap topBitmap = Bitmap.createBitmap(mShareFl.getWidth(), mShareFl.getHeight() + bottomBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas topCanvas = new Canvas(topBitmap);
        mShareFl.draw(topCanvas);
        // Footer is drawn directly under the share area, starting at y equal to its height.
        topCanvas.drawBitmap(bottomBitmap, 0, mShareFl.getHeight(), null);

        // 裁掉顶部标题栏区域
        Bitmap midBitmap = Bitmap.createBitmap(topBitmap, 0, mTitleHeight, topBitmap.getWidth(), topBitmap.getHeight() - mTitleHeight);
        // The saved file path is what the share bean carries. midBitmap is recycled only after the
        // save, because the save reads its pixels.
        String filePath = BitmapUtil.saveBitmapToSDCard(this, midBitmap);
        midBitmap.recycle();
        mShareBean = new ShareBean(AppRouterService.getShareTypeImg());
        mShareBean.filePath = filePath;
        AppRouterService.showShareByShareBean(this, mShareBean);
        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:createContentImage");
    }

    /**
     * The line chart needs at least two forecasts; otherwise the whole chart section and the popup
     * are removed with GONE. Vertical container scroll hands vertical drags to the enclosing
     * scroll view, and zoom stays off.
     */
    @Override
    public void initChart() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:initChart");
        MonitorTime.start();
        mChartLcv.setInteractive(true);
        mChartLcv.setZoomEnabled(false);
        mChartLcv.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        if (mCurDataReport.getAllForeCast() != null && mCurDataReport.getAllForeCast().size() >= 2) {
            mChartLcv.setValueSelectionEnabled(true);
            LineChartOnValueSelectListener listener = new LineChartOnValueSelectListener() {
                @Override
                public void onValueSelected(int i, int i1, PointValue pointValue) {
                    // Pixel position of the tapped point inside the chart view, used to place the
                    // popup.
                    float rawX = mChartLcv.getChartComputator().computeRawX(pointValue.getX());
                    float rawY = mChartLcv.getChartComputator().computeRawY(pointValue.getY());
                    // The point's x value is used as an index into getAllForeCast, so the
                    // presenter must give points x values equal to their 0-based list positions.
                    int index = (int) pointValue.getX();
                    if (index == 0) {
                        mUpTv.setVisibility(View.GONE);
                    } else {
                        mUpTv.setVisibility(View.VISIBLE);
                        // Change from the previous forecast. For example, 320 then 335 gives "15↑"
                        // in the theme color, while 335 then 320 gives "-15↓" in red. The first
                        // point has no predecessor, so its change label is hidden.
                        int v = mCurDataReport.getAllForeCast().get(index).getForecastCore() - mCurDataReport.getAllForeCast().get(index - 1).getForecastCore();
                        mUpTv.setText(String.format("%s%s", v, v >= 0 ? "↑" : "↓"));
                        mUpTv.setTextColor(ContextCompat.getColor(DataReportActivity.this, v >= 0 ? R.color.theme_color : R.color.red3c));
                    }
                    mCurrentScoreTv.setText(String.format("%s分", mCurDataReport.getAllForeCast().get(index).getForecastCore()));
                    // Posted so the popup has been laid out and has a width and height. It is
                    // centered on rawX and lifted above the point by its own height plus 10dp.
                    mPopScoreLl.post(() -> {
                        mPopScoreLl.setTranslationX(rawX - mPopScoreLl.getWidth() / 2);
                        mPopScoreLl.setTranslationY(Math.abs(rawY) - mPopScoreLl.getHeight() - ConvertUtils.dp2px(10));
                        mPopScoreLl.setVisibility(View.VISIBLE);
                    });
                }

                @Override
                public void onValueDeselected() {
                    // Tapping off a point hides the popup again.
                    mPopScoreLl.setVisibility(View.INVISIBLE);
                }
            };
            mChartLcv.setOnValueTouchListener(listener);
            // Listener is attached before the data is set, so the first tap on the new data is
            // already handled.
            updateLineCharView();
        } else {
            mChartLl.setVisibility(View.GONE);
            mPopScoreLl.setVisibility(View.GONE);
        }

        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:initChart");
    }

    /**
     * Styles the toggle buttons for the current mode, then builds one column per month from
     * mMonthData. In count mode a column is labelled with the month and shows the done count. In
     * rate mode the rate is scaled and truncated, so 0.876 becomes 87 and "87%". A null mMonthData
     * yields an empty list, which leaves the chart empty.
     */
    @Override
    public void refreshColumn() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:refreshColumn");
        MonitorTime.start();
        if (mCategoryMonthType == 0) {
            mCategoryCountBtnTv.setTextColor(getResources().getColor(R.color.text_dark));
            mCategoryRateBtnTv.setTextColor(getResources().getColor(R.color.gray999999));
            mCategoryCountBtnTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mCategoryRateBtnTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            mCategoryRateBtnTv.setTextColor(getResources().getColor(R.color.text_dark));
            mCategoryCountBtnTv.setTextColor(getResources().getColor(R.color.gray999999));
            mCategoryRateBtnTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mCategoryCountBtnTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        List<MyColumnChart.ColumnData> columnDataList = new ArrayList<>();
        if (mMonthData != null) {
            for (DataReport.CategoryListBean item : mMonthData) {
                MyColumnChart.ColumnData columnData;
                if (mCategoryMonthType == 0) {
                    columnData = new MyColumnChart.ColumnData(item.getMonth() + "月", "" + item.getDone(), item.getDone());

                    mCategoryCountBtnTv.setTextColor(getResources().getColor(R.color.text_dark));
                    mCategoryRateBtnTv.setTextColor(getResources().getColor(R.color.gray999999));
                    mCategoryCountBtnTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mCategoryRateBtnTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    columnData = new MyColumnChart.ColumnData(item.getMonth() + "月", (int) (item.getCorrectRate() * 100) + "%", (int) (item.getCorrectRate() * 100));

                    mCategoryRateBtnTv.setTextColor(getResources().getColor(R.color.text_dark));
                    mCategoryCountBtnTv.setTextColor(getResources().getColor(R.color.gray999999));
                    mCategoryRateBtnTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mCategoryCountBtnTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                columnDataList.add(columnData);
            }
        }
        mColumnChartMcc.setData(columnDataList);

        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:refreshColumn");
    }

    /**
     * Clears the old columns at once and requests the selected category's monthly data; the
     * columns reappear when getCateSuc arrives. It then highlights the chosen tab, greys the rest
     * and shows the category's totals. position must be valid for both getCategoryList and
     * mCategoryNames.
     */
    @Override
    public void setCategory(int position) {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:setCategory");
        MonitorTime.start();
        mColumnChartMcc.clearColumn();
        mPresenter.getCategoryData(getMockType(), mCurDataReport.getCategoryList().get(position).getId());
        DataReport.CategoryListBean item = mCurDataReport.getCategoryList().get(position);
        for (int i = 0; i < mCategoryNames.size(); i++) {
            TextView nameTV = mCategoryNames.get(i);
            if (position == i) {
                nameTV.setBackgroundResource(R.drawable.shape_round2_text_blue);
                nameTV.setTextColor(getResources().getColor(R.color.white));
            } else {
                nameTV.setBackground(null);
                nameTV.setTextColor(getResources().getColor(R.color.gray999999));
            }
        }
        mCategoryCountTv.setText(String.valueOf(item.getDone()));
        // Uses the shared percent formatter, then strips the "%" sign, which the layout presumably
        // supplies next to the number.
        mCategoryRateTv.setText(TextViewUtil.getPercentString(item.getCorrectRate(), 0, 0).replace("%", ""));
        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:setCategory");
    }

    /**
     * Fills the header, statistics and category tabs from mCurDataReport, and installs the title
     * fade listener.
     */
    @Override
    public void initData() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:initData");
        MonitorTime.start();
        ImageLoad.load(this, UserRouterService.getUserAvatar(), mAvatarIv, GlideOption.getAvatarOpt());
        mNameTv.setText(UserRouterService.getUserShowName());
        // A forecast exists only when getAllForeCast is non-empty. For app type 1, the hint and
        // safe-line text depend on whether getIsSubjectiveVip returns 1; other app types hide the
        // safe line.
        if (mCurDataReport.getAllForeCast() != null && mCurDataReport.getAllForeCast().size() > 0) {
            mScoreTv.setText(String.valueOf(mCurDataReport.getRecentForeCast()));
            if (AppRouterService.getCurAppType() == 1) {
                if (UserRouterService.getIsSubjectiveVip() == 1) {
                    mHintTv.setText("今年法考主观题预估成绩");
                    mSafeLineTv.setText(mCurDataReport.getLastSubjectiveYearHint());
                } else {
                    mHintTv.setText("今年法考客观题预估成绩");
                    mSafeLineTv.setText(mCurDataReport.getLastYearHint());
                }
            } else {
                mHintTv.setText("专业课预估成绩");
                mSafeLineTv.setVisibility(View.GONE);
            }

        } else {
            // With no forecast, the score and safe line are hidden and the label and hint explain
            // that no estimate is available yet.
            mScoreLabelTv.setText("暂无预估成绩");
            mHintTv.setText("您的答题量还不够，无法预估成绩");
            mScoreTv.setVisibility(View.GONE);
            mSafeLineTv.setVisibility(View.GONE);
        }
        mBeyondTv.setText(String.format("你已经超越了同期%s的同学", TextViewUtil.getPercentString(mCurDataReport.getRankPercent(), 0, 0)));

        mPaperNumTv.setText(String.format("%s题", mCurDataReport.getDone()));
        mPaperRateTv.setText(TextViewUtil.getPercentString(mCurDataReport.getCorrectRate(), 0, 0));
        // getCosTime is passed to DateUtil.min2Hm, which takes minutes by its name, to build an
        // hours and minutes string.
        mPaperTimeTv.setText(DateUtil.min2Hm(mCurDataReport.getCosTime()));
        mPaperMaxNumTv.setText(String.format("%s题", mCurDataReport.getMaxDone()));

        mDayTv.setText(String.format("%s", mCurDataReport.getDayCount()));
        mTimesTv.setText(String.format("%s", mCurDataReport.getTimes()));

        mMockTimesTv.setText(String.format("%s次", mCurDataReport.getMockCount()));
        mMockTimeTv.setText(String.format("%s分", mCurDataReport.getMockAvgTime()));
        mMockMaxScoreTv.setText(String.format("%s分", mCurDataReport.getMaxMockScore()));
        mMockMinScoreTv.setText(String.format("%s分", mCurDataReport.getMinMockScore()));

        // Builds one tab per category with 14dp horizontal and 7dp vertical padding, then selects
        // the first tab, which also sends the first monthly data request. With no categories the
        // whole section is hidden.
        if (mCurDataReport.getCategoryList() != null && mCurDataReport.getCategoryList().size() > 0) {
            mCategoryNames = new ArrayList<>();
            for (int i = 0; i < mCurDataReport.getCategoryList().size(); i++) {
                DataReport.CategoryListBean item = mCurDataReport.getCategoryList().get(i);
                TextView textView = new TextView(this);
                textView.setPadding(ConvertUtils.dp2px(7) * 2, ConvertUtils.dp2px(7), ConvertUtils.dp2px(7) * 2, ConvertUtils.dp2px(7));
                textView.setText(item.getContent());
                // Copied into a final local so each click listener keeps its own tab position.
                final int finalI = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCategory(finalI);
                    }
                });
                mCategoryNames.add(textView);
                mCategoryNameLl.addView(textView);
            }
            setCategory(0);
        } else {
            mCategoryLl.setVisibility(View.GONE);
        }
        // Title background alpha rises linearly from 0 at the top to 1 at 48dp of scroll. For
        // example, with 48dp as 144px, a 72px offset gives 0.5.
        mScrollView.setOnScrollListener(new HoveringScrollview.OnCustomserScrollListener() {
            @Override
            public void onMyScroll(int scrolltX) {
                int floatAlphaHeight = ConvertUtils.dp2px(48);//浮动的高度
                //判断高度来改变上面title的透明度
                if (Math.abs(scrolltX) <= 0) {
                    mTitleBg.setAlpha(0f);
                } else if (Math.abs(scrolltX) < floatAlphaHeight) {
                    mTitleBg.setAlpha(Math.abs(scrolltX) / (float) floatAlphaHeight);
                } else {
                    mTitleBg.setAlpha(1f);
                }
            }
        });
        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:initData");
    }

    /**
     * The presenter returns the points and fills three output arguments: scores with the bottom
     * and top y bounds, lengthArr with the left extent (negated here) and the right extent, and
     * dateArr with the x-axis labels. For example, scores {200,400} and lengthArr {0.5,5.5} show y
     * from 200 to 400 and x from -0.5 to 5.5.
     */
    @Override
    public void updateLineCharView() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:updateLineCharView");
        MonitorTime.start();
        int[] scores = new int[2];
        float[] lengthArr = new float[2];
        List<AxisValue> dateArr = new ArrayList<AxisValue>(0);

        List<PointValue> pointValues = mPresenter.getLineCharValue(mCurDataReport, scores, lengthArr, dateArr);

        Axis axisX = new Axis();
        axisX.setValues(dateArr);
        // Cubic line filled with a gradient fading to transparent; point labels are off because
        // the popup shows the value.
        Line lineFirst = new Line(pointValues)
                .setColor(Color.parseColor("#FF53B0FD"))
                .setPointColor(Color.parseColor("#FF27E2FE"))
                .setCubic(true)
                .setFilled(true)
                .setHasGradientToTransparent(true)
                .setPointRadius(ConvertUtils.px2dp(8))
                .setStrokeWidth(ConvertUtils.px2dp(4))
                .setAreaTransparency(50)
                .setHasLabels(false);

        List<Line> lineList = new ArrayList<>();
        lineList.add(lineFirst);
        LineChartData lineChartData = new LineChartData();
        lineChartData.setAxisXBottom(axisX);
        lineChartData.setLines(lineList);
        mChartLcv.setLineChartData(lineChartData);
        // The same bounds are set as both the current and the maximum viewport, so the visible
        // window is exactly the data range.
        Viewport viewport = mChartLcv.getMaximumViewport();
        viewport.bottom = scores[0];
        viewport.top = scores[1];
        viewport.left = -lengthArr[0];
        viewport.right = lengthArr[1];

        mChartLcv.setCurrentViewport(viewport);
        mChartLcv.setMaximumViewport(viewport);
        // New data invalidates any earlier selection, so the popup is hidden.
        mPopScoreLl.setVisibility(View.INVISIBLE);

        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:updateLineCharView");
    }

    @Override
    public int getLayoutId() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:getLayoutId");
        MonitorTime.start();
        return R.layout.activity_report_datareport;
    }

    /**
     * Switching mode only re-renders the cached mMonthData; no new request is made.
     */
    @OnClick({R2.id.category_count_btn, R2.id.category_rate_btn})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:onViewClicked");
        MonitorTime.start();
        int viewId = view.getId();
        if (viewId == R.id.category_count_btn) {
            mCategoryMonthType = 0;
            refreshColumn();
        } else if (viewId == R.id.category_rate_btn) {
            mCategoryMonthType = 1;
            refreshColumn();
        }
        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:onViewClicked");
    }

    /**
     * The presenter is built with this activity as its view and must exist before onCreate calls
     * initBundleData.
     */
    protected void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new DataReportPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:initPresenter");
    }

    protected void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:initialize");
    }

    /**
     * Order matters. ButterKnife must bind before any view is used. initialize creates mPresenter,
     * which initBundleData needs. initData and initChart come after the bundle data is handled
     * because they read mCurDataReport.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initialize();
        // Unchecked cast of the serializable extra; getSerializableExtra returns null when the
        // extra is missing, and that null is passed to the presenter.
        mIntentMap = (HashMap<String, String>) getIntent().getSerializableExtra("hashdata");
        mPresenter.initBundleData(mIntentMap);
        initViews();
        initData();
        initChart();
        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:onCreate");
    }

    /**
     * Only delegates to the superclass and adds the logging and timing calls.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:onActivityResult");
    }

    /**
     * Null check because the presenter may not exist if the activity is destroyed before
     * initialize ran.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/DataReportActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/report/datareport/DataReportActivity","method:onDestroy");
    }
}
