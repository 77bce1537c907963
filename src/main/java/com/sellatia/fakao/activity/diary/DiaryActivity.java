/*
 * Runs the study diary screen: it shows the user's daily targets, running totals, a line chart of
 * recent days, a calendar with details for the chosen day, badges and honors, and a shareable
 * image made from several of these views. onCreate binds the views, limits the calendar's range,
 * fades the title in as the page scrolls, and starts two requests: one for the target settings and
 * one for the main diary data. The main-data callback fills the shared fields (recentDataBeanList,
 * dayInfoBean, the badge and honor lists and the static monthListBeanList) and then redraws
 * through initChart, initChooseDay and refreshGlory. Picking a calendar day, picking a chart range
 * or saving a new target sends narrower requests; their callbacks overwrite the same fields and
 * redraw only their own section. Each request is kept in its own Call field, and the field's
 * previous call is cancelled before a new one is sent.
 */
package com.sellatia.fakao.activity.diary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.HonorAdapter;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.dialog.TargetSettingDialog;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.AllGlory;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.entry.TargetForSet;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.RoundProgressBar;
import com.sellatia.fakao.widget.ShareBottomView;
import com.sellatia.fakao.widget.ShareTopUserHeaderView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.hellocharts.gesture.ContainerScrollType;
import com.sellatia.widget.hellocharts.model.Axis;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.Line;
import com.sellatia.widget.hellocharts.model.LineChartData;
import com.sellatia.widget.hellocharts.model.PointValue;
import com.sellatia.widget.hellocharts.model.Viewport;
import com.sellatia.widget.hellocharts.view.LineChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiaryActivity extends BaseActivity {
    /**
     * Month entries for the calendar, held statically so they can be read outside this instance
     * and shared by all instances, with the last response winning. Both diaryMainData and
     * getChooseMonthData replace the list and then call calendarView.update() so the calendar
     * redraws from it.
     */
    public static List<DiaryData.MonthDataBean.MonthListBean> monthListBeanList;

    CalendarLayout calendarLayout;
    CalendarView calendarView;
    ImageView foreMonth;
    ImageView nextMonth;
    TextView currentDate;
    View titleLayout;

    NestedScrollView scrollview;
    TextView titleBg;

    TextView targetTime;
    TextView targetNum;
    TextView targetPercent;

    TextView totalTime;
    TextView totalNum;
    TextView totalPercent;

    LineChartView chartView;
    TextView chartTime;
    TextView chartNum;
    TextView chartPercent;

    TextView day7;
    TextView day30;
    TextView day60;
    TextView day90;

    TextView chooseDate;
    ImageView todayTimeIc;
    ImageView todayNumIc;
    ImageView todayPercentIc;
    TextView earliestTime;
    TextView todayTotalTime;
    TextView todayCourse;
    View todayCourseLayout;
    TextView emptyDiary;
    View emptyDiaryLayout;
    TextView writeDiary;
    TextView diaryContent;
    View diaryContentLayout;
    TextView checkAll;

    ImageView timeImg;
    ImageView numImg;
    ImageView percentImg;

    TextView todayTime;
    TextView todayNum;
    TextView todayPercent;

    RoundProgressBar timeProgress;
    RoundProgressBar numProgress;
    RoundProgressBar percentProgress;

    View chooseDayLayout;
    View badge1Layout;
    View badge2Layout;
    ImageView badge1Img;
    ImageView badge2Img;
    TextView badge1Hint;
    TextView badge2Hint;
    View emptyImg;
    View emptyStringLayout;
    CustomListView listView;


    /**
     * Targets passed in by startInstanceActivity. initTarget, initChart and initChooseDay read it
     * without a null check, so a caller must supply it. setTarget's callback changes it in place
     * after the server accepts new values.
     */
    HomeData.DayTarget dayTarget;
    /**
     * Last parsed main response. initTotal reads its totals; the other sections copy their parts
     * into the fields below.
     */
    DiaryData diaryData;
    /**
     * Points for the line chart. diaryMainData fills it, and getRecentData replaces it whenever a
     * 7/30/60/90 day range is picked.
     */
    List<DiaryData.RecentDataBean> recentDataBeanList;
    /**
     * Details for the chosen calendar day. They come from the main data first and later from
     * getChooseDayData; onActivityResult edits the diary text in place.
     */
    DiaryData.DayInfoBean dayInfoBean;

    TargetForSet targetForSet;
    ShareDialog mShareDialog;
    ShareBean shareBean;

    /**
     * Chart metric selector: 1 plots study time, 2 plots the number of topics done, and any other
     * value plots score rate as a whole percent. initChart reads it to pick values and
     * resetChartType reads it to highlight the matching label.
     */
    int currentChartType = 1;

    /**
     * True while the calendar is collapsed. It starts true and the arrow click toggles it. It sets
     * how far chooseDayLayout is pulled up and how much height is cut from the calendar snapshot.
     */
    boolean isColls;

    /**
     * One Call per endpoint, so a new request of the same kind can cancel the previous one first
     * and a stale response can't overwrite fresher data.
     */
    Call<BaseResponse> getTarget;
    Call<BaseResponse> setTarget;
    Call<BaseResponse> getMainData;
    Call<BaseResponse> getRecentData;
    Call<BaseResponse> getDayData;
    Call<BaseResponse> getMonthData;
    Call<BaseResponse> getBadgeData;

    List<DiaryData.BadgeInfoBean> badgeInfoBeanList;
    List<DiaryData.HonorInfo> honorInfoList;
    HonorAdapter adapter;

    /**
     * Starts as the current time. Each calendar selection resets it to the selected day, so
     * setTarget's refresh reloads that day and month rather than the real current date.
     */
    Calendar today;

    /**
     * Height of the title bar in pixels, plus the status bar height on Android M and later, where
     * the layout draws under a transparent status bar.
     */
    int titleHeight;

    View scrollContent;
    View ll_share_calendar;
    View targetLayout;


    /**
     * Uses the same extra key that onCreate reads back with getSerializableExtra, so the passed
     * DayTarget must be Serializable for the round trip to work.
     */
    public static void startInstanceActivity(Context context, HomeData.DayTarget dayTarget) {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, DiaryActivity.class);
        intent.putExtra("dayTarget", dayTarget);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);
        // If the extra is missing this is null, and initTarget below would then throw.
        dayTarget = (HomeData.DayTarget) getIntent().getSerializableExtra("dayTarget");

        arrow = findViewById(R.id.arrow);
        calendarLayout = findViewById(R.id.calendar_layout);
        calendarView = findViewById(R.id.calendar_view);
        foreMonth = findViewById(R.id.fore_month);
        nextMonth = findViewById(R.id.next_month);
        currentDate = findViewById(R.id.current_date);
        titleLayout = findViewById(R.id.title_layout);

        fl_record = findViewById(R.id.fl_record);
        scrollview = findViewById(R.id.scroll);
        titleBg = findViewById(R.id.title_bg);

        targetTime = findViewById(R.id.target_time);
        targetNum = findViewById(R.id.target_num);
        targetPercent = findViewById(R.id.target_percent);

        totalTime = findViewById(R.id.total_time);
        totalNum = findViewById(R.id.total_num);
        totalPercent = findViewById(R.id.total_percent);

        chartView = findViewById(R.id.chart);
        chartTime = findViewById(R.id.chart_time);
        chartNum = findViewById(R.id.chart_num);
        chartPercent = findViewById(R.id.chart_percent);

        day7 = findViewById(R.id.day7);
        day30 = findViewById(R.id.day30);
        day60 = findViewById(R.id.day60);
        day90 = findViewById(R.id.day90);

        chooseDate = findViewById(R.id.choose_date);
        todayTimeIc = findViewById(R.id.today_time_ic);
        todayNumIc = findViewById(R.id.today_num_ic);
        todayPercentIc = findViewById(R.id.today_percent_ic);
        earliestTime = findViewById(R.id.today_earliest_time);
        todayTotalTime = findViewById(R.id.today_total_time);
        todayCourse = findViewById(R.id.today_course);
        todayCourseLayout = findViewById(R.id.today_course_layout);
        emptyDiary = findViewById(R.id.empty_diary_content);
        emptyDiaryLayout = findViewById(R.id.empty_diary_layout);
        writeDiary = findViewById(R.id.write_diary);
        diaryContent = findViewById(R.id.diary_content);
        diaryContentLayout = findViewById(R.id.diary_layout);
        checkAll = findViewById(R.id.check_all);

        timeImg = findViewById(R.id.big_time_img);
        numImg = findViewById(R.id.big_num_img);
        percentImg = findViewById(R.id.big_percent_img);

        todayTime = findViewById(R.id.my_time);
        todayNum = findViewById(R.id.my_num);
        todayPercent = findViewById(R.id.my_percent);

        timeProgress = findViewById(R.id.time_progress);
        numProgress = findViewById(R.id.num_progress);
        percentProgress = findViewById(R.id.percent_progress);

        chooseDayLayout = findViewById(R.id.choose_day_layout);

        badge1Layout = findViewById(R.id.badge1layout);
        badge2Layout = findViewById(R.id.badge2layout);
        badge1Img = findViewById(R.id.badge1img);
        badge2Img = findViewById(R.id.badge2img);
        badge1Hint = findViewById(R.id.badge1hint);
        badge2Hint = findViewById(R.id.badge2hint);

        emptyImg = findViewById(R.id.empty_img);
        emptyStringLayout = findViewById(R.id.empty_string_layout);
        listView = findViewById(R.id.list_view);

        scrollContent = findViewById(R.id.scroll_content);

        targetLayout = findViewById(R.id.target_layout);
        shareView = findViewById(R.id.share_view);
        ll_share_calendar = findViewById(R.id.ll_share_calendar);

        today = Calendar.getInstance();
        // Limits selection to a range from the fixed start given by the literals up to the last
        // day of the current month. The library counts months from 1, while java.util.Calendar
        // counts from 0, so one is added.
        calendarView.setRange(2020, 2, 1, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.getActualMaximum(Calendar.DAY_OF_MONTH));
        currentDate.setText(DateUtil.getDateString(today.getTimeInMillis(), "yyyy年M月"));

        // On each selection this refreshes the header, reloads the chosen day and its month,
        // re-applies the layout margin and copies the chosen time into today. Later refreshes,
        // such as after saving a target, then use the selected day.
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                currentDate.setText(String.format("%s年%s月", calendar.getYear(), calendar.getMonth()));
                getChooseDayData(DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                refreshTodayLayoutMargin();
                getChooseMonthData(DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM"));

                chooseDate.setText(DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy年M月d日"));
                // clear() resets every calendar field before the new millisecond time is set, so
                // no earlier field state is kept.
                today.clear();
                today.setTimeInMillis(calendar.getTimeInMillis());
            }
        });
        // On M and later the status bar is made transparent and content draws under it. The title
        // and target layouts are therefore padded by the status bar height, and the title
        // background grows by the same amount to cover it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
            targetLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);

            ViewGroup.LayoutParams lp = titleBg.getLayoutParams();
            lp.height = DeviceUtil.getStatusHeight(this) + getResources().getDimensionPixelOffset(R.dimen.title_height);
            titleBg.setLayoutParams(lp);
            titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height) + DeviceUtil.getStatusHeight(this);
        } else {
            titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        }

        // Fades the title background in over the first 48dp of scrolling. At 3x density middle is
        // 144px, so scrollY 72 gives alpha 0.5, scrollY 0 gives 0, and anything from 144 up gives
        // 1.
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int middle = DeviceUtil.dp2px(DiaryActivity.this, 48);
                if (Math.abs(scrollY) <= 0) {
                    titleBg.setAlpha(0);
                } else if (Math.abs(scrollY) < middle) {
                    titleBg.setAlpha((float) Math.abs(scrollY) / middle);
                } else {
                    titleBg.setAlpha(1);
                }
            }
        });
        // Must be set before refreshTodayLayoutMargin runs below, because the margin depends on
        // it; the calendar starts collapsed.
        isColls = true;
        chooseDate.setText(DateUtil.getDateString(Calendar.getInstance().getTimeInMillis(), "yyyy年M月d日"));

        // initTarget fills the target texts at once from the intent data. The two requests are
        // asynchronous and redraw their sections when they finish. Passing false shows the target
        // dialog only when the server reports that no standard has been set.
        initTarget();
        getTargetForSt(false);
        diaryMainData();
        // 注册领奖完成的广播
        IntentFilter broadcastFilter = new IntentFilter(Constant.ACTION_GET_PRIZE_DONE);
        // Registered for the whole life of the activity and unregistered in onDestroy; it updates
        // honor rows after a prize claim completes.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, broadcastFilter);
        refreshTodayLayoutMargin();
        // The header view is built once here and used only when a share image is composed in
        // createContentImage.
        shareTopView = new ShareTopUserHeaderView(this);
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:onCreate");
    }

    /**
     * Pulls chooseDayLayout upward with a negative top margin of six 50dp rows while the calendar
     * is collapsed and one row while it is expanded. At 3x density that is -900px or -150px.
     */
    private void refreshTodayLayoutMargin() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:refreshTodayLayoutMargin");
        MonitorTime.start();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chooseDayLayout.getLayoutParams();
        if (isColls) {
            layoutParams.topMargin = -DeviceUtil.dp2px(this, 50) * 6;
        } else {
            layoutParams.topMargin = -DeviceUtil.dp2px(this, 50);
        }
        chooseDayLayout.setLayoutParams(layoutParams);
        // Waits a second so the new margin has been laid out, then invalidates the content and
        // logs its measured height.
        scrollContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollContent.postInvalidate();
                MyLog.d("zch", "scrollContent height=" + scrollContent.getMeasuredHeight());
            }
        }, 1000L);
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:refreshTodayLayoutMargin");
    }

    // 绘制图表，并且显示
    private void initChart() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:initChart");
        MonitorTime.start();
        //设置行为属性，支持滑动
        chartView.setInteractive(true);
        chartView.setZoomEnabled(false);//设置是否支持缩放
        chartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        //点集
        List<PointValue> mPointValues = new ArrayList<>();//实际数据点集
        List<PointValue> mTargetPointValues = new ArrayList<>();//目标点集

        // Clears any earlier chart first, so the early return below leaves an empty chart rather
        // than stale lines from another metric or range.
        chartView.setLineChartData(null);
        // A line needs at least two points, so a null, empty or one-day list draws nothing.
        if (recentDataBeanList == null || recentDataBeanList.size() < 2) {
            MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:initChart");
            return;
        }
        //坐标轴
        List<AxisValue> values = new ArrayList<>();//坐标点集
        // minValue starts high and maxValue starts at zero, so the first point sets the real
        // bounds. The loop then widens them to cover both the actual value and the target at every
        // index.
        int minValue = 9990;
        int maxValue = 0;
        for (int i = 0; i < recentDataBeanList.size(); i++) {
            DiaryData.RecentDataBean recentDataBean = recentDataBeanList.get(i);
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(DateUtil.getDateString(recentDataBean.getDay(), "yyyy-M-d", "M/d"));
            values.add(axisValue);

            int min;
            int max;
            int targetMax;
            int targetMin;
            // Each point's min and max are the same value. The target is the same at every index,
            // so the target line is flat. For score rate the fraction is scaled and truncated:
            // 0.756 becomes 75.
            if (currentChartType == 1) {
                min = recentDataBean.getUseTime();
                max = recentDataBean.getUseTime();
                targetMax = dayTarget.getTargetUseTime();
                targetMin = dayTarget.getTargetUseTime();
            } else if (currentChartType == 2) {
                min = recentDataBean.getTopicNum();
                max = recentDataBean.getTopicNum();
                targetMax = dayTarget.getTargetTopicNum();
                targetMin = dayTarget.getTargetTopicNum();
            } else {
                min = (int) (recentDataBean.getScoreRate() * 100.0);
                max = (int) (recentDataBean.getScoreRate() * 100.0);
                targetMax = (int) (dayTarget.getTargetScoreRate() * 100.0);
                targetMin = (int) (dayTarget.getTargetScoreRate() * 100.0);
            }
            // The x position is the list index i, the same value used for the axis label, so each
            // point sits above its date label.
            mPointValues.add(new PointValue(i, min));
            mTargetPointValues.add(new PointValue(i, targetMax));
            int tempMax = Math.max(max, maxValue);
            maxValue = Math.max(targetMax, tempMax);
            int tempMin = Math.min(min, minValue);
            minValue = Math.min(targetMin, tempMin);
        }
        MyLog.d("zch", "minScore=" + minValue + "  maxScore=" + maxValue);
        // Pads the y range by 20% of its span. Values from 30 to 80 give space 10 and an axis from
        // 20 to 90. When the span is under 5, space truncates to 0 and the axis runs from 0 to 1.5
        // times the maximum: 30 to 33 gives 0 to 49, and an all-zero series gives 0 to 1.
        int space = (int) ((maxValue - minValue) * 0.2);
        int min = 0;
        int max = 0;
        if (space > 0) {
            min = minValue - space;
            max = maxValue + space;
        } else {
            min = 0;
            max = maxValue == 0 ? 1 : (int) (maxValue * 1.5);
        }
        Axis axisX = new Axis();                //X轴
        axisX.setValues(values);
        axisX.setHasSeparationLine(false);//是否显示分隔线
        // The actual-value line is smooth and filled with a fade to transparent; the target line
        // below is thin, orange and dashed, so the two can be told apart.
        Line scoreLine = new Line(mPointValues)//实际数据的点
                .setColor(getResources().getColor(R.color.theme_color))//折线颜色
                .setCubic(true)//是否平滑
                .setFilled(true)//是否填充
                .setHasGradientToTransparent(true)
                .setHasPoints(false)//是否显示点
                .setStrokeWidth(DeviceUtil.px2dp(this, 4))
                .setAreaTransparency(50)
                .setHasLabels(false);
        Line targetLine = new Line(mTargetPointValues)//目标的点
                .setColor(getResources().getColor(R.color.orange2e))//折线颜色
                .setHasLabels(false)
                .setHasPoints(false)//是否显示点
                .setStrokeWidth(DeviceUtil.px2dp(this, 1));
        // A dash pattern of 5 on and 5 off, starting at phase 0.
        targetLine.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        List<Line> lines = new ArrayList<>();
        lines.add(scoreLine);
        lines.add(targetLine);
        //创建折线图
        LineChartData data = new LineChartData();
        data.setAxisXBottom(axisX);
        data.setLines(lines);
        chartView.setLineChartData(data);
        // Horizontal padding in x units so the first and last points don't touch the edges. For
        // example, 7 points at 3x density on a 1080px screen give 87 * 6 / (1080 - 7), about 0.49,
        // so the viewport runs from -0.49 to 6.49.
        float space2 = ((float) DeviceUtil.dp2px(this, 29)) * (recentDataBeanList.size() - 1) / (DeviceUtil.getScreenWidth(this) - DeviceUtil.px2dp(this, 20));
        Viewport viewport = chartView.getMaximumViewport();
        // The vertical bounds come from the padded range worked out above.
        viewport.bottom = min;
        viewport.top = max;
        viewport.left = -space2;
        viewport.right = recentDataBeanList.size() - 1 + space2;
        MyLog.d("zch", "min=" + min + " max=" + max);
        //设置视口范围
        chartView.setCurrentViewport(viewport);
        chartView.setMaximumViewport(viewport);
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:initChart");
    }

    /**
     * Fills the chosen-day section. It returns without changes when no day info has loaded, so the
     * views keep whatever they showed before.
     */
    private void initChooseDay() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:initChooseDay");
        MonitorTime.start();
        if (dayInfoBean == null) {
            MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:initChooseDay");
            return;
        }
        // A check icon is shown for each metric whose actual value reaches its target. Score rates
        // are compared as raw fractions, before any scaling.
        todayTimeIc.setVisibility(dayInfoBean.getUseTime() >= dayTarget.getTargetUseTime() ? View.VISIBLE : View.GONE);
        todayNumIc.setVisibility(dayInfoBean.getTopicNum() >= dayTarget.getTargetTopicNum() ? View.VISIBLE : View.GONE);
        todayPercentIc.setVisibility(dayInfoBean.getScoreRate() >= dayTarget.getTargetScoreRate() ? View.VISIBLE : View.GONE);
        StringBuilder builder = new StringBuilder();
        // The first and last study times are shown only when a first time exists, meaning it is
        // above zero, and both are formatted as hours and minutes.
        if (dayInfoBean.getFirstTime() > 0) {
            builder.append("最早学习时间：").append(DateUtil.getDateString(dayInfoBean.getFirstTime(), "HH:mm"))
                    .append("   最晚学习时间：")
                    .append(DateUtil.getDateString(dayInfoBean.getLastTime(), "HH:mm"));
            earliestTime.setVisibility(View.VISIBLE);
            earliestTime.setText(builder);
        } else {
            earliestTime.setVisibility(View.GONE);
        }

        // Answering time is shown only when it is positive and both user flags from
        // UserRouterService match; otherwise the line is hidden.
        if (dayInfoBean.getTopicTime() > 0 && !UserRouterService.getUserIsDoubleAndBeforeMock() && UserRouterService.getIsSubjectiveVip() == 1) {
            builder = new StringBuilder();
            builder.append("当日做题时长：").append(DateUtil.min2String((int) dayInfoBean.getTopicTime()));
            todayTotalTime.setVisibility(View.VISIBLE);
            todayTotalTime.setText(builder);
        } else {
            todayTotalTime.setVisibility(View.GONE);
        }

        // Each ring takes the target as its maximum and the actual value as its progress. Score
        // rates are scaled to whole percents, so a target of 0.8 and an actual of 0.655 become max
        // 80 and progress 65.
        timeProgress.setMax(dayTarget.getTargetUseTime());
        timeProgress.setProgress(dayInfoBean.getUseTime());
        numProgress.setMax(dayTarget.getTargetTopicNum());
        numProgress.setProgress(dayInfoBean.getTopicNum());
        percentProgress.setMax((int) (dayTarget.getTargetScoreRate() * 100.0));
        percentProgress.setProgress((int) (dayInfoBean.getScoreRate() * 100));

        todayTime.setText(String.valueOf(dayInfoBean.getUseTime()));
        todayNum.setText(String.valueOf(dayInfoBean.getTopicNum()));
        todayPercent.setText(String.valueOf((int) (dayInfoBean.getScoreRate() * 100)));
        // With no diary text, the empty-state hint is shown. One message is used when the day has
        // neither study time nor topics, and the other when there was some activity.
        if (TextUtils.isEmpty(dayInfoBean.getDiary())) {
            emptyDiaryLayout.setVisibility(View.VISIBLE);
            diaryContentLayout.setVisibility(View.GONE);
            String emptyHint;
            if (dayInfoBean.getUseTime() <= 0 && dayInfoBean.getTopicNum() <= 0) {
                emptyHint = "又是碌碌无为的一天，但是我相信坚持才能成功！";
            } else {
                emptyHint = "坚持学习，你辛苦了~写点什么记录一下吧！";
            }
            emptyDiary.setText(emptyHint);
        } else {
            emptyDiaryLayout.setVisibility(View.GONE);
            diaryContentLayout.setVisibility(View.VISIBLE);
            diaryContent.setText(dayInfoBean.getDiary());
        }

        // Joins the course subjects, with the list separator between them and a full stop after
        // the last one. Subjects A and B give "A、B。", and a single subject ends straight after it
        // with "。".
        if (dayInfoBean.getCourseSubject() != null && dayInfoBean.getCourseSubject().size() > 0) {
            todayCourseLayout.setVisibility(View.VISIBLE);
            builder = new StringBuilder();
            builder.append("     课程：一共学习了").append(dayInfoBean.getUseTime()).append("分钟，主要学习了");
            for (int i = 0; i < dayInfoBean.getCourseSubject().size(); i++) {
                builder.append(dayInfoBean.getCourseSubject().get(i).getContent());
                if (i < dayInfoBean.getCourseSubject().size() - 1) {
                    builder.append("、");
                } else {
                    builder.append("。");
                }
            }
            todayCourse.setText(builder);
        } else {
            todayCourseLayout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:initChooseDay");
    }

    /**
     * Writes the three target texts from dayTarget. It runs at start-up and again after setTarget
     * succeeds. In the format string, %% prints a literal percent sign.
     */
    private void initTarget() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:initTarget");
        MonitorTime.start();
        targetTime.setText(String.format("学习：%s分钟", dayTarget.getTargetUseTime()));
        targetNum.setText(String.format("做题：%s道", dayTarget.getTargetTopicNum()));
        targetPercent.setText(String.format("做题得分率：%s%%", DeviceUtil.getFloatString(dayTarget.getTargetScoreRate() * 100.0, 0)));
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:initTarget");
    }

    /**
     * Fills the running totals. It returns if the main data or its total section is missing, and
     * the score rate is scaled to a truncated whole percent.
     */
    private void initTotal() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:initTotal");
        MonitorTime.start();
        if (diaryData == null || diaryData.getTotalInfo() == null) {
            MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:initTotal");
            return;
        }
        totalTime.setText(String.valueOf(diaryData.getTotalInfo().getTotalUseTime()));
        totalNum.setText(String.valueOf(diaryData.getTotalInfo().getTotalTopicNum()));
        totalPercent.setText(String.valueOf((int) (diaryData.getTotalInfo().getTotalScoreRate() * 100.0)));
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:initTotal");
    }

    /**
     * Acts like a radio group: all four range buttons are reset to gray with no background, then
     * only the tapped one is highlighted. The highlight changes before getRecentData runs, even if
     * that request later fails.
     */
    private void reCheckDay(TextView tv) {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:reCheckDay");
        MonitorTime.start();
        day7.setTextColor(getResources().getColor(R.color.gray999999));
        day30.setTextColor(getResources().getColor(R.color.gray999999));
        day60.setTextColor(getResources().getColor(R.color.gray999999));
        day90.setTextColor(getResources().getColor(R.color.gray999999));
        day7.setBackground(null);
        day30.setBackground(null);
        day60.setBackground(null);
        day90.setBackground(null);

        tv.setTextColor(getResources().getColor(R.color.theme_color));
        tv.setBackgroundResource(R.drawable.shape_round22_border_text_blue);
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:reCheckDay");
    }

    /**
     * Rebuilds the honor area from scratch by hiding both badge slots and the list first. The
     * empty placeholder is shown only when both the badge list and the honor list are null or
     * empty.
     */
    private void refreshGlory() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:refreshGlory");
        MonitorTime.start();
        badge1Layout.setVisibility(View.GONE);
        badge2Layout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        if (badgeInfoBeanList == null || badgeInfoBeanList.size() == 0) {
            if (honorInfoList == null || honorInfoList.size() == 0) {
                emptyImg.setVisibility(View.VISIBLE);
                emptyStringLayout.setVisibility(View.VISIBLE);
            } else {
                emptyImg.setVisibility(View.GONE);
                emptyStringLayout.setVisibility(View.GONE);
            }
        } else {
            emptyImg.setVisibility(View.GONE);
            emptyStringLayout.setVisibility(View.GONE);
        }
        if (badgeInfoBeanList != null && badgeInfoBeanList.size() > 0) {
            // A type 1 badge fills the first slot and a type 2 badge fills the second; other types
            // are skipped. If two badges share a type, the later one overwrites the slot and its
            // click handler.
            for (DiaryData.BadgeInfoBean badgeInfoBean : badgeInfoBeanList) {
                if (badgeInfoBean.getType() == 1) {// 学习
                    badge1Layout.setVisibility(View.VISIBLE);
                    Glide.with(this).load(badgeInfoBean.getImg()).into(badge1Img);
                    badge1Hint.setText(badgeInfoBean.getName());
                    badge1Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click captures this badge, so getGloryData can later choose the
                            // badge family and the starting index from its type and rank.
                            getGloryData(badgeInfoBean);
                        }
                    });
                } else if (badgeInfoBean.getType() == 2) {// 刷题
                    badge2Layout.setVisibility(View.VISIBLE);
                    Glide.with(this).load(badgeInfoBean.getImg()).into(badge2Img);
                    badge2Hint.setText(badgeInfoBean.getName());
                    badge2Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getGloryData(badgeInfoBean);
                        }
                    });
                }
            }
        }

        if (honorInfoList != null && honorInfoList.size() > 0) {
            listView.setVisibility(View.VISIBLE);

            // A new adapter is made on every refresh and kept in the field, because
            // onActivityResult and the prize receiver update rows through it.
            adapter = new HonorAdapter(honorInfoList, this);
            listView.setAdapter(adapter);
        }
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:refreshGlory");
    }

    /**
     * Marks the label that matches currentChartType: dark, bold text and the selected icon for it,
     * and gray, normal text and the other icon for the other two.
     */
    private void resetChartType() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:resetChartType");
        MonitorTime.start();
        Drawable time = getResources().getDrawable(currentChartType == 1 ? R.drawable.diary_time_p : R.drawable.diary_time_n);
        chartTime.setTextColor(getResources().getColor(currentChartType == 1 ? R.color.text_dark : R.color.grayc9));
        chartTime.setTypeface(Typeface.defaultFromStyle(currentChartType == 1 ? Typeface.BOLD : Typeface.NORMAL));
        // setCompoundDrawables draws a drawable at its own bounds, so without setBounds the icon
        // would have no size and not appear.
        time.setBounds(0, 0, time.getMinimumWidth(), time.getMinimumHeight());
        chartTime.setCompoundDrawables(time, null, null, null);

        Drawable num = getResources().getDrawable(currentChartType == 2 ? R.drawable.diary_done_num_p : R.drawable.diary_done_num_n);
        chartNum.setTextColor(getResources().getColor(currentChartType == 2 ? R.color.text_dark : R.color.grayc9));
        chartNum.setTypeface(Typeface.defaultFromStyle(currentChartType == 2 ? Typeface.BOLD : Typeface.NORMAL));
        num.setBounds(0, 0, num.getMinimumWidth(), num.getMinimumHeight());
        chartNum.setCompoundDrawables(num, null, null, null);

        Drawable percent = getResources().getDrawable(currentChartType == 3 ? R.drawable.diary_percent_p : R.drawable.diary_percent_n);
        chartPercent.setTextColor(getResources().getColor(currentChartType == 3 ? R.color.text_dark : R.color.grayc9));
        chartPercent.setTypeface(Typeface.defaultFromStyle(currentChartType == 3 ? Typeface.BOLD : Typeface.NORMAL));
        percent.setBounds(0, 0, percent.getMinimumWidth(), percent.getMinimumHeight());
        chartPercent.setCompoundDrawables(percent, null, null, null);
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:resetChartType");
    }

    /**
     * Collapse arrow, bound in onCreate. It shows down while the calendar is collapsed and up
     * while it is expanded.
     */
    ImageView arrow;

    /**
     * Single click handler that dispatches on the clicked view's id.
     */
    public void onDiaryClick(View view) {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:onDiaryClick");
        MonitorTime.start();
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.arrow:
                // Expands or shrinks the calendar based on the current state, flips the state,
                // then updates the arrow and the margin so all three stay in step.
                if (isColls) {
                    calendarLayout.expand();
                } else {
                    calendarLayout.shrink();
                }
                isColls = !isColls;
                arrow.setImageResource(isColls ? R.drawable.arrow_down : R.drawable.arrow_up);
                refreshTodayLayoutMargin();
                break;
            case R.id.fore_month:
                calendarView.scrollToPre(true);
                break;
            case R.id.next_month:
                calendarView.scrollToNext(true);
                break;
            case R.id.chart_time:
                // The type must be set before initChart, which reads it to choose the plotted
                // values; resetChartType then updates the label styles to match.
                currentChartType = 1;
                initChart();
                resetChartType();
                break;
            case R.id.chart_num:
                currentChartType = 2;
                initChart();
                resetChartType();
                break;
            case R.id.chart_percent:
                currentChartType = 3;
                initChart();
                resetChartType();
                break;
            case R.id.day7:
                reCheckDay(day7);
                getRecentData(7);
                break;
            case R.id.day30:
                reCheckDay(day30);
                getRecentData(30);
                break;
            case R.id.day60:
                reCheckDay(day60);
                getRecentData(60);
                break;
            case R.id.day90:
                reCheckDay(day90);
                getRecentData(90);
                break;
            case R.id.target_setting:
                // Passing true opens the target dialog even when a standard is already set, so the
                // user can edit it.
                getTargetForSt(true);
                break;
            case R.id.write_diary:
            case R.id.check_all:
                // Passes the current dayInfoBean and the displayed date text. The edited diary
                // returns through onActivityResult.
                WriteDiaryActivity.startInstanceActivity(this, dayTarget, dayInfoBean, chooseDate.getText().toString());
                break;
            case R.id.check_glory:
            case R.id.check_glory2:
                HonorActivity.startInstanceActivity(this);
                break;
            case R.id.share:
                createContentImage();
                break;
            default:
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:onDiaryClick");
    }

    /**
     * Builds one tall share image from five stacked bitmaps, saves it to storage and opens a
     * ShareDialog for it. It does nothing while a share dialog is already showing, so a second tap
     * won't make another image.
     */
    public void createContentImage() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:createContentImage");
        MonitorTime.start();
        if (mShareDialog != null && mShareDialog.isShowing()) {
            MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:createContentImage");
            return;
        }
        Bitmap bitmap1 = shareTopView.createViewImage();
        Bitmap bitmap2 = createRecordViewImage();
        Bitmap bitmap3 = createShareViewImage();
        ShareBottomView shareBottomView = new ShareBottomView(this);
        Bitmap bitmap4 = shareBottomView.createViewImage();
        // The record snapshot is drawn 80dp higher than the header's bottom edge, so it overlaps
        // the header by that much and the total height is reduced by the same amount.
        int b1Margin = DeviceUtil.dp2px(this, 80);
        Bitmap bitmap5=createCalendarViewImage();
        //分享内容展示
        final Bitmap bitmap = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight() + bitmap4.getHeight() + bitmap5.getHeight() + bitmap1.getHeight() + bitmap2.getHeight() - b1Margin, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // The gray fill goes down first, so any transparent or uncovered area shows that color.
        canvas.drawColor(ContextCompat.getColor(this, R.color.background_gray2));
        canvas.drawBitmap(bitmap1, 0, 0, null);
        // Each layer starts at the sum of the heights drawn above it: with the numbers above, the
        // y positions are 0, 360, 1160, 2160 and 2560, ending at 2760.
        canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight() - b1Margin, null);
        canvas.drawBitmap(bitmap3, 0, bitmap1.getHeight() - b1Margin + bitmap2.getHeight(), null);
        canvas.drawBitmap(bitmap5, 0, bitmap1.getHeight() - b1Margin + bitmap2.getHeight() + bitmap3.getHeight(), null);
        canvas.drawBitmap(bitmap4, 0, bitmap1.getHeight() - b1Margin + bitmap2.getHeight() + bitmap3.getHeight() + bitmap5.getHeight(), null);
        // A copy of the composed bitmap is the one saved, and its memory is released as soon as
        // the file is written. The dialog gets only the saved file path.
        Bitmap localBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String path = FileUtil.saveBitmapToSDCard(this, localBitmap);
        localBitmap.recycle();
        shareBean = new ShareBean(4);
        shareBean.filePath = path;
        mShareDialog = new ShareDialog(this, shareBean);
        mShareDialog.show();
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:createContentImage");
    }

    View fl_record;

    // 获取生成日记记录的图
    public Bitmap createRecordViewImage() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:createRecordViewImage");
        MonitorTime.start();
        int totalHeight = fl_record.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(fl_record.getMeasuredWidth(), totalHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        fl_record.draw(canvas);
        return bitmap;
    }

    View shareView;
    ShareTopUserHeaderView shareTopView;

    // 获取生成分享信息的图
    public Bitmap createShareViewImage() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:createShareViewImage");
        MonitorTime.start();
        int totalHeight = shareView.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(shareView.getMeasuredWidth(), totalHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        shareView.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the calendar block but cuts the bitmap height by six 50dp rows when collapsed and one
     * row when expanded, matching the rows refreshTodayLayoutMargin pulls up. At 3x density a
     * measured height of 1500 becomes 600 when collapsed.
     */
    public Bitmap createCalendarViewImage() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:createCalendarViewImage");
        MonitorTime.start();
        int rowHeight = DeviceUtil.dp2px(this, 50);
        int totalHeight = ll_share_calendar.getMeasuredHeight() -(isColls? rowHeight*6:rowHeight);

        Bitmap bitmap = Bitmap.createBitmap(ll_share_calendar.getMeasuredWidth(), totalHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        ll_share_calendar.draw(canvas);
        return bitmap;
    }

    /**
     * Fetches the current target settings. The dialog opens when the server reports a standard
     * value of 2, or whenever isUpdate is true, and the dialog's second argument is the inverse of
     * isUpdate. Confirming in the dialog sends the chosen values through setTarget.
     */
    public void getTargetForSt(boolean isUpdate) {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:getTargetForSt");
        MonitorTime.start();
        addLoading();
        // Cancelling the earlier call makes Retrofit report it through onFailure with isCanceled()
        // true, which the failure branch below ignores apart from removing the loading indicator.
        if (getTarget != null) {
            getTarget.cancel();
        }
        JSONObject parm = new JSONObject();
        parm.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parm.toJSONString());

        getTarget = RestClient.getNewStudyApi().getTargetForSet(body);
        getTarget.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // A non-zero business code is handed to ResponseDeal and stops processing;
                        // HTTP-level errors go to dealHttpResponse with the status code.
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                        targetForSet = JSON.parseObject(body.getData(), TargetForSet.class);
                        if (targetForSet != null && (targetForSet.getIsSetStandard() == 2 || isUpdate)) {
                            new TargetSettingDialog(DiaryActivity.this, !isUpdate, targetForSet, new TargetSettingDialog.OnOkClickListener() {
                                @Override
                                public void onOkClick(TargetForSet targetForSet) {
                                    setTarget(targetForSet);
                                }
                            }).show();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:getTargetForSt");
    }


    /**
     * Sends the new targets, with the score rate formatted through getFloatString with 2 as the
     * second argument. On success it copies the values into dayTarget and reloads everything that
     * depends on them.
     */
    public void setTarget(TargetForSet targetForSet) {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:setTarget");
        MonitorTime.start();
        addLoading();
        if (setTarget != null) {
            setTarget.cancel();
        }
        JSONObject parm = new JSONObject();
        parm.put("ruserId", UserRouterService.getUserId());

        parm.put("useTime", targetForSet.getUseTime());
        parm.put("topicNum", targetForSet.getTopicNum());
        parm.put("scoreRate", DeviceUtil.getFloatString(targetForSet.getScoreRate(), 2));
        parm.put("isSubjective", targetForSet.getIsSubjective());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parm.toJSONString());

        setTarget = RestClient.getNewStudyApi().setTarget(body);
        setTarget.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                        // dayTarget is updated before the refreshes below, because the day rings,
                        // the check icons, the target texts and the chart's target line all read
                        // it.
                        dayTarget.setTargetScoreRate(targetForSet.getScoreRate());
                        dayTarget.setTargetUseTime(targetForSet.getUseTime());
                        dayTarget.setTargetTopicNum(targetForSet.getTopicNum());

                        // Reloads the selected day and month held in today, not necessarily the
                        // real current date, then redraws the targets and the chart from local
                        // data.
                        getChooseDayData(DateUtil.getDateString(today.getTimeInMillis(), "yyyy-MM-dd"));
                        getChooseMonthData(DateUtil.getDateString(today.getTimeInMillis(), "yyyy-MM"));
                        initTarget();
                        initChart();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:setTarget");
    }

    /**
     * Loads the whole diary in one response and fills every section from it. It is called once
     * from onCreate.
     */
    public void diaryMainData() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:diaryMainData");
        MonitorTime.start();
        addLoading();
        if (getMainData != null) {
            getMainData.cancel();
        }
        JSONObject parm = new JSONObject();
        parm.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parm.toJSONString());

        getMainData = RestClient.getNewStudyApi().getDiaryMainData(body);
        getMainData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                        diaryData = JSON.parseObject(body.getData(), DiaryData.class);
                        if (diaryData != null) {
                            recentDataBeanList = diaryData.getRecentData();
                            dayInfoBean = diaryData.getDayInfo();
                            badgeInfoBeanList = diaryData.getBadgeInfo();
                            honorInfoList = diaryData.getHonorInfo();
                            // The month list is replaced and the calendar redrawn only when the
                            // response includes month data; otherwise the previous static list
                            // stays.
                            if (diaryData.getMonthData() != null) {
                                monthListBeanList = diaryData.getMonthData().getMonthList();
                                calendarView.update();
                            }

                            // Parses the server's current day and scrolls the calendar to it.
                            // java.util.Calendar months count from 0 and the library counts from
                            // 1, hence month + 1.
                            Date d = DateUtil.String2Date(diaryData.getCurDay());
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(d);
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH);
                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            LogUtils.dTag("Lingo", year + "" + (month + 1) + day);
                            calendarView.scrollToCalendar(year, month + 1, day);

                            // The chart, day and honor sections are redrawn only when parsing
                            // succeeds. initTotal runs either way and returns early by itself when
                            // data is missing.
                            initChart();
                            initChooseDay();
                            refreshGlory();
                        }
                        initTotal();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:diaryMainData");
    }


    /**
     * Reloads chart points for the last days days, where the callers pass 7, 30, 60 or 90. The
     * chart is redrawn with whatever metric currentChartType selects.
     */
    public void getRecentData(int days) {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:getRecentData");
        MonitorTime.start();
        addLoading();
        if (getRecentData != null) {
            getRecentData.cancel();
        }
        JSONObject parm = new JSONObject();
        parm.put("ruserId", UserRouterService.getUserId());
        parm.put("dayCount", days);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parm.toJSONString());

        getRecentData = RestClient.getNewStudyApi().getRecentData(body);
        getRecentData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                        // Replaces the list outright; a null or one-item result makes initChart
                        // leave the chart empty.
                        recentDataBeanList = JSON.parseArray(body.getData(), DiaryData.RecentDataBean.class);
                        initChart();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:getRecentData");
    }

    /**
     * Loads details for one day, given as year-month-day text. If parsing yields null,
     * initChooseDay returns early and the previous day's views stay on screen.
     */
    public void getChooseDayData(String day) {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:getChooseDayData");
        MonitorTime.start();
        addLoading();
        if (getDayData != null) {
            getDayData.cancel();
        }
        JSONObject parm = new JSONObject();
        parm.put("ruserId", UserRouterService.getUserId());
        parm.put("day", day);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parm.toJSONString());

        getDayData = RestClient.getNewStudyApi().getChooseDayData(body);
        getDayData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                        dayInfoBean = JSON.parseObject(body.getData(), DiaryData.DayInfoBean.class);
                        initChooseDay();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:getChooseDayData");
    }

    /**
     * Loads the month entries, given as year-month text, used to draw the calendar. Unlike the
     * other requests it shows no loading indicator, since it runs beside getChooseDayData on each
     * selection.
     */
    public void getChooseMonthData(String month) {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:getChooseMonthData");
        MonitorTime.start();
        if (getMonthData != null) {
            getMonthData.cancel();
        }
        JSONObject parm = new JSONObject();
        parm.put("ruserId",UserRouterService.getUserId());
        parm.put("month", month);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parm.toJSONString());

        getMonthData = RestClient.getNewStudyApi().getChooseMonthData(body);
        getMonthData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                        DiaryData.MonthDataBean monthDataBean = JSON.parseObject(body.getData(), DiaryData.MonthDataBean.class);
                        if (monthDataBean != null) {
                            // Updates the shared static list before calendarView.update(), so the
                            // redraw sees the new month.
                            monthListBeanList = monthDataBean.getMonthList();
                            calendarView.update();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:getChooseMonthData");
    }

    /**
     * Fetches all glory data and opens the detail screen for the tapped badge's family: topic
     * badges for type 2 and learn badges for any other type.
     */
    public void getGloryData(DiaryData.BadgeInfoBean bean) {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:getGloryData");
        MonitorTime.start();
        addLoading();
        if (getBadgeData != null) {
            getBadgeData.cancel();
        }
        JSONObject parm = new JSONObject();
        parm.put("ruserId",UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parm.toJSONString());

        getBadgeData = RestClient.getNewStudyApi().getAllGlory(body);
        getBadgeData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Returns without touching the UI if the activity is finishing, since the response
                // may arrive after the user has left.
                if (isFinishing()) {
                    return;
                }
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                        AllGlory allGlory = JSON.parseObject(body.getData(), AllGlory.class);
                        if (allGlory == null) return;
                        if (bean.getType() == 2) {
                            // Ranks count from 1 and the detail screen takes a list index from 0,
                            // so rank 1 opens index 0.
                            BadgeDetailActivity.startInstanceActivity(DiaryActivity.this, JSON.toJSONString(allGlory.getTopicBadge()), bean.getRank() - 1);
                        } else {
                            BadgeDetailActivity.startInstanceActivity(DiaryActivity.this, JSON.toJSONString(allGlory.getLearnBadge()), bean.getRank() - 1);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (isFinishing()) {
                    return;
                }
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:getGloryData");
    }

    /**
     * Unregisters the receiver and cancels pending calls before the activity goes away, so their
     * callbacks don't update destroyed views.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:onDestroy");
        MonitorTime.start();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (getMainData != null) {
            getMainData.cancel();
        }
        if (getTarget != null) {
            getTarget.cancel();
        }
        if (setTarget != null) {
            setTarget.cancel();
        }
        if (getDayData != null) {
            getDayData.cancel();
        }
        if (getMonthData != null) {
            getMonthData.cancel();
        }
        if (getBadgeData != null) {
            getBadgeData.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:onDestroy");
    }

    /**
     * 处理日记编辑和地址编辑的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Both results are handled only when the launched screen returned RESULT_OK, and data is
        // then expected to be non-null.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1043) {// 日记编辑
                // The edited text updates only the local copy and redraws the day section; no
                // request is sent from here.
                String diary = data.getStringExtra("diary");
                if (dayInfoBean != null) {
                    dayInfoBean.setDiary(diary);
                    initChooseDay();
                }
            }

            if (requestCode == 1036) {// 荣耀领奖编辑地址
                String addressJson = data.getStringExtra("address");
                // Parses the returned address JSON with Gson and passes it to the honor adapter,
                // if the honor list has been built.
                Address address = GsonUtils.fromJson(addressJson, Address.class);
                if (adapter != null) {
                    adapter.setAddress(address);
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/diary/DiaryActivity", "method:onActivityResult");
    }

    /**
     * Handles the prize-done broadcast. It finds the honor whose id matches honorId (0 when the
     * extra is missing), fills in its address, recipient and phone, refreshes the list and stops
     * at the first match.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_GET_PRIZE_DONE.equals(intent.getAction())) {
                Address address = (Address) intent.getSerializableExtra("address");
                int honorId = intent.getIntExtra("honorId", 0);
                if (honorInfoList != null) {
                    for (DiaryData.HonorInfo honorInfo : honorInfoList) {
                        if (honorInfo.getId() == honorId) {
                            // The stored address joins province, city, district and detail with no
                            // separators. The address extra must be present whenever an id
                            // matches.
                            honorInfo.setAddress(address.getProvince() + address.getCity() + address.getDistrict() + address.getDetail());
                            honorInfo.setUsername(address.getReceiver());
                            honorInfo.setPhone(address.getPhone());
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    };
}
