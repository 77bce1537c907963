/*
 * Shows a home page for subjective questions. A collapsible header holds an exam-plan countdown, a
 * horizontal recommendation strip and a mock-exam entry, and below it two switchable lists share
 * one container. onCreateView binds the views, then initPresenter creates the presenter, registers
 * a local broadcast receiver and calls initView, which builds the child views and tabs and runs
 * the first refreshData. Later refreshes come from pull-down, a login broadcast and every resume
 * after the first, and the allRefresh flag decides whether the heavier reloads also run. The
 * presenter answers through the View callbacks: recommendResult caches and shows recommendations,
 * and disCurLoading ends the pull-down spinner.
 */
package com.sellatia.main.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.MainKv;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.bean.HomeCountTime;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.casepractice.CasePracticeView;
import com.sellatia.main.http.main.PracticeExtra;
import com.sellatia.main.http.main.PracticeListResp;
import com.sellatia.main.http.studydata.StudyData;
import com.sellatia.main.view.MainPlanDetailView;
import com.sellatia.main.view.SubMainListView;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.LinearLayoutManagerWrapper;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's View; several contract callbacks here only record timing, and the work
 * happens in disCurLoading, getSelfLifeCycle and recommendResult.
 */
public class SubMainFragment extends BaseFragment implements MainFragmentContract.View {

    @BindView(R2.id.appbar)
    AppBarLayout appbar;
    @BindView(R2.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R2.id.content_list_layout)
    LinearLayout contentListLayout;
    /**
     * Both list views are created in initView and added to contentListLayout, where only one is
     * visible at a time; they stay null until then, which is why refreshData, the tab listener and
     * scrollToPosition check them for null.
     */
    SubMainListView subMainListView;
    CasePracticeView casePracticeView;

    @BindView(R2.id.refresh)
    TwinklingRefreshLayout refresh;

    //倒计时
    @BindView(R2.id.plan_detail_layout)
    LinearLayout planDetailLayout;
    /**
     * Built in initView inside planDetailLayout; refreshData calls its refresh to update the
     * countdown.
     */
    MainPlanDetailView planDetailView;
    //推荐列表
    @BindView(R2.id.horizon_recycler)
    RecyclerView homeRecycler;
    @BindView(R2.id.horizon_layout)
    View horizonLayout;
    @BindView(R2.id.recommend_title_tv)
    TextView recommendTitleTv;

    /**
     * Created in initPresenter before initView, because refreshData calls it unconditionally.
     */
    MainFragmentContract.Presenter mPresenter;
    HomeRecommendAdapter recommendAdapter;
    /**
     * Seeded from the local cache in onCreate and handed to the adapter in initView, so the strip
     * can show cached items before the network answers; an empty list hides the strip.
     */
    List<HomeRecommend> recommendList;

    @BindView(R2.id.mock_game_tv)
    TextView mockGameTv;
    @BindView(R2.id.mock_layout)
    RelativeLayout mockLayout;

    /**
     * When true, the next refreshData also reloads case-practice permission and the question bank;
     * refreshData clears it, and view creation, pull-down and the login broadcast set it again.
     */
    boolean allRefresh = true;
    /**
     * Lets the first onResume after view creation skip refreshing, since initView has just called
     * refreshData.
     */
    boolean isFirst = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Read before the view exists so initView can pass cached items to the adapter and decide
        // the strip's visibility at once.
        recommendList = MainKv.getLocalHomeRecommend(1);
        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_main_sub, container, false);
        ButterKnife.bind(this, view);

        // Reset here, not only at field declaration, because the fragment can outlive its view; a
        // recreated view then gets a full reload and its first resume is skipped again.
        allRefresh = true;
        isFirst = true;
        initPresenter();

        return view;
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:onDestroy");
        MonitorTime.start();
        // Undoes the registration made in initPresenter so the receiver stops calling refreshData
        // after destruction.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:onDestroy");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:onHiddenChanged");
        MonitorTime.start();
        super.onHiddenChanged(hidden);
        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:onHiddenChanged");
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Example: view created → initView refreshes and isFirst is still true → first resume only
        // clears it → returning from another screen later refreshes with allRefresh false, so only
        // the countdown, case list, recommendations and mock flag reload.
        if (!isFirst) {
            refreshData();
        } else {
            isFirst = false;
        }
        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:onResume");
    }


    /**
     * 初始化presenter和广播
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new MainFragmentPresenter(this);
        mPresenter.init();

        // Listens for two actions, but the receiver acts only on login success.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadCastConstance.ACTION_MESSAGE_NUM);
        filter.addAction(BroadCastConstance.ACTION_LOGIN_SUCCESS);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

        // Runs last because initView ends with refreshData, which needs mPresenter.
        initView();
        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:initPresenter");
    }

    /**
     * 初始化View
     */
    private void initView() {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:initView");
        MonitorTime.start();
        refresh.setHeaderView(new MyRefreshHeader(getActivity()));
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                allRefresh = true;
                refreshData();
            }
        });
        refresh.setEnableLoadmore(false);
        //下拉刷新状态控制
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:lambda$initView$0");
            MonitorTime.start();
            if (verticalOffset >= 0) {
                refresh.setEnableRefresh(true);
                refresh.setEnableOverScroll(false);
            } else {
                refresh.setEnableRefresh(false);
                refresh.setEnableOverScroll(false);
            }
            MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:lambda$initView$0");
        });
        //考试计划
        planDetailView = MainPlanDetailView.createView((BaseActivity) getActivity(), planDetailLayout, 2);
        planDetailLayout.addView(planDetailView.getRootView());
        //推荐列表
        homeRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.HORIZONTAL, false));
        homeRecycler.setNestedScrollingEnabled(false);
        recommendAdapter = new HomeRecommendAdapter(getContext(), recommendList, 2);
        recommendAdapter.setViewFrom("主观题专区");
        homeRecycler.setAdapter(recommendAdapter);
        recommendAdapter.setActivity((BaseActivity) getActivity());

        //案例速练
        casePracticeView = CasePracticeView.createView((BaseActivity) getActivity(), contentListLayout);
        contentListLayout.addView(casePracticeView.getRootView());
        //主观题库列表
        subMainListView = SubMainListView.createView((BaseActivity) getActivity(), contentListLayout);
        contentListLayout.addView(subMainListView.getRootView());

        // Must follow creation of both list views, since generateTab sets their visibility.
        generateTab();

        // The initial load; onResume skips the first resume so this is not repeated.
        refreshData();

        //模考入口
        mockLayout.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:lambda$initView$1");
            MonitorTime.start();
            // Opens the mock-exam route with its second tab (index 1) preselected.
            ARouter.getInstance().build("/MOCK/MOCK_ACT_MAP")
                    .withInt("defaultTabPosition", 1)
                    .navigation();
            MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:lambda$initView$1");
        });

        //无推荐时隐藏推荐栏
        horizonLayout.setVisibility(recommendList.isEmpty() ? View.GONE : View.VISIBLE);
        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:initView");
    }

    /**
     * Reloads every section in place. The countdown, case list, recommendation request and mock
     * flag update on every call, while permission and the question bank reload only when
     * allRefresh is set. Null checks make it harmless to call before initView has built the child
     * views.
     */
    private void refreshData() {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:refreshData");
        MonitorTime.start();
        //倒计时
        if (planDetailView != null) {
            planDetailView.refresh();
        }
        //案例速练
        if (casePracticeView != null) {
            if (allRefresh) {
                casePracticeView.refreshPermission();
            }
            casePracticeView.refreshList();
        }
        //主观题库
        if (subMainListView != null && allRefresh) {
            subMainListView.refresh();
        }
        //推荐请求
        mPresenter.getHomeSubRecommend(2);
        // The Handler uses the calling thread's looper, here the main thread, and re-checks after
        // 1000 ms whether a mock exam is running to show or hide its label.
        new Handler().postDelayed(() -> {
            LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:lambda$refreshData$2");
            MonitorTime.start();
            mockGameTv.setVisibility(AppRouterService.isMockIng(getActivity(), 3) ? View.VISIBLE : View.GONE);
            MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:lambda$refreshData$2");
        }, 1000);
        // Cleared only after the work is issued, so the current call still sees a requested full
        // reload and later resumes do the light refresh.
        allRefresh = false;
        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:refreshData");
    }

    /**
     * 初始化tab选择列表
     */
    private void generateTab() {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:generateTab");
        MonitorTime.start();
        String[] _title = {"案例速练", "主观题库"};

        // Read before setTabData replaces the tabs, so the earlier index can be checked against
        // the new tab count.
        int currentTab = tabLayout.getCurrentTab();

        ArrayList<CustomTabEntity> list = new ArrayList<>();
        // Titles only; both icon getters return 0 for every tab.
        for (int i = 0; i < _title.length; i++) {
            int finalI = i;
            list.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return _title[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabLayout.setTabData(list);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 shows the case drills and 1 the question bank; any other position
                // only restyles the titles.
                if (position == 0) {
                    if (subMainListView != null) {
                        subMainListView.getRootView().setVisibility(View.GONE);
                    }
                    if (casePracticeView != null) {
                        casePracticeView.getRootView().setVisibility(View.VISIBLE);
                    }
                } else if (position == 1) {
                    if (subMainListView != null) {
                        subMainListView.getRootView().setVisibility(View.VISIBLE);
                    }
                    if (casePracticeView != null) {
                        casePracticeView.getRootView().setVisibility(View.GONE);
                    }
                }

                updateTabView(position);

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The earlier tab is restored if still in range, but the following setCurrentTab(0) then
        // selects the first tab in every case.
        if (currentTab >= 0 && currentTab < tabLayout.getTabCount()) {
            tabLayout.setCurrentTab(currentTab);
        }
        //主动进行下默认选中
        tabLayout.setCurrentTab(0);
        // Styles and visibility are set directly here so the initial state matches tab 0 as the
        // listener would leave it.
        updateTabView(0);
        if (casePracticeView != null) {
            casePracticeView.getRootView().setVisibility(View.VISIBLE);
        }
        if (subMainListView != null) {
            subMainListView.getRootView().setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:generateTab");
    }

    /**
     * Enlarges the selected title and shrinks the rest. Example: position 1 of two tabs makes tab
     * 0 72dp wide with 14dp text and tab 1 100dp wide with 18dp text. Sizes are converted from dp
     * and set in pixels, so they follow screen density but not the system font scale.
     */
    private void updateTabView(int position) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:updateTabView");
        MonitorTime.start();
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TextView titleView = tabLayout.getTitleView(i);
            if (i == position) {
                titleView.setWidth(ConvertUtils.dp2px(100));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.dp2px(18));
            } else {
                titleView.setWidth(ConvertUtils.dp2px(72));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.dp2px(14));
            }
        }
        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:updateTabView");
    }

    @Override
    public void showCurLoading(int curHttpFlag) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:showCurLoading");
        MonitorTime.start();

        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:showCurLoading");
    }

    @Override
    public void disCurLoading(int curHttpFlag) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:disCurLoading");
        MonitorTime.start();
        // Ends the pull-down spinner for whatever request flag the presenter reports.
        refresh.finishRefreshing();
        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:disCurLoading");
    }

    @Override
    public BaseActivity getSelfActivity() {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:getSelfActivity");
        MonitorTime.start();
        return getParentAct();
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Ties presenter requests to this fragment so they are dropped at DESTROY; the argument t
        // only fixes the type T.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void openClassInfo(int curHttpFlag, OpenClassInfo openClassInfo) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:openClassInfo");
        MonitorTime.start();

        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:openClassInfo");
    }

    @Override
    public void updateStudyData(int curHttpFlag, StudyData studyData) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:updateStudyData");
        MonitorTime.start();

        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:updateStudyData");
    }

    @Override
    public void updateReciteProgress(int curHttpFlag, String data) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:updateReciteProgress");
        MonitorTime.start();

        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:updateReciteProgress");
    }

    @Override
    public void updateTargetSchool(int curHttpFlag, String data) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:updateTargetSchool");
        MonitorTime.start();

        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:updateTargetSchool");
    }

    @Override
    public void practiceListResult(List<PracticeListResp> practiceListResp, PracticeExtra practiceExtra) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:practiceListResult");
        MonitorTime.start();

        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:practiceListResult");
    }

    @Override
    public void homePlan(int curHttpFlag, HomePlan homePlan) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:homePlan");
        MonitorTime.start();

        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:homePlan");
    }

    @Override
    public void homeOtherPlan(int curHttpFlag, HomePlan homePlan) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:homeOtherPlan");
        MonitorTime.start();

        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:homeOtherPlan");
    }

    @Override
    public void homeCountTime(int curHttpFlag, List<HomeCountTime> homeCountTimes) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:homeCountTime");
        MonitorTime.start();
        if (homeCountTimes == null || homeCountTimes.size() <= 0) {
            MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:homeCountTime");
            return;
        }

        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:homeCountTime");
    }

    @Override
    public void recommendResult(int subjectId, List<HomeRecommend> homeRecommends) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:recommendResult");
        MonitorTime.start();
        // The cache is written before the checks, so a null or empty answer is stored under the
        // same key onCreate reads next time.
        MainKv.updateHomeRecomend(1, homeRecommends);
        // A null adapter means the answer came before initView, and the strip is hidden then too.
        if (recommendAdapter != null && homeRecommends != null && homeRecommends.size() > 0) {
            horizonLayout.setVisibility(View.VISIBLE);
            recommendAdapter.refreshData(homeRecommends);
        } else {
            horizonLayout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:recommendResult");
    }


    /**
     * Collapses the app bar, then switches lists only when subType differs from the current tab: 1
     * on tab 0 shows the question bank, 0 on tab 1 shows the case drills, and other combinations
     * only collapse. Visibility is set here directly, and updateTabView is not called.
     */
    public void scrollToPosition(int subType) {
        LogSaveManager.getInstance().record(4, "/SubMainFragment", "method:scrollToPosition");
        MonitorTime.start();
        appbar.setExpanded(false);
        if (subType == 1 && tabLayout.getCurrentTab() == 0) {
            tabLayout.setCurrentTab(1);
            if (subMainListView != null) {
                subMainListView.getRootView().setVisibility(View.VISIBLE);
            }
            if (casePracticeView != null) {
                casePracticeView.getRootView().setVisibility(View.GONE);
            }

        } else if (tabLayout.getCurrentTab() == 1 && subType == 0) {
            tabLayout.setCurrentTab(0);
            if (subMainListView != null) {
                subMainListView.getRootView().setVisibility(View.GONE);
            }
            if (casePracticeView != null) {
                casePracticeView.getRootView().setVisibility(View.VISIBLE);
            }

        }
        MonitorTime.end("com/sellatia/main/main/SubMainFragment", "method:scrollToPosition");
    }

    /**
     * Created with the fragment, so it exists before initPresenter registers it; a login forces a
     * full reload with permission and bank data.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BroadCastConstance.ACTION_LOGIN_SUCCESS.equals(action)) {
                allRefresh = true;
                refreshData();
            }
        }
    };
}
