/*
 * Shows the practice home screen: a tab bar of question volumes built from a category tree, an
 * expandable chapter list for the chosen tab, shortcut tiles, and a "continue" row for the last
 * unfinished draw. getDataFromNet requests the tree, caches it through DBManager, falls back to
 * that cache when the request fails, and hands the array to listCategoryTree. listCategoryTree
 * fills volumeList, rebuilds the tabs with generateTab and refreshes the continue row with
 * updateView. Tapping a chapter starts objective practice through AutoCreateNet, or a subjective
 * flow in which getSubjectiveList may first detour through getSecTabList before opening the list
 * screen. The in-flight Retrofit calls are held in fields, so a new request cancels the previous
 * one and onDestroy cancels those left. The law mode and topic type settings live in the router
 * services, and changing either reloads the tree through a pull-to-refresh.
 */
package com.sellatia.fakao.fragment.study;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CollectionActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.memory.MemoryMainActivity;
import com.sellatia.fakao.activity.study.PracticeResultActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveListActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity1;
import com.sellatia.fakao.adapter.PracticeAdapter;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.SubCategoryBean;
import com.sellatia.fakao.entry.SubCategorySecendBean;
import com.sellatia.fakao.entry.UserHonerEntity;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.SearchRouterService;
import com.sellatia.routercore.moduleservice.SettingRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that owns the views, network calls and broadcast receiver of the practice tab, and
 * handles its own clicks through the View.OnClickListener it implements.
 */
public class PracticeHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag passed to MyLog in the request callbacks.
     */
    public static final String TAG = "PracticeFragment";

    /**
     * Action string handed to SettingRouterService.setGlobal when the law-mode dialog is
     * confirmed.
     */
    public static final String ACTION_APP_PRACTICE_POST_GLOBAL_LAW = "ACTION_APP_PRACTICE_POST_GLOBAL_LAW";

    /**
     * MMKV key for the one-time settings guide; it reads as true until showOrNotGuid first shows
     * the guide and writes false.
     */
    private static final String MAIN_PRACTICE_SET_SHOW_GUID_KEY = "main_practice_set_show_guid";

    private TitleView titleView;
    CommonTabLayout tabLayout;
    EmptyView emptyView;
    View continueLayout, toSubjectiveLayout;
    TextView name, doneNum;
    TwinklingRefreshLayout refresh;
    private ExpandableListView expandableListView;
    private PracticeAdapter adapter;
    /**
     * One list of top-level categories per tab; listCategoryTree adds an entry only together with
     * its title, so index i here matches tab i. The same list object is handed to the adapter.
     */
    private List<List<Category>> volumeList = new ArrayList<>();
    View subSprintIv;
    /**
     * Holds the category-tree request, so getDataFromNet can cancel a still-running one before it
     * starts another.
     */
    private Call<BaseResponse> listTreeCategoryAndTopicNum;
    /**
     * Secondary-tab request of the subjective flow; cancelled before each new one and in
     * onDestroy.
     */
    private Call<BaseResponse> getSubjectiveSecTabList;
    /**
     * Subjective list request; replaced on each chapter tap, and the old call is cancelled first.
     */
    private Call<BaseResponse> getSubjectiveList;
    private Call<BaseResponse> report;
    /**
     * User honour request; cancelled before a reload and in onDestroy.
     */
    private Call<BaseResponse> getHomeData;
    private TextView rightTv2, rightTv1, rightTv3;
    private Call<BaseResponse> topic;
    private Call<BaseResponse> getmock;
    LinearLayout memoryLl, mockLl, smartPaperLl, errorPaperLl;
    private LinearLayout mTopicTypeLayout;
    private TextView mTopicTypeAllTv, mTopicTypeTrueTv, mTopicTypeSimulateTv;
    ImageView mockIngIv;
    LinearLayout guidLayout;
    /**
     * Set to true when a tree request starts and back to false when it answers or fails for a
     * reason other than cancellation.
     */
    private boolean isRefreshing = false;
    /**
     * Request helper for practice-topic draws. getTopicFor replaces it; the smart-paper tile and
     * the continue row cancel it and then reuse it.
     */
    private AutoCreateNet autoCreateNet;
    private boolean mIsFirst = true;
    /**
     * Written from the tabShowMock1 or tabShowMock2 flag in the tree response's extraData, matched
     * to the app type.
     */
    private boolean mIsShowTopicType = false;//默认不显示套题
    /**
     * Rebuilt on each generateTab call; the tab-select listener reads titles from it by position.
     */
    ArrayList<CustomTabEntity> customTabEntityList;
    /**
     * Tab titles on which the topic-type filter row may appear; onCreate fills it according to the
     * app type.
     */
    private List<String> mShowTopicTypeList = new ArrayList<>(3);

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it only runs while the view
     * exists.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_MESSAGE_NUM.equals(intent.getAction())) {
                // The count falls back to 0 when the broadcast carries no "num" extra.
                int count = intent.getIntExtra("num", 0);
                titleView.setMsgCount(count);
            } else if (Constant.ACTION_LOGIN_SUCCESS.equals(intent.getAction())) {
                // Reloads the honour data after a login, so the mock badge reflects the user who
                // just logged in.
                getHomeData();
            }
        }
    };

    /**
     * Turns the tab titles into text tabs and chooses which tab to select: a pending
     * MainActivity.childType request wins; otherwise the index that was current before the rebuild
     * is kept if it still exists.
     */
    private void generateTab(List<String> _title) {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:generateTab");
        MonitorTime.start();
        // The sprint badge shows only for app type 1 with subjectiveDay from 0 to 30 inclusive.
        // For example, 12 shows it, while 31 or -1 hide it.
        if (Config.getCurrentAppType() == 1 && MainActivity.subjectiveDay <= 30 && MainActivity.subjectiveDay >= 0) {
            subSprintIv.setVisibility(View.VISIBLE);
        } else {
            subSprintIv.setVisibility(View.GONE);
        }
        // The current index is read before the tab data is replaced, so the same position can be
        // selected again afterwards.
        int position = tabLayout.getCurrentTab();
        customTabEntityList = new ArrayList<>();
        customTabEntityList.clear();
        for (int i = 0; i < _title.size(); i++) {
            // Effectively-final copy of the loop index for the anonymous entry to capture.
            int finalI = i;
            CustomTabEntity customTabEntity = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return _title.get(finalI);
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            };
            customTabEntityList.add(customTabEntity);
        }

        // With an empty title list, the tab layout keeps its previous data and listener.
        if (customTabEntityList.size() > 0) {
            tabLayout.setTabData(customTabEntityList);
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Each tab switch re-evaluates the filter row for the new title and tells the
                    // adapter which volume to show, so the list and tabs stay in step.
                    String title = customTabEntityList.get(position).getTabTitle();
                    updateTopicShow(mShowTopicTypeList.contains(title));
                    adapter.setCurVolume(position, title);
                }

                @Override
                public void onTabReselect(int position) {
                }
            });
            // A childType other than -1 is a one-time request from MainActivity to open a given
            // tab. It is reset to -1 once it is used.
            if (MainActivity.childType != -1) {
                // An out-of-range index is ignored and childType is left as it is. For example,
                // childType 3 with three tabs does nothing.
                if (tabLayout.getTabCount() > 0 && MainActivity.childType < tabLayout.getTabCount()) {
                    String title = customTabEntityList.get(MainActivity.childType).getTabTitle();
                    adapter.setCurVolume(MainActivity.childType, title);
                    int tabPosition = MainActivity.childType;
                    // After 500 ms the tab is selected, and its parent view is clicked so the
                    // selection goes through the same path as a user tap. The null checks and the
                    // try guard against the view being gone by then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (tabLayout != null) {
                                    tabLayout.setCurrentTab(tabPosition);
                                    View tabView = tabLayout.getTitleView(tabPosition);
                                    if (tabView != null && tabView.getParent() != null) {
                                        ((View) tabView.getParent()).performClick();
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }, 500);
                    // The filter row is updated at once, without waiting for the delayed click.
                    updateTopicShow(mShowTopicTypeList.contains(title));
                    MainActivity.setChildType(-1);
                }
            } else {
                // Restores the previous tab only while it is still within range. If the previous
                // tab was 2 and only two tabs remain, nothing is selected here.
                if (position >= 0 && position < tabLayout.getTabCount()) {
                    tabLayout.setCurrentTab(position);
                    String title = customTabEntityList.get(position).getTabTitle();
                    updateTopicShow(mShowTopicTypeList.contains(title));
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:generateTab");
    }

    /**
     * Makes sure the secondary tabs for a subjective type are available, then opens the list
     * through getSubjectiveList. The tabs are fetched only when updateSecondTag is true and
     * SubjectiveListActivity.mSecTabBeanMap has no non-empty entry for type; otherwise the cached
     * entry is used at once. mIsShowCate carries the extraData string from the first response.
     */
    private void getSecTabList(Category category, Category.SubjectiveMType mType, int type, boolean updateSecondTag, String mIsShowCate) {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:getSecTabList");
        MonitorTime.start();
        List<SubCategorySecendBean> secTabBeanList = SubjectiveListActivity.mSecTabBeanMap.get(type);
        // The network is skipped when the cache already has a non-empty list for this type.
        if (updateSecondTag && (secTabBeanList == null || secTabBeanList.isEmpty())) {
            if (getSubjectiveSecTabList != null) getSubjectiveSecTabList.cancel();
            JSONObject params = new JSONObject();
            params.put("ruserId", UserRouterService.getUserId());
            params.put("subject", category.getId());
            // Only the first page of 20 entries is requested.
            params.put("pageRow", 20);
            params.put("mtype", mType.getMtype());
            params.put("type", type);
            params.put("pageNum", 1);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
            getSubjectiveSecTabList = RestClient.getNewStudyApi().getSubjectiveCategoryNum(body);
            getSubjectiveSecTabList.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() == 0) {
                                if (!TextUtils.isEmpty(result.getData())) {
                                    // The parsed list is stored under its type, so later calls for
                                    // the same type use the cache.
                                    ArrayList<SubCategorySecendBean> secTabBeanList = (ArrayList<SubCategorySecendBean>) GsonUtils.fromJson(result.getData(), new TypeToken<List<SubCategorySecendBean>>() {
                                    }.getType());
                                    SubjectiveListActivity.mSecTabBeanMap.put(type, secTabBeanList);
                                    // When data is empty, nothing opens and only the loading
                                    // indicator is cleared.
                                    getSubjectiveList(type, SubjectiveListActivity.getUpdateSecTabStr(type), category, mType, mIsShowCate);
                                }
                                removeLoading();
                            } else {
                                ResponseDeal.dealResponse(result);
                                removeLoading();
                            }
                        } else {
                            removeLoading();
                        }
                    } else {
                        removeLoading();
                        ResponseDeal.dealHttpResponse("getSubjectiveList", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    t.printStackTrace();
                    removeLoading();
                    // Loading is cleared even for a cancelled call, but the network-failure toast
                    // is shown only for real failures.
                    if (call.isCanceled()) return;
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        } else {
            getSubjectiveList(type, SubjectiveListActivity.getUpdateSecTabStr(type), category, mType, mIsShowCate);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:getSecTabList");
    }

    /**
     * Fetches the first page of a subjective chapter and opens the subjective list screen. Chapter
     * taps pass -1 for both ints. A positive updateSecondTag is sent as "type", and a positive
     * categoryId as "categoryId". A negative updateSecondTag marks the first entry, which may
     * detour through getSecTabList.
     */
    private void getSubjectiveList(int updateSecondTag, int categoryId, Category category, Category.SubjectiveMType mType, String mIsShowCate) {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:getSubjectiveList");
        MonitorTime.start();
        LogUtils.d("mType = " + GsonUtils.toJson(mType));

        // Without a login only the login dialog is shown, and no request is made.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(getActivity());
            MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:getSubjectiveList");
            return;
        }
        if (getSubjectiveList != null) getSubjectiveList.cancel();
        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        params.put("subject", category.getId());
        params.put("pageRow", 20);
        params.put("mtype", mType.getMtype());
        params.put("pageNum", 1);
        // needType asks for the type data in extraData, which decides the detour below.
        params.put("needType", true);

        if (updateSecondTag > 0) {
            params.put("type", updateSecondTag);
        }
        if (categoryId > 0) {
            params.put("categoryId", categoryId);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        // App type 2 uses a different list endpoint from the others.
        if (Config.getCurrentAppType() == 2) {
            getSubjectiveList = RestClient.getNewStudyApi().getSubjectiveByCategory(body);
        } else {
            getSubjectiveList = RestClient.getNewStudyApi().getSubjectListByCategoryId(body);
        }
        getSubjectiveList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {

                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getExtraData())) {
                                //判断是否需要展示筛选状态，没有筛选状态的走原生的列表页
                                List<SubCategoryBean> subCategoryBeans = JSON.parseArray(result.getExtraData(), SubCategoryBean.class);
                                // If the first sub-category asks for the filter view on a first
                                // entry, control moves to getSecTabList with that sub-category's
                                // id as the type. The nested call passes that id back here as
                                // updateSecondTag, so a non-negative id goes on to open the list
                                // instead of repeating the detour.
                                if (subCategoryBeans != null && !subCategoryBeans.isEmpty() && subCategoryBeans.get(0).isShowCate()) {
                                    if (updateSecondTag < 0) {
                                        getSecTabList(category, mType, subCategoryBeans.get(0).getId(), true, result.getExtraData());
                                        removeLoading();
                                        return;
                                    }
                                }
                            }

                            // Loading is cleared before the list is opened or the "no questions"
                            // toast is shown.
                            removeLoading();

                            if (!TextUtils.isEmpty(result.getData())) {
                                JSONObject jsonObject = JSON.parseObject(result.getData());

                                JSONArray array = jsonObject.getJSONArray("list");
                                // The screen opens for a non-empty list. With a positive
                                // updateSecondTag it opens even for an empty one; for example,
                                // type 5 with zero items still opens, so the filter tabs can be
                                // shown.
                                if (array != null && (array.size() > 0 || updateSecondTag > 0)) {

                                    // With app type 2 and extraData present, the overload that
                                    // takes extraData is used and SubjectiveResultActivity's
                                    // counter is reset. Every other path resets
                                    // SubjectiveResultActivity1's counter instead.
                                    if (Config.getCurrentAppType() == 2) {
                                        if (!TextUtils.isEmpty(result.getExtraData())) {
                                            SubjectiveResultActivity.countEnter = 1;
                                            // The page size 20 passed on matches the pageRow that
                                            // was sent.
                                            SubjectiveListActivity.startInstanceActivity(getActivity(), array.toString(), result.getExtraData(), JSON.toJSONString(category), 20, mType.getMtype(), SubjectiveListActivity.typePractice);
                                        } else {
                                            SubjectiveResultActivity1.countEnter = 1;
                                            SubjectiveListActivity.startInstanceActivity(getActivity(), array.toString(), JSON.toJSONString(category), 20, mType.getMtype(), SubjectiveListActivity.typePractice);
                                        }
                                    } else {
                                        SubjectiveResultActivity1.countEnter = 1;
                                        SubjectiveListActivity.startInstanceActivity(getActivity(), array.toString(), JSON.toJSONString(category), 20, mType.getMtype(), SubjectiveListActivity.typePractice);
                                    }
                                } else {
                                    MyApplication.getMyApplication().toast("当前章节下题目数量为0", 0);
                                }
                            } else {
                                MyApplication.getMyApplication().toast("当前章节下题目数量为0", 0);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                            removeLoading();
                        }
                    } else {
                        removeLoading();
                        MyLog.d(TAG, "getSubjectiveList result == null");
                    }
                } else {
                    removeLoading();
                    ResponseDeal.dealHttpResponse("getSubjectiveList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getSubjectiveList onFailure");
                t.printStackTrace();
                removeLoading();
                if (call.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:getSubjectiveList");
    }

    /**
     * temTopicNum starts as a copy of topicNum, read from preferences in initView.
     */
    int temTopicNum, topicNum;
    /**
     * Main-looper handler used for the delayed tab click in generateTab.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    AppBarLayout appBarLayout;

    /**
     * Binds every view, sets up the title bar, filter row, list listeners and adapter, then starts
     * the first tree request. It must run before any method that touches these fields;
     * onCreateView calls it first.
     */
    private void initView(View parentView) {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:initView");
        MonitorTime.start();
        guidLayout = (LinearLayout) parentView.findViewById(R.id.guid_set_view);
        topicNum = SharedPreferencesUtil.getTopicNum(getActivity());
        temTopicNum = topicNum;
        titleView = parentView.findViewById(R.id.title_view);
        tabLayout = parentView.findViewById(R.id.tab_layout);
        emptyView = parentView.findViewById(R.id.empty_view);
        continueLayout = parentView.findViewById(R.id.continue_layout);
        toSubjectiveLayout = parentView.findViewById(R.id.to_subjective_layout);
        name = parentView.findViewById(R.id.name);
        doneNum = parentView.findViewById(R.id.done_num);
        refresh = parentView.findViewById(R.id.refresh);
        subSprintIv = parentView.findViewById(R.id.sub_sprint_iv);
        appBarLayout = parentView.findViewById(R.id.appbar);

        // On API 23 and above, the title bar is padded by the status bar height so its content
        // sits below the status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            titleView.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0, 0);
        }

        // The shortcut to the subjective area is shown only for app type 1.
        if (AppRouterService.getCurAppType() == 1) {
            toSubjectiveLayout.setVisibility(View.VISIBLE);
        } else {
            toSubjectiveLayout.setVisibility(View.GONE);
        }
        toSubjectiveLayout.setOnClickListener(this);

        titleView.leftText.setText("练习");
        titleView.leftText.setVisibility(View.VISIBLE);

        rightTv2 = titleView.rightText2;
        rightTv1 = titleView.rightText1;
        rightTv3 = titleView.rightText3;

        rightTv2.setText("搜题");
        rightTv2.setTextColor(getResources().getColor(R.color.text_dark));
        rightTv2.setTextSize(13);
        rightTv2.setGravity(Gravity.CENTER);
        Drawable drawable2 = getResources().getDrawable(R.drawable.ic_search_black);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        rightTv2.setCompoundDrawables(drawable2, null, null, null);
        rightTv2.setCompoundDrawablePadding(DeviceUtil.dp2px(getActivity(), 5));
        rightTv2.setOnClickListener(this);
        rightTv2.setVisibility(View.VISIBLE);

        rightTv1.setText("设置");
        rightTv1.setTextColor(getResources().getColor(R.color.text_dark));
        rightTv1.setTextSize(13);
        rightTv1.setGravity(Gravity.CENTER);
        Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_main_practice_set);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        rightTv1.setCompoundDrawables(drawable1, null, null, null);
        rightTv1.setCompoundDrawablePadding(DeviceUtil.dp2px(getActivity(), 5));
        rightTv1.setOnClickListener(this);
        rightTv1.setVisibility(View.VISIBLE);

        // Shows or hides the law-mode label for the stored mode.
        setRightLaw(UserRouterService.getModeIsLaw());

        mockLl = parentView.findViewById(R.id.mock_layout);
        memoryLl = parentView.findViewById(R.id.memory_layout);
        smartPaperLl = parentView.findViewById(R.id.smart_paper_layout);
        errorPaperLl = parentView.findViewById(R.id.practice_error_layout);
        mockIngIv = parentView.findViewById(R.id.mock_ing_iv);
        mockLl.setOnClickListener(this);
        memoryLl.setOnClickListener(this);
        smartPaperLl.setOnClickListener(this);
        errorPaperLl.setOnClickListener(this);

        mTopicTypeLayout = parentView.findViewById(R.id.topic_type_layout);
        mTopicTypeAllTv = parentView.findViewById(R.id.topic_type_all_tv);
        mTopicTypeTrueTv = parentView.findViewById(R.id.topic_type_true_tv);
        mTopicTypeSimulateTv = parentView.findViewById(R.id.topic_type_simulate_tv);

        mTopicTypeAllTv.setOnClickListener(this);
        mTopicTypeTrueTv.setOnClickListener(this);
        mTopicTypeSimulateTv.setOnClickListener(this);

        // Highlights the stored topic type before the first load.
        updateTopicItem(AppRouterService.getTopicType());


        expandableListView = parentView.findViewById(R.id.expandable_list_view);
        refresh.setHeaderView(new MyRefreshHeader(getActivity()));
        // Every pull, and every refresh.startRefresh call, reloads the category tree.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getDataFromNet();
            }
        });
        expandableListView.setEmptyView(emptyView);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // On the tab titled "主观题", each group is a category and each child an entry of its
                // subjective type list, so the tap starts the subjective flow with -1 as first
                // entry. On other tabs, each child is a sub-category and opens objective practice.
                if ("主观题".equalsIgnoreCase(adapter.getTitle())) {
                    Category category = volumeList.get(adapter.getCurVolume()).get(groupPosition);
                    getSubjectiveList(-1, -1, category, category.getSubjectiveMTypeList().get(childPosition), null);
                } else {
                    Category category = volumeList.get(adapter.getCurVolume()).get(groupPosition).getChildren().get(childPosition);
                    getTopicFor(category);
                }
                // Returning true consumes the tap.
                return true;
            }
        });
        expandableListView.setGroupIndicator(null);
        // Groups expand and collapse by hand; returning true stops the list's own handling.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroup(groupPosition);
                } else {
                    expandableListView.expandGroup(groupPosition);
                }
                return true;
            }
        });
        // The adapter shares volumeList and starts at volume 0 with no title. It is created before
        // getDataFromNet, because the response path calls into the adapter.
        adapter = new PracticeAdapter(getActivity(), volumeList, expandableListView);
        adapter.setCurVolume(0, "");
        expandableListView.setAdapter(adapter);
        getDataFromNet();

        // The empty view's retry button reloads the tree the same way a pull does.
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getDataFromNet();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:initView");
    }

    /**
     * Starts the refresh header from code; the listener set in initView then reloads the data.
     */
    private void refresh() {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:refresh");
        MonitorTime.start();
        refresh.startRefresh();
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:refresh");
    }

    /**
     * Shows the law or non-law choice. ctype holds the choice as position + 1, so the second item
     * gives 2. The dialog starts with ctype - 1 selected, taken from the stored mode.
     */
    private void setLaw() {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:setLaw");
        MonitorTime.start();
        List<String> list = new ArrayList<>(3);
        list.add("法学");
        list.add("非法学");
        ctype = UserRouterService.getModeIsLaw();
        DialogHint.showListDialog(getContext(), "设置出题范围", "我们针对性的区分了法学和非法学的题目， 请根据需要选择出题范围。", "出题范围影响：练习-智能出题、客观题、主观题", list, ctype - 1, null, "确定", null, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                //设置范围
                HashMap<String, Object> params = new HashMap<>(1);
                // Only the confirmed value is sent; taps inside the dialog change ctype but are
                // not saved.
                params.put("modeIsLaw", ctype);
                SettingRouterService.setGlobal((BaseActivity) getActivity(), ACTION_APP_PRACTICE_POST_GLOBAL_LAW, UserRouterService.getUserId(), params);
                // Recording the mode in type makes a later refreshListView with the same mode
                // return early.
                type = ctype;
            }
        }, new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //保存临时范围
                ctype = position + 1;
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:setLaw");
    }

    /**
     * Sets up the law-mode label in the title bar. A mode of 0 or below hides it. Only app type 2
     * fills and shows it: 1 gives "法学", 2 gives "非法学", any other positive value falls back to
     * "法学". For other app types with a positive mode, the visibility is not changed.
     */
    private void setRightLaw(int type) {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:setRightLaw");
        MonitorTime.start();
        if (type <= 0) {
            rightTv3.setVisibility(View.GONE);
            MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:setRightLaw");
            return;
        }
        if (AppRouterService.getCurAppType() == 2) {
            if (type == 1) {
                rightTv3.setText("法学");
            } else if (type == 2) {
                rightTv3.setText("非法学");
            } else {
                rightTv3.setText("法学");
            }
            rightTv3.setTextColor(getResources().getColor(R.color.theme_color));
            rightTv3.setTextSize(13);
            rightTv3.setGravity(Gravity.CENTER);
            Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_app_practice_fashuo_law);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            rightTv3.setCompoundDrawables(drawable2, null, null, null);
            rightTv3.setCompoundDrawablePadding(DeviceUtil.dp2px(getActivity(), 5));
            rightTv3.setOnClickListener(this);
            rightTv3.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:setRightLaw");
    }

    /**
     * Builds an overlay copy of the settings button at the real button's size and window position,
     * inserts it as the first child of guidLayout, and shows the overlay. A tap anywhere on the
     * overlay hides it. The real button must be laid out first, because its width, height and
     * location are read here.
     */
    private void showGuidLayout() {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:showGuidLayout");
        MonitorTime.start();
        TextView setBtn = new TextView(getContext());
        setBtn.setText("设置");
        setBtn.setTextColor(getResources().getColor(R.color.text_dark));
        setBtn.setTextSize(13);
        setBtn.setGravity(Gravity.CENTER);
        Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_main_practice_set);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        setBtn.setCompoundDrawables(drawable1, null, null, null);
        setBtn.setCompoundDrawablePadding(DeviceUtil.dp2px(getActivity(), 5));
        setBtn.setVisibility(View.VISIBLE);
        setBtn.setBackgroundResource(R.drawable.shape_round15_white);
        setBtn.setPadding(ConvertUtils.dp2px(12), 0, ConvertUtils.dp2px(12), 0);
        int[] location = new int[2];
        rightTv1.getLocationInWindow(location);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rightTv1.getWidth(), rightTv1.getHeight());
        // The margins are window coordinates, so the copy lines up only where guidLayout starts at
        // the window origin.
        lp.leftMargin = location[0];
        lp.topMargin = location[1];
        setBtn.setLayoutParams(lp);

        guidLayout.addView(setBtn, 0);
        guidLayout.setVisibility(View.VISIBLE);

        guidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guidLayout.setVisibility(View.GONE);
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:showGuidLayout");
    }

    /**
     * Shows the settings guide once. The stored flag is cleared before anything is shown, so
     * dismissing the notice without confirming still counts as shown. A child count below 2 is
     * taken to mean no overlay button has been added yet, so repeated calls from layout passes add
     * nothing.
     */
    private void showOrNotGuid() {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:showOrNotGuid");
        MonitorTime.start();
        // A null titleView means the view is not created yet, so there is nothing to place the
        // guide over.
        if (this.titleView == null) {
            MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:showOrNotGuid");
            return;
        }
        MMKV defaultMMKV = MMKV.defaultMMKV();
        boolean shouldShowGuid = defaultMMKV.getBoolean(MAIN_PRACTICE_SET_SHOW_GUID_KEY, true);
        if (guidLayout.getChildCount() < 2 && shouldShowGuid) {
            defaultMMKV.putBoolean(MAIN_PRACTICE_SET_SHOW_GUID_KEY, false);
            // App type 1 first shows a notice about the subjective area, and the guide appears
            // only after "知道了" is confirmed.
            if (AppRouterService.getCurAppType() == 1) {
                DialogHint.showDialog(getContext(), "温馨提示", "学员你好，为了让大家能够更加便利的学习和练习。我们现在把主观题相关的题库和练习功能都整合到了主观题专区中。如果有主观题的练习需求，请在学习页面上方切换到 主观题专区进行练习。感谢大家对示例学堂的支持。", null, "知道了", null, new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        showGuidLayout();
                    }
                });
            } else {
                showGuidLayout();
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:showOrNotGuid");
    }

    /**
     * Highlights the button for topic type 0, 1 or 2 in white-on-blue and resets the other two
     * buttons. Any other value leaves all three as they are.
     */
    private void updateTopicItem(int type) {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:updateTopicItem");
        MonitorTime.start();
        if (type == 0) {
            mTopicTypeAllTv.setTextColor(Color.parseColor("#ffffff"));
            mTopicTypeAllTv.setBackgroundResource(R.drawable.shape_round5_1a8ff6);

            mTopicTypeTrueTv.setTextColor(Color.parseColor("#333333"));
            mTopicTypeTrueTv.setBackgroundResource(R.drawable.shape_round5_ffffff);

            mTopicTypeSimulateTv.setTextColor(Color.parseColor("#333333"));
            mTopicTypeSimulateTv.setBackgroundResource(R.drawable.shape_round5_ffffff);

        } else if (type == 1) {
            mTopicTypeAllTv.setTextColor(Color.parseColor("#333333"));
            mTopicTypeAllTv.setBackgroundResource(R.drawable.shape_round5_ffffff);

            mTopicTypeTrueTv.setTextColor(Color.parseColor("#ffffff"));
            mTopicTypeTrueTv.setBackgroundResource(R.drawable.shape_round5_1a8ff6);

            mTopicTypeSimulateTv.setTextColor(Color.parseColor("#333333"));
            mTopicTypeSimulateTv.setBackgroundResource(R.drawable.shape_round5_ffffff);

        } else if (type == 2) {
            mTopicTypeAllTv.setTextColor(Color.parseColor("#333333"));
            mTopicTypeAllTv.setBackgroundResource(R.drawable.shape_round5_ffffff);

            mTopicTypeTrueTv.setTextColor(Color.parseColor("#333333"));
            mTopicTypeTrueTv.setBackgroundResource(R.drawable.shape_round5_ffffff);

            mTopicTypeSimulateTv.setTextColor(Color.parseColor("#ffffff"));
            mTopicTypeSimulateTv.setBackgroundResource(R.drawable.shape_round5_1a8ff6);

        }
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:updateTopicItem");
    }

    /**
     * The filter row is visible only when the server flag is on and the current tab's title is in
     * mShowTopicTypeList.
     */
    private void updateTopicShow(boolean isShow) {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:updateTopicShow");
        MonitorTime.start();
        mTopicTypeLayout.setVisibility(mIsShowTopicType && isShow ? View.VISIBLE : View.GONE);
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:updateTopicShow");
    }

    /**
     * Requests the category tree for the current settings and shows the loading state until it
     * answers. needSubjectTree false is sent only for app type 1. ruserId is sent only when logged
     * in, and isVariant only for a topic type above 0, so "all" (0) sends no filter.
     */
    public void getDataFromNet() {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:getDataFromNet");
        MonitorTime.start();
        emptyView.setLoading();
        isRefreshing = true;
        if (listTreeCategoryAndTopicNum != null) {
            listTreeCategoryAndTopicNum.cancel();
        }
        JSONObject parms = new JSONObject();
        if (AppRouterService.getCurAppType() == 1) {
            parms.put("needSubjectTree", false);
        }
        if (MyApplication.getMyApplication().checkIsLogin()) {
            parms.put("ruserId", UserRouterService.getUserId());
        }
        int topicType = AppRouterService.getTopicType();
        if (topicType > 0) {
            parms.put("isVariant", topicType);
        }
        MyLog.d(TAG, "listTreeCategoryAndTopicNum:" + parms.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parms.toString());
        listTreeCategoryAndTopicNum = RestClient.getTopicApi().listTreeCategoryAndTopicNum(body);
        listTreeCategoryAndTopicNum.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Loading ends on every answer that is not a failure, whether it succeeded or not.
                emptyView.setEmpty();
                isRefreshing = false;
                if (refresh != null) {
                    refresh.finishRefreshing();
                }
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            JSONArray array = JSONArray.parseArray(response.body().getData());

                            // Each good tree is cached, so the error paths below can still fill
                            // the list.
                            DBManager.getInstance().saveCategoryArray(getActivity(), array);

                            String extraData = result.getExtraData();
                            // Missing or malformed extraData leaves mIsShowTopicType unchanged
                            // from the previous load.
                            if (!TextUtils.isEmpty(extraData)) {
                                org.json.JSONObject extraJson = null;
                                try {
                                    extraJson = new org.json.JSONObject(extraData);
                                    if (AppRouterService.getCurAppType() == 1 && extraJson.has("tabShowMock1")) {
                                        mIsShowTopicType = extraJson.getBoolean("tabShowMock1");
                                    } else if (AppRouterService.getCurAppType() == 2 && extraJson.has("tabShowMock2")) {
                                        mIsShowTopicType = extraJson.getBoolean("tabShowMock2");
                                    }
                                } catch (JSONException e) {
                                }
                            }
                            // Returning here skips the cache fallback at the end of the method.
                            listCategoryTree(array);
                            return;
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "listTreeCategory result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listTreeCategory", response.code());
                }
                // HTTP errors, a null body or a non-zero code all end up showing the cached tree.
                JSONArray array = DBManager.getInstance().getCategoryArray(getActivity());
                listCategoryTree(array);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call, one replaced by a newer request or dropped in onDestroy,
                // touches nothing, so it cannot overwrite newer data.
                if (call.isCanceled()) return;
                JSONArray array = DBManager.getInstance().getCategoryArray(getActivity());
                listCategoryTree(array);
                // The cached tree is listed first, and then the empty view switches to its
                // network-problem state.
                emptyView.setNetProblem();
                isRefreshing = false;
                if (refresh != null) {
                    refresh.finishRefreshing();
                }
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:getDataFromNet");
    }

    /**
     * Loads the user's honour data for the current app type, shows the mock badge while the
     * server's current day is inside the game-show window, and saves the raw data to preferences.
     */
    public void getHomeData() {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:getHomeData");
        MonitorTime.start();
        if (getHomeData != null) {
            getHomeData.cancel();
        }

        getHomeData = RestClient.getUserApi().getUserHoner(UserRouterService.getUserId(), AppRouterService.getCurAppType());
        getHomeData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                UserHonerEntity entity = JSON.parseObject(result.getData(), UserHonerEntity.class);
                                // The badge is updated only while the fragment is attached and a
                                // user is logged in.
                                if (entity != null && getActivity() != null && !isDetached() && MyApplication.getMyApplication().checkIsLogin()) {
                                    // The window includes the begin day and excludes the end day.
                                    // For example, begin 10 and end 20 show the badge for current
                                    // 10 through 19 and hide it at 20.
                                    if (entity != null && entity.getGameShow() != null && result.getCurrent() >= entity.getGameShow().getShowBeginDay() && result.getCurrent() < entity.getGameShow().getShowEndDay()) {
                                        mockIngIv.setVisibility(View.VISIBLE);
                                    } else {
                                        mockIngIv.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // The data string is saved even when it is empty.
                            SharedPreferencesUtil.saveHomeData(getActivity(), result.getData());
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listCourseGroupByTag", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:getHomeData");
    }

    /**
     * Starts objective practice for a chapter. It requires a login and a topic count that is not
     * null or 0. Each call creates a new AutoCreateNet and resets PracticeResultActivity's entry
     * counter to 1 first.
     */
    public void getTopicFor(Category category) {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:getTopicFor");
        MonitorTime.start();
        if (MyApplication.getMyApplication().checkIsLogin()) {
            if (category.getTopicNum() == null || category.getTopicNum() == 0) {
                MyApplication.getMyApplication().toast("当前章节下题目数量为0", 0);
                MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:getTopicFor");
                return;
            }
            autoCreateNet = new AutoCreateNet(null);
            PracticeResultActivity.countEnter = 1;
            autoCreateNet.getPracticeTopic(getActivity(), category);
        } else {
            DialogUtil.showNoLoginDialog(getActivity());
        }
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:getTopicFor");
    }

    /**
     * Rebuilds volumeList and the title list from the tree, then refreshes the tabs and the
     * continue row. For app type 1, the "主观题" entry is skipped. Entries without a name or
     * contentArray are dropped, and the titles are added together with their volumes so indexes
     * stay aligned.
     */
    public void listCategoryTree(JSONArray array) {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:listCategoryTree");
        MonitorTime.start();
        volumeList.clear();
        List<String> title = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            String _title = object.getString("name");
            JSONArray _array = object.getJSONArray("contentArray");
            if (AppRouterService.getCurAppType() == 1 && "主观题".equals(_title)) {
                continue;
            }
            if (!TextUtils.isEmpty(_title) && _array != null) {
                List<Category> volume = JSON.parseArray(_array.toString(), Category.class);
                volumeList.add(volume);
                title.add(_title);
            }
        }
        // The tabs are built before updateView, which searches the new volumeList.
        generateTab(title);

        updateView();
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:listCategoryTree");
    }

    /**
     * Choice being made in the law dialog; it is only applied when the dialog is confirmed.
     */
    int ctype = 0;

    /**
     * Handles the tiles and buttons. Every click except search needs a login; without one, the
     * login dialog is shown instead.
     */
    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:onClick");
        MonitorTime.start();
        if (!MyApplication.getMyApplication().checkIsLogin() && v.getId() != R.id.right_text2_) {
            DialogUtil.showNoLoginDialog(getActivity());
            MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:onClick");
            return;
        }
        switch (v.getId()) {

            case R.id.mock_layout:
                SellaTiaCollect.$click(getContext(), "A0304");
                ARouter.getInstance().build("/MOCK/MOCK_ACT_MAP").navigation();
                break;
            case R.id.memory_layout:
                if (MyApplication.getMyApplication().checkIsLogin()) {
                    SellaTiaCollect.$click(getContext(), "A0305");
                    MemoryMainActivity.startInstanceActivity(getActivity());
                } else {
                    DialogUtil.showNoLoginDialog(getActivity());
                }
                break;

            case R.id.smart_paper_layout:
                //智能试卷
                if (autoCreateNet != null) {
                    autoCreateNet.cancel();
                } else {
                    autoCreateNet = new AutoCreateNet(null);
                }
                // Smart practice uses a synthetic category marked with Category.categoryIdSmart
                // instead of a real chapter.
                Category category = new Category();
                category.setId(Category.categoryIdSmart);
                category.setName("智能出题");

                autoCreateNet.getPracticeTopic(getActivity(), category);
                break;

            case R.id.practice_error_layout:
                //错题集
                CollectionActivity.startInstanceActivity(getActivity(), 3);
                break;
            case R.id.right_text1_:
                ARouter.getInstance().build("/SETTING/GLOBAL_SET_ACT_MAP").navigation();
                break;
            case R.id.right_text2_:
                // Search opens for a result with request code 1021.
                ARouter.getInstance().build("/SEARCH/SEARCH_ACT_MAP")
                        .withInt("type", SearchRouterService.getTypeNormal())
                        .withInt("defaultSearchType", 1)
                        .navigation(getActivity(), 1021);
                break;
            case R.id.right_text3_:
                setLaw();
                break;
            case R.id.to_subjective_layout:
                AppRouterService.openMain(getContext(), 0, 1);
                break;
            case R.id.topic_type_all_tv:
                // Each topic-type button acts only when the stored type changes: it saves the new
                // type, restyles the buttons and reloads the tree through the refresh header.
                // Tapping the type already selected does nothing.
                if (AppRouterService.getTopicType() != 0) {
                    AppRouterService.updateTopicType(0);
                    updateTopicItem(0);
                    refresh.startRefresh();
                }
                break;
            case R.id.topic_type_true_tv:
                if (AppRouterService.getTopicType() != 1) {
                    AppRouterService.updateTopicType(1);
                    updateTopicItem(1);
                    refresh.startRefresh();
                }
                break;
            case R.id.topic_type_simulate_tv:
                if (AppRouterService.getTopicType() != 2) {
                    AppRouterService.updateTopicType(2);
                    updateTopicItem(2);
                    refresh.startRefresh();
                }
                break;
        }
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:onClick");
    }


    /**
     * Fills mShowTopicTypeList according to the app type before onCreateView runs, so generateTab
     * can read it: app type 1 shows the filter on its two volume tabs, the others on "客观题".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        if (AppRouterService.getCurAppType() == 1) {
            mShowTopicTypeList.add("卷一");
            mShowTopicTypeList.add("卷二");
        } else {
            mShowTopicTypeList.add("客观题");
        }
        mIsFirst = true;
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:onCreate");
    }

    /**
     * Inflates the layout, binds it and starts the tree and honour requests. The guide check is
     * hooked to every global layout of the settings button, because showGuidLayout needs that
     * button's final size and position. It also registers the receiver that onDestroyView
     * unregisters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_practice_home, container, false);
        initView(view);
        getHomeData();
        mIsFirst = false;
        // The listener is never removed. Repeated layout passes do no harm, because the stored
        // flag and the child count turn later calls into no-ops.
        titleView.rightText1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showOrNotGuid();
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_MESSAGE_NUM);
        filter.addAction(Constant.ACTION_LOGIN_SUCCESS);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        return view;
    }

    /**
     * Cancels each request field and the practice helper, so no callback runs after the fragment
     * is gone.
     */
    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:onDestroy");
        MonitorTime.start();
        if (listTreeCategoryAndTopicNum != null) listTreeCategoryAndTopicNum.cancel();
        if (autoCreateNet != null) autoCreateNet.cancel();
        if (getSubjectiveList != null) getSubjectiveList.cancel();
        if (getSubjectiveSecTabList != null) getSubjectiveSecTabList.cancel();
        if (report != null) report.cancel();
        if (getHomeData != null) getHomeData.cancel();
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:onDestroy");
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:onDestroyView");
        MonitorTime.start();
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:onDestroyView");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:onHiddenChanged");
        MonitorTime.start();
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the fragment becomes visible again, the one-time guide gets another chance to
            // show.
            showOrNotGuid();
        }
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:onHiddenChanged");
    }

    /**
     * isFirst skips the reload on the first onResume, since initView has already started one. type
     * is the law mode last applied by refreshListView or setLaw, starting at 0.
     */
    boolean isFirst = true;
    int type = 0;

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:onResume");
        MonitorTime.start();
        super.onResume();
        // Later resumes reload the tree and refresh the continue row, which may have changed on
        // another screen.
        if (!isFirst) {
            getDataFromNet();
            updateView();
        }
        isFirst = false;
        refreshListView(UserRouterService.getModeIsLaw());
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:onResume");
    }

    /**
     * Applies a law mode when it differs from the one last applied. For example, with type 0 and
     * zmode 1: type becomes 1, the mode is stored, the label is updated and the tree reloads.
     * Called again with 1, it returns at once. A negative zmode skips the early return and keeps
     * type, but still refreshes.
     */
    public void refreshListView(int zmode) {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:refreshListView");
        MonitorTime.start();
        if (zmode >= 0 && type == zmode) {
            MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:refreshListView");
            return;
        }
        if (zmode > 0) {
            type = zmode;
        }
        // A type of 0 or below is never written back to the stored mode.
        if (type > 0) {
            UserRouterService.updateModdeIsLaw(type);
        }
        setRightLaw(UserRouterService.getModeIsLaw());
        refresh.startRefresh();
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:refreshListView");
    }

    /**
     * Decides whether to show the continue row and what it opens. It looks up the last drawn
     * category in every volume, at both top level and child level. A non-empty smart list replaces
     * that category with the smart one. Of the saved draw lists, the first non-null is used, in
     * the order practice, smart, error. The row shows only when a local draw, a category and a
     * non-empty list are all found.
     */
    public void updateView() {
        LogSaveManager.getInstance().record(4,"/PracticeHomeFragment","method:updateView");
        MonitorTime.start();
        int categoryId = DBManager.getInstance().queryLastDrawCategoryId(getActivity());
        LocalDrawTopic localDrawTopic = null;
        if (categoryId > 0) {
            // The local draw record is looked up only for a positive last category id.
            localDrawTopic = DBManager.getInstance().queryExamIdByCategory(getActivity(), categoryId);
        }
        Category category = null;
        for (List<Category> volume : volumeList) {
            for (Category _category : volume) {
                if (_category.getId() == categoryId) {
                    category = _category;
                    break;
                } else if (_category.getChildren() != null) {
                    for (Category __category : _category.getChildren()) {
                        if (__category.getId() == categoryId) {
                            category = __category;
                        }
                    }
                }
            }
            // A match stops the scan over the remaining volumes.
            if (category != null) {
                break;
            }
        }
        List<Integer> idList = SharedPreferencesUtil.getLastDrawListId(getActivity(), "practice");
        List<Integer> smartList = SharedPreferencesUtil.getLastDrawListId(getActivity(), "smart_practice");
        List<Integer> errorList = SharedPreferencesUtil.getLastDrawListId(getActivity(), "error");
        int currentPaper = 0;
        // A non-empty error list marks the continuation as the error paper; otherwise 0 is passed.
        if (errorList != null && errorList.size() > 0) {
            currentPaper = Category.categoryError;
        }
        if (smartList != null && smartList.size() > 0) {
            localDrawTopic = DBManager.getInstance().queryExamIdByCategory(getActivity(), categoryId);
            category = new Category();
            category.setId(Category.categoryIdSmart);
            category.setName("智能出题");
        }
        List<Integer> currentList;
        if (idList != null) {
            currentList = idList;
        } else if (smartList != null) {
            currentList = smartList;
        } else {
            currentList = errorList;
        }
        final Category _categoryFinal = category;
        final int _currentPaperFinal = currentPaper;
        final List<Integer> _currentListFinal = currentList;
        final LocalDrawTopic _localDrawTopicFinal = localDrawTopic;
        if (_localDrawTopicFinal == null || _categoryFinal == null || _currentListFinal == null || _currentListFinal.size() == 0) {
            continueLayout.setVisibility(View.GONE);
        } else {
            continueLayout.setVisibility(View.VISIBLE);
            if (Config.getCurrentAppType() == 2 || (smartList != null && smartList.size() > 0)) {
                name.setText(_categoryFinal.getName());
            } else {
                // Outside app type 2 and smart practice, the volume is added to the name: volume 1
                // shows "卷一", any other value "卷二".
                name.setText(String.format("%s  %s", _categoryFinal.getName(), _categoryFinal.getVolume() == 1 ? "卷一" : "卷二"));
            }
            Map<Integer, LocalDrawTopic> localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByExamId(getActivity(), localDrawTopic.getExamId());
            // The progress shows recorded answers over the goal, for example 7 of 20 as "7/20". A
            // goal of 0 or less leaves the text as it was.
            if (localDrawTopic.getGoals() > 0) {
                doneNum.setText(String.format("%s/%s", localDrawTopicMap.size(), localDrawTopic.getGoals()));
            }
            continueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (autoCreateNet == null) {
                        autoCreateNet = new AutoCreateNet(null);
                    }
                    // Any running draw is cancelled before the continuation is requested.
                    autoCreateNet.cancel();
                    autoCreateNet.getPracticeTopicContinue(getActivity(), _categoryFinal, _currentListFinal, _localDrawTopicFinal.getExamId(), _currentPaperFinal);
                }
            });
        }
        // The adapter gets the current volumeList after every rebuild.
        adapter.setVolumeList(volumeList);
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHomeFragment","method:updateView");
    }
}
