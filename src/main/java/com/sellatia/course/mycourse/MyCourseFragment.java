/*
 * Shows the user's course list in one of two modes, chosen by the "type" argument: mode 0 loads
 * the packages of a study plan, mode 1 loads purchased packages page by page, and a category id of
 * 4 switches to training-camp lists. Tabs built in initTab map titles to a category id kept in
 * mTypeId. Choosing a tab, pulling to refresh or resuming resets paging and calls preSearch, which
 * calls search; each result or failure reaches updateSearchResult, which fills the shared
 * mCourseList behind the adapter. Server time from each response is kept in currTime and compared
 * with each item's times during binding to set the item's status. The click handler then uses that
 * status to open the item or to offer deleting it.
 */
package com.sellatia.course.mycourse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.course.R;
import com.sellatia.course.R2;
import com.sellatia.course.bean.HomePlan;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.course.http.mycourse.MyCourseBean;
import com.sellatia.course.http.mycourse.MyCourseBuyResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.widget.dialog.DialogHint;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Most methods log their name through LogSaveManager and start a MonitorTime timing on entry; the
 * comments below cover only the list logic.
 */
public class MyCourseFragment extends BaseFragment {

    @BindView(R2.id.mRefresh)
    TwinklingRefreshLayout mRefresh;
    @BindView(R2.id.mTipsTv)
    TextView mTipsTv;
    @BindView(R2.id.mTipsLayout)
    LinearLayout mTipsLayout;
    @BindView(R2.id.mListView)
    EmptyRecyclerView mListView;
    @BindView(R2.id.mEmptyLayout)
    LinearLayout mEmptyLayout;



    //0: 首页展示的计划推荐项目  1: 我购买的课程
    private Integer mType = 0;
    /**
     * Category id sent with each request and chosen by the tabs: 1 and 3 are the two tabs of app
     * type 1, 1 and 2 the two tabs of app type 2, and 4 makes search and the adapter switch to
     * training-camp data.
     */
    private Integer mTypeId = 1;
    @BindView(R2.id.mEmptyView)
    EmptyView mEmptyView;
    @BindView(R2.id.mToShopTv)
    TextView mToShopTv;

    /**
     * Kept as a field so the scroll listener can read the last visible position and the item
     * count.
     */
    LinearLayoutManager manager;
    @BindView(R2.id.tabLayout)
    CommonTabLayout tabLayout;

    /**
     * Built only once, so a recreated view gets the same adapter, and its backing mCourseList,
     * attached to the new RecyclerView.
     */
    private BaseQuickAdapter<MyCourseBean, BaseViewHolder> mAdapter;
    /**
     * Next page to request, starting at 1; reset to 1 on refresh and on tab change, and raised by
     * updateSearchResult after each non-null result.
     */
    private int mCurPageNum = 1;
    /**
     * A page shorter than this is taken as the last one.
     */
    private int mPageRow = 10;
    /**
     * Set when a page came back shorter than mPageRow, which stops the scroll listener from asking
     * for more.
     */
    private boolean mIsLoadOver = false;
    /**
     * True from preSearch until updateSearchResult runs, so scrolling does not send a second
     * request for the same page.
     */
    private boolean mIsLoading = false;
    /**
     * Reference time in milliseconds for the expiry checks in the adapter; replaced by the server
     * time of each response and reset to the device clock by setVipEndView.
     */
    private long currTime = 0;

    /**
     * The adapter's data list: page one clears it, and later pages are appended through the
     * adapter.
     */
    private List<MyCourseBean> mCourseList = new ArrayList<>(0);
    /**
     * Tab title to category id; a LinkedHashMap keeps insertion order, so tab index, entity title
     * and map entry stay aligned.
     */
    LinkedHashMap<String,Integer> mTabMap = new LinkedHashMap<>(0);
    /**
     * Tab entities in the same order as mTabMap, read back by position in the tab listener.
     */
    ArrayList<CustomTabEntity> customTabEntityList = new ArrayList<>();
    /**
     * VIP expiry of the matched batch, set by search in plan mode and read when the home-plan
     * response arrives; null when no batch matched.
     */
    Long endTime = null;


    /**
     * Creates the fragment with its mode in the "type" argument, which onCreateView reads back
     * before the views are set up.
     */
    public static MyCourseFragment createInstance(int type2) {
        LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:createInstance");
        MonitorTime.start();
        MyCourseFragment fragment = new MyCourseFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type",type2);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:onCreateView");
        MonitorTime.start();
        LogUtils.d("onCreateView");
        // The mode must be known before initView, since the tabs, the empty text and the shop link
        // depend on it; without arguments it stays 0.
        if(getArguments() != null){
            mType = getArguments().getInt("type");
        }
        View view = inflater.inflate(R.layout.fragment_course_my, container, false);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:onResume");
        MonitorTime.start();
        // Starting a refresh on every resume lets the listener set in initView reload the list
        // from page one.
        mRefresh.startRefresh();
        super.onResume();
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseFragment","method:onResume");
    }

    private void initTab(){
        LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:initTab");
        MonitorTime.start();
        // Both collections are rebuilt from scratch so that a repeated call does not add duplicate
        // tabs.
        mTabMap.clear();
        customTabEntityList.clear();
        // App type 1 gets two tabs with ids 1 and 3; app type 2 gets two tabs with ids 1 and 2,
        // but only in mode 1, and hides the tab bar in mode 0; any other app type gets no tabs.
        if(AppRouterService.getCurAppType() == 1){
            mTabMap.put("客观题",1);
            mTabMap.put("主观题",3);
        }else if(AppRouterService.getCurAppType() == 2){
            if(mType == 0){
                tabLayout.setVisibility(View.GONE);
            }else{
                mTabMap.put("法学",1);
                mTabMap.put("非法学",2);
            }
        }

        // Defaults to the tab the bar already shows, so a rebuild keeps the current choice unless
        // the VIP rule below overrides it.
        int selectedTab = tabLayout.getCurrentTab();
        // In plan mode on app type 1, a VIP user starts on the tab of their VIP kind; the
        // subjective check runs second, so a user with both kinds lands on index 1 with mTypeId 3.
        if(mType == 0 && UserRouterService.userIsAnyOneVip() && AppRouterService.getCurAppType() == 1){
            if(UserRouterService.userGetIsVip() == 1){
                selectedTab = 0;
                mTypeId = 1;
            }
            if(UserRouterService.getIsSubjectiveVip() == 1){
                selectedTab = 1;
                mTypeId = 3;
            }
        }

        for (Map.Entry<String, Integer> entry : mTabMap.entrySet()) {
            // Each entity supplies only the map key as its title and 0 for both icons.
            CustomTabEntity dta = new CustomTabEntity() {

                @Override
                public String getTabTitle() {
                    return entry.getKey();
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
            customTabEntityList.add(dta);
        }
        // With no tabs the bar gets no data and no listener.
        if(customTabEntityList.size() > 0){
            tabLayout.setTabData(customTabEntityList);
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // The tapped title is looked up in mTabMap to get its category id; paging then
                    // restarts from page one, and the VIP warning is worked out again for the new
                    // category.
                    String name = customTabEntityList.get(position).getTabTitle();
                    mTypeId = mTabMap.get(name);
                    mCurPageNum = 1;
                    mIsLoadOver = false;
                    preSearch();
                    setVipEndView();
                }

                @Override
                public void onTabReselect(int position) {
                }
            });
            // The range check stops an index left over from an earlier tab set from going past the
            // new tab count.
            if(selectedTab >= 0 && selectedTab < tabLayout.getTabCount()){
                tabLayout.setCurrentTab(selectedTab);
            }

        }else if(AppRouterService.getCurAppType() == 2 && mType == 0){
            // App type 2 in mode 0 has no tabs to start a load, so one starts here with the
            // default mTypeId of 1.
            preSearch();
        }
        // Runs in every case and also resets currTime to the device clock before any response
        // arrives.
        setVipEndView();
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseFragment","method:initTab");

    }

    private void initView() {
        LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:initView");
        MonitorTime.start();
        initTab();
        // Only purchased mode shows the shop link; each mode has its own empty text, set again
        // after every result.
        if(mType == 0){
            mToShopTv.setVisibility(View.GONE);
            mEmptyView.setEmpty(R.mipmap.empty_ic,"你还没有计划课程");
        }else{
            mToShopTv.setVisibility(View.VISIBLE);
            mEmptyView.setEmpty(R.mipmap.empty_ic,"你还没有课程");
        }

        mListView.setEmptyView(mEmptyLayout);
        mRefresh.setHeaderView(new MyRefreshHeader(getContext()));
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull always restarts at page one; updateSearchResult then clears the old rows
                // before adding the first page.
                mCurPageNum = 1;
                mIsLoadOver = false;
                preSearch();
            }
        });

        manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(manager);
        if (mAdapter == null) {
            // Row binding has two layouts of data: training camps when mTypeId is 4, study
            // packages otherwise.
            mAdapter = new BaseQuickAdapter<MyCourseBean, BaseViewHolder>(R.layout.item_my_course_common, mCourseList) {
                @Override
                protected void convert(BaseViewHolder holder, MyCourseBean bean) {
                    // For camps, the status icon and the status stored on the bean come from
                    // comparing currTime with the camp's start, end and permission end times.
                    if (mTypeId == 4){
                        //训练营
                        holder.setText(R.id.name_tv, bean.courseName);
                        holder.setVisible(R.id.tag_tv,true);
                        holder.setText(R.id.tag_tv, "专题训练营");
                        holder.setGone(R.id.status_tv,true);
                        // Example with currTime 1000: start 500 and end 2000 give the ongoing icon
                        // and status 1; end 900 gives closed and -1; authEndTime 800 overrides
                        // either with expired and 0; start 1500 gives not opened and -2, with no
                        // icon.
                        if(bean.startTime != null ){
                            if(currTime >= bean.startTime){
                                // With no endTime, only the permission check below can set a
                                // status; otherwise the bean keeps its earlier value.
                                if(bean.endTime!=null ){
                                    if(bean.endTime > currTime){
                                        holder.setVisible(R.id.status_tv, true);
                                        holder.setImageResource(R.id.status_tv, R.mipmap.course_ing);
                                        bean.setStatus(1);
                                    }else{
                                        holder.setVisible(R.id.status_tv, true);
                                        holder.setImageResource(R.id.status_tv, R.mipmap.course_close);
                                        bean.setStatus(-1);
                                    }
                                }
                                // Permission expiry is checked last, so it wins over the open or
                                // closed result.
                                if(bean.authEndTime != null  && bean.authEndTime <= currTime){
                                    //过期
                                    holder.setVisible(R.id.status_tv, true);
                                    holder.setImageResource(R.id.status_tv, R.mipmap.course_end);
                                    bean.setStatus(0);
                                }
                            }else{
                                //未开营
                                bean.setStatus(-2);
                            }
                        }else{
                            // A camp with no start time keeps its status unchanged and hides the
                            // icon.
                            holder.setGone(R.id.status_tv,true);
                        }

                        // Camps show their opening date as yyyy.MM.dd.
                        if(bean.startTime != null){
                            holder.setText(R.id.end_time_tv, String.format("开营时间：%s",DateUtil.getDateString(bean.startTime,"yyyy.MM.dd")));
                        }

                    }else{
                        // Packages load a cover with 8dp rounded corners, converted to pixels.
                        ImageLoad.loadRoundRect(getContext(),bean.coverUrl,(ImageView) holder.getView(R.id.cover_iv), ConvertUtils.dp2px(8));
                        holder.setText(R.id.name_tv, bean.packageName);
                        if(!TextUtils.isEmpty(bean.tags)){
                            holder.setVisible(R.id.tag_tv,true);
                            holder.setText(R.id.tag_tv,bean.tags);
                        }else{
                            holder.setGone(R.id.tag_tv,true);
                        }

                        // A package counts as expired when endTime is at or before currTime,
                        // giving status 0 and the expired icon; a later endTime gives status 1. A
                        // null endTime also gives status 1, with both icon and date hidden.
                        if(bean.endTime != null){
                            if(bean.endTime <= currTime){
                                //过期
                                holder.setVisible(R.id.status_tv, true);
                                holder.setImageResource(R.id.status_tv, R.mipmap.course_end);
                                bean.setStatus(0);
                            }else{
                                bean.setStatus(1);
                                holder.setGone(R.id.status_tv,true);
                            }
                            holder.setText(R.id.end_time_tv, String.format("课程有效期：%s",DateUtil.getDateString(bean.endTime,"yyyy.MM.dd")));
                            holder.setVisible(R.id.end_time_tv,true);
                        }else{
                            bean.setStatus(1);
                            holder.setGone(R.id.status_tv,true);
                            holder.setGone(R.id.end_time_tv,true);
                        }

                    }
                }


            };

            // Status 1 opens the item; any other status explains why it cannot be opened and may
            // offer a deletion.
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:lambda$initView$3");
                MonitorTime.start();
                // The bean comes from the adapter's current data, and its status was set when the
                // row was last bound.
                MyCourseBean bean = (MyCourseBean) adapter.getData().get(position);
                if(bean.status == 1 ){
                    // Camps open by specialCourseId; packages need a positive packId. Before the
                    // detail screen opens, packId and user id go to the plan or the
                    // purchased-course update call for the mode, without waiting for its result.
                    if(mTypeId == 4){
                        AppRouterService.getGoodsToCampByGoodsId((BaseActivity) getActivity(),"", bean.specialCourseId);
                    }else if (bean.packId != null && bean.packId > 0) {
                        if(mType == 0){
                            CourseHttp.updateMyPlanCourse(bean.packId, UserCenterService.getUserId())
                                    .subscribe(new PlanCourseUpdateObserver(this));
                        }else{
                            CourseHttp.updateMyCourseList(bean.packId, UserCenterService.getUserId())
                                    .subscribe(new MyCourseListUpdateObserver(this));
                        }
                        AppRouterService.checkCoursePackageByPlanDetail((BaseActivity)getActivity(),"", bean.packId, null,"我的课程");
                    }
                }else{
                    //课程已过期，提示到期时间
                    if(mTypeId == 4){
                        // For camps, not opened (-2) offers to open the handout screen for the
                        // camp's course id, closed (-1) only shows a toast, and expired permission
                        // (0) offers deleting this row's camp permission; any other status does
                        // nothing.
                        if(bean.status == -2){
                            DialogHint.showDialog(getActivity(),"","训练营暂未开营，下载讲义，抢先学习","取消", "下载讲义", null, () -> {
                                LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:lambda$null$0");
                                MonitorTime.start();
                                ARouter.getInstance().build("/APP/PUBLISH_ACT_MAP")
                                        .withInt("courseId", bean.specialCourseId)
                                        .navigation();
                                MonitorTime.end("com/sellatia/course/mycourse/MyCourseFragment","method:lambda$null$0");
                            });
                        }else if(bean.status == -1){
                            ToastUtils.showShort("训练营已闭营");
                        }else if(bean.status ==0){
                            DialogHint.showDialog(getActivity(), null, String.format("该训练营权限已经在%s到期了，点击删除按钮删除过期训练营",DateUtil.getDateString(bean.authEndTime,"yyyy.MM.dd")), "关闭", "删除", null, () -> {
                                LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:lambda$null$1");
                                MonitorTime.start();
                                //删除SpecialAuth
                                deleteCampAuth(position,bean.authId);
                                MonitorTime.end("com/sellatia/course/mycourse/MyCourseFragment","method:lambda$null$1");
                            });
                        }
                    }else{
                        // For packages, binding sets status 0 only when endTime is set and past,
                        // so the dialog shows that date, and its delete button removes this row's
                        // permission.
                        if(bean.endTime != null) {
                            DialogHint.showDialog(getActivity(), null, String.format("该学习包权限已经在%s到期了，点击删除按钮删除过期学习包", DateUtil.getDateString(bean.endTime, "yyyy.MM.dd")), "关闭", "删除", null, () -> {
                                LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:lambda$null$2");
                                MonitorTime.start();
                                //删除Auth
                                deleteAuth(position,bean.authId);
                                MonitorTime.end("com/sellatia/course/mycourse/MyCourseFragment","method:lambda$null$2");
                            });
                        }
                    }

                }
                MonitorTime.end("com/sellatia/course/mycourse/MyCourseFragment","method:lambda$initView$3");
            });
        }

        mListView.setAdapter(mAdapter);

        // Loads the next page when scrolling ends near the bottom of the list.
        this.mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                // Example: with 10 items, stopping with position 8 or 9 visible asks for the next
                // page. Plan mode is left out because its list comes in one response.
                if (lastVisibleItem >= manager.getItemCount() - 2 && !mIsLoading && !mIsLoadOver && mType != 0) {
                    preSearch();
                }
            }
        });
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseFragment","method:initView");
    }

    /**
     * Deletes the package permission authId on the server and, on success, removes the clicked
     * row; binding to DESTROY ends the callbacks once the fragment is destroyed.
     */
    private void deleteAuth(int position,Integer authId) {
        LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:deleteAuth");
        MonitorTime.start();
        CourseHttp.deleteAuth(this.bindUntilEvent(FragmentEvent.DESTROY),authId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> data) {
                        // The server time in the response replaces currTime for later bindings.
                        currTime = data.getCurrent();
                        ((BaseActivity) getActivity()).removeLoading();

                        // The position was captured when the dialog opened; the size check skips
                        // removal if the list has since shrunk below it.
                        if(mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > position){
                            mAdapter.getData().remove(position);

                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> data) {
                        currTime = data.getCurrent();
                        ((BaseActivity) getActivity()).removeLoading();
                        ResponseCodeDeal.dealHttpResponse(data);
                    }
                });
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseFragment","method:deleteAuth");
    }

    /**
     * Same flow as deleteAuth, but for a training-camp permission.
     */
    private void deleteCampAuth(int position,Integer authId) {
        LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:deleteCampAuth");
        MonitorTime.start();
        CourseHttp.deleteCampAuth(this.bindUntilEvent(FragmentEvent.DESTROY),authId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> data) {
                        currTime = data.getCurrent();
                        ((BaseActivity) getActivity()).removeLoading();

                        if(mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > position){
                            mAdapter.getData().remove(position);

                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> data) {
                        currTime = data.getCurrent();
                        ((BaseActivity) getActivity()).removeLoading();
                        ResponseCodeDeal.dealHttpResponse(data);
                    }
                });
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseFragment","method:deleteCampAuth");
    }


    /**
     * The shop link, visible only in mode 1, opens the main screen through AppRouterService with
     * argument 1.
     */
    @OnClick(R2.id.mToShopTv)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:onViewClicked");
        MonitorTime.start();
        AppRouterService.openMain(getContext(),1);
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseFragment","method:onViewClicked");
    }


    /**
     * 预搜索
     */
    public void preSearch() {
        LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:preSearch");
        MonitorTime.start();
        // mIsLoading stays true until updateSearchResult, blocking scroll-started duplicates;
        // meanwhile the empty view shows its loading state.
        mIsLoading = true;
        mEmptyView.setLoading();
        // The keyword is always empty here.
        search("", mCurPageNum, mPageRow, mTypeId);
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseFragment","method:preSearch");
    }

    /**
     * 搜索全部
     */
    public void search(String keyword, int curPage, int pageRow, Integer type) {
        LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:search");
        MonitorTime.start();
        // Category 4 loads paged camps in either mode; mode 0 loads the home plan and then its
        // courses; mode 1 loads paged purchased courses for the given category.
        if (type == 4){
            CourseHttp.myCampList(this.bindUntilEvent(FragmentEvent.DESTROY), keyword, curPage, pageRow)
                    .subscribe(new ApiObserver<BaseResponse<MyCourseBuyResp>>() {
                        @Override
                        public void apiSuc(BaseResponse<MyCourseBuyResp> data) {
                            currTime = data.getCurrent();
                            updateSearchResult(data.getData().list);
                        }

                        @Override
                        public void apiError(BaseResponse<Object> data) {
                            // Failures also pass null to updateSearchResult so that the refresh
                            // and loading state are cleared.
                            currTime = data.getCurrent();
                            updateSearchResult(null);
                            ResponseCodeDeal.dealHttpResponse(data);
                        }
                    });
        }else if (mType == 0) {
            // The plan type is 2 only for the mTypeId 3 tab of app type 1; otherwise it is 1.
            int typeValue = 1;
            if(AppRouterService.getCurAppType() == 1 && mTypeId == 3){
                typeValue = 2;
            }
            // Reset on each plan search, so a user who is not VIP, or who has no matching batch,
            // sends no expiry.
            endTime = null;
            Integer vipId = null;
            if(UserRouterService.userIsAnyOneVip()){
                String userJson = UserRouterService.getUserInfo();
                UserInfoResp userInfoResp = GsonUtils.fromJson(userJson,UserInfoResp.class);
                List<UserInfoResp.Batch> list = userInfoResp.getBatchList();
                // App type 2 matches batches of mock type 2 when the user holds that VIP; app type
                // 1 matches mock type 1 for plan type 1 and mock type 3 for plan type 2. A later
                // match overwrites an earlier one's vipId and endTime.
                for (UserInfoResp.Batch batch :
                        list) {
                    if(AppRouterService.getCurAppType() == 2){
                        if(UserRouterService.getIsVip2() == 1 && batch.getMockType() == 2) {
                            vipId = batch.getVipId();
                            endTime = batch.getVipEndTime();
                        }
                    }else{
                        if(UserRouterService.userGetIsVip() == 1 && batch.getMockType() == 1 && typeValue == 1){
                            vipId = batch.getVipId();
                            endTime = batch.getVipEndTime();
                        }else if(UserRouterService.getIsSubjectiveVip() == 1 && batch.getMockType() == 3 && typeValue == 2){
                            vipId = batch.getVipId();
                            endTime = batch.getVipEndTime();
                        }
                    }
                }
            }
            // vipId stays null when no batch matched.
            CourseHttp.getHomePlan(this.bindUntilEvent(FragmentEvent.DESTROY), UserRouterService.getUserId(),  typeValue, vipId)
                    .subscribe(new ApiObserver<BaseResponse<HomePlan>>() {
                        @Override
                        public void apiSuc(BaseResponse<HomePlan> data) {
                            // Only a plan with an id leads to the course request; endTime is the
                            // field set above, and hasVipPlan is inverted into the isNotVipPlan
                            // flag.
                            if(data != null && data.getData() != null && data.getData().getId() != null){
                                getPlanCourse(endTime, !data.getData().isHasVipPlan(), data.getData().getId());
                            }else{
                                updateSearchResult(null);
                            }
                        }

                        @Override
                        public void apiError(BaseResponse<Object> data) {
                            ResponseCodeDeal.dealHttpResponse(data);
                            updateSearchResult(null);
                        }
                    });
        } else if (mType == 1) {
            // Purchased courses are paged by page number and row count and filtered by the
            // category passed in.
            CourseHttp.myCourseBuyList(this.bindUntilEvent(FragmentEvent.DESTROY),keyword, type, curPage, pageRow)
                    .subscribe(new ApiObserver<BaseResponse<MyCourseBuyResp>>() {
                        @Override
                        public void apiSuc(BaseResponse<MyCourseBuyResp> data) {
                            currTime = data.getCurrent();
                            updateSearchResult(data.getData().list);
                        }

                        @Override
                        public void apiError(BaseResponse<Object> data) {
                            currTime = data.getCurrent();
                            updateSearchResult(null);
                            ResponseCodeDeal.dealHttpResponse(data);
                        }
                    });
        }
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseFragment","method:search");
    }

    /**
     * Fetches the plan's whole course list for the current mTypeId in one request, passing the
     * batch expiry and the plan id; unlike the other lists it sends no page number.
     */
    private void getPlanCourse(Long endTime, boolean isNotVipPlan, Integer planId){
        LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:getPlanCourse");
        MonitorTime.start();
        CourseHttp.myCoursePlanList(this.bindUntilEvent(FragmentEvent.DESTROY), "", mTypeId, endTime, isNotVipPlan, planId)
                .subscribe(new ApiObserver<BaseResponse<List<MyCourseBean>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<MyCourseBean>> data) {
                        currTime = data.getCurrent();
                        // This response also sets currTime, which the home-plan step does not.
                        updateSearchResult(data.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> data) {
                        currTime = data.getCurrent();
                        updateSearchResult(null);
                        ResponseCodeDeal.dealHttpResponse(data);
                    }
                });
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseFragment","method:getPlanCourse");
    }

    /**
     * Every search response ends here: the refresh stops, the empty view's loading state becomes
     * the mode's empty text, page one first drops the old rows, and then new rows are appended and
     * the page moves on.
     */
    public void updateSearchResult(List<MyCourseBean> list) {
        LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:updateSearchResult");
        MonitorTime.start();
        // The refresh layout and empty view are only touched while the bound views exist.
        if (mRefresh != null) {
            mRefresh.finishRefreshing();
            if(mType == 0){
                mToShopTv.setVisibility(View.GONE);
                mEmptyView.setEmpty(R.mipmap.empty_ic,"你还没有计划课程");
            }else{
                mToShopTv.setVisibility(View.VISIBLE);
                mEmptyView.setEmpty(R.mipmap.empty_ic,"你还没有课程");
            }
        }
        mIsLoading = false;
        // Clearing also happens when page one fails, so a failed refresh leaves an empty list.
        if(mCurPageNum == 1){
            mCourseList.clear();
            mAdapter.setList(mCourseList);
        }
        if (list != null) {
            // Example with mPageRow 10: a first page of 10 rows keeps loading open and moves to
            // page 2; a second page of 4 sets mIsLoadOver and moves to page 3.
            if (list.size() < mPageRow) {
                mIsLoadOver = true;
            }else {
                mIsLoadOver = false;
            }
            mCurPageNum ++;
            mAdapter.addData(list);
        }else{
            // A null list adds nothing and keeps the page number, so the next scroll asks for the
            // same page again.
            mAdapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseFragment","method:updateSearchResult");
    }

    /**
     * Shows a banner when the VIP batch for the current app type and tab expires within seven
     * days.
     */
    private void setVipEndView(){
        LogSaveManager.getInstance().record(4,"/MyCourseFragment","method:setVipEndView");
        MonitorTime.start();
        // currTime holds the device clock from here until a response supplies server time.
        currTime = System.currentTimeMillis();
        // The defaults of 0 and an empty name keep the banner hidden in mode 1, for users who are
        // not VIP, or when no batch matches.
        long endTime = 0;
        String batchName = "";
        if(mType == 0 && UserRouterService.userIsAnyOneVip()){
            String userJson = UserRouterService.getUserInfo();
            UserInfoResp userInfoResp = GsonUtils.fromJson(userJson,UserInfoResp.class);
            List<UserInfoResp.Batch> list = userInfoResp.getBatchList();
            // Same batch matching as in search, but keyed on mTypeId 1 or 3; the last matching
            // batch wins.
            for (UserInfoResp.Batch batch :
                    list) {
                if(AppRouterService.getCurAppType() == 2){
                    if(UserRouterService.getIsVip2() == 1 && batch.getMockType() == 2) {
                        endTime = batch.getVipEndTime();
                        batchName = batch.getBatchName();
                    }
                }else{
                    if(UserRouterService.userGetIsVip() == 1 && batch.getMockType() == 1 && mTypeId == 1){
                        endTime = batch.getVipEndTime();
                        batchName = batch.getBatchName();
                    }else if(UserRouterService.getIsSubjectiveVip() == 1 && batch.getMockType() == 3 && mTypeId == 3){
                        endTime = batch.getVipEndTime();
                        batchName = batch.getBatchName();
                    }
                }
            }
        }
        // Whole days left, rounded down: 3.5 days (302,400,000 ms) gives 3, and anything under one
        // day gives 0.
        int days = (int) ((endTime - currTime) / (1000 * 60 * 60 * 24));
        // Shown only for a future expiry less than eight days away, since days is at most 7, and
        // only with a known batch name.
        if(endTime > currTime && days <= 7 && !TextUtils.isEmpty(batchName)){
            mTipsLayout.setVisibility(View.VISIBLE);
            // With at least one whole day left the text gives the day count; in the last day it
            // gives the exact date and minute of expiry.
            if(days > 0){
                mTipsTv.setText(String.format("你拥有的批次【%s】权限将在%s天后到期，到期后该批次的所有计划内学习包将会从你的课程中移除",batchName,days));
            }else{
                mTipsTv.setText(String.format("你拥有的批次【%s】权限将在%s到期，到期后该批次的所有计划内学习包将会从你的课程中移除",batchName, DateUtil.getDateString(endTime,"yyyy年MM月dd日 HH:mm")));
            }
        }else{
            mTipsLayout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseFragment","method:setVipEndView");
    }


}
