/*
 * Drives a study home screen with a plan panel, a horizontal recommendation strip, a "continue
 * practice" card, shortcut entries and an expandable list of practice categories split into volume
 * tabs. onCreate reads cached recommendations. onCreateView then binds the views, and
 * initPresenter creates the presenter, registers a local broadcast receiver and calls initView,
 * which wires listeners, builds the adapters, shows the cached practice data and starts a first
 * refreshData. The presenter answers through the MainFragmentContract.View callbacks, chiefly
 * recommendResult and practiceListResult, which rebuild the strip and the tabs. volumeList and
 * tabNameList are shared state kept index-aligned, so tab i shows volumeList[i] in
 * PracticeAdapter. Most methods also write a LogSaveManager entry and bracket their work with
 * MonitorTime.start and MonitorTime.end.
 */
package com.sellatia.main.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.MainKv;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.bean.Category;
import com.sellatia.main.bean.HomeCountTime;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.http.main.PracticeExtra;
import com.sellatia.main.http.main.PracticeListResp;
import com.sellatia.main.http.studydata.StudyData;
import com.sellatia.main.view.MainPlanDetailView;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.LinearLayoutManagerWrapper;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudyMainFragment extends BaseFragment implements MainFragmentContract.View {

    //plan
    @BindView(R2.id.plan_detail_layout)
    LinearLayout planDetailLayout;
    /**
     * Created in initView and added into planDetailLayout; refreshData checks it for null because
     * it only exists after the view has been built.
     */
    MainPlanDetailView planDetailView;

    //recommend
    @BindView(R2.id.home_recycler)
    RecyclerView homeRecycler;
    /**
     * Filled from the MainKv cache in onCreate, before onCreateView, because initView passes it to
     * the adapter and calls isEmpty on it to decide whether the strip is shown.
     */
    List<HomeRecommend> recommendList;
    HomeRecommendAdapter recommendAdapter;
    @BindView(R2.id.recommend_layout)
    View recommendLayout;

    //tab
    @BindView(R2.id.tablayout)
    CommonTabLayout tabLayout;
    /**
     * Looked up by hand with rootView.findViewById in generateTab rather than bound by
     * ButterKnife, so these are only non-null after the first generateTab call.
     */
    TextView topicTypeAllTv, topicTypeTrueTv, topicTypeSimulateTv;
    LinearLayout topicTypeLayout;
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R2.id.appbar)
    AppBarLayout appbar;
    @BindView(R2.id.mock_game_tv)
    TextView mockGameTv;

    //continue
    @BindView(R2.id.continue_layout)
    RelativeLayout continueLayout;
    @BindView(R2.id.continue_name_tv)
    TextView continueNameTv;
    @BindView(R2.id.continue_done_num_tv)
    TextView continueDoneNumTv;

    //practice
    @BindView(R2.id.practice_memory_layout)
    View practiceMemoryLayout;
    @BindView(R2.id.practice_set_tv)
    View practiceSetTv;

    @BindView(R2.id.practice_smart_paper_layout)
    View practiceSmartPaperLayout;
    @BindView(R2.id.practice_error_layout)
    View practiceErrorLayout;

    @BindView(R2.id.expandablelistview)
    ExpandableListView expandableListView;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;

    @BindView(R2.id.mock_layout)
    RelativeLayout mockLayout;

    /**
     * Created in initPracticeView before refreshPracticeList first runs, so the tab listener and
     * the child click listener can read its current volume.
     */
    PracticeAdapter adapter;

    /**
     * Set in initPresenter; every refresh path calls into it, so getPracticeList and refreshData
     * must not run before initPresenter has run.
     */
    MainFragmentContract.Presenter mPresenter;
    /**
     * Holds one entry per volume, each with that volume's category groups. It is rebuilt in
     * refreshPracticeList in the same loop as tabNameList, so index i of both lists describes the
     * same tab.
     */
    private List<List<Category>> volumeList = new ArrayList<>();
    List<String> tabNameList = new ArrayList<>();

    /**
     * The extra from the last practiceListResult, null until the presenter first answers;
     * generateTab shows the topic type filter only when it reports isTabShowMock1.
     */
    PracticeExtra practiceExtra;

    /**
     * Rebuilds the volume tabs from tabNameList and, depending on practiceExtra, the topic type
     * filter. The current tab index is read before setTabData replaces the tabs and is restored
     * only if it still lies within the new tab count. For example, with two tabs and index 1 the
     * second tab stays selected. If only one tab comes back, the index is not restored and
     * updateTabView then finds no tab to enlarge.
     */
    private void generateTab() {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:generateTab");
        MonitorTime.start();
        // With no names (an empty or missing cached list) two default volume names are used so the
        // tab bar is never empty, while volumeList stays empty.
        if (tabNameList == null || tabNameList.size() == 0) {
            tabNameList.add("卷一");
            tabNameList.add("卷二");
        }
        int curPosition = tabLayout.getCurrentTab();
        ArrayList<CustomTabEntity> customTabEntityList = new ArrayList<>();
        for (int i = 0; i < tabNameList.size(); i++) {
            int finalI = i;
            customTabEntityList.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return tabNameList.get(finalI);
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
        tabLayout.setTabData(customTabEntityList);
        // Selecting a tab resizes the titles and tells the adapter which volume index and title to
        // show; the listener is replaced on each rebuild.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                updateTabView(position);
                String name = customTabEntityList.get(position).getTabTitle();
                adapter.setCurVolume(position, name);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        if (curPosition >= 0 && curPosition < tabLayout.getTabCount()) {
            tabLayout.setCurrentTab(curPosition);
        }

        topicTypeAllTv = rootView.findViewById(R.id.topic_type_all_tv);
        topicTypeTrueTv = rootView.findViewById(R.id.topic_type_true_tv);
        topicTypeSimulateTv = rootView.findViewById(R.id.topic_type_simulate_tv);
        topicTypeLayout = rootView.findViewById(R.id.topic_type_layout);
        // Each filter button stores a new topic type through AppRouterService, repaints the
        // highlight and requests the practice list again. Clicking the already active type does
        // nothing, so no request is sent.
        if (practiceExtra != null && practiceExtra.isTabShowMock1()) {
            topicTypeLayout.setVisibility(View.VISIBLE);
            topicTypeAllTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:lambda$generateTab$8");
                MonitorTime.start();
                if (AppRouterService.getTopicType() != 0) {
                    AppRouterService.updateTopicType(0);
                    updateTabTypeView(0);
                    getPracticeList();
                }
                MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:lambda$generateTab$8");
            });
            topicTypeTrueTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:lambda$generateTab$9");
                MonitorTime.start();
                if (AppRouterService.getTopicType() != 1) {
                    AppRouterService.updateTopicType(1);
                    updateTabTypeView(1);
                    getPracticeList();
                }
                MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:lambda$generateTab$9");
            });
            topicTypeSimulateTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:lambda$generateTab$10");
                MonitorTime.start();
                if (AppRouterService.getTopicType() != 2) {
                    AppRouterService.updateTopicType(2);
                    updateTabTypeView(2);
                    getPracticeList();
                }
                MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:lambda$generateTab$10");
            });
            // Repaints the highlight from the stored type so it matches after every tab rebuild.
            updateTabTypeView(AppRouterService.getTopicType());
        } else {
            topicTypeLayout.setVisibility(View.GONE);
        }
        updateTabView(curPosition);
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:generateTab");
    }

    /**
     * Asks the presenter for the category tree with topic counts. The user id is sent only when
     * logged in, and type 0 is sent as null: type 2 sends 2, but type 0 sends no type filter.
     */
    private void getPracticeList() {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:getPracticeList");
        MonitorTime.start();
        int topicType = AppRouterService.getTopicType();
        mPresenter.listTreeCategoryAndTopicNum(false, UserRouterService.isUserLogin() ? UserRouterService.getUserId() : null, topicType > 0 ? topicType : null);
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:getPracticeList");
    }

    /**
     * Guards onResume, which refreshes only when this is false. refreshData clears it, and
     * initView already calls refreshData, so it is false again before the first onResume.
     */
    boolean isFirst = true;

    /**
     * Must run after ButterKnife.bind, since initView uses the bound views. The receiver
     * registered here is removed in onDestroy.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new MainFragmentPresenter(this);
        mPresenter.init();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastConstance.ACTION_MESSAGE_NUM);
        intentFilter.addAction(BroadCastConstance.ACTION_LOGIN_SUCCESS);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        initView();
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:initView");
        MonitorTime.start();
        refresh.setHeaderView(new MyRefreshHeader(getActivity()));
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshData();
            }
        });
        refresh.setEnableLoadmore(false);
        // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0). Once the
        // bar is collapsed by any amount, a downward drag moves the bar instead of starting a
        // refresh.
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:lambda$initView$0");
            MonitorTime.start();
            if (verticalOffset >= 0) {
                refresh.setEnableRefresh(true);
                refresh.setEnableOverScroll(false);
            } else {
                refresh.setEnableRefresh(false);
                refresh.setEnableOverScroll(false);
            }
            MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:lambda$initView$0");
        });
        planDetailView = MainPlanDetailView.createView((BaseActivity) getActivity(), planDetailLayout, 1);
        planDetailLayout.addView(planDetailView.getRootView());
        // A horizontal strip; nested scrolling is turned off so its scrolls are not dispatched to
        // the parent's nested scrolling.
        homeRecycler.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.HORIZONTAL, false));
        homeRecycler.setNestedScrollingEnabled(false);
        recommendAdapter = new HomeRecommendAdapter(getContext(), recommendList, 2);
        recommendAdapter.setViewFrom("学习专区");
        homeRecycler.setAdapter(recommendAdapter);

        recommendAdapter.setActivity((BaseActivity) getActivity());
        mockLayout.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:lambda$initView$1");
            MonitorTime.start();
            ARouter.getInstance().build("/MOCK/MOCK_ACT_MAP").withInt("defaultTabPosition", 0).navigation();
            MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:lambda$initView$1");
        });
        practiceSetTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:lambda$initView$2");
            MonitorTime.start();
            ARouter.getInstance().build("/SETTING/GLOBAL_SET_ACT_MAP").navigation();
            MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:lambda$initView$2");
        });
        // Visibility follows the cached list until recommendResult replaces it.
        recommendLayout.setVisibility(recommendList.isEmpty() ? View.GONE : View.VISIBLE);
        initPracticeView();

        // Shows the cached practice list right away (null means read from MainKv), then
        // refreshData requests fresh data.
        refreshPracticeList(null);
        refreshData();
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:initView");
    }

    /**
     * Wires the three shortcut entries, which open pages 1, 2 and 3 through AppRouterService, and
     * then the expandable category list.
     */
    private void initPracticeView() {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:initPracticeView");
        MonitorTime.start();
        practiceMemoryLayout.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:lambda$initPracticeView$3");
            MonitorTime.start();
            AppRouterService.practiceToPage(getActivity(), 1);
            MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:lambda$initPracticeView$3");
        });
        practiceSmartPaperLayout.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:lambda$initPracticeView$4");
            MonitorTime.start();
            AppRouterService.practiceToPage(getActivity(), 2);
            MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:lambda$initPracticeView$4");
        });
        practiceErrorLayout.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:lambda$initPracticeView$5");
            MonitorTime.start();
            AppRouterService.practiceToPage(getActivity(), 3);
            MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:lambda$initPracticeView$5");
        });
        expandableListView.setEmptyView(emptyView);
        // A child click resolves its category through the adapter's current volume, then the
        // group, then the child index, so volumeList must match what the adapter is showing.
        // Returning true marks the click as handled.
        expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:lambda$initPracticeView$6");
            MonitorTime.start();
            Category category = volumeList.get(adapter.getCurVolume()).get(groupPosition).getChildren().get(childPosition);
            AppRouterService.getTopicFor(getActivity(), category);
            return true;
        });
        expandableListView.setGroupIndicator(null);
        // Group clicks toggle expansion by hand and return true, so the list does not also apply
        // its own toggle.
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:lambda$initPracticeView$7");
            MonitorTime.start();
            if (expandableListView.isGroupExpanded(groupPosition)) {
                expandableListView.collapseGroup(groupPosition);

            } else {
                expandableListView.expandGroup(groupPosition);
            }
            return true;
        });
        // The adapter receives volumeList itself and starts on volume 0 with an empty title until
        // a tab is selected.
        adapter = new PracticeAdapter(getActivity(), volumeList, expandableListView);
        adapter.setCurVolume(0, "");
        expandableListView.setAdapter(adapter);
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:initPracticeView");
    }

    /**
     * Kept from onCreateView so generateTab can find the views that ButterKnife does not bind.
     */
    View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        recommendList = MainKv.getLocalHomeRecommend(2);
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:onCreateView");
        MonitorTime.start();
        rootView = inflater.inflate(R.layout.fragment_main_study, container, false);
        ButterKnife.bind(this, rootView);
        // Set before initPresenter; refreshData, reached through initView, clears it again.
        isFirst = true;
        initPresenter();
        // Runs after setup to request the practice list and check for an unfinished practice to
        // resume.
        refreshPracticeView();
        return rootView;
    }

    @Override
    public BaseActivity getSelfActivity() {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:getSelfActivity");
        MonitorTime.start();
        return getParentAct();
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Ties presenter requests to this fragment's DESTROY event; the argument t only fixes the
        // type T.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void openClassInfo(int code, OpenClassInfo openClassInfo) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:openClassInfo");
        // This screen ignores the result, and only the logging and timing run. The same holds for
        // the other empty callbacks that follow.
        MonitorTime.start();
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:openClassInfo");
    }

    @Override
    public void homePlan(int code, HomePlan homePlan) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:homePlan");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:homePlan");
    }

    @Override
    public void homeCountTime(int code, List<HomeCountTime> list) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:homeCountTime");
        MonitorTime.start();
        // Both branches only end the timing; the list itself is not used.
        if (list == null || list.size() <= 0) {
            MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:homeCountTime");
            return;
        }
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:homeCountTime");
    }

    @Override
    public void updateReciteProgress(int code, String number) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:updateReciteProgress");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:updateReciteProgress");
    }

    @Override
    public void updateTargetSchool(int code, String number) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:updateTargetSchool");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:updateTargetSchool");
    }

    @Override
    public void homeOtherPlan(int code, HomePlan homePlan) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:homeOtherPlan");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:homeOtherPlan");
    }

    @Override
    public void updateStudyData(int code, StudyData studyData) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:updateStudyData");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:updateStudyData");
    }

    @Override
    public void showCurLoading(int typeId) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:showCurLoading");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:showCurLoading");
    }

    @Override
    public void disCurLoading(int typeId) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:disCurLoading");
        MonitorTime.start();
        // Ends the pull-to-refresh animation for every loading type, so a spinner started by a
        // drag stops when any request finishes.
        refresh.finishRefreshing();
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:disCurLoading");
    }

    @Override
    public void recommendResult(int from, List<HomeRecommend> result) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:recommendResult");
        MonitorTime.start();
        // The result is handed to cache slot 2 before the null and size check, which is the slot
        // onCreate reads on the next start. The strip is hidden when the result is null or empty.
        MainKv.updateHomeRecomend(2, result);
        if (recommendAdapter != null && result != null && result.size() > 0) {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendAdapter.refreshData(result);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:recommendResult");
    }

    @Override
    public void practiceListResult(List<PracticeListResp> result, PracticeExtra extra) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:practiceListResult");
        MonitorTime.start();
        // Stored before refreshPracticeList because generateTab, called inside it, reads
        // practiceExtra to decide whether the topic type filter is shown.
        practiceExtra = extra;
        refreshPracticeList(result);
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:practiceListResult");
    }

    /**
     * Registered for both the message count and login actions, but reacts only to a successful
     * login, reloading every section through refreshData.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (BroadCastConstance.ACTION_LOGIN_SUCCESS.equals(intent.getAction())) {
                refreshData();
            }

        }
    };

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:onDestroy");
        MonitorTime.start();
        // Pairs with the registration in initPresenter.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:onDestroy");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:onHiddenChanged");
        MonitorTime.start();
        super.onHiddenChanged(hidden);
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:onHiddenChanged");
    }


    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Refreshes when returning to the screen; while isFirst is still true it is only cleared.
        if (!isFirst) {
            refreshData();
        } else {
            isFirst = false;
        }
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:onResume");
    }

    @Override
    public void onPause() {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:onPause");
        MonitorTime.start();
        super.onPause();
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:onPause");
    }

    /**
     * Reloads all sections in turn: the plan panel, recommendations through the presenter, the
     * practice list and continue card through refreshPracticeView, and after a delay the mock
     * badge.
     */
    private void refreshData() {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:refreshData");
        MonitorTime.start();
        if (planDetailView != null) {
            planDetailView.refresh();
        }
        mPresenter.getHomeRecommend(1);
        refreshPracticeView();
        // The badge check is posted 1000 ms later on this thread's looper, so the visibility
        // reflects AppRouterService.isMockIng at that moment.
        new Handler().postDelayed(() -> {
            LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:lambda$refreshData$11");
            MonitorTime.start();
            mockGameTv.setVisibility(AppRouterService.isMockIng(getActivity(), 1) ? View.VISIBLE : View.GONE);
            MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:lambda$refreshData$11");
        }, 1000);

        isFirst = false;
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:refreshData");
    }

    /**
     * Rebuilds volumeList and tabNameList from result, or from the MainKv cache when result is
     * null, then rebuilds the tabs and hands the lists to the adapter. Both lists are cleared
     * first so a shorter response leaves no old volumes behind. For example, a response with two
     * items gives a volumeList of size 2 and two tab names in the same order.
     */
    private void refreshPracticeList(List<PracticeListResp> result) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:refreshPracticeList");
        MonitorTime.start();
        volumeList.clear();
        tabNameList.clear();
        long curTime = System.currentTimeMillis();
        List<PracticeListResp> list = result;
        if (list == null) {
            list = MainKv.getPracticeList();
        }
        // These debug logs report elapsed milliseconds for the cache read, the fill loop and the
        // adapter update.
        Log.d("test", "time=" + (System.currentTimeMillis() - curTime));
        curTime = System.currentTimeMillis();
        if (list != null && list.size() > 0) {
            for (PracticeListResp item : list) {
                volumeList.add(item.getContentArray());
                tabNameList.add(item.getName());
            }
        }
        Log.d("test", "time=" + (System.currentTimeMillis() - curTime));
        // Called after both lists are filled so tab titles and volumes line up.
        generateTab();
        emptyView.setEmpty();// 数据返回之后，无网状态去掉
        curTime = System.currentTimeMillis();
        if (adapter != null) {
            adapter.setVolumeList(volumeList);
            adapter.notifyDataSetChanged();
        }
        Log.d("test", "time=" + (System.currentTimeMillis() - curTime));
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:refreshPracticeList");
    }

    /**
     * Requests the practice list, then asks AppRouterService whether a practice can be continued,
     * passing the current volumeList as JSON. The answer is a map holding JSON strings under
     * localDrawTopic, category and ids, plus an Integer paperId; a missing or blank string becomes
     * null here.
     */
    private void refreshPracticeView() {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:refreshPracticeView");
        MonitorTime.start();
        getPracticeList();
        HashMap<String, Object> result = AppRouterService.checkPracticeContinue((BaseActivity) getActivity(), GsonUtils.toJson(volumeList));
        String topicJson = (String) result.get("localDrawTopic");
        LocalDrawTopic localDrawTopic = !TextUtils.isEmpty(topicJson) ? GsonUtils.fromJson(topicJson, LocalDrawTopic.class) : null;
        String categoryJson = (String) result.get("category");
        Category category = !TextUtils.isEmpty(categoryJson) ? GsonUtils.fromJson(categoryJson, Category.class) : null;
        String idsJson = (String) result.get("ids");
        List<Integer> ids = !TextUtils.isEmpty(idsJson) ? GsonUtils.fromJson(idsJson, new TypeToken<List<Integer>>() {
        }.getType()) : null;
        Integer paperId = (Integer) result.get("paperId");
        // The continue card is shown only when the topic, the category and a non-empty id list are
        // all present.
        if (localDrawTopic == null || category == null || ids == null || ids.size() == 0) {
            continueLayout.setVisibility(View.GONE);
        } else {
            continueLayout.setVisibility(View.VISIBLE);
            // The volume suffix is added only when the app type is not 2 and no smart practice
            // exists. Volume 1 gets the first label and any other value the second, so a category
            // on volume 2 shows its name, two spaces, then the second label.
            continueNameTv.setText(AppRouterService.getCurAppType() != 2 && AppRouterService.getSmartPracticeSize(getActivity()) <= 0 ? String.format("%s  %s", category.getName(), category.getVolume() == 1 ? "卷一" : "卷二") : category.getName());
            // Progress is written only for a positive goal: 3 stored topics and a goal of 20 show
            // 3/20. With goal 0 the view keeps whatever text it had before.
            if (localDrawTopic.getGoals() > 0) {
                continueDoneNumTv.setText(String.format("%s/%s", AppRouterService.getTopicMapSize(getActivity(), topicJson), localDrawTopic.getGoals()));
            }
            LocalDrawTopic finalLocalDrawTopic = localDrawTopic;
            // The raw JSON strings are passed on rather than the parsed objects; paperId is null
            // when the map has no entry for it.
            continueLayout.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:lambda$refreshPracticeView$12");
                MonitorTime.start();
                AppRouterService.practiceTopicContinue(getActivity(), categoryJson, idsJson, finalLocalDrawTopic.getExamId(), paperId);
                MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:lambda$refreshPracticeView$12");
            });
        }
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:refreshPracticeView");
    }

    /**
     * @param type 0全部 1真题 2模拟
     */
    private void updateTabTypeView(int type) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:updateTabTypeView");
        MonitorTime.start();
        // Returns early, hiding the filter, when the fragment has no activity, since every color
        // below is read through getActivity().
        if (getActivity() == null && !(getActivity() instanceof BaseActivity)) {
            topicTypeLayout.setVisibility(View.GONE);
            MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:updateTabTypeView");
            return;
        }
        // The chosen type gets the theme color and the bordered background, and the other two get
        // dark text on white; a value outside 0 to 2 leaves all three unchanged.
        switch (type) {
            case 0:
                topicTypeAllTv.setTextColor(getActivity().getResources().getColor(R.color.theme_color));
                topicTypeAllTv.setBackgroundResource(R.drawable.shape_round14_bluefe_border_blue);
                topicTypeTrueTv.setTextColor(getActivity().getResources().getColor(R.color.text_black_262937));
                topicTypeTrueTv.setBackgroundResource(R.drawable.shape_round14_white);
                topicTypeSimulateTv.setTextColor(getActivity().getResources().getColor(R.color.text_black_262937));
                topicTypeSimulateTv.setBackgroundResource(R.drawable.shape_round14_white);
                break;
            case 1:
                topicTypeTrueTv.setTextColor(getActivity().getResources().getColor(R.color.theme_color));
                topicTypeTrueTv.setBackgroundResource(R.drawable.shape_round14_bluefe_border_blue);
                topicTypeAllTv.setTextColor(getActivity().getResources().getColor(R.color.text_black_262937));
                topicTypeAllTv.setBackgroundResource(R.drawable.shape_round14_white);
                topicTypeSimulateTv.setTextColor(getActivity().getResources().getColor(R.color.text_black_262937));
                topicTypeSimulateTv.setBackgroundResource(R.drawable.shape_round14_white);
                break;
            case 2:
                topicTypeSimulateTv.setTextColor(getActivity().getResources().getColor(R.color.theme_color));
                topicTypeSimulateTv.setBackgroundResource(R.drawable.shape_round14_bluefe_border_blue);
                topicTypeTrueTv.setTextColor(getActivity().getResources().getColor(R.color.text_black_262937));
                topicTypeTrueTv.setBackgroundResource(R.drawable.shape_round14_white);
                topicTypeAllTv.setTextColor(getActivity().getResources().getColor(R.color.text_black_262937));
                topicTypeAllTv.setBackgroundResource(R.drawable.shape_round14_white);
                break;
        }
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:updateTabTypeView");
    }

    private void updateTabView(int postion) {
        LogSaveManager.getInstance().record(4, "/StudyMainFragment", "method:updateTabView");
        MonitorTime.start();
        // The selected title is widened to 50dp with 18dp text, and the others get 36dp and 14dp.
        int tCount = tabLayout.getTabCount();
        for (int i = 0; i < tCount; i++) {
            TextView tabTitle = tabLayout.getTitleView(i);
            if (i == postion) {
                tabTitle.setWidth(ConvertUtils.dp2px(50));
                // Pixel units with a dp-converted value make the size follow screen density but
                // not the user's font scale; at density 3 the selected title is 54 px.
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.dp2px(18));
            } else {
                tabTitle.setWidth(ConvertUtils.dp2px(36));
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConvertUtils.dp2px(14));
            }
        }
        MonitorTime.end("com/sellatia/main/main/StudyMainFragment", "method:updateTabView");
    }

}
