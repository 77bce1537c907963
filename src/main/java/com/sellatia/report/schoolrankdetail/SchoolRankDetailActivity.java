/*
 * Shows a user's shifted predicted score against a target school: their rank at that school and
 * across the site, the school's details with a three-year score chart and table, a list of other
 * schools loaded by the score, and a student leaderboard for the school. onCreate injects the
 * route arguments, binds the views, builds two list adapters and sets up the chart, then starts
 * four presenter loads. The contract's update methods fill each section. updateSchoolMap pads the
 * year-by-category score table, then calls updateLineChartData and updateExcelChartData in that
 * order. The second call leaves the latest-year scores in fields that the comparison text reads.
 * Clicks lead to the ranking, school-choice and main screens.
 */
package com.sellatia.report.schoolrankdetail;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.R;
import com.sellatia.report.R2;
import com.sellatia.report.http.predict_score.PredictScoreResp;
import com.sellatia.report.http.predict_score.RankInfo;
import com.sellatia.report.http.school.PreSchoolInfo;
import com.sellatia.report.http.school.SchoolMap;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.TableExcelView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.hellocharts.gesture.ContainerScrollType;
import com.sellatia.widget.hellocharts.model.Axis;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.Line;
import com.sellatia.widget.hellocharts.model.LineChartData;
import com.sellatia.widget.hellocharts.model.PointValue;
import com.sellatia.widget.hellocharts.view.LineChartView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ReportRouterMap;

@Route(path = ReportRouterMap.SCHOOL_RANK_DETAIL_ACT_MAP)
public class SchoolRankDetailActivity extends BaseActivity implements SchoolRankDetailContract.View {


    //目标院校id
    @Autowired
    int mIntentSchoolId;

    /**
     * Law type passed to the presenter loads and to both ranking screens. In updateSchoolMap a
     * value of 1 selects the law score for comparison, and any other value selects the non-law
     * score.
     */
    @Autowired
    int mIntentLawType;

    //预估分数
    @Autowired
    int mIntentPreScore;

    @BindView(R2.id.title_view)
    TitleView mTitleView;

    //===============================我的预估分排名与分数===================
    @BindView(R2.id.school_rank_all_tv)
    TextView mSchoolRankAllTv;
    @BindView(R2.id.school_no_tv)
    TextView mSchoolNoTv;
    @BindView(R2.id.school_practice_tv)
    TextView mSchoolPracticeTv;
    @BindView(R2.id.student_rank_layout)
    LinearLayout mStudentRankLayout;
    @BindView(R2.id.student_rank_all_tv)
    TextView mStudentRankAllTv;
    @BindView(R2.id.student_recycler_view)
    RecyclerView mStudentRecyclerView;
    /**
     * Leaderboard adapter for students under the target school. It starts empty and is filled by
     * updateRankList.
     */
    private BaseQuickAdapter<RankInfo, BaseViewHolder> mStudentAdapter;
    @BindView(R2.id.school_recycler_view)
    RecyclerView mSchoolRecyclerView;
    /**
     * Adapter for schools loaded from the shifted predicted score. It starts empty, is filled by
     * updateSchoolList, and its rows open that school's detail page.
     */
    private BaseQuickAdapter<PreSchoolInfo, BaseViewHolder> mSchoolAdapter;
    @BindView(R2.id.student_school_name_tv)
    TextView mStudentSchoolNameTv;
    @BindView(R2.id.score_my_tv)
    TextView mScoreMyTv;
    @BindView(R2.id.score_rank_my_tv)
    TextView mScoreRankMyTv;
    @BindView(R2.id.score_rank_all_tv)
    TextView mScoreRankAllTv;
    @BindView(R2.id.score_rank_site_all_tv)
    TextView mScoreRankSiteAllTv;
    @BindView(R2.id.score_rank_site_tv)
    TextView mScoreRankSiteTv;

    //================================目标院校信息================
    @BindView(R2.id.detail_school_logo_iv)
    ImageView mDetailSchoolLogoIv;
    @BindView(R2.id.detail_school_name_tv)
    TextView mDetailSchoolNameTv;
    @BindView(R2.id.detail_school_location_tv)
    TextView mDetailSchoolLocationTv;
    @BindView(R2.id.detail_school_cate_tv)
    TextView mDetailSchoolCateTv;
    @BindView(R2.id.detail_rechoose_school_tv)
    TextView mDetailRechooseSchoolTv;

    @BindView(R2.id.detail_school_tag_flow_layout)
    FlowLayout mDetailSchoolTagFlowLayout;
    @BindView(R2.id.detail_school_line_chart_top_layout)
    LinearLayout mDetailSchoolLineChartTopLayout;
    @BindView(R2.id.detail_school_line_chart)
    LineChartView mDetailSchoolLineChart;
    @BindView(R2.id.detail_school_line_chart_bottom_layout)
    LinearLayout mDetailSchoolLineChartBottomLayout;
    @BindView(R2.id.detail_school_excel_chart)
    TableExcelView mDetailSchoolExcelChart;
    @BindView(R2.id.detail_school_my_score_layout)
    LinearLayout mDetailSchoolMyScoreLayout;
    @BindView(R2.id.detail_school_my_score_intro_tv)
    TextView mDetailSchoolMyScoreIntroTv;
    @BindView(R2.id.detail_school_my_score_tv)
    TextView mDetailSchoolMyScoreTv;
    @BindView(R2.id.detail_school_layout)
    LinearLayout mDetailSchoolLayout;


    /**
     * Created in initPresenter during onCreate and released in onDestroy. Every later presenter
     * call in this class goes through it.
     */
    private SchoolRankDetailContract.Presenter mPresenter;

    //最新年份法学分数
    private int mLawMaxScore = 0;
    //最新年份非法学分数
    private int mNotLawMaxScore = 0;
    //最新年份国家线分数
    private int mContryMaxScore = 0;
    //当前最大的年份
    private int mMaxYear = 0;

    /**
     * Hands this activity to the presenter as its view, then lets the presenter initialize. It
     * must run before any mPresenter call in onCreate.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new SchoolRankDetailPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/report/schoolrankdetail/SchoolRankDetailActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/report/schoolrankdetail/SchoolRankDetailActivity", "method:initialize");
    }

    /**
     * The loading overlay is removed only while the activity is not finishing, so a late response
     * does not touch a closing screen.
     */
    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/report/schoolrankdetail/SchoolRankDetailActivity", "method:disCurLoading");
    }

    @Override
    public BaseActivity getSelf() {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:getSelf");
        MonitorTime.start();
        return this;
    }


    /**
     * Ties a response stream to this activity: through RxLifecycle's bindUntilEvent, the stream
     * ends when the DESTROY event arrives. The argument is never read; it only fixes the type T.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Does no setup of its own; the table is built entirely in updateExcelChartData.
     */
    @Override
    public void initExcelChart() {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:initExcelChart");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/report/schoolrankdetail/SchoolRankDetailActivity", "method:initExcelChart");
    }

    @Override
    public void initLineChart(LineChartView chartView) {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:initLineChart");
        MonitorTime.start();
        chartView.setInteractive(false);
        chartView.setZoomEnabled(false);
        chartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        chartView.setValueSelectionEnabled(true);
        MonitorTime.end("com/sellatia/report/schoolrankdetail/SchoolRankDetailActivity", "method:initLineChart");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Injection has to follow super.onCreate and come before every read of the @Autowired
        // fields.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_report_schoolrankdetail);
        // Binding has to follow setContentView, because it looks the annotated views up in the
        // inflated layout.
        ButterKnife.bind(this);
        initialize();

        //预估分往上加120
        mIntentPreScore += 120;

        mStudentAdapter = new BaseQuickAdapter<RankInfo, BaseViewHolder>(R.layout.item_report_redict_score_rank, new ArrayList<RankInfo>(0)) {
            @Override
            protected void convert(BaseViewHolder helper, RankInfo item) {
                // The rank badge depends on list position. Positions 0, 1 and 2 get the first,
                // second and third images. Any later row hides the image and shows the position
                // plus one, so position 3 reads 4.
                final int position = getItemPosition(item);
                if (position == 0) {
                    helper.setImageResource(R.id.index_iv, R.mipmap.ic_report_predict_first);
                    helper.setVisible(R.id.index_iv, true);
                    helper.setVisible(R.id.index_tv, false);
                } else if (position == 1) {
                    helper.setImageResource(R.id.index_iv, R.mipmap.ic_report_predict_secend);
                    helper.setVisible(R.id.index_iv, true);
                    helper.setVisible(R.id.index_tv, false);
                } else if (position == 2) {
                    helper.setImageResource(R.id.index_iv, R.mipmap.ic_report_predict_third);
                    helper.setVisible(R.id.index_iv, true);
                    helper.setVisible(R.id.index_tv, false);
                } else {
                    helper.setVisible(R.id.index_iv, false);
                    helper.setVisible(R.id.index_tv, true);
                    helper.setText(R.id.index_tv, (position + 1) + "");
                }

                // The avatar loads as a circle, with the default user image passed as the
                // fallback.
                ImageLoad.loadCircle(getContext(), item.getAvatar(), (ImageView) helper.getView(R.id.user_iv), R.mipmap.default_user_ic);
                helper.setText(R.id.name_tv, item.getUserName());
                helper.setText(R.id.school_tv, "全站排名：" + item.getRank() + "名");
                helper.setText(R.id.time_tv, "" + item.getForecastCore());
                // The follow button stays hidden. Its listener, set below, passes the row's user
                // id to the presenter's focus call.
                helper.setVisible(R.id.add_tv, false);

                helper.getView(R.id.add_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.focus(item.getRuserId());
                    }
                });
            }
        };

        mSchoolAdapter = new BaseQuickAdapter<PreSchoolInfo, BaseViewHolder>(R.layout.item_report_rank_school, new ArrayList<PreSchoolInfo>(0)) {
            @Override
            protected void convert(BaseViewHolder helper, PreSchoolInfo item) {
                int position = getItemPosition(item);
                // The divider shows under every row except the last. With three items, positions 0
                // and 1 show it, and position 2 hides it because 2 + 1 equals the count of 3.
                helper.setVisible(R.id.line_view, (position + 1) != getItemCount());
                helper.setText(R.id.detail_school_name_tv, item.getName());
                String location = "";
                // Province type 1 adds the 一区 prefix and type 2 adds the 二区 prefix. Any other
                // value leaves only the province name.
                if (item.getProvinceType() > 0) {
                    if (item.getProvinceType() == 1) {
                        location += "一区 · ";
                    } else if (item.getProvinceType() == 2) {
                        location += "二区 · ";
                    }
                }
                location += item.getProvinceName();

                helper.setText(R.id.detail_school_location_tv, location);
                helper.setText(R.id.detail_school_cate_tv, item.getSchoolType());

                FlowLayout flowLayout = helper.getView(R.id.detail_school_tag_flow_layout);
                // Rows are recycled, so the previous item's tags are cleared before this item's
                // tags go in. Without this, tags would pile up across rebinds.
                flowLayout.removeAllViews();
                for (String property : item.getProperties()) {
                    TextView tagTv;
                    // The two listed property strings get the outlined tag layout; every other
                    // property gets the filled one.
                    if ("博士点".equals(property) || "推荐免试".equals(property)) {
                        tagTv = (TextView) LayoutInflater.from(SchoolRankDetailActivity.this).inflate(R.layout.tag_line_text, flowLayout, false);
                    } else {
                        tagTv = (TextView) LayoutInflater.from(SchoolRankDetailActivity.this).inflate(R.layout.tag_fill_text, flowLayout, false);
                    }
                    tagTv.setText(property);
                    flowLayout.addView(tagTv);
                }
            }
        };

        // Tapping a school opens its detail page, using the id of the clicked item.
        mSchoolAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                UserRouterService.openSchoolDetail(SchoolRankDetailActivity.this, ((PreSchoolInfo) adapter.getItem(position)).getId());
            }
        });

        mStudentRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mStudentRecyclerView.setAdapter(mStudentAdapter);

        mSchoolRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mSchoolRecyclerView.setAdapter(mSchoolAdapter);

        mTitleView.setTitle("目标院校排名");
        mTitleView.setBackListener(R.drawable.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initLineChart(mDetailSchoolLineChart);
        initExcelChart();

        // Starts four separate loads, each answered through its own update method. mIntentPreScore
        // was raised by 120 just above, so the school list, the shown score and the school ranking
        // screen all see the shifted value. For example, an injected 230 becomes 350.
        mPresenter.loadMyRankState(mIntentSchoolId, mIntentLawType);
        mPresenter.loadSchoolDetail(mIntentSchoolId, mIntentLawType);
        mPresenter.loadSchoolList(mIntentPreScore, mIntentLawType);
        mPresenter.loadStudentRankListBySchoolId(mIntentSchoolId);
        MonitorTime.end("com/sellatia/report/schoolrankdetail/SchoolRankDetailActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:onDestroy");
        MonitorTime.start();
        // The presenter is destroyed after super.onDestroy. The null check covers a destroy that
        // comes without initPresenter having run.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/report/schoolrankdetail/SchoolRankDetailActivity", "method:onDestroy");
    }

    /**
     * Clicks are bound with R2 ids, as ButterKnife requires in a library module, but compared
     * against R ids; both refer to the same views.
     */
    @OnClick({R2.id.student_rank_all_tv, R2.id.school_rank_all_tv, R2.id.detail_rechoose_school_tv, R2.id.school_practice_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:onViewClicked");
        MonitorTime.start();
        int i = view.getId();
        if (i == R.id.student_rank_all_tv) {
            // The student ranking screen gets the school id and law type. The school ranking
            // screen below gets the shifted predicted score in place of the school id.
            ARouter.getInstance().build("/REPORT/STUDENT_RANK_ACT_MAP").withInt("lawType", mIntentLawType).withInt("schoolId", mIntentSchoolId).navigation();
        } else if (i == R.id.school_rank_all_tv) {
            ARouter.getInstance().build("/REPORT/SCHOOL_RANK_ACT_MAP").withInt("lawType", mIntentLawType).withInt("preScore", mIntentPreScore).navigation();
        } else if (i == R.id.detail_rechoose_school_tv) {
            UserRouterService.openChooseSchool(SchoolRankDetailActivity.this);
        } else if (i == R.id.school_practice_tv) {
            AppRouterService.openMain(SchoolRankDetailActivity.this, 2);
        }
        MonitorTime.end("com/sellatia/report/schoolrankdetail/SchoolRankDetailActivity", "method:onViewClicked");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/report/schoolrankdetail/SchoolRankDetailActivity", "method:showCurLoading");
    }

    @Override
    public void updateExcelChartData(List<String> headList, List<Integer> yearList, List<List<Integer>> yearScoreTable) {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:updateExcelChartData");
        MonitorTime.start();
        List<List<CharSequence>> dataList = new ArrayList<>();
        List<Integer> bgColors = new ArrayList<>();
        List<Integer> textColors = new ArrayList<>();
        List<Integer> textSizes = new ArrayList<>();

        // Latest-year scores come from row 2, the row paired with the last of the three years
        // stored in mMaxYear. They are kept for the comparison text in updateSchoolMap. A null
        // becomes 0, which that text treats as not recorded. Column 0 is the national line, 1 is
        // law and 2 is non-law.
        mLawMaxScore = yearScoreTable.get(2).get(1) == null ? 0 : yearScoreTable.get(2).get(1);
        mNotLawMaxScore = yearScoreTable.get(2).get(2) == null ? 0 : yearScoreTable.get(2).get(2);
        mContryMaxScore = yearScoreTable.get(2).get(0) == null ? 0 : yearScoreTable.get(2).get(0);
        mMaxYear = yearList.get(yearList.size() - 1);


        for (int i = 0; i < 4; i++) {
            List<CharSequence> charSequenceList = new ArrayList<>(4);

            if (i == 0) {
                charSequenceList.add("");
                for (int j = 0; j < 3; j++) {
                    charSequenceList.add("" + yearList.get(j));
                }
            } else {
                if (i == 1) {
                    charSequenceList.add(headList.get(0));


                } else if (i == 2) {
                    charSequenceList.add(headList.get(1));

                } else if (i == 3) {
                    charSequenceList.add(headList.get(2));

                }
                for (int j = 0; j < 3; j++) {
                    // Both null and 0 show as a dash. For example, a yearScoreTable.get(1).get(1)
                    // of 310 puts "310" in row 2 (law), column 2.
                    if (yearScoreTable.get(j).get(i - 1) != null && yearScoreTable.get(j).get(i - 1) != 0) {
                        Integer score = yearScoreTable.get(j).get(i - 1);
                        charSequenceList.add(score + "");
                    } else {
                        charSequenceList.add("-" + "");
                    }

                }
            }

            dataList.add(charSequenceList);
            // Only the header row is shaded. Every row shares one text colour and a 14dp text
            // size.
            if (i == 0) {
                bgColors.add(Color.parseColor("#f8f8f8"));
            } else {
                bgColors.add(Color.parseColor("#ffffff"));
            }

            textColors.add(Color.parseColor("#131926"));
            textSizes.add(ConvertUtils.dp2px(14));
        }

        mDetailSchoolExcelChart.updateData(dataList, bgColors, textColors, textSizes);
        MonitorTime.end("com/sellatia/report/schoolrankdetail/SchoolRankDetailActivity", "method:updateExcelChartData");
    }

    @Override
    public void updateLineChartData(List<Integer> yearList, List<List<Integer>> yearScoreTable) {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:updateLineChartData");
        MonitorTime.start();

        List<AxisValue> xAxisValueList = new ArrayList<>(0);
        List<Line> lineList = new ArrayList<>();

        List<Integer> preScoreList = new ArrayList<>(3);
        preScoreList.add(mIntentPreScore);
        preScoreList.add(mIntentPreScore);
        preScoreList.add(mIntentPreScore);
        yearScoreTable.add(preScoreList);

        for (int i = 0; i < yearList.size(); i++) {
            // X position i is labelled with the i-th year, matching the x value j of the points
            // below.
            AxisValue axisValue = new AxisValue(i).setLabel("" + yearList.get(i));
            xAxisValueList.add(axisValue);
        }

        // One pass beyond the year count draws the predicted-score line.
        int count = yearList.size() + 1;

        for (int i = 0; i < count; i++) {
            List<PointValue> pointValues = new ArrayList<>();
            // The last pass plots the predicted score at x = 0, 1 and 2, which assumes three
            // years. updateSchoolMap ensures that before calling.
            if (i == yearList.size()) {
                PointValue pointValue = new PointValue(0, preScoreList.get(0));
                pointValues.add(pointValue);
                pointValue = new PointValue(1, preScoreList.get(1));
                pointValues.add(pointValue);
                pointValue = new PointValue(2, preScoreList.get(2));
                pointValues.add(pointValue);
            } else {
                // Line i takes column i of each year's row. The bound on yearList.size() keeps the
                // appended predicted row out of the category lines. A null score is plotted as 0.
                for (int j = 0; j < yearScoreTable.size() && j < yearList.size(); j++) {
                    List<Integer> subList = yearScoreTable.get(j);
                    int value = subList.get(i) == null ? 0 : subList.get(i);
                    PointValue pointValue = new PointValue(j, value);
                    pointValues.add(pointValue);
                }
            }

            int color = Color.parseColor("#FF53B0FD");
            int pointColor = Color.parseColor("#FF27E2FE");

            // Colours follow the line index: 0 is the national line, 1 law, 2 non-law and 3 the
            // predicted score. The defaults above apply only past index 3.
            if (i == 0) {
                color = Color.parseColor("#a1a4b3");
                pointColor = Color.parseColor("#a1a4b3");
            } else if (i == 1) {
                color = Color.parseColor("#1a8ff6");
                pointColor = Color.parseColor("#1a8ff6");
            } else if (i == 2) {
                color = Color.parseColor("#ee634e");
                pointColor = Color.parseColor("#ee634e");
            } else if (i == 3) {
                color = Color.parseColor("#1d223e");
                pointColor = Color.parseColor("#1d223e");
            }

            Line line = new Line(pointValues)
                    .setColor(color)
                    .setPointColor(pointColor)
                    .setCubic(false)
                    .setFilled(false)
                    .setHasGradientToTransparent(true)
                    .setPointRadius(ConvertUtils.px2dp(8))
                    .setStrokeWidth(ConvertUtils.px2dp(4))
                    .setAreaTransparency(50)
                    .setHasLabels(false);

            lineList.add(line);
        }

        Axis xAxis = new Axis();
        xAxis.setValues(xAxisValueList);

        Axis yAxis = new Axis();
        yAxis.setName("");
        yAxis.setTextSize(10);
        yAxis.setHasLines(true);
        yAxis.setMaxLabelChars(6);


        LineChartData chartData = new LineChartData();
        chartData.setAxisXBottom(xAxis);
        chartData.setAxisYLeft(yAxis);
        chartData.setLines(lineList);


        mDetailSchoolLineChart.setLineChartData(chartData);
        MonitorTime.end("com/sellatia/report/schoolrankdetail/SchoolRankDetailActivity", "method:updateLineChartData");
    }

    @Override
    public void updateRankList(List<RankInfo> studentRankList) {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:updateRankList");
        MonitorTime.start();
        // Replaces the whole leaderboard with the new list.
        mStudentAdapter.setNewData(studentRankList);
        MonitorTime.end("com/sellatia/report/schoolrankdetail/SchoolRankDetailActivity", "method:updateRankList");
    }

    @Override
    public void updateRankState(PredictScoreResp predictScoreResp) {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:updateRankState");
        MonitorTime.start();
        // A non-null response shows the shifted predicted score, the rank in the school over that
        // school's total, and the site-wide rank over the site total. A null response shows dashes
        // and a no-data label instead.
        if (predictScoreResp != null) {
            mDetailSchoolMyScoreTv.setText("" + mIntentPreScore);

            mScoreRankMyTv.setText("" + predictScoreResp.getCurrRank());
            mScoreRankAllTv.setText("/" + predictScoreResp.getCurrTotalNum());
            mScoreRankSiteAllTv.setText("/" + predictScoreResp.getTotalNum());

            mScoreMyTv.setText(mIntentPreScore + "");
            mScoreRankSiteTv.setText(predictScoreResp.getRank() + "");
            mStudentSchoolNameTv.setText(predictScoreResp.getSchoolName() + "预估分排名");
            mDetailSchoolMyScoreTv.setText("" + mIntentPreScore);
        } else {
            mDetailSchoolMyScoreTv.setText("" + 0);

            mScoreRankMyTv.setText("—");
            mScoreRankAllTv.setText("");
            mScoreRankSiteAllTv.setText("");

            mScoreMyTv.setText("暂无");
            mScoreRankSiteTv.setText("—");
        }
        MonitorTime.end("com/sellatia/report/schoolrankdetail/SchoolRankDetailActivity", "method:updateRankState");
    }

    @Override
    public void updateSchoolList(List<PreSchoolInfo> schoolList) {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:updateSchoolList");
        MonitorTime.start();
        // Visibility follows the adapter's count after the new data. With schools, the list and
        // its view-all link show; with none, the empty message and the practice link show instead.
        mSchoolAdapter.setNewData(schoolList);
        if (mSchoolAdapter.getItemCount() > 0) {
            mSchoolRecyclerView.setVisibility(View.VISIBLE);
            mSchoolRankAllTv.setVisibility(View.VISIBLE);
            mSchoolNoTv.setVisibility(View.GONE);
            mSchoolPracticeTv.setVisibility(View.GONE);
        } else {
            mSchoolRecyclerView.setVisibility(View.GONE);
            mSchoolRankAllTv.setVisibility(View.GONE);
            mSchoolNoTv.setVisibility(View.VISIBLE);
            mSchoolPracticeTv.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/report/schoolrankdetail/SchoolRankDetailActivity", "method:updateSchoolList");
    }

    @Override
    public void updateSchoolMap(SchoolMap map) {
        LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity", "method:updateSchoolMap");
        MonitorTime.start();
        // A null map hides the whole target-school section.
        if (map == null) {
            mDetailSchoolLayout.setVisibility(View.GONE);
        } else {
            mDetailSchoolLayout.setVisibility(View.VISIBLE);

            String location = "";
            if (map.getProvinceType() > 0) {
                if (map.getProvinceType() == 1) {
                    location += "一区 · ";
                } else if (map.getProvinceType() == 2) {
                    location += "二区 · ";
                }
            }

            mDetailSchoolNameTv.setText(map.getName());
            mDetailSchoolLocationTv.setText(location + map.getProvinceName());
            mDetailSchoolCateTv.setText(map.getSchoolType());

            mDetailSchoolTagFlowLayout.removeAllViews();
            for (String property : map.getProperties()) {
                TextView tagTv;
                if ("博士点".equals(property) || "推荐免试".equals(property)) {
                    tagTv = (TextView) LayoutInflater.from(SchoolRankDetailActivity.this).inflate(R.layout.tag_line_text, mDetailSchoolTagFlowLayout, false);
                } else {
                    tagTv = (TextView) LayoutInflater.from(SchoolRankDetailActivity.this).inflate(R.layout.tag_fill_text, mDetailSchoolTagFlowLayout, false);
                }
                tagTv.setText(property);
                mDetailSchoolTagFlowLayout.addView(tagTv);
            }

            // The logo view hides when the URL is null or empty, but the image load is still
            // issued either way.
            if (!TextUtils.isEmpty(map.getSchoolBadgeUrl())) {
                mDetailSchoolLogoIv.setVisibility(View.VISIBLE);
            } else {
                mDetailSchoolLogoIv.setVisibility(View.GONE);
            }
            ImageLoad.load(SchoolRankDetailActivity.this, map.getSchoolBadgeUrl(), mDetailSchoolLogoIv);
            //-----------------------excel-------------------------
            List<String> headList = new ArrayList<>(4);
            List<List<Integer>> yearScoreTable = new ArrayList<>(3);
            List<Integer> yearList = new ArrayList<>(4);
            headList.add("国家线");
            headList.add("法学");
            headList.add("非法学");
            yearList = map.getYearList();
            yearScoreTable = map.getScoreTrendList();

            // 补齐缺失的分数行和列，缺省填0
            if (yearList != null && yearList.size() > 0) {
                // When years are present, a missing table becomes an empty list. Missing year rows
                // are then appended as three zeros, and short rows are padded with zeros up to the
                // year count. For example, three years and a single row [320, 0] give [320, 0, 0],
                // [0, 0, 0] and [0, 0, 0].
                if (yearScoreTable == null) {
                    yearScoreTable = new ArrayList<>(yearList.size());
                }
                if (yearScoreTable.size() < yearList.size()) {
                    for (int i = yearScoreTable.size(); i < yearList.size(); i++) {
                        List<Integer> sublist = new ArrayList<>(3);
                        sublist.add(0);
                        sublist.add(0);
                        sublist.add(0);
                        yearScoreTable.add(sublist);
                    }
                }
                for (int i = 0; i < yearScoreTable.size(); i++) {
                    List<Integer> scoreList = yearScoreTable.get(i);
                    if (scoreList.size() < yearList.size()) {
                        for (int j = scoreList.size(); j < yearList.size(); j++) {
                            scoreList.add(0);
                        }
                    }
                }
            }

            // The chart, the table and the comparison text show only for exactly three years; any
            // other count hides them.
            if (yearList != null && yearList.size() == 3 && yearScoreTable != null && !yearScoreTable.isEmpty()) {
                mDetailSchoolLineChartTopLayout.setVisibility(View.VISIBLE);
                mDetailSchoolLineChart.setVisibility(View.VISIBLE);
                mDetailSchoolLineChartBottomLayout.setVisibility(View.VISIBLE);
                mDetailSchoolExcelChart.setVisibility(View.VISIBLE);
                mDetailSchoolMyScoreIntroTv.setVisibility(View.VISIBLE);

                // The order matters. The line chart appends its predicted row first. The table
                // then sets mLawMaxScore, mNotLawMaxScore and mMaxYear, which the text below
                // reads.
                updateLineChartData(yearList, yearScoreTable);
                updateExcelChartData(headList, yearList, yearScoreTable);


                String lawTag = mIntentLawType == 1 ? "法学" : "非法学";
                // diff is the predicted score minus the latest-year score for the chosen law type.
                // When that score is 0, the predicted score minus diff is 0 and the not-recorded
                // text appears. For example, 350 against a law score of 330 gives diff 20, the 高
                // tag and 20分. Against 350 it gives 相同 with no point count, and against 0 it gives
                // the not-recorded text.
                int diff = mIntentPreScore - (mIntentLawType == 1 ? mLawMaxScore : mNotLawMaxScore);
                String tag = diff > 0 ? "高" : diff == 0 ? "相同" : "低";
                if (mIntentPreScore - diff == 0) {
                    mDetailSchoolMyScoreIntroTv.setText("目标院校" + mMaxYear + "年" + lawTag + "复试分数暂未收录，会尽快收录的");
                } else {
                    mDetailSchoolMyScoreIntroTv.setText((diff == 0 ? "与" : "比") + "目标院校" + mMaxYear + "年" + lawTag + "复试分数" + tag + (diff == 0 ? "" : Math.abs(diff) + "分"));
                }
            } else {
                mDetailSchoolLineChartTopLayout.setVisibility(View.GONE);
                mDetailSchoolLineChart.setVisibility(View.GONE);
                mDetailSchoolLineChartBottomLayout.setVisibility(View.GONE);
                mDetailSchoolExcelChart.setVisibility(View.GONE);
                mDetailSchoolMyScoreIntroTv.setVisibility(View.GONE);
            }
        }
        MonitorTime.end("com/sellatia/report/schoolrankdetail/SchoolRankDetailActivity", "method:updateSchoolMap");
    }
}
