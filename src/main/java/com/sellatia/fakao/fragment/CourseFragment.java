/*
 * Shows a home screen of courses: a tappable image carousel, one tab per tag, the course list of
 * the selected tag and a summary of today's study plan. onCreate fills tagList, newsArray, newsMap
 * and courseList from DBManager's local cache, and onCreateView builds the views from that state,
 * selects the first tag and registers a local broadcast receiver. getNetTagsAndCourses rebuilds
 * tags and courses from the server, persists them when they differ and passes the tags to
 * checkTag. checkTag rebuilds the tabs and calls checkCourse to fill the adapter. getHomePlan
 * fills the plan summary and runs on each resume after the first, and requests in flight are kept
 * in fields so a new request or onDestroy can cancel them.
 */
package com.sellatia.fakao.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.camp.CampListActivity;
import com.sellatia.fakao.activity.message.MessageActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.fakao.activity.study.StudyPlanActivity;
import com.sellatia.fakao.adapter.CourseItemAdapter;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.HomePlanCourse;
import com.sellatia.fakao.entry.News;
import com.sellatia.fakao.entry.Tag;
import com.sellatia.widget.GlideImageLoader;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.widget.AdvanceSwipeRefreshLayout;
import com.sellatia.fakao.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds per-screen state shared by the lifecycle methods, the broadcast receiver and the network
 * callbacks; Retrofit's enqueue on Android delivers callbacks on the main thread, so they update
 * views directly.
 */
@Deprecated
public class CourseFragment extends BaseFragment {
    private static final String TAG = "CourseListFragment";
    private Context context;
    TextView courseName;
    TextView cardNum;
    TextView courseTime;
    private TitleView titleView;
    private EmptyRecyclerView emptyRecyclerView;
    private CourseItemAdapter adapter;

    /**
     * Maps each banner image to its click-through url; LinkedHashMap keeps the news order so slide
     * positions match picList, and a repeated image key keeps only the last url and yields a
     * single slide.
     */
    private Map<String, String> newsMap;
    private JSONArray newsArray = new JSONArray();
    /**
     * Snapshot of newsMap's keys taken in startBanner; a banner position indexes it to find the
     * image and then its url.
     */
    private List<String> picList;
    /**
     * Tags in tab order; a tab's position indexes this array directly, so tabs must be added in
     * the same order, as addTab does.
     */
    private JSONArray tagList = new JSONArray();
    /**
     * Courses grouped by tag id, in first-seen tag order; replaced as a whole by
     * getNetTagsAndCourses when the server data differs.
     */
    private Map<Integer,JSONArray> courseList = new LinkedHashMap<>();
    private Banner banner;
    private TabLayout tabLayout;
    /**
     * Id of the tag whose courses the adapter shows; item clicks and the refresh-studying
     * broadcast look up courseList with it.
     */
    private int curTagId;
    AdvanceSwipeRefreshLayout swipeRefreshLayout;
    View goStudy;
    AppBarLayout appBarLayout;
    View planLayout;

    /**
     * Kept so each request can be cancelled before a new one starts or in onDestroy; a cancelled
     * call still reaches onFailure, where isCanceled() suppresses the error UI.
     */
    private Call<BaseResponse> getNews;
    private Call<BaseResponse> listCourseGroupByTag;
    private Call<BaseResponse> getHomePlan;
    /**
     * Set while getNetTagsAndCourses is in flight; the pull-to-refresh listener checks it to avoid
     * starting a second load.
     */
    private boolean isRefreshing = false;
    EmptyView emptyView;
    /**
     * Handles two local broadcasts: a message count for the title badge, and a studied course,
     * which clears that course's plan id in the cached lists, redraws the current tag and persists
     * the map.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.sellatia.fakao.action.ACTION_MESSAGE_NUM".equals(intent.getAction())){
                int num = intent.getIntExtra("num",0);
                titleView.setMsgCount(num);
            }
            //首页学后回调处理--刷新
            else if("com.sellatia.fakao.action.ACTION_REFRESH_STUDYING".equals(intent.getAction())){
                // Scans each tag's array; the break below leaves only the inner loop, so the same
                // course id listed under another tag is cleared as well.
                for (Integer key: courseList.keySet()){
                    JSONArray array = courseList.get(key);
                    for (int i=0;i<array.size();i++){
                        // Each entry is converted to a Course to read and change its plan id.
                        Course course = JSON.toJavaObject(array.getJSONObject(i),Course.class);
                        if (course.getPlanCourseId() != 0){
                            //判断是否一致
                            if (course.getId() == intent.getIntExtra("courseId",0)) {
                                course.setPlanCourseId(0);
                                // Removing and re-adding at index i swaps in the changed course
                                // without moving its neighbours, so positions used by item clicks
                                // stay valid.
                                array.remove(i);
                                array.add(i,course);
                                // Redraws the visible tag only; other tags show the change when
                                // their tab is next selected.
                                if (courseList.get(curTagId) != null){
                                    checkCourse(courseList.get(curTagId));
                                }
                                // Persists the whole map with the type value 99, the same value
                                // onCreate reads back with getAllCourse and getNetTagsAndCourses
                                // sets on each Course.
                                DBManager.getInstance().saveCourses(context,courseList,new int[]{99});
                                break;//退出循环
                            }
                        }
                    }
                }
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity serves as the context for DBManager calls and dialogs.
        context = getActivity();
        tagList = DBManager.getInstance().listTagList(context);
        newsArray = DBManager.getInstance().listNews(context);
        // banner is still null at this point, so changeNews only fills newsMap; onCreateView
        // starts the carousel once the view exists.
        changeNews(newsArray);
        // Cached courses are loaded only when cached tags exist; otherwise courseList stays an
        // empty map and the adapter later gets an empty list.
        if (tagList.size()>0){
            MyLog.e(TAG,"tagList:" + tagList.toString());
            Tag tag = JSON.toJavaObject(tagList.getJSONObject(0),Tag.class);
            curTagId = tag.getId();
            courseList = DBManager.getInstance().getAllCourse(context,99);
        }
    }

    /**
     * Skips the plan request on the first resume, right after creation; each later resume, such as
     * returning from another screen, refetches the plan.
     */
    boolean isFirst = true;
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            getHomePlan();
        }
        isFirst = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.course_fragment_layout,container,false);
        titleView = v.findViewById(R.id.title_view);
        banner = v.findViewById(R.id.main_banner);
        swipeRefreshLayout = v.findViewById(R.id.refresh);
        appBarLayout = v.findViewById(R.id.appbar);
        planLayout = v.findViewById(R.id.plan_layout);
        courseName = v.findViewById(R.id.course_name);
        cardNum = v.findViewById(R.id.card_num);
        courseTime = v.findViewById(R.id.time);
        emptyView = v.findViewById(R.id.empty_view);
        goStudy = v.findViewById(R.id.go_study);
        // verticalOffset is 0 only when the app bar is fully expanded, so pull-to-refresh is
        // allowed only then and scrolling the collapsed header does not start a refresh.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                swipeRefreshLayout.setCanScroll(verticalOffset == 0);
            }
        });
        titleView.leftText.setText("示例学堂");
        titleView.leftText.setVisibility(View.VISIBLE);
        titleView.msgLayout.setVisibility(View.VISIBLE);
        titleView.msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users get the login dialog; logged-in users open a different screen
                // when DeviceUtil reports the network type "test".
                if (MyApplication.getMyApplication().checkIsLogin()) {
                    String netType = DeviceUtil.getNetType(getActivity());
                    if (netType.equals("test")) {
                        CampListActivity.startInstanceActivity(getActivity());
                    }else {
                        MessageActivity.startInstanceActivity(CourseFragment.this.getActivity(), 0);
                    }
                }else {
                    DialogUtil.showNoLoginDialog(context);
                }
            }
        });
        // On API 23 and up the title is padded by the status bar height so its content sits below
        // the status bar area.
        if (Build.VERSION.SDK_INT >= 23){
            titleView.setPadding(0, DeviceUtil.getStatusHeight(getActivity()),0,0);
        }
        //banner高度
        DisplayMetrics dm=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // Keeps the banner at a 1080:340 ratio of the screen width with integer math, e.g. a 720
        // px wide screen gives 720*340/1080 = 226 px.
        layoutParams.height = dm.widthPixels*340/1080;
        banner.setLayoutParams(layoutParams);

        tabLayout = v.findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position indexes tagList directly; a tag with no entry in courseList
                // yields null, which checkCourse shows as an empty list.
                Tag tag = JSON.toJavaObject(tagList.getJSONObject(tab.getPosition()), Tag.class);
                curTagId = tag.getId();
                checkCourse(courseList.get(curTagId));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        emptyRecyclerView = v.findViewById(R.id.recycler_view);
        adapter = new CourseItemAdapter(getActivity(), CourseItemAdapter.typeHome);
        adapter.setOnItemClickListener(new CourseItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (MyApplication.getMyApplication().checkIsLogin()) {
                    // The course must still exist at that position for the current tag, since the
                    // list may have changed under the visible items; otherwise a toast asks the
                    // user to refresh.
                    if (courseList.get(curTagId) != null && courseList.get(curTagId).size() > position && courseList.get(curTagId).getJSONObject(position) != null) {
                        CourseDetailActivity2.startInstanceActivity(getContext(), courseList.get(curTagId).getJSONObject(position), 1);
                    }else {
                        MyApplication.getMyApplication().toast("未找到课程，请刷新",0);
                    }
                }else {
                    DialogUtil.showNoLoginDialog(context);
                }

            }
        });
        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyRecyclerView.setAdapter(adapter);
        emptyRecyclerView.setEmptyView(emptyView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulls are ignored while a course load is in flight.
                if (!isRefreshing) {
                    getNetData();
                }
            }
        });

        // Order matters: the carousel uses newsMap from onCreate, and addTab builds the tabs from
        // tagList before the first tag's courses are shown.
        startBanner();
        addTab();
        // With no tags the adapter gets an empty list so the empty view shows.
        if (tagList.size()>0){
            Tag tag = JSON.toJavaObject(tagList.getJSONObject(0), Tag.class);
            curTagId = tag.getId();
            checkCourse(courseList.get(curTagId));
        }else {
            checkCourse(new JSONArray());
        }

        planLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getMyApplication().checkIsLogin()) {
                    StudyPlanActivity.startInstanceActivity(getActivity());
                }
            }
        });

        getNetData();
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getNetData();
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_MESSAGE_NUM");
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_REFRESH_STUDYING");
        // Registered on the activity's LocalBroadcastManager and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        return v;
    }

    @Override
    public void onDestroy() {
        // Cancelling the three calls keeps their callbacks from updating this fragment's views
        // after it is destroyed; their onFailure checks isCanceled and stays silent.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        if (getNews != null) {
            getNews.cancel();
        }
        if (listCourseGroupByTag != null) {
            listCourseGroupByTag.cancel();
        }
        if (getHomePlan != null) {
            getHomePlan.cancel();
        }
        super.onDestroy();
    }

    /**开始轮播图*/
    @SuppressLint("ClickableViewAccessibility")
    public void startBanner() {
        // Does nothing until newsMap is non-empty and the view exists, which is why both
        // changeNews and onCreateView call it.
        if (newsMap != null && newsMap.size()>0) {
            if (banner != null) {
                // Stops any running autoplay before the images are replaced, since changeNews can
                // call this again with new news.
                banner.stopAutoPlay();
                banner.setImageLoader(new GlideImageLoader());
                picList = new ArrayList<>(newsMap.keySet());
                banner.setImages(picList);
                banner.setBannerAnimation(Transformer.Default);
                banner.setIndicatorGravity(6);
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The position indexes picList, whose order matches newsMap; an empty url
                        // makes the tap a no-op.
                        String url = newsMap.get(picList.get(position));
                        if (!TextUtils.isEmpty(url)) {
                            MessageWebActivity.startWebActivity(getActivity(),url,null);
                        }
                    }
                });
                //设置 ViewPager 的监听器
                banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // A drag on the banner disables pull-to-refresh so a sideways swipe is not
                        // taken as a refresh; the app bar offset listener can enable it again.
                        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                            swipeRefreshLayout.setCanScroll(false);
                        }
                    }
                });
                // Slides advance every 4000 ms.
                banner.setDelayTime(4000);
                banner.start();
            }
        }
    }

    /**添加tag对应的所有Tab*/
    public void addTab() {
        // Before onCreateView tabLayout is null and no tabs are added; tabs are appended, so a
        // caller rebuilding them must remove the old ones first, as checkTag does.
        if (tabLayout != null) {
            for (int i = 0; i < tagList.size(); i++) {
                Tag tag = JSON.toJavaObject(tagList.getJSONObject(i), Tag.class);
                tabLayout.addTab(tabLayout.newTab().setText(tag.getName()));
            }
        }
    }

    public void getNetData() {
    }

    /**获取今日学习计划*/
    public void getHomePlan() {
        // Only logged-in users get a request; otherwise the summary is left as it is.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            // Cancels the previous plan request so a stale response cannot overwrite a newer one.
            if (getHomePlan != null) {
                getHomePlan.cancel();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            getHomePlan = RestClient.getStudyApiInterface().getHomePlan(body);
            getHomePlan.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    MyLog.d(TAG, "Status Code = " + response.code());
                    // Placeholder text and zero counts are set first; a successful non-empty plan
                    // overwrites them and returns, a non-zero result code returns after
                    // ResponseDeal handles it, and every other path falls through and hides
                    // goStudy.
                    courseName.setText("暂无今日计划，查看其它计划");
                    cardNum.setText(String.format("%s张",0));
                    courseTime.setText(String.format("%s分钟",0));
                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() == 0) {
                                MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                                if (!TextUtils.isEmpty(result.getData())) {
                                    List<HomePlanCourse> list = JSON.parseArray(result.getData(),HomePlanCourse.class);
                                    if (list != null && list.size()>0) {
                                        goStudy.setVisibility(View.VISIBLE);
                                        int num = 0;
                                        int time = 0;
                                        String name = "";
                                        // Cards and minutes are summed over all items while the
                                        // name comes from the first, e.g. items with 3 cards/10
                                        // min and 5 cards/20 min show 8张 and 30分钟.
                                        for (int i=0;i<list.size();i++) {
                                            HomePlanCourse course = list.get(i);
                                            num += course.getCardCount();
                                            time += course.getTotalTime();
                                            if (i == 0) {
                                                name = course.getCourseName();
                                            }
                                        }
                                        courseName.setText(name);
                                        cardNum.setText(String.format("%s张",num));
                                        courseTime.setText(String.format("%s分钟",time));
                                        return;
                                    }
                                }
                            }else {
                                ResponseDeal.dealResponse(result);
                                return;
                            }
                        }else {
                            MyLog.d(TAG,"getNews result == null");
                        }
                    }else {
                        ResponseDeal.dealHttpResponse("getNews", response.code());
                    }
                    goStudy.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    if(!call.isCanceled()){
                        MyLog.e(TAG, "news onFailure");
                        courseName.setText("暂无今日计划，查看其它计划");
                        cardNum.setText(String.format("%s张",0));
                        courseTime.setText(String.format("%s分钟",0));
                        goStudy.setVisibility(View.GONE);
                        t.printStackTrace();
                        MyApplication.getMyApplication().toastNetFailure();
                    }
                }
            });
        }
    }

    /**获取所有课程*/
    public void getNetTagsAndCourses() {
        // Shows the loading state and marks a load in progress until a response or failure clears
        // the flag.
        emptyView.setLoading();
        isRefreshing = true;
        if (listCourseGroupByTag != null) {
            listCourseGroupByTag.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // The user id is sent only when logged in; otherwise the body is an empty JSON object.
        if (MyApplication.getMyApplication().checkIsLogin()){
            jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getCurrentId());
        }
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        listCourseGroupByTag = RestClient.getStudyApiInterface().listCourseGroupByTag(body);
        listCourseGroupByTag.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isRefreshing = false;
                // Any response, including an error, switches the empty view from loading to its
                // empty state and stops the refresh spinner.
                emptyView.setEmpty();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            // Data is a flat array of rows, each a course carrying its tag fields,
                            // grouped below by tagId; e.g. rows (tag 5, course 1), (tag 7, course
                            // 2), (tag 5, course 3) give tagList [5, 7] and the map {5: [1, 3], 7:
                            // [2]}.
                            JSONArray jsonArray = JSONArray.parseArray(response.body().getData());
                            // These locals shadow the fields until they are compared and handed
                            // over below.
                            JSONArray tagList = new JSONArray();
                            Map<Integer,JSONArray> courseList = new LinkedHashMap<>();
                            for (int i=0;i<jsonArray.size();i++) {
                                JSONObject temp = jsonArray.getJSONObject(i);
                                Tag tag = new Tag();
                                tag.setId(temp.getIntValue("tagId"));
                                tag.setName(temp.getString("tagName"));
                                tag.setPosition(temp.getIntValue("tagPosition"));
                                tag.setType(1);
                                JSONArray array;
                                // A tag joins tagList only the first time its id appears, so tag
                                // order follows first appearance in the rows.
                                if (courseList.get(tag.getId()) == null){
                                    tagList.add(tag);
                                    array = new JSONArray();
                                }else {
                                    array = courseList.get(tag.getId());
                                }
                                Course course = new Course();
                                course.setId(temp.getIntValue("courseId"));
                                course.setTagId(temp.getIntValue("tagId"));
                                course.setCover(temp.getString("courseImgUrl"));
                                course.setName(temp.getString("name"));
                                course.setTeacher(temp.getString("teacherName"));
                                course.setCoursePdfUrl(temp.getString("coursePdfUrl"));
                                course.setPlanCourseId(temp.getIntValue("planCourseId"));
                                course.setIsSubjective(temp.getIntValue("isSubjective"));
                                course.setType(99);
                                // isVip falls back to 2 when the key is absent, while other
                                // missing numeric fields read as 0 through getIntValue.
                                if (temp.containsKey("isVip")){
                                    course.setIsVip(temp.getInteger("isVip"));
                                }else {
                                    course.setIsVip(2);
                                }
                                course.setNum(temp.getIntValue("num"));
                                array.add(course);

                                courseList.put(tag.getId(),array);
                            }
                            isRefreshing = false;
                            // The new map replaces the field and is persisted only when equals
                            // reports a difference; otherwise the current map is kept.
                            if (!CourseFragment.this.courseList.equals(courseList)) {
                                CourseFragment.this.courseList = courseList;
                                DBManager.getInstance().saveCourses(context,courseList,new int[]{99});
                            }
                            // checkTag runs after the field is updated because it reads the field
                            // to show the first tag's courses.
                            checkTag(tagList);
                            return;
                        }else {
                            ResponseDeal.dealResponse(result);
                        }
                    }else {
                        MyLog.d(TAG,"listCourseGroupByTag result == null");
                    }
                }else {
                    ResponseDeal.dealHttpResponse("listCourseGroupByTag", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isRefreshing = false;
                // isRefreshing is cleared for cancelled calls too, but only a real failure shows
                // the network-problem view, stops the spinner and shows a toast.
                if(!call.isCanceled()){
                    emptyView.setNetProblem();
                    if(swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    MyLog.e(TAG, "courseList onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**处理后台传回来的轮播*/
    public void changeNews(JSONArray jsonArray) {
        // A null or empty array leaves newsMap and the banner unchanged.
        if (jsonArray != null && jsonArray.size()>0) {
            newsMap = new LinkedHashMap<>();
            for (int i=0;i<jsonArray.size();i++) {
                News news = JSON.toJavaObject(jsonArray.getJSONObject(i),News.class);
                newsMap.put(news.getPic(),news.getUrl());
            }
            startBanner();
        }
    }

    /**判断最新的tag是否改变*/
    public void checkTag(JSONArray tagList) {
        // Tags are persisted and the tabs rebuilt only when the list differs from the current one.
        if (!tagList.equals(this.tagList)) {
            DBManager.getInstance().saveTags(context,tagList);
            if (tabLayout != null) {
                tabLayout.removeAllTabs();
            }
            this.tagList = tagList;
            addTab();
        }
        // Selection resets to the first tag on each call, even when the tags are unchanged.
        if (tagList.size()>0){
            Tag tag = JSON.toJavaObject(tagList.getJSONObject(0), Tag.class);
            curTagId = tag.getId();
            checkCourse(courseList.get(curTagId));
        }else {
            checkCourse(new JSONArray());
        }
    }

    /**将解析的数据根据tag对应放到相应的list里*/
    public void checkCourse(JSONArray courseList) {
        if (courseList != null) {
            MyLog.e(TAG, "checkCourse" + courseList.toJSONString());
        }
        if (adapter != null) {
            // A null list, such as a tag with no entry in the map, becomes an empty list;
            // otherwise the JSON is re-parsed into Course objects for the adapter.
            adapter.setCourseList(courseList == null ? new ArrayList<Course>() : JSON.parseArray(courseList.toString(),Course.class));
        }else {
            MyLog.e(TAG,"adapter == null");
        }
    }
}
