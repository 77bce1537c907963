/*
 * Builds the study home screen. onCreateView wires the title bar, the shortcut entries, the
 * banner, the shop grid and the featured-course list, then asks the server for the home data. Each
 * result, or the cached JSON restored in onStart, is stored in homeData. refreshData then pushes
 * it to the screen: the plan card, the countdown title, the capsule image, the class cards and the
 * section visibility. The two adapters read homeData directly. After the first network load,
 * unread game entries are shown as dialogs, and some dialogs call the next check when they close.
 * Banner and capsule taps go through startJumpAction, and onDestroy cancels the stored requests
 * and the timer.
 */
package com.sellatia.fakao.fragment.study;

import android.animation.ArgbEvaluator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.ClassIntroductionActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.MyCourseActivity;
import com.sellatia.fakao.activity.SearchActivity;
import com.sellatia.fakao.activity.diary.DiaryActivity;
import com.sellatia.fakao.activity.diary.DiaryActivity1;
import com.sellatia.fakao.activity.forum.ForumActivity;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.activity.MemoryListActivity;
import com.sellatia.fakao.activity.message.MessageActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.activity.mock.MockActivity;
import com.sellatia.fakao.activity.mock.MokaoEnterActivity;
import com.sellatia.fakao.activity.plan.DiyPlanActivity;
import com.sellatia.fakao.activity.plan.FreeDailyPlanActivity;
import com.sellatia.fakao.activity.plan.FreeDailyPlanGuidActivity;
import com.sellatia.fakao.activity.plan.VipDailyPlanGuidActivity;
import com.sellatia.fakao.activity.plan.VipPlanActivity;
import com.sellatia.fakao.activity.recite.ReciteActivity;
import com.sellatia.fakao.activity.shop.ShopListActivity;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.fakao.activity.study.CourseListActivity;
import com.sellatia.fakao.activity.topic.TopicActivity;
import com.sellatia.fakao.dialog.BackupDialog;
import com.sellatia.fakao.dialog.FullWebDialog;
import com.sellatia.fakao.dialog.MilestoneDialog;
import com.sellatia.fakao.dialog.NewBadgeDialog;
import com.sellatia.fakao.dialog.NewHonorDialog;
import com.sellatia.fakao.dialog.PrayDialog;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.DiyFreePlanBean;
import com.sellatia.shop.bean.Goods;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.entry.StationMessage;
import com.sellatia.fakao.entry.Tag;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.image.transform.GlideCenterRoundTransform;
import com.sellatia.widget.GlideImageLoader;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.RoundBackgroundColorSpan;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.GridDecoration;
import com.sellatia.fakao.widget.SellatiaClassView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.widget.SimpleItemVerticalDecoration;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.diary.ItemHomeStudyDataView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    RecyclerView shopRecycler, starRecycler;
    TitleView titleView;
    TwinklingRefreshLayout swipeRefreshLayout;
    Banner banner;
    View course, forum, topic, recite, memory, mock, courseMore;
    LinearLayout classContent, contentLayout;
    NestedScrollView scrollView;
    FrameLayout planLayout;
    ShopAdapter shopAdapter;
    StarCourseAdapter starCourseAdapter;
    HomeData homeData;
    /**
     * Reused by the scroll listener to blend the title bar colour between the blue and the white
     * resource colours as the page scrolls.
     */
    ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Ticks every 3300 ms and calls change() on each class card. refreshData cancels it before it
     * rebuilds the cards, and it is only started again through runnable.
     */
    CountDownTimer countDownTimer;
    CampTools campTools;
    View reciteLayout, topicLayout, shopLayout, starLayout, noGoodsView, classLayout;
    ImageView bullet;
    /**
     * Static, so every instance shares it. onCreateView sets it to true on each view creation.
     */
    public static boolean showAnim;
    /**
     * Static and shared. refreshData copies the chosen countdown day into it. The join-plan button
     * refuses to open for app type 2 while it is still 0.
     */
    public static int dayLeft;//倒计时剩余天数
    ShopTools shopTools;//商品购买控件

    /**
     * Holds the ids of honors and badges already shown by this instance. refreshData runs on every
     * data arrival, and this list keeps each dialog to one showing. Honor and badge ids share this
     * one list.
     */
    ArrayList<Integer> shownHonor = new ArrayList<>();

    /**
     * Kept so a new request cancels the one still in flight, and so onDestroy can cancel both.
     */
    private Call<BaseResponse> getHomeData, getHomePlan;

    private Call<BaseResponse> normalCall, listCourseGroupByTag, getmock;

    /**
     * Posts runnable 3300 ms after the class cards are built, so the card rotation starts after a
     * delay rather than at once.
     */
    Handler handler = new Handler();

    /**
     * Holds the time of the last onResume, despite its name. onResume uses it to skip plan reloads
     * that come within 3 s of each other.
     */
    long onCreateTime;

    /**
     * Stays true until the first onResume. onStart reads the cache only in that state, and the
     * first onResume skips the plan fetch because getHomeData is already running.
     */
    boolean isFirst = true;

    /**
     * Listens on the local broadcast manager for the message-count action. It copies the "num"
     * extra into the title badge, and a missing extra shows 0.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sellatia.fakao.action.ACTION_MESSAGE_NUM".equals(intent.getAction())) {
                int num = intent.getIntExtra("num", 0);
                titleView.setMsgCount(num);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        titleView = v.findViewById(R.id.title_view);
        contentLayout = v.findViewById(R.id.content_layout);
        banner = v.findViewById(R.id.main_banner);
        swipeRefreshLayout = v.findViewById(R.id.refresh);
        course = v.findViewById(R.id.course);
        forum = v.findViewById(R.id.forum);
        topic = v.findViewById(R.id.topic);
        recite = v.findViewById(R.id.recite);
        reciteLayout = v.findViewById(R.id.recite_layout);
        topicLayout = v.findViewById(R.id.topic_layout);
        // App type 2 shows the recite entry and hides topic practice. Every other type does the
        // opposite.
        if (Config.getCurrentAppType() == 2) {
            //显示背记、不显示主观练习
            reciteLayout.setVisibility(View.VISIBLE);
            topicLayout.setVisibility(View.GONE);
        } else {
            reciteLayout.setVisibility(View.GONE);
            topicLayout.setVisibility(View.VISIBLE);
        }
        memory = v.findViewById(R.id.memory);
        mock = v.findViewById(R.id.mock);
        planLayout = v.findViewById(R.id.plan_layout);
        scrollView = v.findViewById(R.id.scroll_view);
        shopRecycler = v.findViewById(R.id.shop_recycler);
        starRecycler = v.findViewById(R.id.star_recycler);
        classContent = v.findViewById(R.id.class_content);
        bullet = v.findViewById(R.id.bullet);
        courseMore = v.findViewById(R.id.course_more);
        noGoodsView = v.findViewById(R.id.no_goods);
        shopLayout = v.findViewById(R.id.shop_layout);
        starLayout = v.findViewById(R.id.star_layout);
        classLayout = v.findViewById(R.id.class_layout);
        //第一次进首页动画
        showAnim = true;

        // The seven shortcut views all go to this fragment's onClick, which dispatches on the view
        // id.
        course.setOnClickListener(this);
        forum.setOnClickListener(this);
        topic.setOnClickListener(this);
        recite.setOnClickListener(this);
        memory.setOnClickListener(this);
        mock.setOnClickListener(this);
        courseMore.setOnClickListener(this);

        swipeRefreshLayout.setHeaderView(new MyRefreshHeader(getActivity()));

        // Fades the title bar from the blue resource colour to white over the first 60 dp of
        // scrolling. The icon set swaps at half that distance. With a density of 3, top is 180 px:
        // at scrollY 90 the fraction is 0.5 and the icons are still white, and at 91 they turn
        // dark.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int top = DeviceUtil.dp2px(getActivity(), 60);
                if (scrollY <= top) {
                    // The fraction runs from 0 at the top of the page to 1 at exactly top px, so
                    // the colour never goes past white.
                    int color = (int) argbEvaluator.evaluate((float) scrollY / top, getResources().getColor(R.color.blue2f5), getResources().getColor(R.color.white));
                    titleView.setBackgroundColor(color);
                } else {
                    titleView.setBackgroundColor(Color.WHITE);
                }
                if (scrollY <= top / 2) {
                    titleView.leftText.setTextColor(Color.WHITE);
                    titleView.right1.setImageResource(R.drawable.search_white66);
                    titleView.msg.setImageResource(R.drawable.msg_white);
                    titleView.msgCount.setBackgroundResource(R.drawable.shape_round13_white);
                    titleView.msgCount.setTextColor(getResources().getColor(R.color.red3e));
                } else {
                    titleView.leftText.setTextColor(getResources().getColor(R.color.text_dark));
                    titleView.right1.setImageResource(R.drawable.search_black66);
                    titleView.msg.setImageResource(R.drawable.msg_black);
                    titleView.msgCount.setBackgroundResource(R.drawable.shape_round13_red3e);
                    titleView.msgCount.setTextColor(Color.WHITE);
                }
                // Pull-to-refresh works only when the page is at its very top (scrollY 0 or 1), so
                // dragging further down scrolls the content instead of starting a refresh.
                swipeRefreshLayout.setEnableRefresh(scrollY < 2);
            }
        });
        campTools = new CampTools(getActivity());

        titleView.msgLayout.setVisibility(View.VISIBLE);
        // Opening messages needs a login. Without one, the shared no-login dialog is shown
        // instead.
        titleView.msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getMyApplication().checkIsLogin()) {
                    MessageActivity.startInstanceActivity(getActivity(), 0);
                } else {
                    DialogUtil.showNoLoginDialog(getActivity());
                }
            }
        });
        titleView.setRight1(R.drawable.search_white66, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startInstanceActivity(getActivity(), 2, SearchActivity.typeNormal);
            }
        });

        // The scroll listener has not fired yet, so the starting colours are set by hand to match
        // its scrollY 0 state.
        titleView.leftText.setTextColor(Color.WHITE);
        titleView.right1.setImageResource(R.drawable.search_white66);
        titleView.msg.setImageResource(R.drawable.msg_white);
        titleView.msgCount.setBackgroundResource(R.drawable.shape_round13_white);
        titleView.msgCount.setTextColor(getResources().getColor(R.color.red3e));

        // A manual refresh passes false, so the game dialogs are not checked again after the
        // reload.
        swipeRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getHomeData(false);
            }
        });

        // On API 23 and up, the title is padded by the status bar height so its content starts
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleView.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0, 0);
        }

        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // The banner height follows the screen width minus 30 dp, at a 343:100 ratio. Example:
        // width 1080 px at density 3 gives (1080 - 90) * 100 / 343 = 288 px, using integer
        // division.
        layoutParams.height = (DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 30)) * 100 / 343;
        banner.setLayoutParams(layoutParams);
        // The empty-shop placeholder gets the same height as the banner.
        ViewGroup.LayoutParams params = noGoodsView.getLayoutParams();
        params.height = (DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 30)) * 100 / 343;
        noGoodsView.setLayoutParams(params);

        // The shop list is a two-column grid with 10 dp gaps. Nested scrolling is off so the outer
        // NestedScrollView scrolls the whole page as one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        shopRecycler.setLayoutManager(gridLayoutManager);
        shopRecycler.addItemDecoration(new GridDecoration(DeviceUtil.dp2px(getActivity(), 10), 2));
        shopRecycler.setNestedScrollingEnabled(false);
        shopRecycler.setHasFixedSize(true);
        shopAdapter = new ShopAdapter();
        shopRecycler.setAdapter(shopAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        starRecycler.setLayoutManager(linearLayoutManager);
        starRecycler.addItemDecoration(new SimpleItemVerticalDecoration(getActivity(), 1, 30, 35, R.color.gray_line));
        starRecycler.setNestedScrollingEnabled(false);
        starRecycler.setHasFixedSize(true);
        starCourseAdapter = new StarCourseAdapter();
        starRecycler.setAdapter(starCourseAdapter);
        shopTools = new ShopTools(getActivity());
        // The countdown is only used as a repeating tick source. onFinish does nothing.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 3300) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips the tick when the card container is missing or empty, or when the fragment
                // is detached, so the timer can outlive a rebuilt card list without error.
                if (classContent == null || classContent.getChildCount() <= 0 || isDetached()) {
                    return;
                }
                for (int i = 0; i < classContent.getChildCount(); i++) {
                    View v = classContent.getChildAt(i);
                    if (v instanceof SellatiaClassView) {
                        ((SellatiaClassView) v).change();
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };

        // Runs on every layout pass. It reports the forum entry's screen position to MainActivity
        // for its guide overlay, under index 1. Nothing is sent when the host is another activity
        // or the fragment has none.
        forum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] locationBtn = new int[2];
                forum.getLocationOnScreen(locationBtn);
                if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
                    return;
                }

                ((MainActivity) getActivity()).onGuidViewPositionChange(1, locationBtn, 0);
            }
        });

        // The first load passes true, so the game dialogs are checked once this response arrives.
        getHomeData(true);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_MESSAGE_NUM");

        // Registered here for the view's lifetime. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Once the view exists, the host activity is cast to MainActivity and its addImFragment is
        // called.
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).addImFragment();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (isFirst && getUserVisibleHint()) {
            String data = SharedPreferencesUtil.getHomeData(getActivity());
            if (!TextUtils.isEmpty(data)) {
                homeData = JSON.parseObject(data, HomeData.class);
                // Clears the game list so that cached entries never replay dialogs. Clears the day
                // target so that no honor or badge dialog, diary tap or target view uses stale
                // values.
                homeData.setGameList(null);
                if (homeData.getPlanInfo() != null) {
                    homeData.getPlanInfo().setTheDayTarget(null);
                }
                refreshData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst && Math.abs(System.currentTimeMillis() - onCreateTime) > 3000) {
            getHomePlan();
        }
        onCreateTime = System.currentTimeMillis();
        isFirst = false;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        if (getHomeData != null) {
            getHomeData.cancel();
        }
        if (getHomePlan != null) {
            getHomePlan.cancel();
        }
        if (campTools != null) {
            campTools.cancel();
        }
        if (listCourseGroupByTag != null) {
            listCourseGroupByTag.cancel();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }
        if (shopTools != null) {
            shopTools.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (getmock != null) {
            getmock.cancel();
        }
        super.onDestroy();
    }

    /**
     * Refreshes only the plan info, and only for a logged-in user. A reply with code 0 and
     * non-empty data is parsed into PlanInfoBean and set on homeData, and then the whole page is
     * redrawn. Other codes go to ResponseDeal. HTTP errors are reported under the tag "getNews".
     */
    public void getHomePlan() {
        if (MyApplication.getMyApplication().checkIsLogin()) {
            if (getHomePlan != null) {
                getHomePlan.cancel();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            getHomePlan = RestClient.getUserApi().getHomePlan(body);
            getHomePlan.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            if (!TextUtils.isEmpty(result.getData())) {
                                HomeData.PlanInfoBean planInfoBean = JSON.parseObject(result.getData(), HomeData.PlanInfoBean.class);
                                // Without earlier home data, an empty HomeData is created.
                                // refreshData then draws the page from the plan info alone, and
                                // every other section falls into its empty state.
                                if (homeData == null) {
                                    homeData = new HomeData();
                                }
                                homeData.setPlanInfo(planInfoBean);
                                refreshData();
                            }
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("getNews", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A call cancelled by a newer request or by onDestroy ends quietly, without
                    // the network toast.
                    if (call.isCanceled()) {
                        return;
                    }
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
    }

    /**
     * The isFirst parameter hides the field of the same name. It only decides whether the game
     * dialogs are checked after a successful load.
     */
    public void getHomeData(final boolean isFirst) {
        if (getHomeData != null) {
            getHomeData.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // ruserId is sent only when logged in. useType is always 1.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        }
        jsonObject.put("useType", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getHomeData = RestClient.getUserApi().getHomeData(body);
        getHomeData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The refresh spinner stops first, so it also ends on error codes and empty
                // bodies.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.finishRefreshing();
                }
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result == null) {
                        return;
                    }
                    if (result.getCode() != 0) {
                        ResponseDeal.dealResponse(result);
                    } else {
                        if (!TextUtils.isEmpty(result.getData())) {
                            // Replaces the whole model, including any plan info fetched earlier by
                            // getHomePlan.
                            homeData = JSON.parseObject(result.getData(), HomeData.class);
                            refreshData();
                            if (homeData != null && getActivity() != null && !isDetached() && MyApplication.getMyApplication().checkIsLogin()) {
                                // When a sync is needed, the backup dialog comes first. On the
                                // first load, the game dialogs wait until it is dismissed, so the
                                // two never stack.
                                if (homeData.getIsNeedSync() == 1) {
                                    BackupDialog backupDialog = new BackupDialog(getActivity());
                                    backupDialog.show();
                                    backupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (isFirst) {
                                                checkGameDialog();
                                            }
                                        }
                                    });
                                } else {
                                    if (isFirst) {
                                        checkGameDialog();
                                    }
                                }
                            }
                        }
                        // The raw data string is cached for the next cold start. This happens for
                        // every code 0 reply, even when the data string is empty.
                        SharedPreferencesUtil.saveHomeData(getActivity(), result.getData());
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listCourseGroupByTag", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.finishRefreshing();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Loads the courses grouped by tag while remindDialog shows. A non-empty Tag list is handed
     * over through TempData before CourseListActivity opens. An empty list shows the "no courses"
     * toast. A null array dismisses the dialog and does nothing more.
     */
    public void getNetTagsAndCourses() {
        if (listCourseGroupByTag != null) {
            listCourseGroupByTag.cancel();
        }
        remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        if (MyApplication.getMyApplication().checkIsLogin()) {
            jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        listCourseGroupByTag = RestClient.getCourseApi().getHomeCourse(body);
        listCourseGroupByTag.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result == null) {
                        return;
                    }
                    if (result.getCode() != 0) {
                        ResponseDeal.dealResponse(result);
                    } else {
                        // The data is parsed into a JSONArray and then back out through toString
                        // into typed Tag objects.
                        JSONArray array = JSONArray.parseArray(result.getData());
                        if (array != null) {
                            List<Tag> tags = JSON.parseArray(array.toString(), Tag.class);
                            if (tags.size() > 0) {
                                TempData.setCourseList(tags);
                                CourseListActivity.startInstanceActivity(getActivity());
                            } else {
                                MyApplication.getMyApplication().toast("暂无课程", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listCourseGroupByTag", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Reports one game entry as read. The call is not kept, so nothing cancels it. Non-zero codes
     * go to ResponseDeal, and HTTP errors are ignored.
     */
    public void setGameRead(int gameId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("gameId", gameId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        RestClient.getUserApi().setGameRead(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result == null) {
                        return;
                    }
                    if (result.getCode() != 0) {
                        ResponseDeal.dealResponse(result);
                    }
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
    }

    /**
     * Shows at most one unread game entry per call. The entry is marked read before anything is
     * shown, so when its dialog is dismissed and calls back in, the loop moves on. Example: with
     * [A type 1, B type 8] both unread, the first call marks A and loads its image. Dismissing the
     * pray dialog calls again, A is skipped, and B's milestone dialog opens. An entry of any other
     * type is marked read, nothing is shown, and the chain stops there.
     */
    private void checkGameDialog() {
        if (getActivity() == null || isDetached() || !MyApplication.getMyApplication().checkIsLogin() || homeData == null || homeData.getGameList() == null || homeData.getGameList().size() <= 0) {
            return;
        }
        for (final HomeData.GameListBean gameListBean : homeData.getGameList()) {
            if (!gameListBean.isCurrentRead()) {
                gameListBean.setCurrentRead(true);
                // Type 8 can open two dialogs. A milestone dialog opens when url and id are set,
                // and it chains on dismissal. A full web dialog opens when showUrl and letterId
                // are set.
                if (gameListBean.getType() == 8) {
                    if (!TextUtils.isEmpty(gameListBean.getUrl()) && gameListBean.getId() > 0) {
                        StationMessage stationMessage = new StationMessage();
                        stationMessage.setContent(gameListBean.getUrl());
                        stationMessage.setLetterId(gameListBean.getId());
                        stationMessage.setType(8);
                        MilestoneDialog milestoneDialog = new MilestoneDialog(getActivity(), stationMessage);
                        milestoneDialog.show();
                        milestoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                checkGameDialog();
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(gameListBean.getShowUrl()) && gameListBean.getLetterId() > 0) {
                        new FullWebDialog(getActivity(), gameListBean).show();
                    }
                } else if (gameListBean.getType() == 1) {
                    // Type 1 waits for Glide to load the image as a bitmap. It then shows the pray
                    // dialog and reports the read to the server. If the image never loads, no
                    // dialog appears and the chain stops.
                    Glide.with(getActivity()).asBitmap().load(gameListBean.getImageUrl()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            PrayDialog prayDialog = new PrayDialog(getActivity(), gameListBean.getUrl(), resource);
                            prayDialog.show();
                            prayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    checkGameDialog();
                                }
                            });
                            setGameRead(gameListBean.getId());
                        }
                    });
                } else if (gameListBean.getType() == 18) {
                    // Type 18 opens a full web dialog with no dismiss listener, so the chain ends
                    // after it.
                    new FullWebDialog(getActivity(), gameListBean).show();
                }
                //保存已读状态到本地首页数据
                SharedPreferencesUtil.saveHomeData(getActivity(), JSON.toJSONString(homeData));
                return;
            }
        }
    }

    /**
     * Redraws every section from homeData, and does nothing when it is null. It runs after the
     * cache restore, each full load and each plan reload, so every step rebuilds its views rather
     * than adding to them.
     */
    private void refreshData() {
        if (homeData == null) {
            return;
        }
        starCourseAdapter.notifyDataSetChanged();
        startBanner();
        final HomeData.PlanInfoBean planInfo = homeData.getPlanInfo();

        //计划
        planLayout.removeAllViews();
        View planView;
        // Shows a plan card only for a logged-in user with plan info whose status is not 1. Status
        // 1 also counts when the user is a one-VIP. Every other case falls to the join card at the
        // end.
        if (planInfo != null && MyApplication.getMyApplication().checkIsLogin() && (planInfo.getPlanStatus() != 1 || MyApplication.getMyApplication().getUserInfo().isOneVip())) {
            // Status 2, or status 1 for a one-VIP, shows the in-progress card. Its button opens
            // the free daily plan when isFree is 1, and the VIP plan otherwise.
            if (planInfo.getPlanStatus() == 2 || (MyApplication.getMyApplication().getUserInfo().isOneVip() && planInfo.getPlanStatus() == 1)) {
                planView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_plan_ing, planLayout, false);
                TextView ing = planView.findViewById(R.id.ing);
                final TextView checkPlanBtn = planView.findViewById(R.id.todo_btn);
                checkPlanBtn.setVisibility(View.VISIBLE);
                ing.setVisibility(View.GONE);
                checkPlanBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (planInfo.getIsFree() == 1) {
                            FreeDailyPlanActivity.startInstanceActivity(getActivity());
                        } else {
                            VipPlanActivity.startInstanceActivity(getActivity());
                        }
                    }
                });
            } else if (planInfo.getPlanStatus() == 3) {
                planView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_plan, planLayout, false);
                TextView courseName = planView.findViewById(R.id.course_name);
                TextView myCourse = planView.findViewById(R.id.my_course);
                TextView progressLabel = planView.findViewById(R.id.progress_label);
                TextView startLearn = planView.findViewById(R.id.start_learn);
                TextView hint = planView.findViewById(R.id.hint);
                ZzHorizontalProgressBar progressBar = planView.findViewById(R.id.progress);
                if (planInfo.getNowCourse() != null) {
                    courseName.setText(planInfo.getNowCourse().getCourseName());
                    progressBar.setMax(planInfo.getNowCourse().getTotalCard());
                    progressBar.setProgress(planInfo.getNowCourse().getLearnCount());
                    progressLabel.setText(String.format("学习进度：%s/%s卡片", planInfo.getNowCourse().getLearnCount(), planInfo.getNowCourse().getTotalCard()));
                    // The hint lists the skipped days and the locked card count, each in red. It
                    // is hidden when notLearnDay is empty.
                    if (!TextUtils.isEmpty(planInfo.getNotLearnDay())) {
                        hint.setVisibility(View.VISIBLE);
                        SpannableString notLearnSpan = new SpannableString(planInfo.getNotLearnDay());
                        SpannableString lockedSpan = new SpannableString(planInfo.getLockedCount() + "");
                        notLearnSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3e)), 0, notLearnSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        lockedSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3e)), 0, lockedSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        hint.setText("你已经偷懒了");
                        hint.append(notLearnSpan);
                        hint.append("天了，累积了");
                        hint.append(lockedSpan);
                        hint.append("张未完成卡片");
                    } else {
                        hint.setVisibility(View.GONE);
                    }
                    startLearn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (planInfo.getIsFree() == 1) {
                                FreeDailyPlanGuidActivity.startInstanceActivity(getActivity());
                            } else {
                                VipDailyPlanGuidActivity.startInstanceActivity(getActivity());
                            }
                        }
                    });
                }
                myCourse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyCourseActivity.startInstanceActivity(getActivity(), 0);
                    }
                });
            } else {
                // Any other status reuses the to-do layout as a "plan finished" card. Its button
                // opens the free or VIP guide, depending on isFree.
                planView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_plan_todo, planLayout, false);
                TextView title = planView.findViewById(R.id.title);
                TextView subTitle = planView.findViewById(R.id.todo_num);
                ImageView img = planView.findViewById(R.id.img);
                TextView checkPlanBtn = planView.findViewById(R.id.todo_btn);
                title.setText("当前计划已完成");
                subTitle.setText("非常不错，继续加油吧！");
                checkPlanBtn.setText("查看计划");
                img.setImageResource(R.drawable.home_plan_done);
                checkPlanBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (planInfo.getIsFree() == 1) {
                            FreeDailyPlanGuidActivity.startInstanceActivity(getActivity());
                        } else {
                            VipDailyPlanGuidActivity.startInstanceActivity(getActivity());
                        }
                    }
                });
            }
        } else {
            // The join card. When plan info exists, it shows the number of people in free plans in
            // blue. Its button needs a login, and for app type 2 it also needs a non-zero dayLeft
            // before the custom plan editor opens.
            planView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_plan_todo, planLayout, false);
            TextView count = planView.findViewById(R.id.todo_num);
            View diyPlan = planView.findViewById(R.id.todo_btn);
            if (planInfo != null) {
                count.setText("已有");
                SpannableString spannableString = new SpannableString(planInfo.getFreePlanNum() + "");
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                count.append(spannableString);
                count.append("人加入计划");
            }
            diyPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.getMyApplication().checkIsLogin()) {
                        DialogUtil.showNoLoginDialog(getActivity());
                    } else {
                        if (Config.getCurrentAppType() == 2 && dayLeft == 0) {
                            MyApplication.getMyApplication().toast("获取剩余天数失败,请刷新重试", Toast.LENGTH_SHORT);
                        } else {
                            DiyPlanActivity.startInstanceActivity(getActivity(), 0, new DiyFreePlanBean());
                        }
                    }
                }
            });
        }
        planLayout.addView(planView);

        // All three plan layouts must contain target_view, because the result is used without a
        // null check. A null day target is passed on as is.
        final ItemHomeStudyDataView targetView = planView.findViewById(R.id.target_view);
        targetView.setData(planInfo != null ? planInfo.getTheDayTarget() : null);
        targetView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIntoDiary();
            }
        });

        // Opens a dialog for a new honor and for a new badge, once per id for the life of this
        // fragment.
        if (planInfo != null && planInfo.getTheDayTarget() != null) {
            //勋章徽章
            if (planInfo.getTheDayTarget().getHonor() != null && !shownHonor.contains(planInfo.getTheDayTarget().getHonor().getId())) {
                new NewHonorDialog(getActivity(), planInfo.getTheDayTarget().getHonor()).show();
                shownHonor.add(planInfo.getTheDayTarget().getHonor().getId());
            }

            if (planInfo.getTheDayTarget().getBadge() != null && !shownHonor.contains(planInfo.getTheDayTarget().getBadge().getId())) {
                new NewBadgeDialog(getActivity(), planInfo.getTheDayTarget().getBadge()).show();
                shownHonor.add(planInfo.getTheDayTarget().getBadge().getId());
            }
        }
        // All three strings stay empty unless a countdown is present, and an empty hint1 hides the
        // title text.
        String hint1 = "", day = "", hint2 = "";
        if (homeData.getCountDown() != null) {
            // This local hides the field of the same name. It is false only for a subjective-VIP
            // user on app type 1, and then the subjective countdown is preferred.
            boolean isFirst = true;
            if (MyApplication.getMyApplication().checkIsLogin()) {
                UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
                if (Config.getCurrentAppType() == 1 && userInfo.getIsSubjectiveVip() == 1) {
                    isFirst = false;
                }
            }
            int tempDay = 0, tempSubjectiveDay = 0;
            if (!TextUtils.isEmpty(homeData.getCountDown().getDay())) {
                tempDay = Integer.parseInt(homeData.getCountDown().getDay());
            }
            if (!TextUtils.isEmpty(homeData.getCountDown().getSubjectiveDay())) {
                tempSubjectiveDay = Integer.parseInt(homeData.getCountDown().getSubjectiveDay());
            }
            // The subjective countdown is used when it is preferred and positive, or when the
            // regular day is 0 or less. In the second case, a subjective day that is not positive
            // leaves everything empty. Example: day "30" and subjectiveDay "90" give 30 for a
            // normal user and 90 for a subjective VIP. Two zeros leave the title hidden and
            // dayLeft unchanged.
            if ((!isFirst && tempSubjectiveDay > 0) || tempDay <= 0) {
                if (tempSubjectiveDay > 0) {
                    hint1 = homeData.getCountDown().getSubjectiveHint1();
                    day = homeData.getCountDown().getSubjectiveDay();
                    hint2 = homeData.getCountDown().getSubjectiveHint2();
                }
            } else {
                hint1 = homeData.getCountDown().getHint1();
                day = homeData.getCountDown().getDay();
                hint2 = homeData.getCountDown().getHint2();
            }
            if (!TextUtils.isEmpty(day)) {
                dayLeft = Integer.parseInt(day);
            }
        }
        if (!TextUtils.isEmpty(hint1)) {
            // The title text shrinks to 19/360 of the screen width, in px, only when that is
            // smaller than 19 dp. Example: 1080 px at density 3.5 gives 57 px, under the roughly
            // 66 px of 19 dp, so 57 px is used. At 720 px and density 2, both come to 38 px, so
            // the size is left alone.
            int size = DeviceUtil.getScreenWidth(getActivity()) * 19 / 360;
            if (size < DeviceUtil.dp2px(getActivity(), 19)) {
                titleView.leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
            titleView.leftText.setText(String.format("%s ", hint1));
            SpannableString spannableString = new SpannableString(day);
            // The day number is drawn 1.5 times larger, between the two hint strings.
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.leftText.append(spannableString);
            titleView.leftText.append(" " + hint2);
            titleView.leftText.setVisibility(View.VISIBLE);
        } else {
            titleView.leftText.setVisibility(View.GONE);
        }
        // The capsule image shows only with a URL. Its height uses the banner's width rule at a
        // 343:78 ratio: 1080 px at density 3 gives 990 * 78 / 343 = 225 px, and that height is
        // also passed to getRoundOpt.
        if (homeData.getCapsule() != null && !TextUtils.isEmpty(homeData.getCapsule().getImageUrl())) {
            ViewGroup.LayoutParams layoutParams = bullet.getLayoutParams();
            layoutParams.height = (DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 30)) * 78 / 343;
            bullet.setLayoutParams(layoutParams);

            Glide.with(this).load(homeData.getCapsule().getImageUrl()).apply(GlideOption.getRoundOpt(layoutParams.height)).into(bullet);
            bullet.setVisibility(View.VISIBLE);
            bullet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the capsule at tap time, so a later redraw's target applies.
                    HomeData.CapsuleBean capsuleBean = homeData.getCapsule();
                    startJumpAction(capsuleBean.getForwardType(), capsuleBean.getForwardCode(), capsuleBean.getUrl());
                }
            });
        } else {
            bullet.setVisibility(View.GONE);
        }

        noGoodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopListActivity.startInstanceActivity(getActivity(), 0);
            }
        });
        shopAdapter.notifyDataSetChanged();

        // Before the cards are rebuilt, stops the running timer and any pending delayed start, so
        // old cards get no more ticks and only one start is pending.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacks(runnable);
        classContent.removeAllViews();
        int[] classOrder;
        // The values 1, 2 and 3 are passed to get, in an order that depends on the app type. A
        // null result skips that card.
        if (homeData.getClassSummary() != null && homeData.getClassSummary().size() > 0) {
            classLayout.setVisibility(View.VISIBLE);
            if(Config.getCurrentAppType()==1){
                classOrder = new int[]{1, 3, 2};
            }else{
                classOrder = new int[]{2, 1, 3};
            }
            for (int value : classOrder) {
                if (homeData.getClassSummary().get(value)==null){
                    continue;
                }
                SellatiaClassView sellatiaClassView = new SellatiaClassView(getActivity());
                classContent.addView(sellatiaClassView);
                sellatiaClassView.setData(homeData.getClassSummary().get(value));
            }
            // The rotation starts 3300 ms later through runnable. It is only scheduled when class
            // cards were built.
            handler.postDelayed(runnable, 3300);
        } else {
            classLayout.setVisibility(View.GONE);
        }
        // The shop grid and the empty placeholder are never shown together. An empty or missing
        // list shows the placeholder.
        if (homeData == null || homeData.getShopInfo() == null || homeData.getShopInfo().size() == 0) {
            noGoodsView.setVisibility(View.VISIBLE);
            shopLayout.setVisibility(View.GONE);
        } else {
            shopLayout.setVisibility(View.VISIBLE);
            noGoodsView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels and then starts the timer, so a restart never runs two tick schedules at once.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.start();
            }
        }
    };

    /**
     * Needs an attached activity, a login and today's target. Until a plan reply arrives after a
     * cache restore, the target is null and a tap only shows a toast. App type 2 opens
     * DiaryActivity1, and the rest open DiaryActivity.
     */
    public void getIntoDiary() {
        if (getActivity() != null) {
            if (!MyApplication.getMyApplication().checkIsLogin()) {
                DialogUtil.showNoLoginDialog(getActivity());
            } else {
                HomeData.PlanInfoBean planInfo;
                if (homeData == null || (planInfo = homeData.getPlanInfo()) == null || planInfo.getTheDayTarget() == null) {
                    MyApplication.getMyApplication().toast("数据加载异常，请稍后重试", Toast.LENGTH_SHORT);
                    return;
                }
                if (Config.getCurrentAppType() == 2) {
                    DiaryActivity1.startInstanceActivity(getActivity(), planInfo.getTheDayTarget());
                } else {
                    DiaryActivity.startInstanceActivity(getActivity(), planInfo.getTheDayTarget());
                }
            }
        }
    }

    /**
     * Rebuilds the banner from the rotation list, using each item's content as an image URL. It
     * hides the banner when the list is empty. Autoplay is stopped before the reset and runs again
     * on start, with a 4000 ms delay.
     */
    public void startBanner() {
        if (banner == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (homeData == null || homeData.getRotation() == null || homeData.getRotation().size() <= 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        banner.stopAutoPlay();
        banner.setImageLoader(new GlideImageLoader());
        List<String> imgs = new ArrayList<>();
        for (HomeData.RotationBean rotationBean : homeData.getRotation()) {
            imgs.add(rotationBean.getContent());
        }
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        banner.setImages(imgs);
        banner.setBannerAnimation(Transformer.Default);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Maps the tapped position back into the current rotation list, which is the same
                // list the image URLs were built from.
                HomeData.RotationBean rotationBean = homeData.getRotation().get(position);
                startJumpAction(rotationBean.getForwardType(), rotationBean.getForwardCode(), rotationBean.getUrl());
            }
        });
        banner.setDelayTime(4000);
        banner.start();
    }

    /**
     * Routes a banner or capsule tap by forwardType. The forwardCode picks the variant within each
     * type, and an unknown type is ignored.
     */
    private void startJumpAction(String forwardType, String forwardCode, String url) {
        switch (forwardType) {
            //forwardType   1-系统公告 2-发帖列表 3-课程 4-商品 5-模考 6-背记
            case "1"://系统公告
                if (!TextUtils.isEmpty(url)) {
                    MessageWebActivity.startWebActivity(getActivity(), url, null);
                }
                break;
            case "2"://发帖列表
                // Code "200" opens the post list with 2, and any other code opens it with 1.
                PublishActivity.startInstanceActivity(getActivity(), !"200".equals(forwardCode) ? 1 : 2);
                break;
            case "3"://课程
                if (homeData == null || homeData.getClassSummary() == null) return;
                // Code "300" uses class key 1 and code "301" uses key 3. Anything else uses key 2.
                // A missing class opens nothing.
                if ("300".equals(forwardCode)) {
                    HomeData.ClassBean classBean = homeData.getClassSummary().get(1);
                    if (classBean != null) {
                        ClassIntroductionActivity.startInstanceActivity(getActivity(), classBean);
                    }
                } else if ("301".equals(forwardCode)) {
                    HomeData.ClassBean classBean = homeData.getClassSummary().get(3);
                    if (classBean != null) {
                        ClassIntroductionActivity.startInstanceActivity(getActivity(), classBean);
                    }
                } else {
                    HomeData.ClassBean classBean = homeData.getClassSummary().get(2);
                    if (classBean != null) {
                        ClassIntroductionActivity.startInstanceActivity(getActivity(), classBean);
                    }
                }
                break;
            case "4"://商品
                if (forwardCode != null) {
                    // The code is read as a goods id, and only a positive id loads the detail
                    // through shopTools.
                    int goodsId = Integer.parseInt(forwardCode);
                    if (goodsId > 0) {
                        Goods goods = new Goods();
                        goods.setGoodsId(goodsId);
                        shopTools.getDetail(goods, true);
                    }
                }
                break;
            case "5"://模考
                getMokao(forwardCode);
                break;
            case "6"://背记
                // Code "100" passes 0, and any other code passes 1.
                memoryCheckIn("100".equals(forwardCode) ? 0 : 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic:
                TopicActivity.startInstanceActivity(getActivity());
                break;
            case R.id.forum:
                ForumActivity.startInstanceActivity(getActivity(), 0);
                break;
            case R.id.recite:
                ReciteActivity.startInstanceActivity(getActivity());
                break;
            case R.id.course_more:
            // The "more" link and the course entry both load the tag list before the course list
            // opens.
            case R.id.course:
                getNetTagsAndCourses();
                break;
            case R.id.mock:
                MockActivity.startInstanceActivity(getActivity());
                break;
            case R.id.memory:
                // A logged-in user checks in first. A guest opens the list directly with already
                // set to true and a count of 0.
                if (MyApplication.getMyApplication().checkIsLogin()) {
                    memoryCheckIn(0);
                } else {
                    MemoryListActivity.startInstanceActivity(getActivity(), true, 0);
                }
                break;
        }
    }

    /**
     * Posts a memory check-in while remindDialog shows, replacing any earlier call. With code 0,
     * the already flag and the record count are passed to MemoryListActivity. fastjson gives false
     * and 0 when the fields are missing.
     */
    public void memoryCheckIn(final int defaultPosition) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        normalCall = RestClient.getNewStudyApi().memoryCheckIn(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result == null) {
                        return;
                    }
                    if (result.getCode() != 0) {
                        ResponseDeal.dealResponse(result);
                    } else {
                        JSONObject object = JSON.parseObject(result.getData());
                        object.getString("lastRecordDay");
                        boolean already = object.getBooleanValue("already");
                        int recordCount = object.getIntValue("recordCount");
                        if (getActivity() != null) {
                            MemoryListActivity.startInstanceActivity(getActivity(), already, recordCount);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The dialog is dismissed before the cancel check, so a cancelled call also clears
                // it.
                remindDialog.dismiss();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Fetches a mock exam by game id while remindDialog shows, replacing any earlier call. A null
     * bean or a finishing activity shows an error toast instead of opening MokaoEnterActivity.
     */
    private void getMokao(String id) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getmock != null) {
            getmock.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        if (MyApplication.getMyApplication().checkIsLogin()) {
            jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        }
        jsonObject.put("gameId", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getmock = RestClient.getGameApi().getMockGame(body);
        getmock.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result == null) {
                        return;
                    }
                    if (result.getCode() != 0) {
                        ResponseDeal.dealResponse(result);
                    } else {
                        MokaoBean mokaoBean = JSON.parseObject(result.getData(), MokaoBean.class);
                        if (mokaoBean == null || getActivity() == null || getActivity().isFinishing()) {
                            MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_SHORT);
                            return;
                        }
                        MokaoEnterActivity.startInstanceActivity(getActivity(), mokaoBean);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMokao", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Binds the shop grid from homeData's shop list. The extra slot that evens out an odd count
     * becomes a "featured goods" card that opens the shop list.
     */
    class ShopAdapter extends RecyclerView.Adapter<ShopHolder> {
        @NonNull
        @Override
        public ShopHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShopHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_home_goods, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ShopHolder holder, int position) {
            // Positions inside the list bind real goods, and opening a detail needs a login. Only
            // the padding slot reaches the else branch.
            if (position < homeData.getShopInfo().size()) {
                final Goods goods = homeData.getShopInfo().get(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!MyApplication.getMyApplication().checkIsLogin()) {
                            DialogUtil.showNoLoginDialog(getActivity());
                        } else {
                            shopTools.getDetail(goods, true);
                        }
                    }
                });
                holder.price.setVisibility(View.VISIBLE);
                holder.label.setVisibility(View.VISIBLE);
                holder.name.setText(goods.getGoodsName());
                holder.price.setText(DeviceUtil.getFloatString(goods.getPrice(), 1, 0));
                holder.count.setText(String.format("%s人购买", goods.getSales()));
                Glide.with(getActivity()).load(goods.getCover()).apply(RequestOptions.bitmapTransform(new GlideCenterRoundTransform(8, false, false, true, true))).into(holder.img);
            } else {
                holder.name.setText("精选商品精彩呈现");
                holder.price.setVisibility(View.GONE);
                holder.label.setVisibility(View.GONE);
                holder.count.setText("进入 >");
                Glide.with(getActivity()).load(R.drawable.home_default_goods).apply(RequestOptions.bitmapTransform(new GlideCenterRoundTransform(8, false, false, true, true))).into(holder.img);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShopListActivity.startInstanceActivity(getActivity(), 0);
                    }
                });
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // An odd count is rounded up by one, so the two-column grid has no gap. Example: 3
            // goods give 4 items, and position 3 is the placeholder. An empty or missing list
            // gives 0.
            return homeData == null || homeData.getShopInfo() == null || homeData.getShopInfo().size() == 0 ? 0 : homeData.getShopInfo().size() % 2 != 0 ? homeData.getShopInfo().size() + 1 : homeData.getShopInfo().size();
        }
    }

    /**
     * Holds one shop card's views.
     */
    class ShopHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, label, price, count;

        public ShopHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            label = itemView.findViewById(R.id.label);
            price = itemView.findViewById(R.id.price);
            count = itemView.findViewById(R.id.count);

            // The image height follows half of (screen width minus 40 dp), at a 160:96 ratio.
            // Example: 1080 px at density 3 gives (1080 - 120) / 2 = 480, so 480 * 96 / 160 = 288
            // px.
            int width = (DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 40)) / 2;
            ViewGroup.LayoutParams params = img.getLayoutParams();
            params.height = width * 96 / 160;
            img.setLayoutParams(params);
        }
    }

    /**
     * Binds the featured courses from homeData's excellent list. Opening a course detail needs a
     * login.
     */
    class StarCourseAdapter extends RecyclerView.Adapter<StarCourseHolder> {
        @NonNull
        @Override
        public StarCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StarCourseHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_star_course, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StarCourseHolder holder, int position) {
            final Course course = homeData.getExcellentList().get(position);
            // With no teacher, both the teacher text and its divider are hidden.
            if (TextUtils.isEmpty(course.getTeacher())) {
                holder.teacher.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.teacher.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.teacher.setText(course.getTeacher());
            }
            Glide.with(getActivity()).load(course.getCover()).apply(GlideOption.getRoundOpt(5)).into(holder.img);
            holder.count.setText(String.format("学习人数：%s", course.getNum()));
            String tag = course.getExcellentTag();
            if (!TextUtils.isEmpty(tag)) {
                // The tag is put before the name. The smaller size and the round background cover
                // only the tag's characters: with a two-character tag, both spans cover 0 to 2,
                // and the space and name keep the plain style.
                SpannableString spannableString = new SpannableString(tag + " " + course.getName());
                spannableString.setSpan(new RelativeSizeSpan(0.79f), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RoundBackgroundColorSpan(getActivity(), R.color.white, R.color.orange2e), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.name.setText(spannableString);
            } else {
                holder.name.setText(course.getName());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.getMyApplication().checkIsLogin()) {
                        DialogUtil.showNoLoginDialog(getActivity());
                    } else {
                        // The course is handed over as a fastjson JSONObject, together with its
                        // type.
                        CourseDetailActivity2.startInstanceActivity(getActivity(), (JSONObject) JSON.toJSON(course), course.getType());
                    }
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // RecyclerView calls this when it lays out, so the section's visibility follows the
            // data on each notifyDataSetChanged.
            if (homeData == null || homeData.getExcellentList() == null || homeData.getExcellentList().size() == 0) {
                starLayout.setVisibility(View.GONE);
                return 0;
            } else {
                starLayout.setVisibility(View.VISIBLE);
                return homeData.getExcellentList().size();
            }
        }
    }

    /**
     * Holds one featured-course row's views.
     */
    class StarCourseHolder extends RecyclerView.ViewHolder {
        TextView name, teacher, count;
        ImageView img;
        View line;

        public StarCourseHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            img = itemView.findViewById(R.id.img);
            teacher = itemView.findViewById(R.id.teacher);
            count = itemView.findViewById(R.id.count);
            line = itemView.findViewById(R.id.teacher_line);

            ViewGroup.LayoutParams params = img.getLayoutParams();
            // The cover is 113/360 of the screen width, at a 113:71 aspect ratio. Example: 1080 px
            // gives 339 px wide and 339 * 71 / 113 = 213 px high.
            params.width = DeviceUtil.getScreenWidth(getActivity()) * 113 / 360;
            params.height = params.width * 71 / 113;
            img.setLayoutParams(params);
        }
    }
}
