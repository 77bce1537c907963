/*
 * Shows a calendar of the user's study statistics, with a tip text for the selected day and a
 * horizontal bar chart, loading one month of data at a time. Selecting a date, or the
 * pull-to-refresh started at launch, turns selTime into that month's first and last day and
 * requests the range for the current type and batch. Results are merged into the static map in
 * StudyFragment, keyed by type and then by day string; the chart maxima are raised, and the
 * calendar, tip and bars are redrawn. The chart tabs change mColumnType and rebind the bars
 * without a new request. After a successful load a guide overlay may be shown over the chart.
 */
package com.sellatia.main.studycalendar;

import aiven.guide.view.SmartGuide;
import aiven.guide.view.clip.ViewRectClip;
import aiven.guide.view.face.IntroPanel;
import aiven.guide.view.layer.GuidView;
import aiven.guide.view.util.SmartUtils;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.MainKv;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.http.studydata.StudyCalenderInfo;
import com.sellatia.main.studydata.StudyFragment;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.LinearLayoutManagerWrapper;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.fakao.widget.TitleView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.MainRouterMap;

@Route(path = MainRouterMap.STUDY_CALENDAR_ACT_MAP)
public class StudyCalendarActivity extends BaseActivity implements StudyCalendarContract.View{

    @BindView(R2.id.header_title_tv)
    TitleView mTitleView;
    @BindView(R2.id.current_data_tv)
    TextView mCurrentDataTv;
    @BindView(R2.id.calendar_view)
    CalendarView mCalendarView;
    @BindView(R2.id.calendar_tip_tv)
    TextView mCalendarTipTv;
    @BindView(R2.id.chart_study_time_tv)
    TextView mChartStudyTimeTv;
    @BindView(R2.id.chart_topic_num_tv)
    TextView mChartTopicNumTv;
    @BindView(R2.id.chart_study_rate_tv)
    TextView mChartStudyRateTv;
    @BindView(R2.id.column_recycler)
    RecyclerView mColumnRecycler;
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout mRefresh;
    @BindView(R2.id.chart_recite_time_tv)
    TextView mChartReciteTimeTv;
    @BindView(R2.id.chart_recite_topic_tv)
    TextView mChartReciteTopicTv;
    @BindView(R2.id.fashuo_canlen_layout)
    LinearLayout mFashuoCanlenLayout;

    private StudyCalendarContract.Presenter mPresenter;
    private String mCalenderStartDay;
    private String mCalenderEndDay;
    private BaseQuickAdapter<StudyCalenderInfo, BaseViewHolder> mColumnAdapter;
    Typeface mTypeface;
    long selTime = System.currentTimeMillis();//日历默认选中时间
    int mCurType = 1;
    private int mColumnType = 1;
    List<StudyCalenderInfo> dataList = new ArrayList<>();
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    @BindView(R2.id.calenderlayout)
    CalendarLayout mCalendarLayout;
    @BindView(R2.id.scroll_view)
    NestedScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every method here opens with the same log record and MonitorTime.start, and closes with
        // a MonitorTime.end that names the same method.
        LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before initialize,
        // because initView (reached through initialize) reads the bound views at once.
        setContentView(R.layout.activity_study_calendar);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
        // The extra layout is hidden when the app type is 1 and shown for any other type; initView
        // checks the same value to pick the title.
        mFashuoCanlenLayout.setVisibility((AppRouterService.getCurAppType() == 1 ? View.GONE : View.VISIBLE));
        MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:onCreate");
    }

    /**
     * Initialize the activity.
     */
    private void initialize() {
        LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:initialize");
    }

    /** init presenter. */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:initPresenter");
        MonitorTime.start();
        // The presenter gets this activity as its view and is released in onDestroy; initView runs
        // from here, so all view setup happens after the presenter has been initialised.
        mPresenter = new StudyCalendarPresenter(this);
        mPresenter.init();
        initView();
        MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:initView");
        MonitorTime.start();
        // The bundled font is loaded once and kept in mTypeface, which the bar adapter applies to
        // the number and date of each bar.
        mTypeface = Typeface.createFromAsset(getAssets(),"font/DINAlternate-Bold.ttf");
        mTitleView.setTitle("学习日历");

        // For app type 1 the generic title is replaced by one that depends on mCurType: 1 gives
        // the objective-question title and 3 the subjective-question title. Any other value keeps
        // the generic title.
        if(AppRouterService.getCurAppType() == 1){
            if(mCurType == 1){
                mTitleView.setTitle("客观题日历");
            } else if(mCurType == 3){
                mTitleView.setTitle("主观题日历");
            }
        }

        mTitleView.setBackListener(R.drawable.ic_back_black, v -> {
            LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:lambda$initView$0");
            MonitorTime.start();
            StudyCalendarActivity.this.onBackPressed();
            MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:lambda$initView$0");
        });

        // A date selection updates the year-month header and the tip, stores the new time in
        // selTime and reloads that whole month. updateCalenderTip reads the calendar's own
        // selected date, not selTime, so calling it before selTime is set still finds the right
        // day.
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                mCurrentDataTv.setText(String.format("%s年%s月", calendar.getYear(),calendar.getMonth()));
                updateCalenderTip();
                selTime = calendar.getTimeInMillis();
                preLoadCalenderInfo();
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }
        });

        //监听滚动的月份
        mCalendarView.setOnMonthChangeListener(
                (year, month) -> {
                    LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:lambda$initView$1");
                    MonitorTime.start();
                    MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:lambda$initView$1");
                });

        // Nested scrolling is turned off so the enclosing NestedScrollView handles vertical
        // scrolling while the chart scrolls horizontally.
        mColumnRecycler.setLayoutManager(new LinearLayoutManagerWrapper(this, RecyclerView.HORIZONTAL, false));
        mColumnRecycler.setNestedScrollingEnabled(false);
        // The adapter is built on dataList itself, so updateCalenderInfo refills that same list
        // and then notifies the adapter.
        mColumnAdapter = new BaseQuickAdapter<StudyCalenderInfo, BaseViewHolder>(R.layout.item_study_data_column, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, StudyCalenderInfo item) {

                TextView mNumTv = helper.getView(R.id.num_tv);
                LinearLayout mColumnView = helper.getView(R.id.column_view);
                TextView mDateTv = helper.getView(R.id.date_tv);

               mNumTv.setTypeface(mTypeface);
               mDateTv.setTypeface(mTypeface);

                // A 10-character "yyyy-MM-dd" day keeps only "MM-dd" after dropping the first five
                // characters, and its dash becomes a dot. Any other length is shown unchanged.
                String day = item.getDay();
                if(!TextUtils.isEmpty(day) && day.length() == 10){
                     day = day.substring(5, day.length()).replace("-",".");
                }
                mDateTv.setText(day);

                int studyTime = item.getStudyTime();
                int topicNum = item.getTopicNum();
                float scoreRate = item.getScoreRate();
                int reciteTime = item.getRecitationPackLearnTime();
                int reciteTopicNum = item.getRecitationPackTopicNum();

                // mColumnType picks the metric: 1 study time, 3 topic count, 2 score rate, 4
                // recitation time, 5 recitation topic count, matching the tab handlers in
                // onViewClicked. The value is scaled against the month maximum to at most 200 dp
                // and applied as the column view's top padding.
                if(mColumnType == 1){
                    int columnHeight = 0;

                    // Integer division is done before the dp conversion. For example, studyTime 30
                    // with maxStudyTime 120 gives 30*200/120 = 50 dp. A zero maximum skips the
                    // division, leaving the padding at 0 and the label "0".
                    if(maxStudyTime > 0){
                        //避免数值过大,最大值200
                        columnHeight = (studyTime * 200)/maxStudyTime;
                        columnHeight = ConvertUtils.dp2px(columnHeight);
                        mNumTv.setText(studyTime +"");
                    } else {
                        mNumTv.setText("0");
                    }

                    mColumnView.setPadding(0,columnHeight,0,0);
                } else if(mColumnType == 3){
                    int columnHeight = 0;
                    if(maxTopicNum > 0){
                        columnHeight = (topicNum * 200)/maxTopicNum;
                        columnHeight = ConvertUtils.dp2px(columnHeight);
                        mNumTv.setText(topicNum + "");
                    } else {
                        mNumTv.setText("0");
                    }
                    mColumnView.setPadding(0,columnHeight,0,0);
                } else if(mColumnType == 2){
                    // The score rate is scaled against a fixed 100 rather than a maximum. For
                    // example, 0.756 rounds to 76, and 76*200/100 gives 152 dp.
                    int roundValue = Math.round(scoreRate * 100);
                    int columnHeight = ((roundValue * 200)/100);
                    columnHeight = ConvertUtils.dp2px(columnHeight);
                    mNumTv.setText(roundValue +"");
                    mColumnView.setPadding(0,columnHeight,0,0);
                } else if(mColumnType == 4){
                    int columnHeight = 0;
                    // As with study time, a zero maximum leaves the padding at 0. Here the label
                    // still shows the item's own value instead of "0".
                    if(maxReciteTime  > 0){
                        columnHeight = (reciteTime  * 200)/maxReciteTime ;
                        columnHeight = ConvertUtils.dp2px(columnHeight);
                        mNumTv.setText(reciteTime +"");
                    } else {
                        mNumTv.setText(reciteTime +"");
                    }

                    mColumnView.setPadding(0,columnHeight,0,0);
                } else if(mColumnType == 5){
                    int columnHeight = 0;
                    if(maxReciteTopic > 0){
                        columnHeight = (reciteTopicNum  * 200)/maxReciteTopic;
                        columnHeight = ConvertUtils.dp2px(columnHeight);
                        mNumTv.setText(reciteTopicNum +"");
                    } else {
                        mNumTv.setText(reciteTopicNum +"");
                    }

                    mColumnView.setPadding(0,columnHeight,0,0);
                }
            }
        };

        mColumnRecycler.setAdapter(mColumnAdapter);

        // startRefresh runs the refresh listener, so the first load of the current month starts
        // here rather than waiting for a date selection.
        mRefresh.setHeaderView(new MyRefreshHeader(this));
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                preLoadCalenderInfo();
            }
        });
        mRefresh.startRefresh();

        //滚动到选中时间
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(selTime);
        mCalendarView.scrollToCalendar(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH)+1, calendar.get(java.util.Calendar.DAY_OF_MONTH), true);
        MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:initView");
    }

    /**
     * 加载选中月份的日历数据
     */
    private void preLoadCalenderInfo() {
        LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:preLoadCalenderInfo");
        MonitorTime.start();
        //加载本月
        java.util.Calendar instance = java.util.Calendar.getInstance();
        instance.setTimeInMillis(selTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Adding zero months leaves the date where selTime put it; setting day 1 then gives the
        // month's first day.
        instance.add(java.util.Calendar.MONTH, 0);
        instance.set(java.util.Calendar.DAY_OF_MONTH, 1);
        mCalenderStartDay = sdf.format(instance.getTime());

        // Moving to the next month and setting day 0 makes the Calendar roll back to the last day
        // of the month before it. For a 30-day month, that is day 30 of the selected month.
        instance.add(java.util.Calendar.MONTH, 1);
        instance.set(java.util.Calendar.DAY_OF_MONTH, 0);
        mCalenderEndDay = sdf.format(instance.getTime());
        loadCalenderInfo(mCalenderStartDay, mCalenderEndDay);
        MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:preLoadCalenderInfo");
    }

    /**
     * 获取日历数据
     */
    private void loadCalenderInfo(String startDay, String endDay){
        LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:loadCalenderInfo");
        MonitorTime.start();
        // The batch comes from the stored user info JSON, taken from the entry whose mock type
        // equals mCurType. The loop does not stop at a match, so the last matching entry wins.
        // With no user info, or no match, the batch stays null.
        Integer batch = null;
        if(!TextUtils.isEmpty(UserRouterService.getUserInfo())){
            UserInfoResp userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(),UserInfoResp.class);
            if(null != userInfoResp){
                List<UserInfoResp.Batch> batchList = userInfoResp.getBatchList();
                for(UserInfoResp.Batch batchItem : batchList){
                    if(batchItem.getMockType() == mCurType){
                        batch = batchItem.getBatch();
                    }
                }
            }
        }

        // Any dots are turned into dashes so the request carries "yyyy-MM-dd" dates even if a
        // caller passes the dotted form used for chart labels.
        if(!TextUtils.isEmpty(startDay)){
            startDay = startDay.replaceAll("\\.","-");
        }
        if(!TextUtils.isEmpty(endDay)){
            endDay = endDay.replaceAll("\\.","-");
        }
        // The lifecycle transformer ties the request to this activity until DESTROY, so no
        // callback is delivered after the activity is destroyed.
        MainHttp.loadStudyDataByCalender(getSelfLifeCycle(new ArrayList<>()),startDay,endDay,batch,mCurType,UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<List<StudyCalenderInfo>>>() {
            @Override
            public void apiError(BaseResponse<Object> t) {
                // On error the response goes to the shared handler and the refresh header is still
                // closed, so it does not stay spinning.
                ResponseCodeDeal.dealHttpResponse(t);

                mRefresh.finishRefreshing();
            }

            @Override
            public void apiSuc(BaseResponse<List<StudyCalenderInfo>> t) {
                // The data is merged first, so the tip below finds the selected day in the
                // refreshed map.
                updateCalenderInfo(t.getData());
                updateCalenderTip();

                mRefresh.finishRefreshing();

                //展示学习日历引导
                postGuid();
            }
        });
        MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:loadCalenderInfo");
    }

    /**
     * 展示学习日历引导
     */
    private void postGuid() {
        LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:postGuid");
        MonitorTime.start();
        if (!isFinishing() && !isDestroyed() && MainKv.isStudyCalendarGuid()) {
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Scrolling down by one screen height brings the chart into view before the
                    // overlay cuts a rounded hole around it, padded by 10 dp with a 16 dp corner
                    // radius.
                    mScrollView.scrollTo(0, ScreenUtils.getAppScreenHeight());
                    SmartGuide.newGuide(StudyCalendarActivity.this)
                            .initBaseColor(0xBB000000)
                            .newLayer("study_canlendar")
                            .buildViewRectClip(() -> ViewRectClip.newClipPos()
                                    .setDstView(mColumnRecycler)
                                    .setPadding(SmartUtils.dip2px(getApplicationContext(), 10f))
                                    .clipRadius(SmartUtils.dip2px(getApplicationContext(), 16f))
                            )
                            .buildIntroPanel(() -> IntroPanel.newIntroPanel(getApplicationContext())
                                    .setIntroBmp(R.mipmap.ic_main_study_calendar_tip)
                                    .setAlign( SmartGuide.AlignX.ALIGN_LEFT, SmartGuide.AlignY.ALIGN_TOP)
                                    .setSize(SmartUtils.dip2px(getApplicationContext(), 286f),
                                            SmartUtils.dip2px(getApplicationContext(), 73f))
                                    .setOffset(SmartUtils.dip2px(getApplicationContext(), -300f),
                                            SmartUtils.dip2px(getApplicationContext(), 10f)))
                            .setOnGuidClickListener(new SmartGuide.OnGuidClickListener() {
                                @Override
                                public void clipClicked(SmartGuide guide, GuidView view, String layer) {
                                    // A tap on the highlighted chart or on the intro image
                                    // dismisses the guide.
                                    view.dismiss();
                                }

                                @Override
                                public void introClicked(SmartGuide guide, GuidView view, String layer) {
                                    view.dismiss();

                                }

                                @Override
                                public boolean emptyErrorClicked(SmartGuide guide) {
                                    return true;
                                }

                                @Override
                                public void destroyed() {
                                    super.destroyed();
                                    // When the guide is torn down, the page scrolls back to the
                                    // top on the UI thread, undoing the scroll made before it was
                                    // shown.
                                    runOnUiThread(() -> mScrollView.scrollTo(0,0));
                                }
                            })
                            .show();
                }
            }, 1000);
        }
        MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:postGuid");
    }

    /**
     * Running maxima used to scale the bars. They are only ever raised in updateCalenderInfo, so
     * they keep the largest value seen in any month loaded by this activity.
     */
    int maxStudyTime = 0;
    int maxTopicNum = 0;
    int maxReciteTime = 0;//最大背诵时长
    int maxReciteTopic = 0;//最大背诵题目数目

    /**
     * Merges the loaded days into the per-type map, raises the maxima, redraws the calendar and
     * replaces the chart data. A null list still stores the map for the type and empties the
     * chart.
     */
    public void updateCalenderInfo(List<StudyCalenderInfo> calenderInfoList) {
        LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:updateCalenderInfo");
        MonitorTime.start();
        // The map is shared through the static field in StudyFragment and keyed by mCurType. Days
        // already cached, from other months or from elsewhere, stay in it, and a day loaded again
        // overwrites its entry.
        HashMap<String, StudyCalenderInfo> hashMap = StudyFragment.mHashMap.get(mCurType);
        if(hashMap == null){
            hashMap = new HashMap<String, StudyCalenderInfo>(0);
        }
        if(calenderInfoList != null){
            for(StudyCalenderInfo info : calenderInfoList){
                //更新最大柱状图值
                if(info.getStudyTime() > maxStudyTime){
                    maxStudyTime = info.getStudyTime();
                }
                if(info.getTopicNum() > maxTopicNum){
                    maxTopicNum = info.getTopicNum();
                }

                if(info.getRecitationPackLearnTime() > maxReciteTime){
                    maxReciteTime = info.getRecitationPackLearnTime();
                }

                if(info.getRecitationPackTopicNum() > maxReciteTopic){
                    maxReciteTopic = info.getRecitationPackTopicNum();
                }

                hashMap.put(info.getDay(),info);
            }
        }
        StudyFragment.mHashMap.put(mCurType,hashMap);
        mCalendarView.update();

        // dataList is the adapter's backing list, so it is cleared and refilled in place.
        // updateSelectTypeState then notifies the adapter to redraw the bars with the new maxima.
        dataList.clear();
        if(calenderInfoList != null){
            dataList.addAll(calenderInfoList);
        }
        updateSelectTypeState();
        MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:updateCalenderInfo");
    }

    /**
     * 返回选中的日期
     * @return 选中日期, 格式 yyyy-MM-dd
     */
    private String getSelectDay(){
        LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:getSelectDay");
        MonitorTime.start();
        Calendar calendar = mCalendarView.getSelectedCalendar();
        String selectDate = calendar.getYear()+"-"+ String.format("%02d", calendar.getMonth())+"-"+String.format("%02d", calendar.getDay());
        return selectDate;
    }

    /**
     * Fills the tip text for the selected day from the cached map. It returns early without
     * changing the text when no map exists for the current type, and shows placeholders when the
     * day has no entry.
     */
    public void updateCalenderTip(){
        LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:updateCalenderTip");
        MonitorTime.start();
        if(StudyFragment.mHashMap == null){
            MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:updateCalenderTip");
            return;
        }

        HashMap<String, StudyCalenderInfo> hashMap = StudyFragment.mHashMap.get(mCurType);
        if(null == hashMap){
            MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:updateCalenderTip");
            return;
        }
        StudyCalenderInfo calenderInfo = hashMap.get(getSelectDay());
        if(calenderInfo != null){
            //学习时长
            String studyTime = "--";
            // Each of study time, topic count and score rate falls back to "--" when isNull
            // reports that value missing for its index.
            if(!calenderInfo.isNull(1)){
                studyTime = calenderInfo.getStudyTime()+"";
            }
            //答题数量
            String topicNum = "--";
            if(!calenderInfo.isNull(2)){
                topicNum = calenderInfo.getTopicNum()+"";
            }

            //得分率
            String rate = "--";
            if(!calenderInfo.isNull(3)){
                float scoreRate = calenderInfo.getScoreRate();
                // The score rate is shown as a rounded percentage, so 0.756 becomes "76".
                int roundValue = Math.round(scoreRate * 100);
                rate = roundValue +"";
            }

            // App type 1 gets one line of study stats plus the first and last study times. Other
            // types also get a recitation line, whose values are printed without the "--"
            // fallback.
            if(AppRouterService.getCurAppType() == 1){
                //今天13:49开始学习，最晚学习到20:46
                //15:00开始学习,最晚学习到15:00
                mCalendarTipTv.setText("学习时长:"+studyTime+"分钟  做题量:"+topicNum +"道  得分率:" + rate+"%\n- 今天"+ calenderInfo.getFirstTime() + "开始学习,最晚学习到"+calenderInfo.getLastTime()+" -");
            } else {
                mCalendarTipTv.setText("学习时长:"+studyTime+"分钟  做题量:"+topicNum +"道  得分率:" + rate+"%\n"
                        +"背诵时长:"+calenderInfo.getRecitationPackLearnTime()+"分钟      背诵题量:"+calenderInfo.getRecitationPackTopicNum()+"道\n"
                        +"- 今天"+ calenderInfo.getFirstTime() + "开始学习,最晚学习到"+calenderInfo.getLastTime()+" -");
            }
        } else {
            mCalendarTipTv.setText("学习时长:--分钟  做题量:--道  得分率:--%\n- 今天--:--开始学习,最晚学习到--:-- -");
        }
        MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:updateCalenderTip");

    }

    /**
     * 更新图表类型选中状态
     */
    public void updateSelectTypeState(){
        LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:updateSelectTypeState");
        MonitorTime.start();
        if(mColumnType == 1){
            mChartStudyTimeTv.setTextColor(getResources().getColor(R.color.white));
            mChartStudyTimeTv.setBackgroundResource(R.drawable.shape_round0_1a8ff6);
            mChartTopicNumTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartTopicNumTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartStudyRateTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartStudyRateTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);

            mChartReciteTimeTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartReciteTimeTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartReciteTopicTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartReciteTopicTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
        } else if(mColumnType == 3){
            mChartStudyTimeTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartStudyTimeTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartTopicNumTv.setTextColor(getResources().getColor(R.color.white));
            mChartTopicNumTv.setBackgroundResource(R.drawable.shape_round0_1a8ff6);
            mChartStudyRateTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartStudyRateTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);

            mChartReciteTimeTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartReciteTimeTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartReciteTopicTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartReciteTopicTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
        } else if(mColumnType == 2){
            mChartStudyTimeTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartStudyTimeTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartTopicNumTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartTopicNumTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartStudyRateTv.setTextColor(getResources().getColor(R.color.white));
            mChartStudyRateTv.setBackgroundResource(R.drawable.shape_round0_1a8ff6);

            mChartReciteTimeTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartReciteTimeTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartReciteTopicTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartReciteTopicTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
        } else if(mColumnType == 4){
            mChartStudyTimeTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartStudyTimeTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartTopicNumTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartTopicNumTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartStudyRateTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartStudyRateTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);

            mChartReciteTimeTv.setTextColor(getResources().getColor(R.color.white));
            mChartReciteTimeTv.setBackgroundResource(R.drawable.shape_round0_1a8ff6);
            mChartReciteTopicTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartReciteTopicTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
        } else if(mColumnType == 5){
            mChartStudyTimeTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartStudyTimeTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartTopicNumTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartTopicNumTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartStudyRateTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartStudyRateTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);

            mChartReciteTimeTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mChartReciteTimeTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartReciteTopicTv.setTextColor(getResources().getColor(R.color.white));
            mChartReciteTopicTv.setBackgroundResource(R.drawable.shape_round0_1a8ff6);
        }

        // The null check covers calls made before initView has created the adapter.
        if(mColumnAdapter != null){
            mColumnAdapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:updateSelectTypeState");

    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:showCurLoading");
        MonitorTime.start();
        // Loading UI is only added or removed while the activity is not finishing.
        if(!isFinishing()){
            addLoading();
        }
        MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:disCurLoading");
        MonitorTime.start();
        if(!isFinishing()){
            removeLoading();
        }
        MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The presenter is released after the base class has finished its own teardown. The null
        // check covers a destroy that happens before initPresenter has run.
        if(mPresenter != null){
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:onDestroy");

    }

    @OnClick({R2.id.pre_month_iv, R2.id.next_month_iv,R2.id.chart_study_time_tv,R2.id.chart_topic_num_tv,R2.id.chart_study_rate_tv,R2.id.chart_recite_time_tv,R2.id.chart_recite_topic_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/StudyCalendarActivity", "method:onViewClicked");
        MonitorTime.start();
        if(!UserRouterService.isUserLogin()){
            UserRouterService.goLoginPage(this);
            MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:onViewClicked");
            return;
        }

        int id = view.getId();
        if (id == R.id.pre_month_iv) {
            // The arrows only scroll the calendar by one month with animation; nothing here loads
            // data.
            mCalendarView.scrollToPre(true);
        } else if (id == R.id.next_month_iv) {
            mCalendarView.scrollToNext(true);
        } else if (id == R.id.chart_study_time_tv) {
            // Each chart tab stores its metric code (the same codes the adapter switches on) and
            // restyles the tabs, which also rebinds the bars without a new request.
            mColumnType = 1;
            updateSelectTypeState();
        } else if (id == R.id.chart_topic_num_tv) {
            mColumnType = 3;
            updateSelectTypeState();
        } else if (id == R.id.chart_study_rate_tv) {
            mColumnType = 2;
            updateSelectTypeState();
        } else if (id == R.id.chart_recite_time_tv) {
            mColumnType = 4;
            updateSelectTypeState();
        } else if (id == R.id.chart_recite_topic_tv) {
            mColumnType = 5;
            updateSelectTypeState();
        }
        MonitorTime.end("com/sellatia/main/studycalendar/StudyCalendarActivity", "method:onViewClicked");
    }
}
