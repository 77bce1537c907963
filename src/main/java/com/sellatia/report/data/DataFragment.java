/*
 * Shows a study report made of a predicted-score line chart, mock-exam stats, question and
 * recitation stats, and a monthly column chart per subject category. createFragment stores the
 * exam type in the arguments, and onCreate maps it to mMockType. onCreateView binds the views and
 * asks the presenter for forecast, mock, topic and category data. The update methods then fill the
 * views, and each one drops results whose type differs from mMockType or that arrive after the
 * view is destroyed. For categories, updateCategoryInfo builds the name tabs, setCategory requests
 * month data for the chosen tab, and updateMonthInfo stores the reply and redraws it through
 * refreshColumn.
 */
package com.sellatia.report.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.R;
import com.sellatia.report.http.ForcecastInfo;
import com.sellatia.report.http.MockInfo;
import com.sellatia.report.http.MothInfo;
import com.sellatia.report.http.TopicInfo;
import com.sellatia.report.http.category.CategoryInfo;
import com.sellatia.report.http.category.MonthTopInfo;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.MyColumnChart;
import com.sellatia.widget.ShareBottomView;
import com.sellatia.widget.hellocharts.gesture.ContainerScrollType;
import com.sellatia.widget.hellocharts.listener.LineChartOnValueSelectListener;
import com.sellatia.widget.hellocharts.model.Axis;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.Line;
import com.sellatia.widget.hellocharts.model.LineChartData;
import com.sellatia.widget.hellocharts.model.PointValue;
import com.sellatia.widget.hellocharts.model.Viewport;
import com.sellatia.widget.hellocharts.view.LineChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are injected by ButterKnife in onCreateView, so every member that touches a bound view
 * needs onCreateView to have run first.
 */
public class DataFragment extends BaseFragment {
    /**
     * Filled lazily by getPresenter; updateLineCharView reads this field directly, so it works
     * only after getPresenter has run once, which onCreateView does.
     */
    private DataContract.Presenter mPresenter;
    @BindView(2960)
    LinearLayout mContent;
    @BindView(2974)
    TextView mCurrentScoreTv;
    @BindView(3507)
    TextView mScoreTv;
    @BindView(3679)
    TextView mTopicNumTv;
    @BindView(3681)
    TextView mTopicRateTv;
    @BindView(3677)
    TextView mTopicMaxTv;
    @BindView(3386)
    View mPreScoreLayout;
    @BindView(2924)
    LineChartView mChartView;
    @BindView(3206)
    TextView mMockNumTv;
    @BindView(3209)
    TextView mMockTimeTv;
    @BindView(3204)
    TextView mMockMinScoreTv;
    @BindView(3201)
    TextView mMockMaxScoreTv;
    @BindView(3494)
    ImageView mScoreIv;
    @BindView(3472)
    TextView mSafeLineTv;
    @BindView(2913)
    LinearLayout mCategoryLayout;
    @BindView(2911)
    TextView mCategoryCount;
    @BindView(2912)
    TextView mCategoryCountBtn;
    @BindView(2916)
    TextView mCategoryRate;
    @BindView(2917)
    TextView mCategoryRateBtn;
    @BindView(2914)
    TextView mCategoryMonthTipTv;
    @BindView(2915)
    LinearLayout mCategoryNameLayout;
    @BindView(2948)
    MyColumnChart mColumnChart;
    @BindView(3725)
    TextView mUpTv;
    @BindView(3370)
    LinearLayout mPopScoreLayout;
    @BindView(3422)
    TextView mReciteDayTv;
    @BindView(3426)
    TextView mReciteTimeTv;
    @BindView(3428)
    TextView mReciteTopicTv;
    @BindView(3424)
    TextView mReciteRateTv;
    @BindView(2925)
    LinearLayout mChartLayout;
    @BindView(2927)
    FrameLayout mChartParentFrame;
    @BindView(3535)
    View mShareView;
    @BindView(3052)
    TextView mFashuoReciteDataTv;
    @BindView(3051)
    LinearLayout mFashuoReciteDataOneLayout;
    @BindView(3053)
    LinearLayout mFashuoReciteDataTwoLayout;
    @BindView(3675)
    TextView mTopicDayTv;
    /**
     * Created from an asset in onCreate and applied to the number views in initViews.
     */
    private Typeface mTypeface;

    /**
     * Only a default; onCreate replaces it with the value stored by createFragment.
     */
    private String mCurType = "fakao_objective";
    /**
     * Every update method compares the type of incoming data with this value and ignores data for
     * any other type.
     */
    private int mMockType = 0;

    /**
     * Built in updateCategoryInfo, one tab per entry of mCategoryList, so index i here matches
     * index i there.
     */
    protected List<TextView> mCategoryNames;
    protected int mCategoryMonthType = 0; // 0 题数，1 正确率

    /**
     * Starts empty, so setCategory would throw IndexOutOfBoundsException if it ran before
     * updateCategoryInfo supplied a list.
     */
    private List<CategoryInfo> mCategoryList = new ArrayList<>(0);
    /**
     * Starts as an empty object so that refreshColumn has something to read before the first month
     * reply arrives.
     */
    private MonthTopInfo mMonthTopInfo = new MonthTopInfo();
    /**
     * The category whose month data is currently wanted; updateMonthInfo rejects replies for any
     * other id.
     */
    private int mCurCategoryId = 0;
    /**
     * Set true only between onCreateView and onDestroyView, and it guards every update method
     * against views that are not bound.
     */
    private boolean mIsVisible = false;

    /**
     * Puts curType into the fragment arguments under "mCurType", the key onCreate reads back;
     * Android keeps these arguments when it recreates the fragment.
     */
    public static DataFragment createFragment(String curType) {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:createFragment");
        MonitorTime.start();
        DataFragment fragment = new DataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mCurType", curType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Casts the activity's presenter the first time and caches it, so a presenter of another type
     * would fail here with ClassCastException.
     */
    private DataContract.Presenter getPresenter() {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:getPresenter");
        MonitorTime.start();
        if (mPresenter == null) {
            mPresenter = (DataContract.Presenter) getActPresenter();
        }
        return mPresenter;
    }

    /**
     * With fewer than two forecast points nothing is plotted, and both the chart and the score
     * popup are hidden; otherwise the method wires value selection and draws the line.
     */
    private void initChart(ForcecastInfo info) {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:initChart");
        MonitorTime.start();
        mChartView.setInteractive(true);
        mChartView.setZoomEnabled(false);
        mChartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        List<ForcecastInfo.PreForceCast> forceCasts = info.getAllForeCast();
        if (forceCasts == null || forceCasts.size() < 2) {
            mChartLayout.setVisibility(View.GONE);
            mPopScoreLayout.setVisibility(View.GONE);
            MonitorTime.end("com/sellatia/report/data/DataFragment", "method:initChart");
            return;
        }
        mChartView.setValueSelectionEnabled(true);
        // Uses the point's x value as an index into getAllForeCast, so the points must have x
        // equal to their list position. For example, forecasts 60 and 65 at indices 1 and 2 make
        // selecting point 2 show "5↑" in the theme colour; a drop would show "↓" in red.
        LineChartOnValueSelectListener listener = new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
                float pointX = mChartView.getChartComputator()
                        .computeRawX(value.getX());
                float pointY = mChartView.getChartComputator()
                        .computeRawY(value.getY());
                int index = (int) value.getX();
                if (index == 0) {
                    mUpTv.setVisibility(View.GONE);
                } else {
                    mUpTv.setVisibility(View.VISIBLE);
                    int up = (int) info.getAllForeCast().get(index).getForecastCore()
                            - (int) info.getAllForeCast().get(index - 1).getForecastCore();
                    mUpTv.setText(String.format("%s%s", up, up >= 0 ? "↑" : "↓"));
                    mUpTv.setTextColor(ContextCompat.getColor(getContext(), up >= 0 ? R.color.theme_color : R.color.red3c));
                }
                mCurrentScoreTv.setText(String.format("%s分", (int) info.getAllForeCast()
                        .get(index).getForecastCore()));
                // Posted so the popup's width and height are measured first. The popup is then
                // centred on the point horizontally and placed its own height plus 10 dp above it.
                mPopScoreLayout.post(() -> {
                    mPopScoreLayout.setTranslationX(pointX - mPopScoreLayout.getWidth() / 2);
                    mPopScoreLayout.setTranslationY(Math.abs(pointY) - mPopScoreLayout.getHeight() - ConvertUtils.dp2px(10));
                    mPopScoreLayout.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onValueDeselected() {
                // Hides the popup with INVISIBLE rather than GONE, which keeps its size measured
                // for the next selection.
                mPopScoreLayout.setVisibility(View.INVISIBLE);
            }
        };
        mChartView.setOnValueTouchListener(listener);
        updateLineCharView(info);
        MonitorTime.end("com/sellatia/report/data/DataFragment", "method:initChart");
    }

    /**
     * Applies the custom typeface loaded in onCreate to the numeric text views.
     */
    private void initViews() {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:initViews");
        MonitorTime.start();
        mScoreTv.setTypeface(mTypeface);
        mTopicNumTv.setTypeface(mTypeface);
        mTopicDayTv.setTypeface(mTypeface);
        mTopicRateTv.setTypeface(mTypeface);
        mTopicMaxTv.setTypeface(mTypeface);
        mMockNumTv.setTypeface(mTypeface);
        mMockTimeTv.setTypeface(mTypeface);
        mMockMinScoreTv.setTypeface(mTypeface);
        mMockMaxScoreTv.setTypeface(mTypeface);
        mReciteDayTv.setTypeface(mTypeface);
        mReciteTimeTv.setTypeface(mTypeface);
        mReciteTopicTv.setTypeface(mTypeface);
        mReciteRateTv.setTypeface(mTypeface);
        MonitorTime.end("com/sellatia/report/data/DataFragment", "method:initViews");
    }

    /**
     * Returns null when no context is given. Otherwise it stacks mShareView above a share banner
     * whose QR image depends on the app type. For example, a 1080×2000 share view with a 300 px
     * banner gives a 1080×2300 bitmap. mShareView must already be laid out, because
     * Bitmap.createBitmap throws on a zero width or height.
     */
    public Bitmap createContentImage(Context mContext) {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:createContentImage");
        MonitorTime.start();
        if (mContext == null) return null;
        int defaultQr = R.mipmap.fashuo_app_ercode;
        if (AppRouterService.getCurAppType() == 1)
            defaultQr = R.mipmap.fakao_app_ercode;
        ShareBottomView bottomView = new ShareBottomView(mContext, defaultQr);
        Bitmap bottomBitmap = bottomView.createViewImage();
        Bitmap cacheBitmap = Bitmap.createBitmap(mShareView.getWidth(), mShareView.getHeight() + bottomBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheBitmap);
        // The gray background is painted first so that transparent parts of the views show gray in
        // the image.
        canvas.drawColor(getResources().getColor(R.color.bg_gray));
        mShareView.draw(canvas);
        canvas.drawBitmap(bottomBitmap, 0, mShareView.getHeight(), null);
        return Bitmap.createBitmap(cacheBitmap, 0, 0, cacheBitmap.getWidth(), cacheBitmap.getHeight());
    }

    /**
     * Maps the type string to mMockType: "fakao_objective" gives 1, "fakao_subjective" gives 3,
     * and any other value gives 2. getArguments is non-null only when the fragment was built by
     * createFragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        mCurType = getArguments().getString("mCurType");
        if (mCurType.equals("fakao_objective")) {
            mMockType = 1;
        } else if (mCurType.equals("fakao_subjective")) {
            mMockType = 3;
        } else {
            mMockType = 2;
        }
        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/DINAlternate-Bold.ttf");
        MonitorTime.end("com/sellatia/report/data/DataFragment", "method:onCreate");
    }

    /**
     * Inflates and binds the layout, styles the numbers and starts the four loads. App type 1
     * shows the predicted-score block and hides the recitation rows, and any other app type does
     * the reverse.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_report_data, container, false);
        ButterKnife.bind(this, view);
        initViews();
        getPresenter().loadPreForceCast(mMockType);
        getPresenter().loadMockData(mMockType);
        getPresenter().loadTopicData(mMockType);
        getPresenter().loadCategoryData(mMockType);
        // From here the update methods accept results; onDestroyView sets the flag back to false.
        mIsVisible = true;
        if (AppRouterService.getCurAppType() == 1) {
            mPreScoreLayout.setVisibility(View.VISIBLE);
            mCategoryMonthTipTv.setText("分科统计分主客观统计，统计的是每月的数据");
            mFashuoReciteDataTv.setVisibility(View.GONE);
            mFashuoReciteDataOneLayout.setVisibility(View.GONE);
            mFashuoReciteDataTwoLayout.setVisibility(View.GONE);
        } else {
            mPreScoreLayout.setVisibility(View.GONE);
            mCategoryMonthTipTv.setText("按月统计各个科目的学习数据");
            mFashuoReciteDataTv.setVisibility(View.VISIBLE);
            mFashuoReciteDataOneLayout.setVisibility(View.VISIBLE);
            mFashuoReciteDataTwoLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Clears the visibility flag before the views are released, so presenter results that arrive
     * late are dropped instead of touching unbound views.
     */
    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:onDestroyView");
        MonitorTime.start();
        mIsVisible = false;
        super.onDestroyView();
        MonitorTime.end("com/sellatia/report/data/DataFragment", "method:onDestroyView");
    }

    /**
     * The bound ids are compared with R.id constants: the count button selects mode 0 and the rate
     * button selects mode 1, and both redraw from the data already stored.
     */
    @OnClick({2912, 2917})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:onViewClicked");
        MonitorTime.start();
        int i = view.getId();
        if (i == R.id.category_count_btn) {
            mCategoryMonthType = 0;
            refreshColumn();
        } else if (i == R.id.category_rate_btn) {
            mCategoryMonthType = 1;
            refreshColumn();
        }
        MonitorTime.end("com/sellatia/report/data/DataFragment", "method:onViewClicked");
    }

    /**
     * Highlights the active mode button, then builds one column per month from mMonthTopInfo. In
     * mode 0 each column shows the done count. In mode 1 it shows the rounded percentage, so a
     * rate of 0.876 becomes the label "88%" with value 88.
     */
    public void refreshColumn() {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:refreshColumn");
        MonitorTime.start();
        if (0 == mCategoryMonthType) {
            mCategoryCountBtn.setTextColor(getResources().getColor(R.color.text_dark));
            mCategoryRateBtn.setTextColor(getResources().getColor(R.color.gray999999));
            mCategoryCountBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mCategoryRateBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            mCategoryRateBtn.setTextColor(getResources().getColor(R.color.text_dark));
            mCategoryCountBtn.setTextColor(getResources().getColor(R.color.gray999999));
            mCategoryRateBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mCategoryCountBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // A new list is built on every call so the chart gets only the current mode's values.
        List<MyColumnChart.ColumnData> data = new ArrayList<>();
        MyColumnChart.ColumnData columnData;
        for (MothInfo moth : mMonthTopInfo.getUrcDtoList()) {
            if (0 == mCategoryMonthType) {
                columnData = new MyColumnChart.ColumnData(moth.getMonth() + "月", moth.getDone() + "", moth.getDone().intValue());
                mCategoryCountBtn.setTextColor(getResources().getColor(R.color.text_dark));
                mCategoryRateBtn.setTextColor(getResources().getColor(R.color.gray999999));
                mCategoryCountBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mCategoryRateBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                columnData = new MyColumnChart.ColumnData(moth.getMonth() + "月", Math.round(moth.getCorrectRate().floatValue() * 100) + "%", Math.round(moth.getCorrectRate().floatValue() * 100));
                mCategoryRateBtn.setTextColor(getResources().getColor(R.color.text_dark));
                mCategoryCountBtn.setTextColor(getResources().getColor(R.color.gray999999));
                mCategoryRateBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mCategoryCountBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            data.add(columnData);
        }
        mColumnChart.setData(data);
        // The summary totals come from the same MonthTopInfo as the columns.
        mCategoryCount.setText(String.valueOf(mMonthTopInfo.getDone()));
        // getPercentString is asked for 0 decimals, and the "%" sign is removed, presumably
        // because the layout shows the unit on its own.
        mCategoryRate.setText(TextViewUtil.getPercentString(mMonthTopInfo.getCorrectRate(), 0, 0).replace("%", ""));
        MonitorTime.end("com/sellatia/report/data/DataFragment", "method:refreshColumn");
    }

    /**
     * Clears the old columns, records the selected category id and requests its month data. It
     * then gives only the tab at position the filled background and white text, and resets every
     * other tab.
     */
    public void setCategory(int position) {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:setCategory");
        MonitorTime.start();
        mColumnChart.clearColumn();
        // The id must be stored before the request goes out so that updateMonthInfo can match the
        // reply.
        mCurCategoryId = mCategoryList.get(position).getId();
        getPresenter().loadMonthData(mMockType, mCurCategoryId);
        for (int i = 0; i < mCategoryNames.size(); i++) {
            TextView category = mCategoryNames.get(i);
            if (position == i) {
                category.setBackgroundResource(R.drawable.shape_round100_1a8ff6);
                category.setTextColor(getResources().getColor(R.color.white));
            } else {
                category.setBackground(null);
                category.setTextColor(getResources().getColor(R.color.gray999999));
            }
        }
        MonitorTime.end("com/sellatia/report/data/DataFragment", "method:setCategory");
    }

    /**
     * Ignores lists for another type or lists that arrive after the view is gone. A non-empty list
     * becomes clickable tabs in mCategoryNameLayout with 14 dp horizontal and 7 dp vertical
     * padding, and the first tab is selected. A null or empty list hides the tab row.
     */
    public void updateCategoryInfo(int type, List<CategoryInfo> list) {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:updateCategoryInfo");
        MonitorTime.start();
        if (type != mMockType || !mIsVisible) {
            MonitorTime.end("com/sellatia/report/data/DataFragment", "method:updateCategoryInfo");
            return;
        }
        mCategoryList = list;
        if (mCategoryList != null && mCategoryList.size() > 0) {
            // 显示科目选项
            mCategoryNames = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                CategoryInfo category = list.get(i);
                TextView nameView = new TextView(getContext());
                int padding = ConvertUtils.dp2px(7);
                nameView.setPadding(padding * 2, padding, padding * 2, padding);
                nameView.setText(category.getContent());
                // A copy of the loop index is made so that each listener keeps its own position
                // for setCategory.
                int finalI = i;
                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCategory(finalI);
                    }
                });
                mCategoryNames.add(nameView);
                mCategoryNameLayout.addView(nameView);
            }
            // 显示默认页面
            setCategory(0);
        } else {
            mCategoryNameLayout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/report/data/DataFragment", "method:updateCategoryInfo");
    }

    /**
     * Turns the forecast percent into a whole score by truncation and picks one of five level
     * icons at thresholds 85, 70, 55 and 40. For example, 0.72 gives 72 and the level-4 icon,
     * while 0.849 gives 84 and also level 4. With no forecasts, a small placeholder text replaces
     * the score.
     */
    public void updateForceCastInfo(int type, ForcecastInfo info) {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:updateForceCastInfo");
        MonitorTime.start();
        if (type != mMockType || !mIsVisible) {
            MonitorTime.end("com/sellatia/report/data/DataFragment", "method:updateForceCastInfo");
            return;
        }
        int score = (int) (info.getForecastPercent() * 100);
        if (score >= 85) {
            mScoreIv.setImageResource(R.mipmap.ic_report_data_study_5);
        } else if (score >= 70) {
            mScoreIv.setImageResource(R.mipmap.ic_report_data_study_4);
        } else if (score >= 55) {
            mScoreIv.setImageResource(R.mipmap.ic_report_data_study_3);
        } else if (score >= 40) {
            mScoreIv.setImageResource(R.mipmap.ic_report_data_study_2);
        } else {
            mScoreIv.setImageResource(R.mipmap.ic_report_data_study_1);
        }
        if (info.getAllForeCast().size() > 0) {
            mScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
            mScoreTv.setText(String.valueOf((int) info.getRecentForeCast()));
            // App type 1 shows last year's hint, either the objective or the subjective one
            // depending on mCurType; any other app type hides this line.
            if (AppRouterService.getCurAppType() == 1) {
                if (mCurType.equals("fakao_objective")) {
                    mSafeLineTv.setText("去年" + info.getLastYearHint());
                } else {
                    mSafeLineTv.setText("去年" + info.getLastSubjectiveYearHint());
                }
            } else {
                mSafeLineTv.setVisibility(View.GONE);
            }
        } else {
            mScoreTv.setText("暂无预估\n成绩");
            mScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mSafeLineTv.setText("您的答题量还不够，无法预估成绩");
        }
        // Runs whether or not forecasts exist, because initChart hides the chart itself when there
        // are fewer than two points.
        initChart(info);
        MonitorTime.end("com/sellatia/report/data/DataFragment", "method:updateForceCastInfo");
    }

    /**
     * The presenter builds the points and fills yLimit, xLimit and axisValues through the passed
     * arrays and list. Those limits set the viewport: the bottom and top come from yLimit, the
     * left edge is minus xLimit[0], and the right edge is xLimit[1].
     */
    public void updateLineCharView(ForcecastInfo info) {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:updateLineCharView");
        MonitorTime.start();
        int[] yLimit = new int[2];
        float[] xLimit = new float[2];
        ArrayList<AxisValue> axisValues = new ArrayList<>(0);
        List<PointValue> pointValues = mPresenter.getLineCharValue(info, yLimit, xLimit, axisValues);
        Axis axisX = new Axis();
        axisX.setValues(axisValues);
        Line line = new Line(pointValues).setColor(Color.parseColor("#FF53B0FD"))
                .setPointColor(Color.parseColor("#FF27E2FE")).setCubic(true)
                .setFilled(true).setHasGradientToTransparent(true)
                .setPointRadius(ConvertUtils.px2dp(8))
                .setStrokeWidth(ConvertUtils.px2dp(4))
                .setAreaTransparency(50).setHasLabels(false); //是否显示数据点的标签
        List<Line> lines = new ArrayList<>();
        lines.add(line);
        LineChartData mData = new LineChartData();
        mData.setAxisXBottom(axisX);
        mData.setLines(lines);
        mChartView.setLineChartData(mData);
        Viewport mViewport = mChartView.getMaximumViewport();
        mViewport.bottom = yLimit[0];
        mViewport.top = yLimit[1];
        mViewport.left = -xLimit[0];
        mViewport.right = xLimit[1];
        // The same viewport is used as both the current and the maximum one, so the user cannot
        // scroll past the plotted range.
        mChartView.setCurrentViewport(mViewport);
        mChartView.setMaximumViewport(mViewport);
        // A redraw drops any earlier selection, so the popup is hidden until a point is tapped
        // again.
        mPopScoreLayout.setVisibility(View.INVISIBLE);
        MonitorTime.end("com/sellatia/report/data/DataFragment", "method:updateLineCharView");
    }

    /**
     * Fills the mock-exam numbers for the matching type. The average time is rounded, while the
     * maximum and minimum scores are truncated, so 89.7 is shown as 89.
     */
    public void updateMockInfo(int type, MockInfo info) {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:updateMockInfo");
        MonitorTime.start();
        if (type != mMockType || !mIsVisible) {
            MonitorTime.end("com/sellatia/report/data/DataFragment", "method:updateMockInfo");
            return;
        }
        mMockNumTv.setText(String.format("%s", info.getMockCount()));
        mMockTimeTv.setText(Math.round(info.getMockAvgTime()) + "");
        mMockMaxScoreTv.setText((int) info.getMaxMockScore() + "");
        mMockMinScoreTv.setText((int) info.getMinMockScore() + "");
        MonitorTime.end("com/sellatia/report/data/DataFragment", "method:updateMockInfo");
    }

    /**
     * Besides the type and visibility checks, the reply must be for the category currently
     * selected and that id must not be negative. This way, a reply for a tab the user has already
     * left does not overwrite the chart.
     */
    public void updateMonthInfo(int type, int category, MonthTopInfo info) {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:updateMonthInfo");
        MonitorTime.start();
        if (type != mMockType || mCurCategoryId < 0 || mCurCategoryId != category
                || !mIsVisible) {
            MonitorTime.end("com/sellatia/report/data/DataFragment", "method:updateMonthInfo");
            return;
        }
        // The reply is stored before the redraw because refreshColumn and the mode buttons read
        // mMonthTopInfo.
        mMonthTopInfo = info;
        refreshColumn();
        MonitorTime.end("com/sellatia/report/data/DataFragment", "method:updateMonthInfo");
    }

    /**
     * Fills the question stats and recitation stats for the matching type. The correct rate is
     * formatted with no decimals, and the recitation rate fraction is multiplied by 100 and
     * rounded, so 0.456 shows as "46%".
     */
    public void updateTopicInfo(int type, TopicInfo info) {
        LogSaveManager.getInstance().record(4, "/DataFragment", "method:updateTopicInfo");
        MonitorTime.start();
        if (type != mMockType || !mIsVisible) {
            MonitorTime.end("com/sellatia/report/data/DataFragment", "method:updateTopicInfo");
            return;
        }
        mTopicNumTv.setText(String.format("%s", info.getDone()));
        mTopicRateTv.setText(TextViewUtil.getPercentString(info.getCorrectRate().floatValue(), 0, 0));
        mTopicMaxTv.setText(String.format("%s", info.getMaxDone()));
        mTopicDayTv.setText(String.format("%s", info.getDayCount()));
        mReciteTimeTv.setText(String.format("%s", info.getRecitationPackStatisticsVo().getLearnTime()));
        mReciteRateTv.setText(Math.round(info.getRecitationPackStatisticsVo().getRate() * 100) + "%");
        mReciteTopicTv.setText(String.format("%s", info.getRecitationPackStatisticsVo().getTopicNum()));
        mReciteDayTv.setText(String.format("%s", info.getRecitationPackStatisticsVo().getDayNum()));
        MonitorTime.end("com/sellatia/report/data/DataFragment", "method:updateTopicInfo");
    }

}
