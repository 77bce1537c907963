/*
 * Shows a study dashboard for one exam type: today's progress against a daily target, totals since
 * a chosen start day, a week calendar with a per-day bar chart and tip, and a grid of honours. A
 * pull-to-refresh fires the loaders for target progress, totals, the showing week and honours,
 * plus the target check; those four loaders raise mLoadNum through showCurLoading and lower it in
 * their callbacks through disCurLoading, so the spinner stops once the last of them returns. Week
 * results go into the static mHashMap, keyed by type and then by day, and the chart, the tip and
 * the static getCalenderInfo all read from it, so the cache is shared by every instance and is
 * cleared whenever one is created. The totals start day persists in MMKV per type, and the chart
 * metric switches between study time, topic count and score rate without a new request.
 */
package com.sellatia.main.studydata;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.sellatia.base.BaseFragment;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.http.studydata.AllInfo;
import com.sellatia.main.http.studydata.HonerInfo;
import com.sellatia.main.http.studydata.StudyCalenderInfo;
import com.sellatia.main.http.studydata.TargetData;
import com.sellatia.main.http.studydata.TargetForSetInfo;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.widget.MyTimePickerBuilder;
import com.sellatia.widget.RoundProgressBar;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.hellocharts.formatter.SimpleColumnChartValueFormatter;
import com.sellatia.widget.hellocharts.model.Column;
import com.sellatia.widget.hellocharts.model.ColumnChartData;
import com.sellatia.widget.hellocharts.model.SubcolumnValue;
import com.sellatia.widget.hellocharts.view.ColumnChartView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * Expects the arguments written by createFragment, since onCreateView reads them with no null
 * check on getArguments().
 */
public class StudyFragment extends BaseFragment {

    /**
     * Exam-type codes; each instance shows one of them, sends it with its requests, and uses it as
     * the outer key of mHashMap and in the MMKV start-day key.
     */
    public static final int TYPE_OBJECTIVE = 1;

    public static final int TYPE_FASHUO = 2;

    public static final int TYPE_SUBJECTIVE = 3;

    /**
     * Honour grid adapter, created in onCreate before any view exists; updateHonerInfo swaps its
     * list, and each item binds a name and an image loaded through ImageLoad.
     */
    private BaseQuickAdapter<HonerInfo, BaseViewHolder> mHonerAdapter;

    /**
     * Fields marked with BindView are null until ButterKnife.bind runs in onCreateView, which is
     * why the update methods and callbacks test a bound view before touching the UI.
     */
    @BindView(3167)
    RecyclerView mHonerRecyclerView;

    @BindView(3164)
    TextView mHonerEmptyTv;

    @BindView(2933)
    CalendarView mCalendarView;

    @BindView(3020)
    TextView mCurrentDataTv;

    @BindView(3537)
    TwinklingRefreshLayout mRefresh;

    @BindView(2932)
    TextView mCalendarTipTv;

    @BindView(2931)
    TextView mCalendarSeeAllTv;

    @BindView(2977)
    ColumnChartView mColumnChart;

    @BindView(2930)
    CalendarLayout mCalendarLayout;

    /**
     * Exam type this instance shows, read from the arguments; the default only holds when no
     * arguments were set.
     */
    private int mCurType = TYPE_OBJECTIVE;

    /**
     * Metric drawn by the bar chart, one of the TYPE_COLUME_* codes; updateColumeChart and
     * updateSelectTypeState treat any value other than time or topic as score rate.
     */
    private int mColumeType = 1;

    /**
     * Bold digit font loaded once in onCreate and applied to the numeric TextViews in
     * onCreateView.
     */
    private Typeface mTypeface;

    private boolean mIsShowCur = false;

    @BindView(3770)
    TextView mTotalTimeTv;

    @BindView(3768)
    TextView mTotalNumTv;

    @BindView(3769)
    TextView mTotalRateTv;

    @BindView(3690)
    TextView mTargetDaysTv;

    @BindView(3730)
    TextView mTimeTv;

    @BindView(3731)
    TextView mTimeUnitTv;

    @BindView(3729)
    RoundProgressBar mTimeProgress;

    @BindView(3761)
    TextView mTopicTv;

    @BindView(3766)
    TextView mTopicUnitTv;

    @BindView(3760)
    RoundProgressBar mTopicProgress;

    @BindView(3519)
    TextView mRateTv;

    @BindView(3520)
    TextView mRateUnitTv;

    @BindView(3518)
    RoundProgressBar mRateProgress;

    @BindView(3692)
    TextView mTargetSeeAllTv;

    @BindView(2864)
    TextView mAllSelectTimeTv;

    /**
     * Totals range in yyyy.MM.dd form; loadAllInfo turns the dots into dashes before sending. The
     * start comes from getAllStartDay and later from the date picker.
     */
    private String mAllStartDay, mAllEndDay;

    /**
     * First and last day, as yyyy-MM-dd, of the week the calendar is showing; set by
     * preLoadCalenderInfo right before it loads that range.
     */
    private String mCalenderStartDay, mCalenderEndDay;

    /**
     * Kept so a dialog that is still showing can be dismissed before a new one opens, avoiding
     * stacked editors.
     */
    private StudyDataSettingDialog mSettingDialog;

    @BindView(2952)
    TextView mChartStudyTimeTv;

    @BindView(2953)
    TextView mChartTopicNumTv;

    @BindView(2951)
    TextView mChartStudyRateTv;

    @BindView(3728)
    ImageView mTimeIv;

    @BindView(3755)
    ImageView mTopicIv;

    @BindView(3517)
    ImageView mRateIv;

    @BindView(3106)
    LinearLayout mFashuoTargetDataLayout;

    @BindView(3107)
    View mFashuoTargetLineView;

    @BindView(3108)
    TextView mFashuoTargetReciteTimeTv;

    @BindView(3109)
    TextView mFashuoTargetReciteTimeUnitTv;

    @BindView(3110)
    TextView mFashuoTargetReciteTopicTv;

    @BindView(3111)
    TextView mFashuoTargetReciteTopicUnitTv;

    @BindView(3101)
    LinearLayout mFashuoAllSelectDataLayout;

    @BindView(3102)
    View mFashuoAllSelectLineView;

    @BindView(3103)
    TextView mFashuoAllSelectReciteTimeTv;

    @BindView(3104)
    TextView mFashuoAllSelectReciteTopicTv;

    /**
     * Static exam type shared by all instances; refreshTarget and updateShow compare it with
     * mCurType, and editTarget, getCalenderInfo and the full-data link use it instead of mCurType.
     */
    public static int mCurMockType;

    /**
     * Batch number from the arguments, sent with the target queries; editTarget turns 0 into null.
     */
    private int mBatch = 0;

    /**
     * Day cache shared by all instances: outer key is the exam type, inner key a zero-padded
     * yyyy-MM-dd day string.
     */
    public static HashMap<Integer, HashMap<String, StudyCalenderInfo>> mHashMap = new HashMap<>(0);

    /**
     * Chart metric codes kept in mColumeType; TOPIC is 3 and RATE is 2, so compare by name, not by
     * order. The RECITE codes have no branch in updateColumeChart and would fall into its
     * score-rate case.
     */
    public static final int TYPE_COLUME_TIME = 1;
    public static final int TYPE_COLUME_TOPIC = 3;
    public static final int TYPE_COLUME_RATE = 2;
    public static final int TYPE_COLUME_RECITE_TIME = 4;
    public static final int TYPE_COLUME_RECITE_TOPIC = 5;

    /**
     * Arguments are put in a Bundle so the framework can restore them when it recreates the
     * fragment; onCreate and onCreateView read them back under the same keys.
     */
    public static StudyFragment createFragment(int curType, int batch) {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:createFragment");
        MonitorTime.start();
        StudyFragment fragment = new StudyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mCurType", curType);
        bundle.putInt("mBatch", batch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Adapter starts with an empty list, so the grid renders nothing until honour data
        // arrives.
        mHonerAdapter = new BaseQuickAdapter<HonerInfo, BaseViewHolder>(R.layout.item_main_studydata_honer, new ArrayList<HonerInfo>(0)) {
            @Override
            protected void convert(BaseViewHolder helper, HonerInfo item) {
                helper.setText(R.id.honer_name_tv, item.getName());
                ImageLoad.load(getContext(), item.getImg(), (ImageView) helper.getView(R.id.honer_iv));
            }
        };
        // Because the map is static, this empties the cached days of every live instance; the
        // three inner maps are put back at once so later lookups by these types never get null.
        mHashMap.clear();
        mHashMap.put(TYPE_OBJECTIVE, new HashMap<String, StudyCalenderInfo>(0));
        mHashMap.put(TYPE_FASHUO, new HashMap<String, StudyCalenderInfo>(0));
        mHashMap.put(TYPE_SUBJECTIVE, new HashMap<String, StudyCalenderInfo>(0));
        // The stored start day is keyed by type, so the type has to be known before reading it
        if (getArguments() != null) {
            mCurType = getArguments().getInt("mCurType");
        }
        // Needs mCurType, set just above, because the persisted value is read per type.
        mAllStartDay = getAllStartDay();
        // Needs a context for the assets, so this runs in onCreate when the fragment is attached,
        // not at construction.
        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/DINAlternate-Bold.ttf");
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:onCreateView");
        MonitorTime.start();
        // Read again without a null check, so the fragment must be built through createFragment or
        // given the same keys.
        mCurType = getArguments().getInt("mCurType");
        mBatch = getArguments().getInt("mBatch");

        View view = inflater.inflate(R.layout.fragment_main_study_viewpager_data, container, false);
        ButterKnife.bind(this, view);

        // Custom header view for the pull-down animation.
        mRefresh.setHeaderView(new MyRefreshHeader(getContext()));
        // Each refresh reloads all data sets at once; the tracked loaders raise mLoadNum, and the
        // spinner stops only when their callbacks bring it back to zero.
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadStudyInfo();
                loadAllInfo(mAllStartDay, mAllEndDay);
                // Reads the week that mCalendarView is showing at this moment, so it depends on
                // the calendar being bound and paged.
                preLoadCalenderInfo();
                laodHonerInfo();
                // Does nothing unless this instance's type equals mCurMockType; see refreshTarget.
                refreshTarget();

            }


        });

        // Three honours per row.
        mHonerRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mHonerRecyclerView.setAdapter(mHonerAdapter);

        // Selecting a day updates the month header, the chart highlight and the tip from the
        // cached week; no request is made here.
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                mCurrentDataTv.setText(String.format("%s年%s月", calendar.getYear(), calendar.getMonth()));
                updateColumeChart();
                updateCalenderTip();
            }
        });

        // Paging to another week fetches that week's days; the load callback then redraws chart
        // and tip.
        mCalendarView.setOnWeekChangeListener(new CalendarView.OnWeekChangeListener() {
            @Override
            public void onWeekChange(List<Calendar> weekCalendars) {
                preLoadCalenderInfo();
            }
        });

        // Paints the metric buttons for the default metric before any data arrives.
        updateSelectTypeState();

        // Shows the start day computed in onCreate, before any totals are loaded.
        mAllSelectTimeTv.setText(mAllStartDay);

        mTimeTv.setTypeface(mTypeface);
        mTopicTv.setTypeface(mTypeface);
        mRateTv.setTypeface(mTypeface);
        mAllSelectTimeTv.setTypeface(mTypeface);
        mTotalTimeTv.setTypeface(mTypeface);
        mTotalNumTv.setTypeface(mTypeface);
        mTotalRateTv.setTypeface(mTypeface);
        mFashuoTargetReciteTimeTv.setTypeface(mTypeface);
        mFashuoTargetReciteTimeUnitTv.setTypeface(mTypeface);
        mFashuoTargetReciteTopicTv.setTypeface(mTypeface);
        mFashuoTargetReciteTopicUnitTv.setTypeface(mTypeface);
        mFashuoAllSelectReciteTimeTv.setTypeface(mTypeface);
        mFashuoAllSelectReciteTopicTv.setTypeface(mTypeface);

        // The header shows the current month until a day is selected; the select listener then
        // rewrites it from the chosen day.
        mCurrentDataTv.setText(DateUtil.getDateString(System.currentTimeMillis(),"yyyy年M月"));

        // App type 1 hides both recite sections, matching the shorter texts used for that type in
        // the rules dialog and in updateCalenderTip.
        if (AppRouterService.getCurAppType() == 1) {
            mFashuoTargetLineView.setVisibility(View.GONE);
            mFashuoTargetDataLayout.setVisibility(View.GONE);
            mFashuoAllSelectLineView.setVisibility(View.GONE);
            mFashuoAllSelectDataLayout.setVisibility(View.GONE);
        } else {
            mFashuoTargetLineView.setVisibility(View.VISIBLE);
            mFashuoTargetDataLayout.setVisibility(View.VISIBLE);
            mFashuoAllSelectLineView.setVisibility(View.VISIBLE);
            mFashuoAllSelectDataLayout.setVisibility(View.VISIBLE);
        }

        // Starting the refresh here runs the listener set above, so the first load takes the same
        // path as a pull by the user.
        mRefresh.startRefresh();

        return view;
    }

    /**
     * Loads the honour list for the current user and app type and hands it to updateHonerInfo.
     */
    private void laodHonerInfo() {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:laodHonerInfo");
        MonitorTime.start();
        showCurLoading();
        // bindUntilEvent(DESTROY_VIEW) ends the subscription when the view is destroyed; both
        // outcomes lower the loading count, so a failed call cannot keep the spinner running.
        MainHttp.honorInfo(bindUntilEvent(FragmentEvent.DESTROY_VIEW), UserRouterService.getUserId(), AppRouterService.getCurAppType(),3).subscribe(new ApiObserver<BaseResponse<List<HonerInfo>>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }

            @Override
            public void apiSuc(BaseResponse<List<HonerInfo>> response) {
                disCurLoading();
                // A null bound view means the views are gone; the count has already been lowered,
                // so only the UI update is skipped.
                if (mAllSelectTimeTv == null) {
                    return;
                }
                updateHonerInfo(response.getData());

            }
        });
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:laodHonerInfo");
    }

    /**
     * The first and last entries of the showing week become the query range; an empty week list
     * would make get(0) throw.
     */
    private void preLoadCalenderInfo() {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:preLoadCalenderInfo");
        MonitorTime.start();
        List<String> list = getShowStartDay();
        mCalenderStartDay = list.get(0);
        mCalenderEndDay = list.get(list.size() - 1);

        loadCalenderInfo(mCalenderStartDay, mCalenderEndDay);
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:preLoadCalenderInfo");
    }

    /**
     * Fetches per-day stats for the range, merges them into mHashMap for this type, then redraws
     * chart and tip.
     */
    private void loadCalenderInfo(String startDay, String endDay) {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:loadCalenderInfo");
        MonitorTime.start();

        // Stays null when the user info is empty or lists no batch for this type, so the request
        // goes out without a batch.
        Integer userBatch = null;

        if (!TextUtils.isEmpty(UserRouterService.getUserInfo())) {
            UserInfoResp userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
            if (userInfoResp != null && userInfoResp.getBatchList() != null) {
                // No break: if several batches share this type, the last one in the list wins.
                for (UserInfoResp.Batch batch : userInfoResp.getBatchList()) {
                    if (batch.getMockType() == mCurType) {
                        userBatch = batch.getBatch();
                    }
                }
            }
        }
        // Dots become dashes, so a yyyy.MM.dd value reaches the server as yyyy-MM-dd; dashed input
        // passes through unchanged.
        if (!TextUtils.isEmpty(startDay)) {
            startDay = startDay.replaceAll("\\.", "-");
        }

        if (!TextUtils.isEmpty(endDay)) {
            endDay = endDay.replaceAll("\\.", "-");
        }

        showCurLoading();
        MainHttp.loadStudyDataByCalender(bindUntilEvent(FragmentEvent.DESTROY_VIEW), startDay, endDay, userBatch, mCurType, UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<List<StudyCalenderInfo>>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }

            @Override
            public void apiSuc(BaseResponse<List<StudyCalenderInfo>> response) {
                disCurLoading();
                if (mAllSelectTimeTv == null) {
                    return;
                }
                // Besides the view check, an unattached fragment has no context, and
                // updateColumeChart reads its colours through getContext().
                if (!isAdded()) {
                    return;
                }
                // The cache is filled first because the chart and the tip both read from mHashMap.
                updateCalenderInfo(response.getData());
                updateColumeChart();
                updateCalenderTip();
            }
        });
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:loadCalenderInfo");
    }

    /**
     * Loads today's progress and daily target for the rings and figures at the top.
     */
    private void loadStudyInfo() {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:loadStudyInfo");
        MonitorTime.start();
        // Unlike the other loaders, this default is 0, not null, when no batch matches the type.
        Integer userBatch = 0;

        if (!TextUtils.isEmpty(UserRouterService.getUserInfo())) {
            UserInfoResp userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
            if (userInfoResp != null && userInfoResp.getBatchList() != null) {
                for (UserInfoResp.Batch batch : userInfoResp.getBatchList()) {
                    if (batch.getMockType() == mCurType) {
                        userBatch = batch.getBatch();
                    }
                }
            }
        }
        showCurLoading();
        MainHttp.userBatchTarget(bindUntilEvent(FragmentEvent.DESTROY_VIEW), mCurType, UserRouterService.getUserId(), userBatch).subscribe(new ApiObserver<BaseResponse<TargetData>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }

            @Override
            public void apiSuc(BaseResponse<TargetData> response) {
                disCurLoading();
                if (mAllSelectTimeTv == null) {
                    return;
                }

                updateStudyInfo(response.getData());
            }
        });
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:loadStudyInfo");
    }

    /**
     * Returns the totals start day as yyyy.MM.dd, read from MMKV under "type_" followed by the
     * exam type code.
     */
    private String getAllStartDay() {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:getAllStartDay");
        MonitorTime.start();
        MMKV mmkv = MMKV.mmkvWithID("study_data_file");
        String preDay = mmkv.getString("type_" + mCurType, "");

        String curDay = DateUtil.getDateString(System.currentTimeMillis(), "yyyy.MM.dd");

        // The start day is kept no earlier than January 1 of last year; without a stored day it is January 1 of this year
        if (!TextUtils.isEmpty(preDay)) {
            // A stored value without dots, or with a non-numeric year, makes parseInt throw here.
            String[] preSplit = preDay.split("\\.");
            String[] curSplit = curDay.split("\\.");
            // Only the year part is compared: with today in year Y, a stored day in year Y-2 or
            // earlier becomes Y-1.01.01, while a day in Y-1 or later is kept with its month and
            // day.
            if (Integer.parseInt(preSplit[0]) < Integer.parseInt(curSplit[0]) - 1) {
                preDay = String.format("%02d.01.01", Integer.parseInt(curSplit[0]) - 1);
            }
        } else {
            String[] curSplit = curDay.split("\\.");
            preDay = String.format("%02d.01.01", Integer.parseInt(curSplit[0]));
        }
        return preDay;
    }

    /**
     * Fetches totals for the given range and fills the totals row through updateAllInfo.
     */
    private void loadAllInfo(String startDay, String endDay) {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:loadAllInfo");
        MonitorTime.start();

        Integer userBatch = null;

        if (!TextUtils.isEmpty(UserRouterService.getUserInfo())) {
            UserInfoResp userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
            if (userInfoResp != null && userInfoResp.getBatchList() != null) {
                for (UserInfoResp.Batch batch : userInfoResp.getBatchList()) {
                    if (batch.getMockType() == mCurType) {
                        userBatch = batch.getBatch();
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(startDay)) {
            startDay = startDay.replaceAll("\\.", "-");
        }

        if (!TextUtils.isEmpty(endDay)) {
            endDay = endDay.replaceAll("\\.", "-");
        }
        showCurLoading();
        MainHttp.loadStudyDataAllInfo(bindUntilEvent(FragmentEvent.DESTROY_VIEW), startDay, endDay, UserRouterService.getUserId(), mCurType, userBatch).subscribe(new ApiObserver<BaseResponse<AllInfo>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }

            @Override
            public void apiSuc(BaseResponse<AllInfo> response) {
                disCurLoading();
                if (mAllSelectTimeTv == null) {
                    return;
                }
                updateAllInfo(response.getData());
            }
        });
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:loadAllInfo");
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:onResume");
        MonitorTime.start();
        super.onResume();
        // Null before onCreateView has bound the views; otherwise the calendar scrolls back to
        // today, with animation, on each resume.
        if (mCalendarView != null) {
            mCalendarView.scrollToCurrent(true);
        }
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:onResume");
    }

    /**
     * Public way to reload everything by the same path as a pull; does nothing before the view is
     * bound.
     */
    public void refreshAll() {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:refreshAll");
        MonitorTime.start();
        if (mRefresh != null) {
            mRefresh.startRefresh();
        }
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:refreshAll");
    }

    @OnClick({3690, 3692, 2864, 3821, 3063, 3168, 2952, 2953, 2951, 3694, 3693, 2931, 3659})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:onViewClicked");
        MonitorTime.start();
        // Every click needs a logged-in user; otherwise the login page opens and the click does
        // nothing else.
        if (!UserRouterService.isUserLogin()) {
            UserRouterService.goLoginPage(getContext());
            MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:onViewClicked");
            return;
        }

        int id = view.getId();
        if (id == R.id.target_days_tv) {
            // A tap passes showTip true, so the editor opens even when no target needs setting.
            loadTheDayTargetForSet(true);
        } else if (id == R.id.target_see_all_tv) {
            // Uses the static mCurMockType, not this instance's mCurType.
            ARouter.getInstance().build("/REPORT/DATA_ACT_MAP").withInt("mockType", mCurMockType).navigation();
            SellaTiaCollect.click_button_StudyCalendar_ViewCompleteData(getContext());
        } else if (id == R.id.all_select_time_tv) {
            GregorianCalendar calendarMax = new GregorianCalendar();// 最大时间

            // Picker range runs from January 1 two years back up to now.
            GregorianCalendar calendarMin = new GregorianCalendar();
            calendarMin.set(GregorianCalendar.YEAR, calendarMin.get(GregorianCalendar.YEAR) - 2);
            calendarMin.set(GregorianCalendar.MONTH, 0);
            calendarMin.set(GregorianCalendar.DAY_OF_MONTH, 1);// 最小时间

            GregorianCalendar calendarDefault = new GregorianCalendar();// 默认选中时间
            // mAllStartDay must be yyyy.MM.dd for this split; GregorianCalendar months are
            // zero-based, so a month part of 03 selects index 2.
            String[] allSplite = mAllStartDay.split("\\.");
            calendarDefault.set(GregorianCalendar.YEAR, Integer.parseInt(allSplite[0]));
            calendarDefault.set(GregorianCalendar.MONTH, Integer.parseInt(allSplite[1]) - 1);
            calendarDefault.set(GregorianCalendar.DAY_OF_MONTH, Integer.parseInt(allSplite[2]));

            new MyTimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The chosen day is shown, saved for this type, and the totals are reloaded
                    // with the new start.
                    mAllStartDay = DateUtil.getDateString(date.getTime(), "yyyy.MM.dd");
                    mAllSelectTimeTv.setText(mAllStartDay);
                    setAllStartDay(mAllStartDay);
                    loadAllInfo(mAllStartDay, mAllEndDay);
                }
            }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                    .setLabel("年", "月", "日", "", "", "")
                    .isCenterLabel(false)
                    .isCyclic(false)
                    .setBgColor(0)
                    .setDividerColor(0)
                    .setContentTextSize(15)
                    .setLineSpacingMultiplier(2.5f)
                    .setTextColorCenter(getResources().getColor(R.color.theme_color))
                    .setTextColorOut(getResources().getColor(R.color.text_dark))
                    .setDate(calendarDefault)
                    .setRangDate(calendarMin, calendarMax)
                    .build().show();
        } else if (id == R.id.up_week_iv) {
            // Moves the week pager four pages back with animation; the next branch moves it four
            // pages forward.
            mCalendarView.getWeekViewPager().setCurrentItem(mCalendarView.getWeekViewPager().getCurrentItem() - 4, true);
        } else if (id == R.id.down_week_iv) {
            mCalendarView.getWeekViewPager().setCurrentItem(mCalendarView.getWeekViewPager().getCurrentItem() + 4, true);
        } else if (id == R.id.honer_see_all_tv) {
            ARouter.getInstance().build("/APP/HONOR_ACT_MAP").navigation();
        } else if (id == R.id.chart_study_time_tv) {
            // Changing the metric repaints the buttons and redraws the chart from the cache; no
            // request is made.
            mColumeType = TYPE_COLUME_TIME;
            updateSelectTypeState();
            updateColumeChart();
        } else if (id == R.id.chart_topic_num_tv) {
            mColumeType = TYPE_COLUME_TOPIC;
            updateSelectTypeState();
            updateColumeChart();
        } else if (id == R.id.chart_study_rate_tv) {
            mColumeType = TYPE_COLUME_RATE;
            updateSelectTypeState();
            updateColumeChart();
        } else if (id == R.id.target_tip_tv || id == R.id.target_tip_iv) {
            String content;
            // Rules text differs by app type; types other than 1 add the two recite rules.
            if (AppRouterService.getCurAppType() == 1) {
                content = "数据统计规则\n学习时长=听课时长+做题时长\n做题量=答题后提交了答案的题目数量，没答的不算。\n得分率=做过的题目的总得分÷做过的题目的总分";
            } else {
                content = "数据统计规则\n1、学习时长=听课时长+做题时长；\n2、做题量=答题后提交了答案的题目数量，没答的不算；\n3、得分率=做过的题目的总得分÷做过的题目的总分\n4、背诵时长=在法硕背背+中背诵、检测模式下学习的总时长；\n5、背诵题量=在法硕背背+中背诵、检测模式下学习的总题量";
            }
            showTargetTipDialog("学习数据说明", content, "知道了");
        } else if (id == R.id.calendar_see_all_tv) {
            // Passes the selected day as milliseconds and this instance's type to the calendar
            // page.
            ARouter.getInstance().build("/MAIN/STUDY_CALENDAR_ACT_MAP").withLong("selTime", mCalendarView.getSelectedCalendar().getTimeInMillis()).withInt("mCurType", mCurType).navigation();
        } else if (id == R.id.study_data_diary_enter_iv) {
            ARouter.getInstance().build("/MAIN/DIARY_ACT_MAP").navigation();
        }
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:onViewClicked");
    }

    /**
     * One-button hint dialog: the no button is hidden and both listeners only dismiss it.
     */
    private void showTargetTipDialog(String title, String message, String yes) {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:showTargetTipDialog");
        MonitorTime.start();
        BaseHintDialog dialog = new BaseHintDialog(getContext());
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setMsgGravity(Gravity.CENTER_VERTICAL);
        dialog.setHideNoButton(true);
        dialog.setNoOnclickListener("", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener(yes, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:showTargetTipDialog");
    }

    /**
     * Builds zero-padded yyyy-MM-dd strings for the showing week in the order CalendarView returns
     * them; a day with month 3 and day 5 ends in -03-05. These strings are the keys looked up in
     * mHashMap.
     */
    private List<String> getShowStartDay() {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:getShowStartDay");
        MonitorTime.start();
        List<String> d = new ArrayList<>(7);
        List<Calendar> list = mCalendarView.getCurrentWeekCalendars();
        for (Calendar calendar : list) {
            String timeString = "";
            timeString = calendar.getYear() + "-" + String.format("%02d", calendar.getMonth()) + "-" + String.format("%02d", calendar.getDay());
            d.add(timeString);
        }
        return d;
    }

    /**
     * Saves under the same per-type key that getAllStartDay reads, so the choice survives app
     * restarts.
     */
    private void setAllStartDay(String startDay) {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:setAllStartDay");
        MonitorTime.start();
        MMKV mmkv = MMKV.mmkvWithID("study_data_file");
        mmkv.putString("type_" + mCurType, startDay);
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:setAllStartDay");
    }

    /**
     * Sets the subjective flag from mCurMockType, 2 for TYPE_OBJECTIVE and 1 for TYPE_SUBJECTIVE,
     * left as is for other types, then opens the target editor.
     */
    public void showEditTargetDialog(TargetForSetInfo info, boolean showTip) {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:showEditTargetDialog");
        MonitorTime.start();
        if (mCurMockType == TYPE_OBJECTIVE) {
            info.setIsSubjective(2);
        } else if (mCurMockType == TYPE_SUBJECTIVE) {
            info.setIsSubjective(1);
        }

        // An automatic check, with showTip false, opens the editor only when getIsSetStandard() is
        // 2; a user tap always opens it.
        if (!showTip && info.getIsSetStandard() != 2) {
            MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:showEditTargetDialog");
            return;
        }

        // An automatic check can return after the fragment is detached, so a missing context ends
        // it quietly.
        if (!showTip && getContext() == null) {
            MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:showEditTargetDialog");
            return;
        }

        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }

        // The dialog gets !showTip as its flag; confirming it saves through editTarget.
        mSettingDialog = new StudyDataSettingDialog(getContext(), info, mBatch, (!showTip), new StudyDataSettingDialog.OnOkClickListener() {
            @Override
            public void onOkClick(TargetForSetInfo info) {
                editTarget(info);
            }
        });
        mSettingDialog.show();
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:showEditTargetDialog");
    }

    /**
     * Fetches today's editable target for this type and batch, then passes it to
     * showEditTargetDialog with the caller's showTip.
     */
    private void loadTheDayTargetForSet(boolean showTip) {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:loadTheDayTargetForSet");
        MonitorTime.start();
        MainHttp.selectTheDayTargetForSet(bindUntilEvent(FragmentEvent.DESTROY_VIEW), UserRouterService.getUserId(), mCurType, mBatch).subscribe(new ApiObserver<BaseResponse<TargetForSetInfo>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }

            @Override
            public void apiSuc(BaseResponse<TargetForSetInfo> response) {
                disCurLoading();
                if (mAllSelectTimeTv == null) {
                    return;
                }
                showEditTargetDialog(response.getData(), showTip);
            }
        });
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:loadTheDayTargetForSet");
    }

    private void editTarget(TargetForSetInfo info) {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:editTarget");
        MonitorTime.start();
        LifecycleTransformer transformer = bindUntilEvent(FragmentEvent.DESTROY_VIEW);
        // Batch 0 is sent as null, the score rate goes through
        // StudyDataSettingDialog.getFloatString with 2, and the type sent is mCurMockType.
        MainHttp.setTarget(transformer, UserRouterService.getUserId(), info.getUseTime(), info.getTopicNum(), StudyDataSettingDialog.getFloatString(info.getScoreRate(), 2), mCurMockType, mBatch == 0 ? null : mBatch, info.getRecitationPackLearnTime(), info.getRecitationPackTopicNum()).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }

            @Override
            public void apiSuc(BaseResponse<Object> response) {
                disCurLoading();
                // Reloads today's progress so the rings and figures show the new target.
                loadStudyInfo();
            }
        });
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:editTarget");
    }

    /**
     * Static lookup of one day's stats for the type in mCurMockType; returns null when that type
     * or day has no entry. The day must use the yyyy-MM-dd form built by getShowStartDay.
     */
    public static StudyCalenderInfo getCalenderInfo(String day) {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:getCalenderInfo");
        MonitorTime.start();
        HashMap<String, StudyCalenderInfo> mInfo = mHashMap.get(mCurMockType);
        if (mInfo != null) {
            return mInfo.get(day);
        }
        return null;
    }

    private String getSelectDay() {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:getSelectDay");
        MonitorTime.start();
        // Same zero-padded format as getShowStartDay, so the result can be compared with those
        // strings and used as a map key.
        Calendar calendar = mCalendarView.getSelectedCalendar();

        String timeString = "";
        timeString = calendar.getYear() + "-" + String.format("%02d", calendar.getMonth()) + "-" + String.format("%02d", calendar.getDay());
        return timeString;
    }

    /**
     * Draws one column per showing day; days without cached data get a zero column. The selected
     * day's column uses a different colour from the rest.
     */
    public void updateColumeChart() {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:updateColumeChart");
        MonitorTime.start();
        if (mColumnChart == null) {
            MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateColumeChart");
            return;
        }
        List<Column> columns = new ArrayList<>();
        String selectDay = getSelectDay();
        // Relies on an inner map for mCurType, which onCreate puts in for the three type codes.
        HashMap<String, StudyCalenderInfo> mInfo = mHashMap.get(mCurType);

        List<String> days = getShowStartDay();
        for (String day : days) {
            List<SubcolumnValue> subcolumnValues = new ArrayList<>();
            Column c = null;

            StudyCalenderInfo info = mInfo.get(day);

            if (info == null) {
                subcolumnValues.add(new SubcolumnValue(0, getContext().getResources().getColor(day.equals(selectDay) ? R.color.text_ee634e : R.color.text_eeeeee)));
            } else {
                if (mColumeType == TYPE_COLUME_TIME) {
                    subcolumnValues.add(new SubcolumnValue(info.getStudyTime(), getContext().getResources().getColor(day.equals(selectDay) ? R.color.text_ee634e : R.color.text_eeeeee)));
                } else if (mColumeType == TYPE_COLUME_TOPIC) {
                    subcolumnValues.add(new SubcolumnValue(info.getTopicNum(), getContext().getResources().getColor(day.equals(selectDay) ? R.color.text_ee634e : R.color.text_eeeeee)));
                } else {
                    // Score rate is a fraction drawn as a rounded percent: 0.856 becomes 86.
                    subcolumnValues.add(new SubcolumnValue(Math.round(info.getScoreRate() * 100), getContext().getResources().getColor(day.equals(selectDay) ? R.color.text_ee634e : R.color.text_eeeeee)));
                }
            }
            c = new Column(subcolumnValues);


            // Labels show whole numbers on every column, not only on a selected one.
            c.setFormatter(new SimpleColumnChartValueFormatter(0));
            c.setHasLabels(true);
            c.setHasLabelsOnlyForSelected(false);
            columns.add(c);
        }

        ColumnChartData data = new ColumnChartData(columns);
        data.setValueLabelTextSize(8);
        data.setValueLabelsTextColor(Color.parseColor("#131916"));
        data.setValueLabelBackgroundColor(Color.parseColor("#00000000"));
        data.setValueLabelTypeface(Typeface.DEFAULT);
        data.setValueLabelBackgroundEnabled(true);
        data.setValueLabelBackgroundAuto(false);

        // The chart is display only; day selection happens on the calendar.
        mColumnChart.setInteractive(false);
        mColumnChart.setColumnChartData(data);
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateColumeChart");
    }

    /**
     * Fills today's figures as value plus "/target unit" and sets each ring's max to its target;
     * the recite fields are filled even when hidden.
     */
    public void updateStudyInfo(TargetData targetData) {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:updateStudyInfo");
        MonitorTime.start();
        if (mTimeTv == null) {
            MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateStudyInfo");
            return;
        }
        mTimeTv.setText(String.valueOf(targetData.getUseTime()));
        mTimeUnitTv.setText("/" + String.valueOf(targetData.getStandard().getUseTime()) + "分钟");
        mTopicTv.setText(String.valueOf(targetData.getTopicNum()));
        mTopicUnitTv.setText("/" + String.valueOf(targetData.getStandard().getTopicNum()) + "道题");
        // Rates arrive as fractions: a rate of 0.6 against a target of 0.8 shows 60% with "/80%".
        mRateTv.setText(String.valueOf(Math.round(targetData.getScoreRate() * 100)) + "%");
        mRateUnitTv.setText("/" + String.valueOf(Math.round(targetData.getStandard().getScoreRate() * 100)) + "%");
        mFashuoTargetReciteTimeTv.setText(String.valueOf(targetData.getRecitationPackLearnTime()));
        mFashuoTargetReciteTimeUnitTv.setText("/" + targetData.getStandard().getRecitationPackLearnTime() + "分钟");
        mFashuoTargetReciteTopicTv.setText(String.valueOf(targetData.getRecitationPackTopicNum()));
        mFashuoTargetReciteTopicUnitTv.setText("/" + targetData.getStandard().getRecitationPackTopicNum() + "道题");

        // Each icon switches to its active form once its value is above zero; the rate test uses
        // the rounded percent, so a rate under 0.005 keeps the inactive icon.
        mTimeIv.setImageResource(targetData.getUseTime() > 0 ? R.mipmap.ic_main_time_tip : R.mipmap.diary_ic_time_n);
        mTopicIv.setImageResource(targetData.getTopicNum() > 0 ? R.mipmap.ic_main_topic_tip : R.mipmap.diary_ic_num_n);
        mRateIv.setImageResource(Math.round(targetData.getScoreRate() * 100) > 0 ? R.mipmap.ic_main_rate_tip : R.mipmap.diary_ic_percent_n);

        mTimeProgress.setMax(targetData.getStandard().getUseTime());
        mTimeProgress.setProgress(targetData.getUseTime());

        mTopicProgress.setMax(targetData.getStandard().getTopicNum());
        mTopicProgress.setProgress(targetData.getTopicNum());

        // The rate ring works in whole percent, with the rounded target as its max.
        mRateProgress.setMax(Math.round(targetData.getStandard().getScoreRate() * 100));
        mRateProgress.setProgress(Math.round(targetData.getScoreRate() * 100));

        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateStudyInfo");
    }

    public void updateAllInfo(AllInfo info) {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:updateAllInfo");
        MonitorTime.start();
        if (mTotalTimeTv == null) {
            MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateAllInfo");
            return;
        }
        // Totals are plain numbers; the rate is a rounded percent without a sign.
        mTotalTimeTv.setText(info.getStudyTime() + "");
        mTotalNumTv.setText(info.getTopicNum() + "");
        mTotalRateTv.setText(Math.round(info.getScoreRate() * 100) + "");
        mFashuoAllSelectReciteTopicTv.setText(info.getRecitationPackTopicNum() + "");
        mFashuoAllSelectReciteTimeTv.setText(info.getRecitationPackLearnTime() + "");
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateAllInfo");
    }

    /**
     * Merges the days into this type's cache rather than replacing it, so earlier weeks stay
     * cached and a repeated day is overwritten by the newer entry. A null list would throw in the
     * loop.
     */
    public void updateCalenderInfo(List<StudyCalenderInfo> data) {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:updateCalenderInfo");
        MonitorTime.start();
        if (mCalendarView == null) {
            MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateCalenderInfo");
            return;
        }
        HashMap<String, StudyCalenderInfo> mInfo = mHashMap.get(mCurType);
        if (mInfo == null) {
            // Only used when no map exists for this type, for example a type code outside the
            // three that onCreate prepares.
            mInfo = new HashMap<>(0);
        }

        for (StudyCalenderInfo info : data) {
            mInfo.put(info.getDay(), info);
        }

        mHashMap.put(mCurType, mInfo);
        // Asks CalendarView to redraw its cells after the cache changes.
        mCalendarView.update();
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateCalenderInfo");
    }

    public void updateHonerInfo(List<HonerInfo> data) {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:updateHonerInfo");
        MonitorTime.start();
        if (mHonerRecyclerView == null) {
            MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateHonerInfo");
            return;
        }
        // A null list is treated as empty, and an empty list shows the empty text instead of the
        // grid.
        if (data == null) {
            data = new ArrayList<>(0);
        }
        if (data.isEmpty()) {
            mHonerEmptyTv.setVisibility(View.VISIBLE);
            mHonerRecyclerView.setVisibility(View.GONE);
        } else {
            mHonerEmptyTv.setVisibility(View.GONE);
            mHonerRecyclerView.setVisibility(View.VISIBLE);
        }
        mHonerAdapter.setNewData(data);
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateHonerInfo");
    }

    public void updateSelectTypeState() {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:updateSelectTypeState");
        MonitorTime.start();
        if (mChartStudyTimeTv == null) {
            MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateSelectTypeState");
            return;
        }
        // The current metric's button gets white text on the accent background and the other two
        // are greyed; any metric other than time or topic highlights the rate button.
        if (mColumeType == TYPE_COLUME_TIME) {
            mChartStudyTimeTv.setTextColor(getContext().getResources().getColor(R.color.white));
            mChartStudyTimeTv.setBackgroundResource(R.drawable.shape_round0_1a8ff6);
            mChartTopicNumTv.setTextColor(getContext().getResources().getColor(R.color.text_a1a4b3));
            mChartTopicNumTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartStudyRateTv.setTextColor(getContext().getResources().getColor(R.color.text_a1a4b3));
            mChartStudyRateTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
        } else if (mColumeType == TYPE_COLUME_TOPIC) {
            mChartStudyTimeTv.setTextColor(getContext().getResources().getColor(R.color.text_a1a4b3));
            mChartStudyTimeTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartTopicNumTv.setTextColor(getContext().getResources().getColor(R.color.white));
            mChartTopicNumTv.setBackgroundResource(R.drawable.shape_round0_1a8ff6);
            mChartStudyRateTv.setTextColor(getContext().getResources().getColor(R.color.text_a1a4b3));
            mChartStudyRateTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
        } else {
            mChartStudyTimeTv.setTextColor(getContext().getResources().getColor(R.color.text_a1a4b3));
            mChartStudyTimeTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartTopicNumTv.setTextColor(getContext().getResources().getColor(R.color.text_a1a4b3));
            mChartTopicNumTv.setBackgroundResource(R.drawable.shape_round0_eeeeee);
            mChartStudyRateTv.setTextColor(getContext().getResources().getColor(R.color.white));
            mChartStudyRateTv.setBackgroundResource(R.drawable.shape_round0_1a8ff6);
        }
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateSelectTypeState");
    }

    /**
     * Shows the selected day's stats under the calendar, with the recite line added for app types
     * other than 1.
     */
    public void updateCalenderTip() {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:updateCalenderTip");
        MonitorTime.start();
        if (mCalendarTipTv == null) {
            MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateCalenderTip");
            return;
        }
        String day = getSelectDay();
        // Assumes an inner map for mCurType, as set up in onCreate.
        StudyCalenderInfo info = mHashMap.get(mCurType).get(day);

        // Hidden when the day has no entry, or when every number is zero and both times are empty.
        mCalendarTipTv.setVisibility((info == null || (info.getStudyTime() == 0 && info.getTopicNum() == 0 && info.getScoreRate() == 0 && TextUtils.isEmpty(info.getFirstTime()) && TextUtils.isEmpty(info.getLastTime()))) ? View.GONE : View.VISIBLE);
        if (info != null) {
            if (AppRouterService.getCurAppType() == 1) {
                mCalendarTipTv.setText("学习时长:" + info.getStudyTime() + "分钟  做题量:" + info.getTopicNum() + "道  得分率:" + Math.round(info.getScoreRate() * 100) + "%\n- 今天" + info.getFirstTime() + "开始学习,最晚学习到" + info.getLastTime() + " -");
            } else {
                mCalendarTipTv.setText("学习时长:" + info.getStudyTime() + "分钟  做题量:" + info.getTopicNum() + "道  得分率:" + Math.round(info.getScoreRate() * 100) + "%\n背诵时长:" + info.getRecitationPackLearnTime() + "分钟      背诵题量:" + info.getRecitationPackTopicNum() + "道\n- 今天" + info.getFirstTime() + "开始学习,最晚学习到" + info.getLastTime() + " -");
            }
        }
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateCalenderTip");
    }

    /**
     * Public hook to bring this page up to date: it always runs refreshTarget, then, for the
     * active type only, loads the week if the type's cache is empty or redraws calendar, tip and
     * chart from it.
     */
    public void updateShow() {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:updateShow");
        MonitorTime.start();
        if (mCalendarView == null) {
            MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateShow");
            return;
        }
        refreshTarget();
        // Pages for another type, or with no bound view, stop after the target check.
        if (mCurType != mCurMockType || mHonerRecyclerView == null) {
            MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateShow");
            return;
        }

        if (mHashMap == null || mHashMap.get(mCurType) == null || mHashMap.get(mCurType).isEmpty()) {
            preLoadCalenderInfo();
        } else {
            mCalendarView.update();
            updateCalenderTip();
            updateColumeChart();
        }
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:updateShow");
    }

    /**
     * Only the instance whose mCurType equals mCurMockType, with its views bound, checks the
     * target; showTip false means the editor appears only when getIsSetStandard() is 2.
     */
    private void refreshTarget() {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:refreshTarget");
        MonitorTime.start();
        if (mCurType == mCurMockType && mHonerRecyclerView != null) {
            loadTheDayTargetForSet(false);
        }
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:refreshTarget");
    }

    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:showCurLoading");
        MonitorTime.start();
        // Counts one more request in flight; each tracked callback pairs it with disCurLoading.
        mLoadNum++;
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:showCurLoading");
    }

    // Requests still running; the refresh finishes once this drops to zero
    private int mLoadNum = 0;

    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/StudyFragment","method:disCurLoading");
        MonitorTime.start();
        mLoadNum--;
        // The clamp stops a callback without a matching showCurLoading from pushing the count
        // below zero, which would make a later refresh finish one request early.
        if (mLoadNum < 0) {
            mLoadNum = 0;
        }
        if (mLoadNum == 0) {
            // Null before the view is bound; the count still reaches zero even then.
            if (mRefresh != null) {
                mRefresh.finishRefreshing();
            }
        }
        MonitorTime.end("com/sellatia/main/studydata/StudyFragment", "method:disCurLoading");
    }
}
