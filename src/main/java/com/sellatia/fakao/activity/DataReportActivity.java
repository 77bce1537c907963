/*
 * Shows a study data report parsed from a JSON string passed in the launching intent. onCreate
 * binds views and sizes the title area, then initData fills the text fields and builds one tab per
 * category, and initChart draws the forecast score line chart. Picking a category tab requests
 * that category's monthly data; the response is cached in monthData and refreshColumn draws it as
 * columns of either answer counts or correct rates, chosen by categoryMonthType. The export button
 * renders the report plus a bottom bar into one image, saves it and opens a share dialog; a chat
 * target returned to onActivityResult then receives that saved image.
 */
package com.sellatia.fakao.activity;

import com.sellatia.widget.ShareBean;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.entry.DataReport;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.ShareUtil;
import com.sellatia.fakao.widget.HoveringScrollview;
import com.sellatia.fakao.widget.MyColumnChart;
import com.sellatia.fakao.widget.ShareBottomView;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 数据报告
 */

public class DataReportActivity extends BaseActivity{
    LineChartView chartView;
    FrameLayout chartParent;
    MyColumnChart columnChartView;

    TextView score;
    TextView scoreLabel;
    ImageView avatar;
    LinearLayout categoryNameLayout;
    TextView name;
    TextView hint;
    TextView safeLine;

    TextView beyond;
    TextView answerNum;
    TextView correctRate;
    TextView answerTime;
    TextView maxAnswerNum;
    TextView practiceDay;
    TextView practiceTimes;

    TextView mockTimes;
    TextView mockTime;
    TextView mockMaxScore;
    TextView mockMinScore;

    TitleView titleView;
    View scorePop;
    TextView currentScore;
    TextView up;
    View bg;
    View chartLayout;
    View categoryLayout;
    TextView categoryNum;
    TextView categoryNumBtn;
    TextView categoryRate;
    TextView categoryRateBtn;
    View contentView;
    HoveringScrollview scrollView;
    TextView titleBg;
    View shareView;

    /**
     * Category tabs in the same order as dataReport's category list, so a tab index doubles as a
     * list position in setCategory.
     */
    List<TextView> categoryNames;

    /**
     * Title bar height in pixels, plus the status bar height on Android M and later; used as the
     * content top margin and as the number of rows cropped off the shared image.
     */
    int titleHeight;

    /**
     * refreshColumn draws done counts when this is 0 and correct rates for any other value; the
     * buttons set 0 or 1 and each new category response resets it to 0.
     */
    int categoryMonthType = 0;//分科月视图类型：做题数目 、正确率

    boolean showBg = false;

    /**
     * Parsed once in onCreate and read without null checks by initData, initChart, setCategory and
     * the chart listener, so it must be set before any of them runs.
     */
    DataReport dataReport;
    /**
     * The latest category request, kept so a new tab selection can cancel the previous one before
     * starting its own.
     */
    Call<BaseResponse> categoryData;

    /**
     * Monthly rows for the currently selected category; replaced only by a successful, non-empty
     * response.
     */
    List<DataReport.CategoryListBean> monthData;

    /**
     * Set by createContentImage; onActivityResult needs it to know which saved image to send.
     */
    ShareBean shareBean;

    /**
     * The report JSON travels under the "data" extra, which onCreate parses back into a
     * DataReport.
     */
    public static void startInstanceActivity(Context context, String data){
        Intent intent = new Intent();
        intent.setClass(context, DataReportActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_report);

        // Parsing comes first because everything called later in onCreate reads dataReport.
        dataReport = JSON.parseObject(getIntent().getStringExtra("data"), DataReport.class);

        chartView = (LineChartView) findViewById(R.id.chart);
        columnChartView = (MyColumnChart) findViewById(R.id.column_chart);
        score = (TextView) findViewById(R.id.score);
        avatar = (ImageView) findViewById(R.id.avatar);
        name = (TextView) findViewById(R.id.name);
        hint = (TextView) findViewById(R.id.hint);
        safeLine = (TextView) findViewById(R.id.safe_line);

        beyond = (TextView) findViewById(R.id.beyond);
        answerNum = (TextView) findViewById(R.id.paper_num);
        correctRate = (TextView) findViewById(R.id.paper_rate);
        answerTime = (TextView) findViewById(R.id.paper_time);
        maxAnswerNum = (TextView) findViewById(R.id.paper_max_num);

        practiceDay = (TextView) findViewById(R.id.day);
        practiceTimes = (TextView) findViewById(R.id.times);
        chartParent = (FrameLayout) findViewById(R.id.chart_parent);
        titleView = (TitleView) findViewById(R.id.title_view);
        scorePop = findViewById(R.id.pop_score);
        up = (TextView) findViewById(R.id.up);
        currentScore = (TextView) findViewById(R.id.current_score);
        bg = findViewById(R.id.bg);
        scoreLabel = (TextView) findViewById(R.id.score_label);
        chartLayout = findViewById(R.id.chart_layout);

        mockTimes = (TextView) findViewById(R.id.mock_times);
        mockTime = (TextView) findViewById(R.id.mock_time);
        mockMaxScore = (TextView) findViewById(R.id.mock_max_score);
        mockMinScore = (TextView) findViewById(R.id.mock_min_score);

        categoryNameLayout = (LinearLayout) findViewById(R.id.category_name_layout);
        categoryNum = (TextView) findViewById(R.id.category_count);
        categoryNumBtn = (TextView) findViewById(R.id.category_count_btn);
        categoryRate = (TextView) findViewById(R.id.category_rate);
        categoryRateBtn = (TextView) findViewById(R.id.category_rate_btn);
        categoryLayout = findViewById(R.id.category_layout);

        contentView = findViewById(R.id.content);
        scrollView = (HoveringScrollview) findViewById(R.id.scroll_view);
        titleBg = (TextView) findViewById(R.id.title_bg);
        shareView = findViewById(R.id.share_view);

        // On M and later the status bar is made transparent, so the title is padded down by the
        // status bar height and the content is pushed below both; titleBg gets the same height so
        // it can cover that whole band. For example, a 144px title and a 72px status bar give
        // titleHeight 216.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);

            titleView.setPadding(0, DeviceUtil.getStatusHeight(this),0,0);

            titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height)+DeviceUtil.getStatusHeight(this);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentView.getLayoutParams();
            params.topMargin = titleHeight;
            contentView.setLayoutParams(params);

            titleBg.setHeight(params.topMargin);
        } else {
            titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        }
        // INVISIBLE rather than GONE keeps the popup laid out, so its width and height are known
        // when it is first positioned over a point.
        scorePop.setVisibility(View.INVISIBLE);
        titleView.setTitle("数据报告");
        titleView.title.setTextColor(getResources().getColor(R.color.white));
        titleView.setBackListener(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setRight1(R.drawable.data_report_export, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createContentImage();
            }
        });

        // Both mode buttons only switch categoryMonthType and redraw from the cached monthData;
        // they send no new request.
        categoryNumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryMonthType = 0;
                refreshColumn();
            }
        });

        categoryRateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryMonthType = 1;
                refreshColumn();
            }
        });

        // initData runs first; its setCategory(0) starts the first category request while
        // initChart builds the line chart.
        initData();
        initChart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and data is then read without a null check.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                // The chosen chat target's id arrives in the "id" extra; the image is sent only
                // when shareBean has a non-empty file path, and an empty path is ignored without a
                // message.
                case 1012://选择聊天的人

                    String gid = data.getStringExtra("id");

                    if (shareBean != null) {
                        if (!TextUtils.isEmpty(shareBean.filePath)) {
                            ShareUtil.shareImg2Group(this,gid, shareBean);
                        }
                    } else {
                        MyApplication.getMyApplication().toast("分享异常，请重试", Toast.LENGTH_SHORT);
                    }

                    break;
            }
        }
    }

    private void getCategoryData(int categoryId){
        // remindDialog is shown while the request runs and dismissed in both callbacks.
        if (!remindDialog.isShowing())
            remindDialog.show();

        // Cancelling the previous call stops its onResponse from overwriting monthData for the
        // newly selected tab; a cancelled call ends in onFailure, where the isCanceled check
        // suppresses the network-failure toast.
        if (categoryData != null)
            categoryData.cancel();

        // The JSON body carries the category id and the current user's id as ruserId.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("categoryId", categoryId);
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        categoryData = RestClient.getNewStudyApi().practiceCategoryReport(body);

        categoryData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse result = response.body();
                    if(result!=null){
                        // A non-zero business code is passed to ResponseDeal and the chart is left
                        // as setCategory cleared it.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // Empty data leaves monthData unchanged and draws nothing, so the
                            // column chart stays empty after setCategory cleared it.
                            if (!TextUtils.isEmpty(result.getData())) {
                                monthData = JSON.parseArray(result.getData(), DataReport.CategoryListBean.class);
                                // Each newly loaded category opens on the count view.
                                categoryMonthType = 0;
                                refreshColumn();
                            }
                        }
                    }
                } else {
                    // HTTP error codes are reported under the label "getSubjectiveList".
                    ResponseDeal.dealHttpResponse("getSubjectiveList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                remindDialog.dismiss();
                if (!call.isCanceled())
                    MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void initData(){
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        Glide.with(this).load(userInfo.getAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
        name.setText(userInfo.getShowName());
        // A forecast is shown only when the forecast history is non-empty; the displayed score is
        // the most recent forecast.
        if (dataReport.getAllForeCast() != null && dataReport.getAllForeCast().size() > 0) {
            score.setText(String.valueOf(dataReport.getRecentForeCast()));
            // For app type 1 the hint and the reference line depend on the user's subjective VIP
            // flag; any other app type hides the reference line.
            if (Config.getCurrentAppType() == 1) {
                if (userInfo.getIsSubjectiveVip() == 1) {
                    hint.setText("今年法考主观题预估成绩");
                    safeLine.setText(dataReport.getLastSubjectiveYearHint());
                } else {
                    hint.setText("今年法考客观题预估成绩");
                    safeLine.setText(dataReport.getLastYearHint());
                }
            } else {
                hint.setText("专业课预估成绩");
                safeLine.setVisibility(View.GONE);
            }

        } else {
            // With no forecast history, the score is hidden and the label explains that more
            // answers are needed.
            scoreLabel.setText("暂无预估成绩");
            hint.setText("您的答题量还不够，无法预估成绩");
            score.setVisibility(View.GONE);
            safeLine.setVisibility(View.GONE);
        }
        beyond.setText(String.format("你已经超越了同期%s的同学", DeviceUtil.getPercentString(dataReport.getRankPercent(),0,0)));
        answerNum.setText(String.format("%s题",dataReport.getDone()));
        correctRate.setText(DeviceUtil.getPercentString(dataReport.getCorrectRate(),0,0));
        answerTime.setText(DateUtil.min2Hm(dataReport.getCosTime()));
        maxAnswerNum.setText(String.format("%s题", dataReport.getMaxDone()));
        practiceDay.setText(String.format("%s", dataReport.getDayCount()));
        practiceTimes.setText(String.format("%s",dataReport.getTimes()));

        mockTimes.setText(String.format("%s次", dataReport.getMockCount()));
        mockTime.setText(String.format("%s分", dataReport.getMockAvgTime()));
        mockMaxScore.setText(String.format("%s分", dataReport.getMaxMockScore()));
        mockMinScore.setText(String.format("%s分", dataReport.getMinMockScore()));

        // One padded TextView tab is created per category; finalI captures the loop index so each
        // tab selects its own position.
        if (dataReport.getCategoryList() != null && dataReport.getCategoryList().size() > 0) {
            categoryNames = new ArrayList<>();
            for (int i = 0; i < dataReport.getCategoryList().size(); i++){
                final int finalI = i;
                DataReport.CategoryListBean categoryListBean = dataReport.getCategoryList().get(i);
                TextView textView = new TextView(this);
                int padding = DeviceUtil.dp2px(this,7);
                textView.setPadding(padding * 2, padding, padding * 2, padding);
                textView.setText(categoryListBean.getContent());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCategory(finalI);
                    }
                });
                categoryNames.add(textView);
                categoryNameLayout.addView(textView);
            }

            // Selecting the first tab right away styles it and starts its monthly data request.
            setCategory(0);
        } else {
            // With no categories the whole section is hidden and categoryNames stays null, so
            // setCategory must not be called.
            categoryLayout.setVisibility(View.GONE);
        }

        // The title background fades in over the first 48dp of scrolling: alpha is scrollY divided
        // by that height, so with 48dp at 144px a scrollY of 72 gives 0.5, and 144 or more gives
        // 1.
        scrollView.setOnScrollListener(new HoveringScrollview.OnCustomserScrollListener() {
            @Override
            public void onMyScroll(int scrollY) {
                int height = DeviceUtil.dp2px(DataReportActivity.this,48);
                if (Math.abs(scrollY) <= 0) {
                    titleBg.setAlpha(0);
                } else if (Math.abs(scrollY) < height) {
                    titleBg.setAlpha((float)Math.abs(scrollY) / height);
                } else {
                    titleBg.setAlpha(1);
                }
            }
        });
    }

    /**
     * 生成分享图片
     */
    public void createContentImage() {
        // The bottom bar is rendered to its own bitmap so it can be drawn beneath the report
        // content.
        ShareBottomView shareBottomView = new ShareBottomView(this);
        Bitmap bottomBitmap = shareBottomView.createViewImage();

        // shareView is measured at its current size and laid out again at 0,0 so draw() paints it
        // at that size from the canvas origin.
        int width = View.MeasureSpec.makeMeasureSpec(shareView.getWidth(),
                View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(shareView.getHeight(),
                View.MeasureSpec.EXACTLY);
        // 测量shareView的实际大小
        shareView.measure(width, height);
        // 重新布局这些控件
        shareView.layout(0, 0, shareView.getWidth(), shareView.getHeight());

        // The canvas is as tall as shareView plus the bottom bar bitmap, in ARGB_4444.
        Bitmap bitmap = Bitmap.createBitmap(shareView.getWidth(),
                shareView.getHeight()+bottomBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas cv = new Canvas(bitmap);
        // 把控件布局内容绘制到一个canvas的画布上

        shareView.draw(cv);
        // The bottom bar is drawn starting at shareView's height, directly under the report.
        cv.drawBitmap(bottomBitmap, 0, shareView.getHeight(), null);

        // The top titleHeight rows are cropped off; with a 1000px-tall canvas and titleHeight 200,
        // the result is the 800 rows starting at y 200.
        bitmap = Bitmap.createBitmap(bitmap, 0, titleHeight, bitmap.getWidth(), bitmap.getHeight()-titleHeight);

        String path = FileUtil.saveBitmapToSDCard(this, bitmap);

        // Only the saved file path is kept afterwards, so the bitmap is recycled once written.
        bitmap.recycle();

        // The share bean carries the saved image path to the dialog and to onActivityResult.
        shareBean = new ShareBean(4);
        shareBean.filePath = path;

        new ShareDialog(this,shareBean).show();
    }

    private void setCategory(int position) {
        // Clearing the column chart first keeps the previous category's months off screen while
        // the new request runs.
        columnChartView.clearColumn();
        // position indexes both the category list and categoryNames, which initData builds in
        // parallel.
        getCategoryData(dataReport.getCategoryList().get(position).getId());
        DataReport.CategoryListBean categoryListBean = dataReport.getCategoryList().get(position);
        // Only the selected tab gets the blue rounded background and white text; the others are
        // reset to plain gray.
        for (int i = 0; i < categoryNames.size(); i++){
            TextView textView = categoryNames.get(i);
            if (position == i) {
                textView.setBackgroundResource(R.drawable.shape_round2_text_blue);
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setBackground(null);
                textView.setTextColor(getResources().getColor(R.color.gray999999));
            }
        }

        categoryNum.setText(String.valueOf(categoryListBean.getDone()));
        // The correct rate is shown with its percent sign stripped.
        categoryRate.setText(DeviceUtil.getPercentString(categoryListBean.getCorrectRate(),0,0).replace("%", ""));

    }

    private void initChart(){

        chartView.setInteractive(true);
        chartView.setZoomEnabled(false);
        chartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        List<PointValue> values = new ArrayList<>();

        List<DataReport.AllForeCastBean> allForeCastBeanList = dataReport.getAllForeCast();

        // A line needs at least two forecasts; otherwise the chart section and the score popup are
        // hidden.
        if (allForeCastBeanList != null && allForeCastBeanList.size() >= 2) {

            // Track the lowest and highest forecast to set the vertical range; min starts at 999,
            // so it stays 999 only if no score is below that.
            int maxScore = 0;
            int minScore = 999;
            List<AxisValue> axisValueList = new ArrayList<>();
            for (int i = 0; i < allForeCastBeanList.size(); i++) {
                DataReport.AllForeCastBean allForeCastBean = allForeCastBeanList.get(i);
                // Point i sits at x = i, labelled with its creation date as M/d, in the same order
                // as getAllForeCast so the listener can index back into it.
                final AxisValue axisValue = new AxisValue(i).setLabel(DateUtil.getDateString(allForeCastBean.getCreateTime(), "M/d"));
                axisValueList.add(axisValue);
                values.add(new PointValue(i,allForeCastBean.getForecastCore()));

                if (allForeCastBean.getForecastCore() > maxScore)
                    maxScore = allForeCastBean.getForecastCore();
                if (allForeCastBean.getForecastCore() < minScore)
                    minScore = allForeCastBean.getForecastCore();
            }

            MyLog.d("zch","minScore="+minScore+"  maxScore="+maxScore);

            // The range is padded by the spread on both sides and clamped at 0 below: scores 60 to
            // 80 give 40 to 100, and 10 to 30 give 0 to 50. Equal scores give 0 to twice the
            // score, and all zeros give 0 to 1 so the range is never empty.
            int min, max;
            int diff = maxScore-minScore;
            if (diff > 0) {
                min = minScore-diff > 0 ? minScore-diff : 0;
                max = maxScore+diff;
            } else {
                min = 0;
                max = maxScore == 0 ? 1 : maxScore*2;
            }

            Axis axis = new Axis();
            axis.setValues(axisValueList);

            Line line = new Line(values).setColor(Color.parseColor("#FF53B0FD")).setPointColor(Color.parseColor("#FF27E2FE"));
            line.setCubic(true);//设置是否是平滑的曲线。
            line.setFilled(true);//设置是否对折线下面的区域进行填充。
            line.setHasGradientToTransparent(true);//设置是否线颜色值转化为渐变透明
            line.setPointRadius(DeviceUtil.px2dp(this,8));//设置点的大小。
            line.setStrokeWidth(DeviceUtil.px2dp(this,4));//设置连接线的宽度
            line.setAreaTransparency(50);//设置line图表包围区域的透明灰度(0~255);
            line.setHasLabels(false);//数据点上是否显示对应的数值

            List<Line> lines = new ArrayList<>();
            lines.add(line);

            LineChartData data = new LineChartData();
            data.setAxisXBottom(axis);

            data.setLines(lines);

            chartView.setValueSelectionEnabled(true);
            LineChartOnValueSelectListener listener = new LineChartOnValueSelectListener() {
                @Override
                public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {

                    // The selected point is converted to screen pixels inside the chart to
                    // position the popup.
                    final float x = chartView.getChartComputator().computeRawX(value.getX());
                    final float y = chartView.getChartComputator().computeRawY(value.getY());

                    int pos = (int)value.getX();
                    // The first point has no predecessor, so the change indicator is hidden.
                    if (pos == 0) {
                        up.setVisibility(View.GONE);
                    } else {
                        up.setVisibility(View.VISIBLE);
                        // Change from the previous forecast: 62 after 58 shows "4↑" in blue, and
                        // 55 after 58 shows "-3↓" in red; zero counts as up.
                        int diff = dataReport.getAllForeCast().get(pos).getForecastCore() - dataReport.getAllForeCast().get(pos-1).getForecastCore();
                        up.setText(String.format("%s%s",diff, diff >= 0 ? "↑" : "↓"));
                        up.setTextColor(ContextCompat.getColor(DataReportActivity.this, diff >= 0 ? R.color.text_blue : R.color.red3c));
                    }
                    MyLog.d("zch","y="+y);
                    currentScore.setText(String.format("%s分", dataReport.getAllForeCast().get(pos).getForecastCore()));

                    // Positioning is posted so the popup's width and height are measured; it is
                    // centred on the point and sits 10dp above it.
                    scorePop.post(new Runnable() {
                        @Override
                        public void run() {

                            scorePop.setTranslationX(x-scorePop.getWidth()/2);

                            scorePop.setTranslationY(Math.abs(y)-scorePop.getHeight()- DeviceUtil.dp2px(DataReportActivity.this,10));

                            scorePop.setVisibility(View.VISIBLE);
                        }
                    });

                }

                @Override
                public void onValueDeselected() {
                    // Deselecting hides the popup without freeing its space.
                    scorePop.setVisibility(View.INVISIBLE);
                    MyLog.d("zch","onValueDeselected");
                }
            };
            chartView.setOnValueTouchListener(listener);
            chartView.setLineChartData(data);

            // dis is the horizontal margin in x-axis units: (count - 1) * 29dp divided by the
            // screen width less px2dp(20). For example, 5 points, 29dp at 87px and a 1000px
            // denominator give 0.348.
            final float space = DeviceUtil.dp2px(this,29);
            float dis = (allForeCastBeanList.size()-1) * space /(DeviceUtil.getScreenWidth(this)-DeviceUtil.px2dp(this,20));

            // The same viewport is set as current and maximum, so the chart cannot scroll past the
            // padded data range.
            Viewport viewport = chartView.getMaximumViewport();
            viewport.bottom = min;
            viewport.top = max;
            viewport.left = -dis;
            viewport.right = allForeCastBeanList.size()-1+dis;
            MyLog.d("zch","min="+min+" max="+max);
            chartView.setCurrentViewport(viewport);
            chartView.setMaximumViewport(viewport);

            chartParent.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            // Hiding the popup here prevents it from appearing when there is no chart.
            chartLayout.setVisibility(View.GONE);
            scorePop.setVisibility(View.GONE);
        }
    }

    private void refreshColumn(){
        // The button styling marks the active mode: bold dark text for the selected one and gray
        // text for the other.
        if (categoryMonthType==0) {
            categoryNumBtn.setTextColor(getResources().getColor(R.color.text_dark));
            categoryRateBtn.setTextColor(getResources().getColor(R.color.gray999999));
            categoryNumBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            categoryRateBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            categoryRateBtn.setTextColor(getResources().getColor(R.color.text_dark));
            categoryNumBtn.setTextColor(getResources().getColor(R.color.gray999999));
            categoryRateBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            categoryNumBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        List<MyColumnChart.ColumnData> columnDataList = new ArrayList<>();

        // With monthData null an empty list is passed, so the chart shows no columns.
        if (monthData != null) {
            for (DataReport.CategoryListBean categoryListBean : monthData) {
                MyColumnChart.ColumnData columnData;
                if (categoryMonthType==0) {
                    // Count mode uses the done count as both the label and the column value, with
                    // the month as its caption, e.g. "3月".
                    columnData = new MyColumnChart.ColumnData(categoryListBean.getMonth()+"月",categoryListBean.getDone()+"",categoryListBean.getDone());
                    categoryNumBtn.setTextColor(getResources().getColor(R.color.text_dark));
                    categoryRateBtn.setTextColor(getResources().getColor(R.color.gray999999));
                    categoryNumBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    categoryRateBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    // Rate mode scales the rate to a whole percent by truncation: 0.756 becomes
                    // 75, labelled "75%".
                    columnData = new MyColumnChart.ColumnData(categoryListBean.getMonth()+"月",(int)(categoryListBean.getCorrectRate()*100)+"%",(int)(categoryListBean.getCorrectRate()*100));
                    categoryRateBtn.setTextColor(getResources().getColor(R.color.text_dark));
                    categoryNumBtn.setTextColor(getResources().getColor(R.color.gray999999));
                    categoryRateBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    categoryNumBtn.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                columnDataList.add(columnData);
            }
        }

        // The chart is always given a fresh list, replacing whatever it showed before.
        columnChartView.setData(columnDataList);
    }

    ValueAnimator animator;
}
