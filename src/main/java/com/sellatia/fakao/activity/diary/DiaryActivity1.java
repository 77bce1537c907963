/*
 * Runs the study-diary screen. It fetches the user's diary summary, daily targets, per-day and
 * per-month records, recent trend series and badges through JSON requests, and renders them into a
 * calendar, target panels, two line charts, total-data tiles and an honors list. onCreate binds
 * the views, shows the target passed in the launch intent, then starts the target-settings and
 * main-data requests; each response stores its parsed data in a field, and the matching init or
 * refresh method redraws from that field. Calendar selection, range tabs and chart tabs each
 * replace one field and redraw only their part. Sharing runs on a worker thread that snapshots the
 * laid-out views into three composed images, saves them and opens a preview.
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
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sellatia.fakao.dialog.TargetSettingDialog;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.AllGlory;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.entry.TargetForSet;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.RoundProgressBar;
import com.sellatia.fakao.widget.ShareBottomView;
import com.sellatia.fakao.widget.ShareTopUserHeaderView;
import com.sellatia.fakao.widget.ShareTotalDataView;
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
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each named method first records a log entry through LogSaveManager and starts a MonitorTime
 * measure, so those lines are bookkeeping rather than screen logic. State lives in package-private
 * fields filled by network callbacks and read by the init methods. Several init methods return
 * early when the field they read is still null, so calling them before the data arrives leaves
 * that part of the screen unchanged.
 */
public class DiaryActivity1 extends BaseActivity {

    ImageView arrow;
    CalendarLayout calendarLayout;
    CalendarView calendarView;
    ImageView foreMonth, nextMonth;//上下月选择
    TextView currentDate, targetTime, targetNum, targetPercent;//目标
    TextView todayTime, todayNum, todayPercent, todayReciteTime, todayReciteNum;
    ImageView todayTimeIc, todayNumIc, todayPercentIc, todayReciteTimeIc, todayReciteNumIc;
    RoundProgressBar timeProgress, numProgress, percentProgress, reciteTimeProgress, reciteNumProgress;
    ImageView timeImg, numImg, percentImg,reciteTimeImg,reciteNumImg;
    /**
     * study_layout_0 to study_layout_5 are the six total-data cells. initTotal's full mode
     * inflates one tile into each; the study-only and recite-only modes later relabel the tile at
     * child 0 of the first three or first two cells.
     */
    LinearLayout recite_study_data_view,study_layout_0,study_layout_1,study_layout_2,study_layout_3,study_layout_4,study_layout_5,studyDataView,reciteStudyDataView;
    TextView reciteCategory;
    TextView emptyDiary, diaryContent;
    TextView todayCourse;
    LineChartView chartView;
    TextView chartTime, chartNum, chartPercent, day7, day30, day60, day90;//图线
    TextView titleBg;
    LineChartView reciteChartView;
    TextView reciteChartTime, reciteChartNum, reciteDay7, reciteDay30, reciteDay60, reciteDay90;//图线
    TextView earliestTime, todayTotalTime, checkAll;//今日学习数据
    TextView reciteTargetTime,reciteTargetNum;//背诵的时长 道数目标
    View reciteTargetView;
    View titleLayout;//标题布局
    View reciteLayout, emptyDiaryLayout, diaryContentLayout, chooseDayLayout, emptyImg, emptyStringLayout;
    NestedScrollView scrollview;
    HonorAdapter adapter;
    CustomListView listView;
    TextView writeDiary;//写日记
    /**
     * One Call per request kind. Each fetch method cancels the stored Call of its kind before
     * replacing it, so an older response of that kind ends in onFailure as cancelled instead of
     * overwriting newer data. onDestroy cancels six of these kinds.
     */
    Call<BaseResponse> getMainData;
    Call<BaseResponse> getTarget;
    Call<BaseResponse> setTarget;
    Call<BaseResponse> getDayData;
    Call<BaseResponse> getMonthData;
    Call<BaseResponse> getBadgeData;
    Call<BaseResponse> getRecentData;
    Call<BaseResponse> getRecentReciteData;
    /**
     * Date that day and month refreshes refer to. It starts as the current time and is reset to
     * each date picked in the calendar, so setTarget refreshes the day the user is looking at.
     */
    Calendar today;
    /**
     * Full main-data response; initTotal and createRecordViewImage read its total info from here.
     */
    DiaryData diaryData;
    List<DiaryData.RecentDataBean> recentDataBeanList;
    List<DiaryData.RecitationRecentDataBean> recentReciteDataBeanList;
    /**
     * Month list from the latest main-data or month response. Being public static, it can be read
     * without a reference to this activity. Each response replaces it rather than merging into it.
     */
    public  static List<DiaryData.MonthDataBean.MonthListBean> monthListBeanList;
    /**
     * Detail of the selected day. It is set by the main-data and day requests and edited in place
     * by onActivityResult when a diary text comes back.
     */
    DiaryData.DayInfoBean dayInfoBean;
    /**
     * Badge entries for the two badge slots, read by refreshGlory. The receiver below updates
     * entries of honorInfoList in place.
     */
    List<DiaryData.BadgeInfoBean> badgeInfoBeanList;
    List<DiaryData.HonorInfo> honorInfoList;
    /**
     * The study chart type. The recitation chart keeps its own type in currentReciteChartType.
     */
    int currentChartType = 1;//当前图表的种类
    int currentReciteChartType = 1;
    /**
     * Daily targets read from the launch intent. initTarget, both charts and initChooseDay read it
     * without a null check, and setTarget copies saved values into it.
     */
    HomeData.DayTarget dayTarget;
    View targetLayout;
    int titleHeight;
    TextView chooseDate;//选择日期显示
    View todayCourseLayout;
    ImageView badge1Img, badge2Img;
    TextView badge1Hint, badge2Hint;
    View badge1Layout, badge2Layout, scrollContent;
    /**
     * Target settings from the last getTargetForSt response, which are passed to the settings
     * dialog.
     */
    TargetForSet targetForSet;
    View fl_record,ll_share_calendar;

    /**
     * Builds three share images and opens their preview. It runs on the worker thread started by
     * the share click, so the loading view is added and removed through runOnUiThread, while the
     * image work itself stays on the worker thread.
     */
    private void createShare(){
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:createShare");
        MonitorTime.start();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addLoading();
            }
        });
        // Paths from an earlier share are dropped. Each createContentImage call below appends one
        // path, giving the order: study and recitation, study only, recitation only.
        filePaths.clear();
        //创建主界面 含学习信息
        createContentImage(true,true);
        //创建主界面 不含背诵信息
        createContentImage(true,false);
        //创建主界面 不含学习信息
        createContentImage(false,true);

        // The loading view is removed and the preview opened only when exactly three paths were
        // collected.
        if(filePaths.size()==3){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeLoading();
                }
            });
            ShareDiaryPreviewActivity.startInstanceActivity(this,filePaths);
        }
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:createShare");
    }

    /**
     * Redraws the study trend chart from recentDataBeanList for currentChartType. It draws a
     * filled solid line of the user's daily values and a dashed line of the matching target, which
     * has the same value at every point. The chart data is cleared first, so a null list or one
     * with fewer than two entries leaves the chart empty.
     */
    private void initChart() {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:initChart");
        MonitorTime.start();

        chartView.setInteractive(true);
        chartView.setZoomEnabled(false);
        //默认为水平和竖直都可以滑动。这里禁止竖直方向的滑动。本质上是向外层父类传递了竖直方向的滑动触控事件
        chartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        List<PointValue> mPoints = new ArrayList<>();
        List<PointValue> mPoints2 = new ArrayList<>();
        chartView.setLineChartData(null);


        if (recentDataBeanList == null || recentDataBeanList.size() < 2) {
            MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:initChart");
            return;
        }

        final Viewport viewport;
        // Running minimum and maximum over both series. Target values are folded in too, so the
        // dashed line falls inside the Y range that is computed below.
        int minScore = 9990;
        int maxScore = 0;
        List<AxisValue> axisValuesX = new ArrayList<>();
        for (int i = 0; i < recentDataBeanList.size(); i++) {
            DiaryData.RecentDataBean recentData = recentDataBeanList.get(i);
            // X positions are the list indexes 0 to n-1. Each label is the entry's day string
            // passed through DateUtil with the two patterns shown.
            axisValuesX.add(new AxisValue((float) i).setLabel(DateUtil.getDateString(recentData.getDay(), "yyyy-M-d", "M/d")));
            int data1 = 0, data2 = 0;
            // Type 1 plots study time, type 2 topic counts, and any other value the score rate as
            // a whole percent. For example, 0.856 × 100 = 85.6 is cast to 85. The target rate is
            // converted the same way, so both lines share one scale.
            if (currentChartType == 1) {
                data1 = recentData.getUseTime();
                data2 = dayTarget.getTargetUseTime();
            } else if (currentChartType == 2) {
                data1 = recentData.getTopicNum();
                data2 = dayTarget.getTargetTopicNum();
            } else {
                data1 = (int) (recentData.getScoreRate() * 100.0);
                data2 = (int) (dayTarget.getTargetScoreRate() * 100.0);
            }
            mPoints.add(new PointValue((float) i, (float) data1));
            mPoints2.add(new PointValue((float) i, (float) data2));
            maxScore = Math.max(data1, maxScore);
            minScore = Math.min(data1, minScore);
            maxScore = Math.max(data2, maxScore);
            minScore = Math.min(data2, minScore);
        }

        MyLog.d("zch","minScore="+minScore+"  maxScore="+maxScore);

        Axis axisX = new Axis();
        //Y轴0.2的留白原则
        int min = 0, max = 0;
        // The Y range is padded by a fifth of its span. Values 30 to 90 give len 12 and a range of
        // 18 to 102, and values 0 to 100 give -20 to 120. A span under 5 makes len 0 after the int
        // cast; the range then starts at 0 and tops out at 1.5 times the maximum, so all values 50
        // give 0 to 75, and an all-zero series gives 0 to 1.
        int len = (int) ((maxScore - minScore) * 0.2);
        if (len > 0) {
            min = minScore - len;
            max = maxScore + len;
        } else {
            min = 0;
            max = maxScore == 0 ? 1 : (int) (maxScore * 1.5);
        }

        axisX.setValues(axisValuesX);
        axisX.setHasSeparationLine(false);

        // The measured line is blue, smoothed, filled with a gradient fading to transparent, and
        // drawn without point markers or value labels. The target line is thin and unfilled.
        Line line = new Line(mPoints).setColor(Color.parseColor("#1A8FF6")).setCubic(true).setFilled(true).setHasGradientToTransparent(true)
                .setHasPoints(false).setStrokeWidth(DeviceUtil.px2dp(this, 4)).setAreaTransparency(50).setHasLabels(false);
        Line line2 = new Line(mPoints2).setColor(getResources().getColor(R.color.orange2e)).setHasLabels(false)
                .setHasPoints(false).setStrokeWidth(DeviceUtil.px2dp(this, 1));
        // The 5-on, 5-off interval pattern makes the target line dashed.
        PathEffect effect = new DashPathEffect(new float[]{5, 5}, 0);
        line2.setPathEffect(effect);
        List<Line> lines = new ArrayList<>();
        lines.add(line);
        lines.add(line2);

        LineChartData data = new LineChartData();
        data.setAxisXBottom(axisX);
        data.setLines(lines);
        chartView.setLineChartData(data);

        // maxLeft is a horizontal margin in X units added on both sides of the data. It grows with
        // the point count n as dp2px(this, 29) × (n - 1) divided by the width term, so 90 points
        // get 89/6, about 15 times, the margin of 7 points.
        float maxLeft = (float) DeviceUtil.dp2px(this, 29) * (float) (recentDataBeanList.size() - 1) / ((float) (DeviceUtil.getScreenWidth(this) - DeviceUtil.px2dp(this, 20)));

        // The chart's maximum viewport is given the computed bounds and then set as both the
        // current and maximum viewport, so the visible window and the chart's limits match the
        // data range plus margins.
        viewport = chartView.getMaximumViewport();
        viewport.bottom = min;
        viewport.top = max;
        viewport.left = -maxLeft;
        viewport.right = recentDataBeanList.size() - 1 + maxLeft;
        MyLog.d("zch", "min=" + min + " max=" + max);


        chartView.setCurrentViewport(viewport);
        chartView.setMaximumViewport(viewport);

        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:initChart");
    }

    /**
     * Builds the recitation trend chart the same way as initChart, using recentReciteDataBeanList,
     * reciteChartView and currentReciteChartType. Type 1 plots recitation learn time against the
     * recitation time target, and type 2 topic counts against the recitation topic target. The Y
     * padding, the minimum of two points and the margin rules are identical.
     */
    private void initReciteChart() {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:initReciteChart");
        MonitorTime.start();

        reciteChartView.setInteractive(true);
        reciteChartView.setZoomEnabled(false);
        //默认为水平和竖直都可以滑动。这里禁止竖直方向的滑动。本质上是向外层父类传递了竖直方向的滑动触控事件
        reciteChartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        List<PointValue> mPoints = new ArrayList<>();
        List<PointValue> mPoints2 = new ArrayList<>();
        reciteChartView.setLineChartData(null);


        if (recentReciteDataBeanList == null || recentReciteDataBeanList.size() < 2) {
            MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:initReciteChart");
            return;
        }

        final Viewport viewport;
        int minScore = 9990;
        int maxScore = 0;
        List<AxisValue> axisValuesX = new ArrayList<>();
        for (int i = 0; i < recentReciteDataBeanList.size(); i++) {
            DiaryData.RecitationRecentDataBean recentData = recentReciteDataBeanList.get(i);
            axisValuesX.add(new AxisValue((float) i).setLabel(DateUtil.getDateString(recentData.getRecordDay(), "yyyy-M-d", "M/d")));
            int data1 = 0, data2 = 0;
            // The recitation chart uses its own type, which is only ever 1 or 2.
            if (currentReciteChartType == 1) {
                data1 = recentData.getLearnTime();
                data2 = dayTarget.getRecitationLearnTime();
            } else if (currentReciteChartType == 2) {
                data1 = recentData.getTopicCount();
                data2 = dayTarget.getRecitationTopicNum();
            }
            mPoints.add(new PointValue((float) i, (float) data1));
            mPoints2.add(new PointValue((float) i, (float) data2));
            maxScore = Math.max(data1, maxScore);
            minScore = Math.min(data1, minScore);
            maxScore = Math.max(data2, maxScore);
            minScore = Math.min(data2, minScore);
        }


        Axis axisX = new Axis();
        //Y轴0.2的留白原则
        int min = 0, max = 0;
        int len = (int) ((maxScore - minScore) * 0.2);
        if (len > 0) {
            min = minScore - len;
            max = maxScore + len;
        } else {
            min = 0;
            max = maxScore == 0 ? 1 : (int) (maxScore * 1.5);
        }

        axisX.setValues(axisValuesX);
        axisX.setHasSeparationLine(false);

        Line line = new Line(mPoints).setColor(Color.parseColor("#1A8FF6")).setCubic(true).setFilled(true).setHasGradientToTransparent(true)
                .setHasPoints(false).setStrokeWidth(DeviceUtil.px2dp(this, 4)).setAreaTransparency(50).setHasLabels(false);
        Line line2 = new Line(mPoints2).setColor(getResources().getColor(R.color.orange2e)).setHasLabels(false)
                .setHasPoints(false).setStrokeWidth(DeviceUtil.px2dp(this, 1));
        PathEffect effect = new DashPathEffect(new float[]{5, 5}, 0);
        line2.setPathEffect(effect);
        List<Line> lines = new ArrayList<>();
        lines.add(line);
        lines.add(line2);

        LineChartData data = new LineChartData();
        data.setAxisXBottom(axisX);
        data.setLines(lines);
        reciteChartView.setLineChartData(data);

        // n here is the size of the recitation list, so the two charts get different side margins
        // when their ranges differ.
        float maxLeft = (float) DeviceUtil.dp2px(this, 29) * (float) (recentReciteDataBeanList.size() - 1) / ((float) (DeviceUtil.getScreenWidth(this) - DeviceUtil.px2dp(this, 20)));

        viewport = reciteChartView.getMaximumViewport();
        viewport.bottom = min;
        viewport.top = max;
        viewport.left = -maxLeft;
        viewport.right = recentReciteDataBeanList.size() - 1 + maxLeft;
        MyLog.d("zch", "min=" + min + " max=" + max);


        reciteChartView.setCurrentViewport(viewport);
        reciteChartView.setMaximumViewport(viewport);

        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:initReciteChart");
    }

    /**
     * Writes the current targets into the target panel. The score-rate target is a fraction,
     * multiplied by 100 and formatted with DeviceUtil.getFloatString using 0 as its second
     * argument; the %% in the format prints a literal percent sign. Recitation targets are written
     * only when the app type is 2, which matches the visibility set in onCreate.
     */
    private void initTarget() {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:initTarget");
        MonitorTime.start();

        targetTime.setText(String.format("学习时长：%s分钟", dayTarget.getTargetUseTime()));
        targetNum.setText(String.format("做题：%s道", dayTarget.getTargetTopicNum()));
        targetPercent.setText(String.format("做题得分率：%s%%", DeviceUtil.getFloatString(dayTarget.getTargetScoreRate() * 100.0, 0)));

        if(Config.getCurrentAppType() == 2){
            reciteTargetTime.setText(String.format("背诵时长：%s分钟",dayTarget.getRecitationLearnTime()));
            reciteTargetNum.setText(String.format("背题：%s道",dayTarget.getRecitationTopicNum()));
        }
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:initTarget");
    }

    /**
     * Fills the total-data cells from diaryData's total info in one of three modes. With both
     * flags false, a new tile is inflated into each of the six cells. The study-only and
     * recite-only modes rewrite the tile already at child 0 of the first three or two cells, so
     * they require the full mode to have inflated those tiles first. Both flags true match no
     * branch and only make the container visible. The method returns early when diaryData or its
     * total info is null.
     */
    private void initTotal(boolean isSub,boolean isRecite) {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:initTotal");
        MonitorTime.start();

        if (diaryData == null||diaryData.getTotalInfo()==null){
            MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:initTotal");

            return;
        }
        recite_study_data_view.setVisibility(View.VISIBLE);
        if(!isSub&&!isRecite){
            //做题版 6个
            for(int i=0;i<6;i++){
                // The first tile adds study time and recitation time, so 120 and 45 minutes show
                // as 165.
                if(i==0){//总学习时长
                    View inflate = LayoutInflater.from(this).inflate(R.layout.layout_diary_study_data, study_layout_0, false);
                    TextView count_tv=inflate.findViewById(R.id.count_tv);
                    TextView unit_tv=inflate.findViewById(R.id.unit_tv);
                    TextView type_tv=inflate.findViewById(R.id.type_tv);
                    //0总学习时长 1制学习时长 2背学习时长 3做题量 4得分率 5背题量
                    count_tv.setText(String.valueOf(diaryData.getTotalInfo().getTotalUseTime()+diaryData.getTotalInfo().getRecitationTotStudyTime()));
                    unit_tv.setText("分钟");
                    type_tv.setText("总学习时长");
                    study_layout_0.addView(inflate);
                    study_layout_0.setVisibility(View.VISIBLE);
                }else if(i==1){//学习时长
                    View inflate = LayoutInflater.from(this).inflate(R.layout.layout_diary_study_data, study_layout_1, false);
                    TextView count_tv=inflate.findViewById(R.id.count_tv);
                    TextView unit_tv=inflate.findViewById(R.id.unit_tv);
                    TextView type_tv=inflate.findViewById(R.id.type_tv);
                    //0总学习时长 1制学习时长 2背学习时长 3做题量 4得分率 5背题量
                    count_tv.setText(String.valueOf(diaryData.getTotalInfo().getTotalUseTime()));
                    unit_tv.setText("分钟");
                    type_tv.setText("学习时长");
                    study_layout_1.addView(inflate);
                    study_layout_1.setVisibility(View.VISIBLE);
                }else if(i==2){//背学习时长
                    View inflate = LayoutInflater.from(this).inflate(R.layout.layout_diary_study_data, study_layout_2, false);
                    TextView count_tv=inflate.findViewById(R.id.count_tv);
                    TextView unit_tv=inflate.findViewById(R.id.unit_tv);
                    TextView type_tv=inflate.findViewById(R.id.type_tv);
                    //0总学习时长 1制学习时长 2背学习时长 3做题量 4得分率 5背题量
                    count_tv.setText(String.valueOf(diaryData.getTotalInfo().getRecitationTotStudyTime()));
                    unit_tv.setText("分钟");
                    type_tv.setText("背诵时长");
                    study_layout_2.addView(inflate);
                    study_layout_2.setVisibility(View.VISIBLE);
                }else if(i==3){//做题量
                    View inflate = LayoutInflater.from(this).inflate(R.layout.layout_diary_study_data, study_layout_3, false);
                    TextView count_tv=inflate.findViewById(R.id.count_tv);
                    TextView unit_tv=inflate.findViewById(R.id.unit_tv);
                    TextView type_tv=inflate.findViewById(R.id.type_tv);
                    //0总学习时长 1制学习时长 2背学习时长 3做题量 4得分率 5背题量
                    count_tv.setText(String.valueOf(diaryData.getTotalInfo().getTotalTopicNum()));
                    unit_tv.setText("道");
                    type_tv.setText("做题");
                    study_layout_3.addView(inflate);
                    study_layout_3.setVisibility(View.VISIBLE);

                }else if(i==4){//得分率
                    // The total score rate is a fraction. Multiplying by 100 and casting
                    // truncates, so 0.857 shows 85 with a percent unit.
                    View inflate = LayoutInflater.from(this).inflate(R.layout.layout_diary_study_data, study_layout_4, false);
                    TextView count_tv=inflate.findViewById(R.id.count_tv);
                    TextView unit_tv=inflate.findViewById(R.id.unit_tv);
                    TextView type_tv=inflate.findViewById(R.id.type_tv);
                    //0总学习时长 1制学习时长 2背学习时长 3做题量 4得分率 5背题量
                    count_tv.setText(String.valueOf((int)(diaryData.getTotalInfo().getTotalScoreRate()*100.0)));
                    unit_tv.setText("%");
                    type_tv.setText("做题得分率");
                    study_layout_4.addView(inflate);
                    study_layout_4.setVisibility(View.VISIBLE);

                }else if(i==5){//背题量
                    View inflate = LayoutInflater.from(this).inflate(R.layout.layout_diary_study_data, study_layout_5, false);
                    TextView count_tv=inflate.findViewById(R.id.count_tv);
                    TextView unit_tv=inflate.findViewById(R.id.unit_tv);
                    TextView type_tv=inflate.findViewById(R.id.type_tv);
                    //0总学习时长 1制学习时长 2背学习时长 3做题量 4得分率 5背题量
                    count_tv.setText(String.valueOf(diaryData.getTotalInfo().getRecitationTotTopicNum()));
                    unit_tv.setText("道");
                    type_tv.setText("背题");
                    study_layout_5.addView(inflate);
                    study_layout_5.setVisibility(View.VISIBLE);
                }
            }
        }else if(isSub&&!isRecite){
            //仅做题
            for(int i=0;i<3;i++){
                // Study-only mode relabels cells 0 to 2 as study time, topic count and score rate;
                // cells 3 to 5 are not touched here.
                if(i==0){//学习时长
                    View view = study_layout_0.getChildAt(0);
                    TextView count_tv=view.findViewById(R.id.count_tv);
                    TextView unit_tv=view.findViewById(R.id.unit_tv);
                    TextView type_tv=view.findViewById(R.id.type_tv);
                    count_tv.setText(String.valueOf(diaryData.getTotalInfo().getTotalUseTime()));
                    unit_tv.setText("分钟");
                    type_tv.setText("学习时长");
                    study_layout_0.setVisibility(View.VISIBLE);
                }else if(i==1){//做题量
                    View view = study_layout_1.getChildAt(0);
                    TextView count_tv=view.findViewById(R.id.count_tv);
                    TextView unit_tv=view.findViewById(R.id.unit_tv);
                    TextView type_tv=view.findViewById(R.id.type_tv);
                    count_tv.setText(String.valueOf(diaryData.getTotalInfo().getTotalTopicNum()));
                    unit_tv.setText("道");
                    type_tv.setText("题量");
                    study_layout_1.setVisibility(View.VISIBLE);

                }else if(i==2){//得分率
                    View view = study_layout_2.getChildAt(0);
                    TextView count_tv=view.findViewById(R.id.count_tv);
                    TextView unit_tv=view.findViewById(R.id.unit_tv);
                    TextView type_tv=view.findViewById(R.id.type_tv);
                    count_tv.setText(String.valueOf((int)(diaryData.getTotalInfo().getTotalScoreRate()*100.0)));
                    unit_tv.setText("%");
                    type_tv.setText("做题得分率");
                    study_layout_2.setVisibility(View.VISIBLE);

                }

            }

        }else if(!isSub&&isRecite){
            //仅背诵
            for(int i=0;i<2;i++){
                // Recite-only mode relabels cells 0 and 1 with recitation time and recitation
                // topic count.
                if(i==0){//背诵时长

                    View view = study_layout_0.getChildAt(0);
                    TextView count_tv=view.findViewById(R.id.count_tv);
                    TextView unit_tv=view.findViewById(R.id.unit_tv);
                    TextView type_tv=view.findViewById(R.id.type_tv);
                    count_tv.setText(String.valueOf(diaryData.getTotalInfo().getRecitationTotStudyTime()));
                    unit_tv.setText("分钟");
                    type_tv.setText("背诵时长");
                    study_layout_0.setVisibility(View.VISIBLE);
                }else if(i==1){//背题量
                    View view = study_layout_1.getChildAt(0);
                    TextView count_tv=view.findViewById(R.id.count_tv);
                    TextView unit_tv=view.findViewById(R.id.unit_tv);
                    TextView type_tv=view.findViewById(R.id.type_tv);
                    count_tv.setText(String.valueOf(diaryData.getTotalInfo().getRecitationTotTopicNum()));
                    unit_tv.setText("道");
                    type_tv.setText("背题");
                    study_layout_1.setVisibility(View.VISIBLE);
                }
            }

        }

        // Invalidating fl_record requests a redraw of the record area after the tile texts change.
        fl_record.invalidate();
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:initTotal");
    }

    /**
     * Renders the selected day from dayInfoBean against dayTarget: achievement marks, progress
     * rings, first and last study times, the diary text or a placeholder, and a course summary. A
     * goal counts as met when the day's value is at least the target, so 60 minutes against a
     * 60-minute target shows both check images. The method returns early when dayInfoBean is null,
     * which leaves the previous day's display in place.
     */
    private void initChooseDay() {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:initChooseDay");
        MonitorTime.start();

        if (dayInfoBean == null) {
            MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:initChooseDay");

            return;
        }

        // Each goal drives two images, a small icon and a large one, and both get the same
        // visibility from the same comparison.
        if (dayInfoBean.getUseTime() >= dayTarget.getTargetUseTime()) {
            todayTimeIc.setVisibility(View.VISIBLE);
        } else {
            todayTimeIc.setVisibility(View.GONE);
        }
        if (dayInfoBean.getUseTime() >= dayTarget.getTargetUseTime()) {
            timeImg.setVisibility(View.VISIBLE);
        } else {
            timeImg.setVisibility(View.GONE);
        }

        if (dayInfoBean.getTopicNum() >= dayTarget.getTargetTopicNum()) {
            todayNumIc.setVisibility(View.VISIBLE);
        } else {
            todayNumIc.setVisibility(View.GONE);
        }
        if (dayInfoBean.getTopicNum() >= dayTarget.getTargetTopicNum()) {
            numImg.setVisibility(View.VISIBLE);
        } else {
            numImg.setVisibility(View.GONE);
        }

        if (dayInfoBean.getScoreRate() >= dayTarget.getTargetScoreRate()) {
            todayPercentIc.setVisibility(View.VISIBLE);
        } else {
            todayPercentIc.setVisibility(View.GONE);
        }
        if (dayInfoBean.getScoreRate() >= dayTarget.getTargetScoreRate()) {
            percentImg.setVisibility(View.VISIBLE);
        } else {
            percentImg.setVisibility(View.GONE);
        }

        //背诵：
        if(Config.getCurrentAppType() == 2){
            // Recitation goals are compared only for app type 2; otherwise those four images keep
            // whatever visibility they had.
            if (dayInfoBean.getRecitationStudyTime() >= dayTarget.getRecitationLearnTime()) {
                todayReciteTimeIc.setVisibility(View.VISIBLE);
            } else {
                todayReciteTimeIc.setVisibility(View.GONE);
            }
            if (dayInfoBean.getRecitationStudyTime() >= dayTarget.getRecitationLearnTime()) {
                reciteTimeImg.setVisibility(View.VISIBLE);
            } else {
                reciteTimeImg.setVisibility(View.GONE);
            }

            if (dayInfoBean.getRecitationStudyTopicNum() >= dayTarget.getRecitationTopicNum()) {
                todayReciteNumIc.setVisibility(View.VISIBLE);
            } else {
                todayReciteNumIc.setVisibility(View.GONE);
            }
            if (dayInfoBean.getRecitationStudyTopicNum() >= dayTarget.getRecitationTopicNum()) {
                reciteNumImg.setVisibility(View.VISIBLE);
            } else {
                reciteNumImg.setVisibility(View.GONE);
            }
        }


        StringBuilder time = new StringBuilder();
        // A first time of 0 or less is treated as no study that day and hides the line. Otherwise
        // the first and last times are both formatted as HH:mm on two lines.
        if (dayInfoBean.getFirstTime() > 0) {
            time.append("最早学习时间：").append(DateUtil.getDateString(dayInfoBean.getFirstTime(), "HH:mm")).append("\n").append("最晚学习时间：").append(DateUtil.getDateString(dayInfoBean.getLastTime(), "HH:mm"));
            earliestTime.setVisibility(View.VISIBLE);
            earliestTime.setText(time);
        } else {
            earliestTime.setVisibility(View.GONE);
        }
        //显示做题时长
        if(dayInfoBean.getTopicTime() > 0 && UserRouterService.getIsSubjectiveVip() == 1){
            // This line appears only when the topic time is positive and UserRouterService reports
            // the subjective VIP flag as 1; the minutes are formatted by DateUtil.min2String.
            time = new StringBuilder();
            time.append("当日做题时长：").append(DateUtil.min2String((int) dayInfoBean.getTopicTime()));
            todayTotalTime.setVisibility(View.VISIBLE);
            todayTotalTime.setText(time);
        }else{
            todayTotalTime.setVisibility(View.GONE);
        }

        //学习时长图表初始化
        timeProgress.setMax(dayTarget.getTargetUseTime());
        // Each ring uses the target as its maximum and the day's value as its progress. The rate
        // ring works in whole percents for both, so a target of 0.8 and a day rate of 0.65 give a
        // max of 80 and a progress of 65.
        timeProgress.setProgress(dayInfoBean.getUseTime());
        numProgress.setMax(dayTarget.getTargetTopicNum());
        numProgress.setProgress(dayInfoBean.getTopicNum());
        percentProgress.setMax((int) (dayTarget.getTargetScoreRate() * 100.0));
        percentProgress.setProgress((int) (dayInfoBean.getScoreRate() * 100));

        //背诵时长图表初始化
        View reciteDataView = findViewById(R.id.recite_day_data_view);
        View reciteCategoryView = findViewById(R.id.recite_category_view);
        // The two recitation views are looked up on every call instead of being kept in fields.
        // The whole recitation block is hidden unless the app type is 2, and the course line
        // appears only when a recitation course text is present.
        if(Config.getCurrentAppType() == 2){
            reciteDataView.setVisibility(View.VISIBLE);
            reciteTimeProgress.setMax(dayTarget.getRecitationLearnTime());
            reciteTimeProgress.setProgress(dayInfoBean.getRecitationStudyTime());
            reciteNumProgress.setMax(dayTarget.getRecitationTopicNum());
            reciteNumProgress.setProgress(dayInfoBean.getRecitationStudyTopicNum());

            todayReciteTime.setText(String.valueOf(dayInfoBean.getRecitationStudyTime()));
            todayReciteNum.setText(String.valueOf(dayInfoBean.getRecitationStudyTopicNum()));
            if (!TextUtils.isEmpty(dayInfoBean.getRecitationStudyCourse())) {
                reciteCategoryView.setVisibility(View.VISIBLE);
                reciteCategory.setText("     主要背诵了" + dayInfoBean.getRecitationStudyCourse());
            } else {
                reciteCategoryView.setVisibility(View.GONE);
            }
        }else {
            reciteDataView.setVisibility(View.GONE);
        }

        todayTime.setText(String.valueOf(dayInfoBean.getUseTime()));
        todayNum.setText(String.valueOf(dayInfoBean.getTopicNum()));
        todayPercent.setText(String.valueOf((int) (dayInfoBean.getScoreRate() * 100)));

        // With no diary text, the placeholder depends on activity: study time and topic count both
        // zero or less select the first message, and anything else selects the second.
        if (TextUtils.isEmpty(dayInfoBean.getDiary())) {
            emptyDiaryLayout.setVisibility(View.VISIBLE);
            diaryContentLayout.setVisibility(View.GONE);

            String emptyDiaryString;
            if (dayInfoBean.getUseTime() <= 0 && dayInfoBean.getTopicNum() <= 0) {
                emptyDiaryString = "又是碌碌无为的一天，但是我相信坚持才能成功！";
            } else {
                emptyDiaryString = "坚持学习，你辛苦了~写点什么记录一下吧！";
            }
            emptyDiary.setText(emptyDiaryString);
        } else {
            emptyDiaryLayout.setVisibility(View.GONE);
            diaryContentLayout.setVisibility(View.VISIBLE);

            diaryContent.setText(dayInfoBean.getDiary());
        }
        // The course summary starts with the day's study time, then lists the subject contents
        // separated by enumeration commas and ends with a full stop. Subjects A, B and C give
        // A、B、C。 at the end.
        if (dayInfoBean.getCourseSubject() != null && dayInfoBean.getCourseSubject().size() > 0) {
            todayCourseLayout.setVisibility(View.VISIBLE);
            StringBuilder courseSubject = new StringBuilder("     课程：一共学习了");
            courseSubject.append(dayInfoBean.getUseTime());
            courseSubject.append("分钟，主要学习了");
            for (int i = 0; i < dayInfoBean.getCourseSubject().size(); i++) {
                courseSubject.append(dayInfoBean.getCourseSubject().get(i).getContent());
                if (i < dayInfoBean.getCourseSubject().size() - 1) {
                    courseSubject.append("、");
                } else {
                    courseSubject.append("。");
                }
            }
            todayCourse.setText(courseSubject);
        } else {
            todayCourseLayout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:initChooseDay");

    }

    /**
     * Radio-style highlight for the study range tabs. All four are reset to gray text with no
     * background, then newTv gets blue text and the rounded border. Only the styling changes; the
     * caller requests the data.
     */
    private void reCheckDay(TextView newTv) {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:reCheckDay");
        MonitorTime.start();

        day7.setTextColor(getResources().getColor(R.color.gray999999));
        day30.setTextColor(getResources().getColor(R.color.gray999999));
        day60.setTextColor(getResources().getColor(R.color.gray999999));
        day90.setTextColor(getResources().getColor(R.color.gray999999));
        day7.setBackground(null);
        day30.setBackground(null);
        day60.setBackground(null);
        day90.setBackground(null);
        newTv.setTextColor(getResources().getColor(R.color.text_blue));
        newTv.setBackgroundResource(R.drawable.shape_round22_border_text_blue);
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:reCheckDay");
    }
    /**
     * Same highlight for the recitation range tabs; this group is independent of the study tabs.
     */
    private void reCheckReciteDay(TextView newTv) {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:reCheckReciteDay");
        MonitorTime.start();

        reciteDay7.setTextColor(getResources().getColor(R.color.gray999999));
        reciteDay30.setTextColor(getResources().getColor(R.color.gray999999));
        reciteDay60.setTextColor(getResources().getColor(R.color.gray999999));
        reciteDay90.setTextColor(getResources().getColor(R.color.gray999999));
        reciteDay7.setBackground(null);
        reciteDay30.setBackground(null);
        reciteDay60.setBackground(null);
        reciteDay90.setBackground(null);
        newTv.setTextColor(getResources().getColor(R.color.text_blue));
        newTv.setBackgroundResource(R.drawable.shape_round22_border_text_blue);
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:reCheckReciteDay");
    }

    /**
     * Starts the screen with the day target as a serializable extra under the key dayTarget.
     * onCreate reads it back and initTarget uses it right away, so callers must pass a non-null
     * target.
     */
    public static void startInstanceActivity(Context context, HomeData.DayTarget target) {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, DiaryActivity1.class);
        intent.putExtra("dayTarget", target);
        context.startActivity(intent);
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:startInstanceActivity");
    }

    /**
     * True while the calendar is collapsed. It starts true and the arrow click toggles it. It
     * selects the overlap margin in refreshTodayLayoutMargin and the height trim in
     * createCalendarViewImage.
     */
    boolean isColls;

    /**
     * Binds the views, configures the calendar and title bar, then starts loading. initTarget
     * draws the targets from the intent, getTargetForSt(false) may prompt for targets, and
     * diaryMainData fetches the rest. The receiver registered here is unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diary_1);

        // This must be read before initTarget is called further down, because that method uses it.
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
        targetTime = findViewById(R.id.target_time);
        targetNum = findViewById(R.id.target_num);
        targetPercent = findViewById(R.id.target_percent);
        titleBg = findViewById(R.id.title_bg);
        //背诵
        reciteTargetView = findViewById(R.id.recite_target_layout);
        reciteTargetTime = findViewById(R.id.recite_target_time);
        reciteTargetNum = findViewById(R.id.recite_target_num);

        // The recitation target row is shown only for app type 2. The same check guards recitation
        // display and requests elsewhere in this class.
        if(Config.getCurrentAppType() == 2){
            //课程切换显示处理
            reciteTargetView.setVisibility(View.VISIBLE);

        }else{
            reciteTargetView.setVisibility(View.GONE);
        }


        recite_study_data_view = findViewById(R.id.recite_study_data_view);
        study_layout_0=findViewById(R.id.study_layout);
        study_layout_1=findViewById(R.id.study_layout_1);
        study_layout_2=findViewById(R.id.study_layout_2);
        study_layout_3=findViewById(R.id.study_layout_3);
        study_layout_4=findViewById(R.id.study_layout_4);
        study_layout_5=findViewById(R.id.study_layout_5);
        studyDataView = findViewById(R.id.study_data_view);
        reciteStudyDataView = findViewById(R.id.recite_study_data_view);
        chartView = findViewById(R.id.chart);
        chartTime = findViewById(R.id.chart_time);
        chartNum = findViewById(R.id.chart_num);
        chartPercent = findViewById(R.id.chart_percent);
        day7 = findViewById(R.id.day7);
        day30 = findViewById(R.id.day30);
        day60 = findViewById(R.id.day60);
        day90 = findViewById(R.id.day90);
        //背诵
        reciteLayout = findViewById(R.id.recite_layout);
        if(Config.getCurrentAppType() == 2){
            //课程切换显示处理
            reciteLayout.setVisibility(View.VISIBLE);

        }else{
            reciteLayout.setVisibility(View.GONE);
        }

        reciteChartView = findViewById(R.id.recite_chart);
        reciteChartTime = findViewById(R.id.recite_chart_time);
        reciteChartNum = findViewById(R.id.recite_chart_num);
        reciteDay7 = findViewById(R.id.recite_day7);
        reciteDay30 = findViewById(R.id.recite_day30);
        reciteDay60 = findViewById(R.id.recite_day60);
        reciteDay90 = findViewById(R.id.recite_day90);

        chooseDate = findViewById(R.id.choose_date);
        todayTimeIc = findViewById(R.id.today_time_ic);
        todayNumIc = findViewById(R.id.today_num_ic);
        todayPercentIc = findViewById(R.id.today_percent_ic);
        todayReciteTimeIc = findViewById(R.id.today_recite_time_ic);
        todayReciteNumIc = findViewById(R.id.today_recite_num_ic);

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
        //背诵板块
        reciteTimeImg = findViewById(R.id.big_recite_time_img);
        reciteNumImg = findViewById(R.id.big_recite_num_img);
        todayTime = findViewById(R.id.my_time);
        todayNum = findViewById(R.id.my_num);
        todayPercent = findViewById(R.id.my_percent);
        todayReciteTime = findViewById(R.id.my_recite_time);
        todayReciteNum = findViewById(R.id.my_recite_num);
        reciteCategory = findViewById(R.id.recite_category_tv);

        timeProgress = findViewById(R.id.time_progress);
        numProgress = findViewById(R.id.num_progress);
        percentProgress = findViewById(R.id.percent_progress);
        reciteTimeProgress = findViewById(R.id.recite_time_progress);
        reciteNumProgress = findViewById(R.id.recite_num_progress);

        chooseDayLayout = findViewById(R.id.choose_day_layout);
        badge1Layout = findViewById(R.id.badge1layout);
        badge2Layout = findViewById(R.id.badge2layout);
        badge1Img =  findViewById(R.id.badge1img);
        badge2Img =  findViewById(R.id.badge2img);
        badge1Hint =  findViewById(R.id.badge1hint);
        badge2Hint =  findViewById(R.id.badge2hint);
        emptyImg = findViewById(R.id.empty_img);
        emptyStringLayout = findViewById(R.id.empty_string_layout);
        listView = findViewById(R.id.list_view);
        scrollContent = findViewById(R.id.scroll_content);
        targetLayout = findViewById(R.id.target_layout);
        shareView = findViewById(R.id.share_view);

        ll_share_calendar = findViewById(R.id.ll_share_calendar);

        today = Calendar.getInstance();
        // The selectable range starts at 2020-2-1 and ends on the last day of the current month.
        // Calendar.MONTH is zero-based, so adding 1 gives the one-based month the calendar view
        // takes, and getActualMaximum(DATE) gives a value from 28 to 31.
        calendarView.setRange(2020, 2, 1, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.getActualMaximum(Calendar.DATE));
        currentDate.setText(DateUtil.getDateString(today.getTimeInMillis(), "yyyy年M月"));
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // A selection updates the month header, requests that day's detail and that
                // month's data, reapplies the overlap margin, updates the date label, and stores
                // the date in today for later target saves.
                currentDate.setText(String.format("%s年%s月", calendar.getYear(), calendar.getMonth()));
                //请求当前选择日期的数据
                getChooseDayData(DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                refreshTodayLayoutMargin();
                //刷新月份数据
                getChooseMonthData(DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM"));
                chooseDate.setText(DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy年M月d日"));
                today.clear();
                today.setTimeInMillis(calendar.getTimeInMillis());
            }
        });
        // On Android 6.0 and later the status bar is made transparent. The title and target
        // layouts then get top padding equal to the status bar height, and the title background is
        // made taller by that amount; titleHeight includes the status bar only in this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
            targetLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
            ViewGroup.LayoutParams layoutParams = titleBg.getLayoutParams();
            layoutParams.height = DeviceUtil.getStatusHeight(this) + getResources().getDimensionPixelOffset(R.dimen.title_height);
            titleBg.setLayoutParams(layoutParams);
            titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height) + DeviceUtil.getStatusHeight(this);
        } else {
            titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        }
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title background fades in over the first dp2px(this, 48) pixels of scroll.
                // If that distance is 144 px, a scrollY of 72 gives alpha 0.5; the top gives 0,
                // and anything at or past the distance gives 1.
                int alphaY = DeviceUtil.dp2px(DiaryActivity1.this, 48);

                if (Math.abs(scrollY) <= 0) {
                    titleBg.setAlpha(0);
                } else if (Math.abs(scrollY) < alphaY) {
                    float alpha = (float) (Math.abs(scrollY)) / (float) alphaY;
                    titleBg.setAlpha(alpha);
                } else {
                    titleBg.setAlpha(1);
                }
            }
        });

        isColls = true;
        // The date label starts at today's date, matching the day that the main data describes.
        chooseDate.setText(DateUtil.getDateString(Calendar.getInstance().getTimeInMillis(), "yyyy年M月d日"));

        initTarget();
        getTargetForSt(false);
        diaryMainData();

        // The receiver handles the prize-done action. Registering it with LocalBroadcastManager
        // means it receives only broadcasts sent through that manager inside this app process.
        IntentFilter intentFilter = new IntentFilter(Constant.ACTION_GET_PRIZE_DONE);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,intentFilter);


        // Applies the collapsed margin for the initial state.
        refreshTodayLayoutMargin();

        // The share header view is created here, and createContentImage draws it when a share
        // runs.
        shareTopView = new ShareTopUserHeaderView(this);
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:onCreate");
    }

    /**
     * Unregisters the receiver and cancels pending calls of six kinds. A cancelled call reaches
     * onFailure, where the isCanceled check suppresses the network-failure toast.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:onDestroy");
        MonitorTime.start();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (getMainData != null)
            getMainData.cancel();
        if (getTarget != null)
            getTarget.cancel();
        if (setTarget != null)
            setTarget.cancel();
        if (getDayData != null)
            getDayData.cancel();
        if (getMonthData != null)
            getMonthData.cancel();
        if (getBadgeData != null)
            getBadgeData.cancel();
        super.onDestroy();
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:onDestroy");
    }

    /**
     * Dispatches clicks by view id: back navigation, calendar expand and month paging, range and
     * type tabs for both charts, the diary page, honors, target settings and sharing.
     */
    public void onDiaryClick(View view) {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:onDiaryClick");
        MonitorTime.start();
        switch (view.getId()) {
            case R.id.back:
                //返回
                onBackPressed();
                break;
            // Because isColls true means collapsed, the tap expands the calendar. The flag, the
            // arrow icon and the overlap margin are then switched to match.
            case R.id.arrow:
                //日历展开收缩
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
                //上个月选择
                calendarView.scrollToPre(true);
                break;
            case R.id.next_month:
                //下个月选择
                calendarView.scrollToNext(true);
                break;
            // Range tabs highlight first and then fetch. The chart redraws when the response
            // arrives and keeps its current type.
            case R.id.day7:
                //最近七天
                reCheckDay(day7);
                //刷新数据
                getRecentData(7);
                break;
            case R.id.day30:
                //最近三十天
                reCheckDay(day30);
                //刷新数据
                getRecentData(30);
                break;
            case R.id.day60:
                //最近六十天
                reCheckDay(day60);
                //刷新数据
                getRecentData(60);
                break;
            case R.id.day90:
                //最近九十天
                reCheckDay(day90);
                //刷新数据
                getRecentData(90);
                break;
            // Type tabs need no request: initChart redraws from the cached list with the new type,
            // then resetChartType restyles the tabs.
            case R.id.chart_time:
                //时图表
                currentChartType = 1;
                initChart();
                resetChartType();
                break;
            case R.id.chart_num:
                //频图表
                currentChartType = 2;
                initChart();
                resetChartType();
                break;
            case R.id.chart_percent:
                //掌握图表
                currentChartType = 3;
                initChart();
                resetChartType();
                break;
            case R.id.recite_chart_time:
                //背诵时图表
                currentReciteChartType = 1;
                initReciteChart();
                resetReciteChartType();
                break;
            case R.id.recite_chart_num:
                //背诵题量图表
                currentReciteChartType = 2;
                initReciteChart();
                resetReciteChartType();
                break;
            case R.id.recite_day7:
                //背诵七天课程
                reCheckReciteDay(reciteDay7);
                //刷新数据
                getRecentReciteData(7);
                break;
            case R.id.recite_day30:
                //背诵三十天课程
                reCheckReciteDay(reciteDay30);
                //刷新数据
                getRecentReciteData(30);
                break;
            case R.id.recite_day60:
                //背诵六十天课程
                reCheckReciteDay(reciteDay60);
                //刷新数据
                getRecentReciteData(60);
                break;
            case R.id.recite_day90:
                //背诵九十天课程
                reCheckReciteDay(reciteDay90);
                //刷新数据
                getRecentReciteData(90);
                break;
            // Both ids open the diary page with the targets, the selected day's detail and the
            // date label's current text.
            case R.id.check_all:
            case R.id.write_diary:
                //查看全部数据
                WriteDiaryActivity.startInstanceActivity(this, dayTarget, dayInfoBean, chooseDate.getText().toString());
                break;
            case R.id.check_glory:
            case R.id.check_glory2:
                HonorActivity.startInstanceActivity(this);
                break;
            // A manual request opens the settings dialog even when the server reports that targets
            // are already set.
            case R.id.target_setting:
                getTargetForSt(true);
                break;
            case R.id.share:
                // The share image is built on a separate thread. A tap while one is still running
                // is ignored.
                if (createShareThread != null && createShareThread.isAlive()) {
                    break;
                }
                createShareThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        createShare();
                    }
                });
                createShareThread.start();
                break;
        }
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:onDiaryClick");
    }

    /**
     * Restyles the three study chart tabs. The tab matching currentChartType gets its pressed
     * icon, dark text and bold face, and the other two get the normal icon, gray text and regular
     * face. setBounds is needed because setCompoundDrawables draws with the drawable's existing
     * bounds, unlike the intrinsic-bounds variant.
     */
    private void resetChartType() {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:resetChartType");
        MonitorTime.start();

        Drawable drawable = getResources().getDrawable(currentChartType == 1 ? R.drawable.diary_time_p : R.drawable.diary_time_n);
        chartTime.setTextColor(getResources().getColor(currentChartType == 1 ? R.color.text_dark : R.color.grayc9));
        chartTime.setTypeface(Typeface.defaultFromStyle(currentChartType == 1 ? Typeface.BOLD : Typeface.NORMAL));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        chartTime.setCompoundDrawables(drawable, null, null, null);

        Drawable drawable2 = getResources().getDrawable(currentChartType == 2 ? R.drawable.diary_done_num_p : R.drawable.diary_done_num_n);
        chartNum.setTextColor(getResources().getColor(currentChartType == 2 ? R.color.text_dark : R.color.grayc9));
        chartNum.setTypeface(Typeface.defaultFromStyle(currentChartType == 2 ? Typeface.BOLD : Typeface.NORMAL));
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        chartNum.setCompoundDrawables(drawable2, null, null, null);

        Drawable drawable3 = getResources().getDrawable(currentChartType == 3 ? R.drawable.diary_percent_p : R.drawable.diary_percent_n);
        chartPercent.setTextColor(getResources().getColor(currentChartType == 3 ? R.color.text_dark : R.color.grayc9));
        chartPercent.setTypeface(Typeface.defaultFromStyle(currentChartType == 3 ? Typeface.BOLD : Typeface.NORMAL));
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        chartPercent.setCompoundDrawables(drawable3, null, null, null);
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:resetChartType");
    }

    /**
     * This is the recitation version with only two tabs, driven by currentReciteChartType.
     */
    private void resetReciteChartType() {
        // Type 1 selects the time tab and type 2 the count tab, using the same pressed and normal
        // styling as resetChartType.
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:resetReciteChartType");
        MonitorTime.start();

        Drawable drawable = getResources().getDrawable(currentReciteChartType == 1 ? R.drawable.diary_time_p : R.drawable.diary_time_n);
        reciteChartTime.setTextColor(getResources().getColor(currentReciteChartType == 1 ? R.color.text_dark : R.color.grayc9));
        reciteChartTime.setTypeface(Typeface.defaultFromStyle(currentReciteChartType == 1 ? Typeface.BOLD : Typeface.NORMAL));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        reciteChartTime.setCompoundDrawables(drawable, null, null, null);

        Drawable drawable2 = getResources().getDrawable(currentReciteChartType == 2 ? R.drawable.diary_done_num_p : R.drawable.diary_done_num_n);
        reciteChartNum.setTextColor(getResources().getColor(currentReciteChartType == 2 ? R.color.text_dark : R.color.grayc9));
        reciteChartNum.setTypeface(Typeface.defaultFromStyle(currentReciteChartType == 2 ? Typeface.BOLD : Typeface.NORMAL));
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        reciteChartNum.setCompoundDrawables(drawable2, null, null, null);
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:resetReciteChartType");
    }

    /**
     * Worker thread of the latest share; onDiaryClick checks whether it is still alive.
     */
    Thread createShareThread;
    ShareBean shareBean;
    ShareTopUserHeaderView shareTopView;

    View shareView;
    /**
     * Saved share image paths, in the order createShare builds them. The list is cleared at the
     * start of each share and handed to the preview.
     */
    ArrayList<String> filePaths = new ArrayList<>();

    BroadcastReceiver receiver = new BroadcastReceiver() {
        // On a prize-done broadcast, finds the honor whose id equals the honorId extra (0 when
        // absent). It fills in the honor's address as the plain concatenation of province, city,
        // district and detail, plus the receiver name and phone. Only the first match is updated,
        // and then the adapter is notified.
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Constant.ACTION_GET_PRIZE_DONE.equals(intent.getAction())){
                Address address = (Address) intent.getSerializableExtra("address");
                int honorId = intent.getIntExtra("honorId",0);
                if(honorInfoList!=null){
                    for(DiaryData.HonorInfo info :honorInfoList) {
                        if (info.getId() == honorId) {
                            info.setAddress(address.getProvince()+address.getCity()+address.getDistrict()+address.getDetail());
                            info.setUsername(address.getReceiver());
                            info.setPhone(address.getPhone());
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Rebuilds the badge and honor area. Both badge slots and the list are hidden first, so a
     * reload shows only current data. The empty image and text appear only when both lists are
     * null or empty.
     */
    private void refreshGlory() {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:refreshGlory");
        MonitorTime.start();

        badge1Layout.setVisibility(View.GONE);
        badge2Layout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        if ((badgeInfoBeanList == null || badgeInfoBeanList.size() == 0) &&
                (honorInfoList == null || honorInfoList.size() == 0)) {
            emptyImg.setVisibility(View.VISIBLE);
            emptyStringLayout.setVisibility(View.VISIBLE);
        } else {
            emptyImg.setVisibility(View.GONE);
            emptyStringLayout.setVisibility(View.GONE);
        }

        if (badgeInfoBeanList != null && badgeInfoBeanList.size() > 0) {
            for (DiaryData.BadgeInfoBean badgeInfoBean : badgeInfoBeanList) {
                View layout = null;
                ImageView img = null;
                TextView hint = null;
                // Badge type 1 fills the first slot and type 2 the second; other types are
                // skipped. A later badge of the same type overwrites the earlier one's image, name
                // and click handler.
                if (badgeInfoBean.getType() == 1) {
                    layout = badge1Layout;
                    img = badge1Img;
                    hint = badge1Hint;
                } else if (badgeInfoBean.getType() == 2) {
                    layout = badge2Layout;
                    img = badge2Img;
                    hint = badge2Hint;
                }
                if (layout == null) continue;
                layout.setVisibility(View.VISIBLE);
                Glide.with(this).load(badgeInfoBean.getImg()).into(img);
                hint.setText(badgeInfoBean.getName());
                // A tap fetches all badge data and opens the detail screen positioned at this
                // badge.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getGloryData(badgeInfoBean);
                    }
                });
            }
        }

        if (honorInfoList != null && honorInfoList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            // A new adapter is created on each refresh. The receiver and onActivityResult reach
            // the current one through the adapter field.
            adapter = new HonorAdapter(honorInfoList, this);
            listView.setAdapter(adapter);
        }
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:refreshGlory");

    }

    boolean isFirst = true;

    /**
     * Pulls the day-detail layout up over the calendar with a negative top margin: 6 × 50dp when
     * collapsed and 1 × 50dp when expanded. With dp2px(50) equal to 150, that is -900 px versus
     * -150 px. One second later, scrollContent is invalidated and its measured height is logged.
     */
    private void refreshTodayLayoutMargin() {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:refreshTodayLayoutMargin");
        MonitorTime.start();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chooseDayLayout.getLayoutParams();
        if (isColls) {
            layoutParams.topMargin = -DeviceUtil.dp2px(this, 50) * 6;
        } else {
            layoutParams.topMargin = -DeviceUtil.dp2px(this, 50);
        }
        chooseDayLayout.setLayoutParams(layoutParams);
        scrollContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollContent.postInvalidate();
                MyLog.d("zch", "scrollContent height=" + scrollContent.getMeasuredHeight());

            }
        }, 1000);
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:refreshTodayLayoutMargin");
    }

    /**
     * Fetches the target settings. The dialog opens when getIsSetStandard() returns 2 or when the
     * user asked by hand. isChecked is true only in the automatic case: a value of 2 without a
     * manual request gives true, and any manual open gives false. Confirming the dialog passes the
     * edited settings to setTarget.
     */
    public void getTargetForSt(final boolean isByHand) {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:getTargetForSt");
        MonitorTime.start();

        // The loading view added here is removed in both callbacks. The same pairing applies to
        // the other requests, except the month request.
        addLoading();
        if (getTarget != null)
            getTarget.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getTarget = RestClient.getNewStudyApi().getTargetForSet(requestBody);
        getTarget.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                // A non-zero body code goes to ResponseDeal.dealResponse, and an unsuccessful HTTP
                // status goes to dealHttpResponse; every request here follows this pattern.
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) return;
                    if (baseResponse.getCode() == 0) {
                        targetForSet = JSON.parseObject(baseResponse.getData(), TargetForSet.class);
                        if (targetForSet == null) return;
                        if (targetForSet.getIsSetStandard() == 2 || isByHand) {
                            TargetSettingDialog.OnOkClickListener okClickListener = new TargetSettingDialog.OnOkClickListener() {
                                @Override
                                public void onOkClick(TargetForSet targetForSet) {
                                    setTarget(targetForSet);
                                }
                            };
                            boolean isChecked = targetForSet.getIsSetStandard() == 2 && !isByHand;
                            TargetSettingDialog dialog = new TargetSettingDialog(DiaryActivity1.this, isChecked, targetForSet, okClickListener);
                            dialog.show();

                        }
                    } else {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // removeLoading runs before the cancel check, so a cancelled call still clears the
                // indicator but shows no toast.
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:getTargetForSt");

    }

    /**
     * Saves the targets. On success it mirrors them into dayTarget and refreshes everything
     * compared against them: the day and month data for the date in today, the target panel and
     * both charts.
     */
    public void setTarget(final TargetForSet targetForSet) {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:setTarget");
        MonitorTime.start();

        addLoading();
        if (setTarget != null)
            setTarget.cancel();

        
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("useTime", targetForSet.getUseTime());
        jsonObject.put("topicNum", targetForSet.getTopicNum());
        // The score rate is sent as the string from DeviceUtil.getFloatString with 2 as its second
        // argument. The other values are sent as returned by the settings object.
        jsonObject.put("scoreRate", DeviceUtil.getFloatString(targetForSet.getScoreRate(), 2));
        jsonObject.put("isSubjective", targetForSet.getIsSubjective());

        // Recitation targets are sent only for app type 2. On success, however, they are copied
        // into dayTarget for every app type.
        if(Config.getCurrentAppType() == 2){
            jsonObject.put("recitationLearnTime", targetForSet.getRecitationLearnTime());
            jsonObject.put("recitationTopicNum", targetForSet.getRecitationTopicNum());
        }

        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        setTarget = RestClient.getNewStudyApi().setTarget(requestBody);
        setTarget.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) return;
                    if (baseResponse.getCode() == 0) {

                        dayTarget.setTargetScoreRate(targetForSet.getScoreRate());
                        dayTarget.setTargetUseTime(targetForSet.getUseTime());
                        dayTarget.setTargetTopicNum(targetForSet.getTopicNum());

                        dayTarget.setRecitationLearnTime(targetForSet.getRecitationLearnTime());
                        dayTarget.setRecitationTopicNum(targetForSet.getRecitationTopicNum());

                        // Both charts are redrawn from their cached lists, so only the dashed
                        // target lines change.
                        getChooseDayData(DateUtil.getDateString(today.getTimeInMillis(), "yyyy-MM-dd"));
                        getChooseMonthData(DateUtil.getDateString(today.getTimeInMillis(), "yyyy-MM"));
                        initTarget();
                        initChart();
                        initReciteChart();
                    } else {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:setTarget");
    }

    /**
     * Loads the screen's main data and distributes it to the fields. A new month list replaces the
     * static one and the calendar is updated. Then both charts, the calendar position, the day
     * detail, badges and totals are rendered in that order. A null parsed body ends processing
     * without redrawing anything.
     */
    public void diaryMainData() {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:diaryMainData");
        MonitorTime.start();

        addLoading();
        if (getMainData != null)
            getMainData.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getMainData = RestClient.getNewStudyApi().getDiaryMainData(requestBody);
        getMainData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) return;
                    if (baseResponse.getCode() == 0) {
                        // The recent lists, day detail, badges and honors below all come from this
                        // single parse, so they describe the same response.
                        diaryData = JSON.parseObject(baseResponse.getData(), DiaryData.class);
                        if (diaryData == null) return;
                        recentDataBeanList = diaryData.getRecentData();
                        recentReciteDataBeanList = diaryData.getRecitationRecentData();
                        dayInfoBean = diaryData.getDayInfo();
                        badgeInfoBeanList = diaryData.getBadgeInfo();
                        honorInfoList = diaryData.getHonorInfo();
                        if (diaryData.getMonthData() != null) {
                            monthListBeanList = diaryData.getMonthData().getMonthList();
                            calendarView.update();
                        }
                        initChart();
                        initReciteChart();
                        java.util.Date date = DateUtil.String2Date(diaryData.getCurDay());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day2 = calendar.get(Calendar.DAY_OF_MONTH);
                        LogUtils.dTag("Lingo", "" + year + (month + 1) + day2);
                        // Calendar.MONTH is zero-based while scrollToCalendar takes a one-based
                        // month: a date in March gives 2 and is passed as 3.
                        calendarView.scrollToCalendar(year, month + 1, day2);
                        initChooseDay();
                        refreshGlory();
                        // Full mode inflates the six total tiles that the share variants of
                        // initTotal later relabel.
                        initTotal(false, false);
                    } else {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:diaryMainData");
    }

    /**
     * 获取当前选定日期的学习信息
     */
    public void getChooseDayData(final String currentDate) {
        // The day string is expected in yyyy-MM-dd form, as both callers format it. A null parse
        // leaves dayInfoBean null, so initChooseDay returns early and the old display stays.
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:getChooseDayData");
        MonitorTime.start();

        addLoading();
        if (getDayData != null)
            getDayData.cancel();

        
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("day", currentDate);
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getDayData = RestClient.getNewStudyApi().getChooseDayData(requestBody);
        getDayData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) return;
                    if (baseResponse.getCode() == 0) {
                        dayInfoBean = JSON.parseObject(baseResponse.getData(), DiaryData.DayInfoBean.class);
                        initChooseDay();
                    } else {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:getChooseDayData");
    }

    /**
     * 获取当前选定月份信息
     */
    public void getChooseMonthData(String currentDate) {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:getChooseMonthData");
        MonitorTime.start();

        // Unlike the other requests, this one shows no loading indicator. The month string is in
        // yyyy-MM form. A successful parse replaces the static month list and updates the
        // calendar; a null parse returns without changes.
        if (getMonthData != null)
            getMonthData.cancel();


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("month", currentDate);
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getMonthData = RestClient.getNewStudyApi().getChooseMonthData(requestBody);
        getMonthData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) return;
                    if (baseResponse.getCode() == 0) {
                        DiaryData.MonthDataBean monthData = JSON.parseObject(baseResponse.getData(), DiaryData.MonthDataBean.class);
                        if(monthData == null) return;
                        monthListBeanList = monthData.getMonthList();
                        calendarView.update();
                    } else {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:getChooseMonthData");
    }

    /**
     * 获取勋章快照
     */
    public void getGloryData(final DiaryData.BadgeInfoBean badgeInfoBean) {
        // Fetches all badges and opens the detail screen at this badge. Type 2 shows the topic
        // badge list and any other type the learn list. The index is rank minus 1, so rank 1 opens
        // the first entry. Both callbacks return immediately when the activity is finishing.
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:getGloryData");
        MonitorTime.start();

        addLoading();
        if (getBadgeData != null)
            getBadgeData.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getBadgeData = RestClient.getNewStudyApi().getAllGlory(requestBody);
        getBadgeData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (isFinishing()) return;
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) return;
                    if (baseResponse.getCode() == 0) {
                        AllGlory allGlory = JSON.parseObject(baseResponse.getData(), AllGlory.class);
                        if (allGlory == null) return;
                        if (badgeInfoBean.getType() == 2) {
                            BadgeDetailActivity.startInstanceActivity(DiaryActivity1.this, JSON.toJSONString(allGlory.getTopicBadge()), badgeInfoBean.getRank() - 1);
                        } else {
                            BadgeDetailActivity.startInstanceActivity(DiaryActivity1.this, JSON.toJSONString(allGlory.getLearnBadge()), badgeInfoBean.getRank() - 1);
                        }
                    } else {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (isFinishing()) return;
                removeLoading();
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:getGloryData");
    }

    /**
     * 最近天学习课程数据
     */
    public void getRecentData(int dayCount) {
        // dayCount comes from the range tabs as 7, 30, 60 or 90. The parsed array replaces
        // recentDataBeanList, and initChart redraws it with the current chart type.
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:getRecentData");
        MonitorTime.start();

        addLoading();
        if (getRecentData != null)
            getRecentData.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("dayCount", dayCount);
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getRecentData = RestClient.getNewStudyApi().getRecentData(requestBody);
        getRecentData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) return;
                    if (baseResponse.getCode() == 0) {
                        recentDataBeanList = JSON.parseArray(baseResponse.getData(), DiaryData.RecentDataBean.class);
                        initChart();
                    } else {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:getRecentData");
    }

    /**
     * 最近天背诵学习课程数据
     */
    public void getRecentReciteData(int dayCount) {
        // Same flow for the recitation chart, except that the API takes dayCount and the user id
        // as direct arguments instead of a JSON body.
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:getRecentReciteData");
        MonitorTime.start();

        addLoading();
        if (getRecentReciteData != null)
            getRecentReciteData.cancel();

        // The parsed array replaces recentReciteDataBeanList, and initReciteChart redraws it with
        // the current recitation type.
        getRecentReciteData = RestClient.getNewStudyApi().getRecentReciteData(dayCount, UserRouterService.getUserId());
        getRecentReciteData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) return;
                    if (baseResponse.getCode() == 0) {
                        recentReciteDataBeanList = JSON.parseArray(baseResponse.getData(), DiaryData.RecitationRecentDataBean.class);
                        initReciteChart();
                    } else {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:getRecentReciteData");
    }

    /**
     * Only RESULT_OK results are handled. Request code 1043 carries a diary string that is written
     * into dayInfoBean and re-rendered, and is ignored when no day is loaded. Code 1036 carries an
     * address as JSON that Gson parses and passes to the honor adapter if one exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:onActivityResult");
        MonitorTime.start();

        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 1043:
                    String result = data.getStringExtra("diary");
                    if(dayInfoBean != null){
                        dayInfoBean.setDiary(result);
                        initChooseDay();
                    }
                    break;
                case 1036:
                    String addressStr = data.getStringExtra("address");
                    Address address = GsonUtils.fromJson(addressStr,Address.class);
                    if(adapter != null){
                        adapter.setAddress(address);
                    }
                    break;
            }
        }
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:onActivityResult");
    }

    /**
     * Snapshots shareView at its measured size into a new ARGB_4444 bitmap, which uses 2 bytes per
     * pixel, so 1080 × 2000 takes about 4.3 MB. The view must already be laid out for the measured
     * size to be meaningful.
     */
    public Bitmap createShareViewImage(){
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:createShareViewImage");
        MonitorTime.start();

        int height = shareView.getMeasuredHeight();

        Bitmap bitmap = Bitmap.createBitmap(shareView.getMeasuredWidth(), height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        shareView.draw(canvas);

        return bitmap;
    }

    /**
     * Draws reciteLayout into its own bitmap the same way createShareViewImage draws the study
     * block.
     */
    public Bitmap createReciteShareViewImage(){
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:createReciteShareViewImage");
        MonitorTime.start();

        // reciteLayout is captured even in builds where it is GONE; its measured size may then be
        // 0, so each side is at least 1 pixel.
        int height = Math.max(1, reciteLayout.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, reciteLayout.getMeasuredWidth()), height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        reciteLayout.draw(canvas);

        return bitmap;
    }

    /**
     * Snapshots ll_share_calendar but subtracts the same overlap that refreshTodayLayoutMargin
     * applies, so everything below the cut is clipped. With a measured height of 1400 and
     * dp2px(50) equal to 150, the result is 500 px tall when collapsed and 1250 px when expanded.
     */
    public Bitmap createCalendarViewImage(){
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:createCalendarViewImage");
        MonitorTime.start();

        int height = ll_share_calendar.getMeasuredHeight()- (isColls?DeviceUtil.dp2px(this, 50) * 6:DeviceUtil.dp2px(this, 50));
        Bitmap bitmap = Bitmap.createBitmap(ll_share_calendar.getMeasuredWidth(), height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        ll_share_calendar.draw(canvas);

        return bitmap;
    }

    //生成一个带日历的 用于分享的内容全页
    public void createContentImage(boolean isShowStudy,boolean isShowRecite){
        // Stacks the share parts top to bottom into one image and saves it. The record strip is
        // drawn overLap higher so that it overlaps the bottom of the header. The study and
        // recitation blocks follow when their flags are set, then the calendar snapshot and the
        // bottom view.
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:createContentImage");
        MonitorTime.start();
        int overLap = DeviceUtil.dp2px(this,80);
        Bitmap topViewBitmap = shareTopView.createViewImage();//创建顶部
        Bitmap recordViewBitmap = createRecordViewImage(isShowStudy,isShowRecite);//创建数据记录
        Bitmap shareBitmap = createShareViewImage();//创建学习主数据
        Bitmap reciteShareBitmap = createReciteShareViewImage();//创建背诵数据
        ShareBottomView bottomView = new ShareBottomView(this);
        Bitmap shareBottomBitmap = bottomView.createViewImage();//创建底部
        Bitmap shareCalBitmap = createCalendarViewImage();//创建日历内容
        // Take a header of 400, a record strip of 300, an overlap of 240, a study block of 1200,
        // no recitation, a calendar of 600 and a bottom of 200. The height is 2460, with parts at
        // y 0, 160, 460, 1660 and 2260.
        int contentHeight = shareBottomBitmap.getHeight() + shareCalBitmap.getHeight() + topViewBitmap.getHeight()+recordViewBitmap.getHeight() - overLap;
        if(isShowStudy){
            contentHeight += shareView.getHeight();
        }
        if(isShowRecite){
            contentHeight += reciteLayout.getHeight();
        }

        // The canvas width is taken from shareView and filled with the gray background before the
        // parts are drawn.
        Bitmap bmOverlay = Bitmap.createBitmap(shareView.getWidth(), contentHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmOverlay);

        canvas.drawColor(ContextCompat.getColor(this, R.color.background_gray2));


        canvas.drawBitmap(topViewBitmap,0,0,null);
        // The record strip starts at the header's height minus overLap. Each later y offset is the
        // running total of the heights drawn so far, less that overlap.
        canvas.drawBitmap(recordViewBitmap,0,topViewBitmap.getHeight()-overLap,null);

        if(isShowStudy && isShowRecite){
            canvas.drawBitmap(shareBitmap,0,recordViewBitmap.getHeight()+topViewBitmap.getHeight()-overLap,null);
            canvas.drawBitmap(reciteShareBitmap,0,recordViewBitmap.getHeight()+topViewBitmap.getHeight()-overLap + shareBitmap.getHeight(),null);
        }else if(isShowStudy && !isShowRecite){
            canvas.drawBitmap(shareBitmap,0,recordViewBitmap.getHeight()+topViewBitmap.getHeight()-overLap,null);
        }else if(!isShowStudy && isShowRecite){
            canvas.drawBitmap(reciteShareBitmap,0,recordViewBitmap.getHeight()+topViewBitmap.getHeight()-overLap,null);
        }
        // The calendar and bottom offsets add only the heights of the blocks whose flags are set,
        // matching the height computed above.
        canvas.drawBitmap(shareCalBitmap,0,recordViewBitmap.getHeight()+topViewBitmap.getHeight()-overLap
                + (isShowStudy? shareBitmap.getHeight():0 )+ (isShowRecite? reciteShareBitmap.getHeight():0 ),null);
        canvas.drawBitmap(shareBottomBitmap,0,recordViewBitmap.getHeight()+topViewBitmap.getHeight()
                + shareCalBitmap.getHeight()-overLap + (isShowStudy? shareBitmap.getHeight():0 )+ (isShowRecite? reciteShareBitmap.getHeight():0 ),null);


        // The bitmap made from the overlay's full bounds is the one that is saved and then
        // recycled. Its path is added to filePaths after saving.
        Bitmap compressBitmap =Bitmap.createBitmap(bmOverlay, 0, 0, bmOverlay.getWidth(),bmOverlay.getHeight());
        String filePath = FileUtil.saveBitmapToSDCard(DiaryActivity1.this,compressBitmap);
        compressBitmap.recycle();

        filePaths.add(filePath);
        MonitorTime.end("com/juexiao/fakao/activity/diary/DiaryActivity1","method:createContentImage");
    }

    /**
     * Builds the totals strip for a share image from diaryData's total info, with the same entries
     * and order as the matching initTotal mode. Both flags give six entries, study only gives
     * three, and recite only gives two; both flags false leave the list empty. Rates become
     * truncated whole percents. diaryData and its total info must be loaded before a share.
     */
    public Bitmap createRecordViewImage(boolean isShowStudy,boolean isShowRecite){
        LogSaveManager.getInstance().record(4,"/DiaryActivity1","method:createRecordViewImage");
        MonitorTime.start();

        List<ShareTotalDataView.Data> list = new ArrayList<>();

        if(isShowStudy&&isShowRecite){
            //0总学习时长 1制学习时长 2背学习时长 3做题量 4得分率 5背题量

            ShareTotalDataView.Data data = new ShareTotalDataView.Data();
            data.setName("总学习时长");
            data.setUnit("分钟");
            data.setCount(diaryData.getTotalInfo().getTotalUseTime()+diaryData.getTotalInfo().getRecitationTotStudyTime());
            list.add(data);

            data = new ShareTotalDataView.Data();
            data.setName("学习时长");
            data.setUnit("分钟");
            data.setCount(diaryData.getTotalInfo().getTotalUseTime());
            list.add(data);

            data = new ShareTotalDataView.Data();
            data.setName("背诵时长");
            data.setUnit("分钟");
            data.setCount(diaryData.getTotalInfo().getRecitationTotStudyTime());
            list.add(data);

            data = new ShareTotalDataView.Data();
            data.setName("做题");
            data.setUnit("道");
            data.setCount(diaryData.getTotalInfo().getTotalTopicNum());
            list.add(data);

            data = new ShareTotalDataView.Data();
            data.setName("做题得分率");
            data.setUnit("%");
            data.setCount((int)(diaryData.getTotalInfo().getTotalScoreRate()*100.0));
            list.add(data);

            data = new ShareTotalDataView.Data();
            data.setName("背题");
            data.setUnit("道");
            data.setCount(diaryData.getTotalInfo().getRecitationTotTopicNum());
            list.add(data);

        }else if(isShowStudy&&!isShowRecite){
            // The study-only strip shows study time, topic count and score rate, the same three
            // values that initTotal puts in cells 0 to 2.
            ShareTotalDataView.Data data = new ShareTotalDataView.Data();
            data.setName("学习时长");
            data.setUnit("分钟");
            data.setCount(diaryData.getTotalInfo().getTotalUseTime());
            list.add(data);

            data = new ShareTotalDataView.Data();
            data.setName("做题");
            data.setUnit("道");
            data.setCount(diaryData.getTotalInfo().getTotalTopicNum());
            list.add(data);

            data = new ShareTotalDataView.Data();
            data.setName("做题得分率");
            data.setUnit("%");
            data.setCount((int)(diaryData.getTotalInfo().getTotalScoreRate()*100.0));
            list.add(data);
        }else if(!isShowStudy&&isShowRecite){
            ShareTotalDataView.Data data = new ShareTotalDataView.Data();
            data.setName("背诵时长");
            data.setUnit("分钟");
            data.setCount(diaryData.getTotalInfo().getRecitationTotStudyTime());
            list.add(data);

            data = new ShareTotalDataView.Data();
            data.setName("背题");
            data.setUnit("道");
            data.setCount(diaryData.getTotalInfo().getRecitationTotTopicNum());
            list.add(data);
        }


        // The list is handed to a new ShareTotalDataView, which renders it into the bitmap
        // returned here.
        ShareTotalDataView shareTotalDataView = new ShareTotalDataView(this,list);
        Bitmap bitmap = shareTotalDataView.createViewImage();

        return bitmap;
    }
}
