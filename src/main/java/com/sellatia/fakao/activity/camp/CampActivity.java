/*
 * Shows a training camp's daily mission cards in a horizontally paged carousel, along with the
 * user's standing in the camp. The camp arrives as a serialized Goods extra. Once the pager is
 * laid out, onCreate sizes it and loads missions, waiting for the course notice to be dismissed if
 * that notice is due. getCampMission rebuilds campMissionList, fragmentList and a fresh adapter
 * from the reply, then setCurrent picks the page and refreshStudied updates the header and bottom
 * bar. A reload after the first can show the score dialog for a newly finished card, either at
 * once or on the next onResume through showUpDialog; each network call is kept in a field so it
 * can be cancelled before reissue and in onDestroy.
 */
package com.sellatia.fakao.activity.camp;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.ShareImgActivity;
import com.sellatia.fakao.dialog.EnterCampDialog;
import com.sellatia.fakao.dialog.FinishCurrentCardDialog;
import com.sellatia.fakao.dialog.Yesterday5Dialog;
import com.sellatia.fakao.entry.CampMission;
import com.sellatia.fakao.entry.MyInfoInCamp;
import com.sellatia.fakao.entry.YesterdayBest;
import com.sellatia.fakao.fragment.study.CampCardFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.CampPagerTransformer;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.CustomScrollViewPager;
import com.sellatia.fakao.widget.FixedScroller;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.fakao.widget.EmptyView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * getCamp and getCampMissionList are public, so code holding this activity can read the camp and
 * the same list instance the pager was built from.
 */
public class CampActivity extends BaseActivity {

    TitleView titleView;
    TextView todayMission;
    ViewPagerAdapter adapter;
    ImageView avatar;
    View avatarLayout;
    CustomScrollViewPager pager;
    int pagerWidth;
    View container;
    EmptyView emptyView;
    TextView checkCert;


    View bottomLayout;
    TextView correctRate;
    TextView score;
    TextView yesterdayBest;
    View yesterdayLine;
    View certLine;

    /**
     * Missions from the last successful load, in server order; index i matches page i and the
     * fragment made by CampCardFragment.getFragment(i). The same instance is cleared and refilled
     * on each load, so callers of getCampMissionList see the update.
     */
    List<CampMission> campMissionList;
    List<Fragment> fragmentList;
    Goods camp;
    CampTools campTools;
    MyInfoInCamp infoInCamp;
    EnterCampDialog enterCampDialog;

    /**
     * Set on each load from whether the list was empty before refilling, so the first load only
     * positions the pager while later loads may show the score dialog.
     */
    boolean isFirst = true;
    /**
     * Set by refreshStudied from the last mission having userStatus 2; an empty list leaves the
     * previous value in place.
     */
    boolean isFinishCamp;
    /**
     * Set by setCurrent when the score dialog is due but another activity is on top; onResume acts
     * on it and then clears it.
     */
    boolean showUpDialog;

    /**
     * Reloads missions when a local broadcast names a missionId whose entry here is not yet at
     * userStatus 2. A missionId that matches no entry does nothing. Each matching entry triggers
     * its own reload, and each new reload cancels the previous call. Registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_UPDATE_CAMP_MISSION.equals(intent.getAction())) {
                int missionId = intent.getIntExtra("missionId", 0);
                if (campMissionList != null) {
                    for (CampMission m : campMissionList) {
                        if (m.getId() == missionId && m.getUserStatus() != 2) {
                            getCampMission();
                        }
                    }
                }
            }
        }
    };

    /**
     * Passes the camp as a serializable extra under "camp", the key onCreate reads back; without
     * that extra the activity finishes at once.
     */
    public static void startInstanceActivity(Context context, Goods camp) {
        LogSaveManager.getInstance().record(4, "/CampActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, CampActivity.class);
        intent.putExtra("camp", camp);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CampActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp);

        // With no camp nothing below can work, so the activity toasts and finishes before views,
        // campTools or the receiver are set up.
        camp = (Goods) getIntent().getSerializableExtra("camp");
        if (camp == null) {
            MyApplication.getMyApplication().toast("获取训练营失败，请稍候重试", Toast.LENGTH_SHORT);
            finish();
            MonitorTime.end("com/sellatia/fakao/activity/camp/CampActivity", "method:onCreate");
            return;
        }

        titleView = findViewById(R.id.title_view);
        todayMission = findViewById(R.id.today_mission);
        avatar = findViewById(R.id.avatar);
        avatarLayout = findViewById(R.id.avatar_layout);
        pager = findViewById(R.id.pager);
        container = findViewById(R.id.container);
        emptyView = findViewById(R.id.empty_view);
        checkCert = findViewById(R.id.check_cer);

        bottomLayout = findViewById(R.id.bottom_layout);
        correctRate = findViewById(R.id.correct_rate);
        score = findViewById(R.id.score);
        yesterdayBest = findViewById(R.id.yesterday);
        yesterdayLine = findViewById(R.id.yesterday_line);
        certLine = findViewById(R.id.cert_line);


        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Names longer than ten characters are cut to their first nine plus "...", so a
        // 12-character name shows characters 0 to 8; a null name reaches setTitle as null.
        if (camp.getName() != null && camp.getName().length() > 10) {
            titleView.setTitle(camp.getName().substring(0, 9) + "...");
        } else {
            titleView.setTitle(camp.getName());
        }
        titleView.rightText1.setText("训练营说明");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.theme_color));
        titleView.rightText1.setTextSize(13);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with false and no listener, unlike the first-visit notice below, which
                // passes true and reloads missions on dismiss.
                new EnterCampDialog(CampActivity.this, false, camp).show();
            }
        });

        pager.setScrollable(true);

        Glide.with(this).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
        campMissionList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // Keeps up to five pages on each side of the current one alive instead of recreating them
        // while swiping.
        pager.setOffscreenPageLimit(5);
        // Runs after layout so pager.getHeight() is real. The width becomes height times 269/336,
        // so a 672 px tall pager becomes 538 px wide, and that width is handed to the card
        // transformer.
        pager.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pager.getLayoutParams();
                params.width = pager.getHeight() * 269 / 336;
                pager.setLayoutParams(params);
                initPager(params.width);
                // When the notice has not been marked read for this camp and has text, missions
                // load only after it is dismissed; otherwise they load now. The dialog is kept so
                // checkShowYesterdayBest can hold off while it is showing.
                if (!SharedPreferencesUtil.getCampReadNotice(CampActivity.this, camp) && camp.getMoreInfo() != null && !TextUtils.isEmpty(camp.getMoreInfo().getCourseNotice())) {
                    enterCampDialog = new EnterCampDialog(CampActivity.this, true, camp);
                    enterCampDialog.show();
                    enterCampDialog.setListener(new EnterCampDialog.OnDismissClickListener() {
                        @Override
                        public void onDismiss() {
                            getCampMission();
                        }
                    });
                } else {
                    getCampMission();
                }
            }
        });
        setStatusBar(getResources().getColor(R.color.background_gray2));
        campTools = new CampTools(this);

        IntentFilter filter = new IntentFilter(Constant.ACTION_UPDATE_CAMP_MISSION);
        // Runs before any missions exist, so it sets the default bar: mission line hidden,
        // yesterday-best entry shown, certificate entry hidden.
        refreshStudied();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/CampActivity", "method:onDestroy");
        MonitorTime.start();
        // Cancelling the outstanding calls sends their onFailure handlers to the isCanceled check,
        // so no network-failure toast follows.
        if (getMission != null) {
            getMission.cancel();
        }
        if (yesterdayBestCall != null) {
            yesterdayBestCall.cancel();
        }
        if (myInfo != null) {
            myInfo.cancel();
        }
        if (campTools != null) {
            campTools.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampActivity", "method:onDestroy");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/CampActivity", "method:onResume");
        MonitorTime.start();
        // Runs on every resume but fetches only for today's mission, and only when the stored flag
        // for its day allows it.
        checkShowYesterdayBest();

        // This is the same scan as in setCurrent: current ends at the last index whose mission has
        // planStatus below 3 and whose previous mission has userStatus 2, or 0. For example,
        // userStatus [2,2,0] with planStatus [1,1,2] gives current 2; mission 2 is not done, so
        // the dialog shows mission 1 and then advances.
        if (showUpDialog && campMissionList != null && campMissionList.size() > 0) {
            int current = 0;
            for (int i = 1; i < campMissionList.size(); i++) {
                CampMission preMission = campMissionList.get(i - 1);
                CampMission mission = campMissionList.get(i);
                if (mission.getPlanStatus() < 3 && preMission.getUserStatus() == 2) {
                    current = i;
                }
            }
            if (campMissionList.get(current).getUserStatus() == 2) {
                //已学完第i天
                showNewScore(current, false);
            } else {
                showNewScore(current - 1, true);
            }
        } else if(adapter != null){
            adapter.notifyDataSetChanged();
        }

        // Cleared whether or not the dialog was shown, so a deferred dialog is tried at most once.
        showUpDialog = false;
        super.onResume();
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampActivity", "method:onResume");
    }

    /**
     * Swaps ViewPager's private mScroller through reflection to change how page changes animate.
     * true installs a FixedScroller with accelerate-decelerate easing for the automatic advance
     * after the score dialog. false installs a plain Scroller with the quintic ease-out 1 +
     * (t-1)^5, where t = 0.5 gives 0.96875.
     */
    private void adjustPagerTime(boolean chooseScroller) {
        LogSaveManager.getInstance().record(4, "/CampActivity", "method:adjustPagerTime");
        MonitorTime.start();
        if (pager == null) {
            MonitorTime.end("com/sellatia/fakao/activity/camp/CampActivity", "method:adjustPagerTime");
            return;
        }
        Interpolator sInterpolator = new Interpolator() {
            public float getInterpolation(float t) {
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            }
        };

        Interpolator diInterpolator = new AccelerateDecelerateInterpolator();

        // Every reflection exception is swallowed, so if the field cannot be found or set, the
        // pager keeps whatever scroller it has.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Scroller scroller;
            if (chooseScroller) {
                scroller = new FixedScroller(pager.getContext(), diInterpolator);
            } else {
                scroller = new Scroller(pager.getContext(), sInterpolator);
            }
            mScroller.set(pager, scroller);
        } catch (NoSuchFieldException e) {

        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        }
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampActivity", "method:adjustPagerTime");
    }

    /**
     * Called once from the post in onCreate with the computed width. It installs the idle
     * listener, the card transformer and touch forwarding.
     */
    private void initPager(int pagerWidth) {
        LogSaveManager.getInstance().record(4, "/CampActivity", "method:initPager");
        MonitorTime.start();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When a scroll settles, the ease-out scroller returns and swiping is re-enabled,
                // undoing what the dismiss listener in showNewScore set for its automatic advance.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    adjustPagerTime(false);
                    pager.setScrollable(true);
                }
            }
        });
        CampPagerTransformer cardPagerTransformer = new CampPagerTransformer(this, pagerWidth);
        // true makes ViewPager draw pages from last to first, the order this transformer is given.
        pager.setPageTransformer(true, cardPagerTransformer);

        // Touches on container are passed to the pager, so swipes that start outside the narrowed
        // pager still move it.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return pager.dispatchTouchEvent(event);
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampActivity", "method:initPager");
    }

    /**
     * Rebuilds the header and bottom bar from campMissionList and infoInCamp. It shows the
     * certificate entry once the camp is finished, and otherwise the today-mission text and the
     * yesterday-best entry.
     */
    private void refreshStudied() {
        LogSaveManager.getInstance().record(4, "/CampActivity", "method:refreshStudied");
        MonitorTime.start();
        // The camp counts as finished only when its last mission has userStatus 2.
        if (campMissionList != null && campMissionList.size() > 0) {
            CampMission currentMission = campMissionList.get(campMissionList.size() - 1);
            if (currentMission.getUserStatus() == 2) {
                isFinishCamp = true;
            } else {
                isFinishCamp = false;
            }
        }
        if (isFinishCamp) {
            todayMission.setVisibility(View.GONE);
            checkCert.setVisibility(View.VISIBLE);
            certLine.setVisibility(View.VISIBLE);
            yesterdayBest.setVisibility(View.GONE);
            yesterdayLine.setVisibility(View.GONE);
        } else {
            todayMission.setVisibility(View.VISIBLE);
            checkCert.setVisibility(View.GONE);
            certLine.setVisibility(View.GONE);
            yesterdayBest.setVisibility(View.VISIBLE);
            yesterdayLine.setVisibility(View.VISIBLE);
        }

        // The label comes from the last mission with planStatus 2, numbered i + 1, so planStatus
        // [1,2,3] gives stage 2; a final-exam mission uses the exam text instead.
        if (campMissionList != null && campMissionList.size() > 0) {
            for (int i = 0; i < campMissionList.size(); i++) {
                CampMission m = campMissionList.get(i);
                if (m.getPlanStatus() == 2) {
                    if (m.isFinalExam()) {
                        todayMission.setText("今日任务：结营测验");
                    } else {
                        todayMission.setText(String.format("今日任务：完成到第%s关", i + 1));
                    }
                }
            }
            // A last mission with planStatus below 2 replaces whatever label was set with the
            // final-exam text.
            if (campMissionList.get(campMissionList.size() - 1).getPlanStatus() < 2) {
                todayMission.setText("今日任务：结营测验");
            }

            // The mission line is hidden when the first mission already has planStatus above 2, or
            // when the last mission has userStatus 2.
            if (campMissionList.size() == 0 || campMissionList.get(0).getPlanStatus() > 2) {
                todayMission.setVisibility(View.GONE);
            } else {
                if (campMissionList.get(campMissionList.size() - 1).getUserStatus() == 2) {
                    todayMission.setVisibility(View.GONE);
                }
            }
        } else {
            todayMission.setVisibility(View.GONE);
        }


        // The camp name is stored on infoInCamp because onCampClick serializes that object to JSON
        // for the share screen.
        if (infoInCamp != null) {
            infoInCamp.setSpecialName(camp.getName());
            correctRate.setText(String.format("正确率：%s", infoInCamp.getScoreRateString()));
            score.setText(String.format("累计平时分：%s", infoInCamp.getScoreString()));
        }
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampActivity", "method:refreshStudied");
    }

    /**
     * Chooses the page to show after a load. The first load, a load with no progress at page 0, or
     * a load after the whole camp is done only moves the pager. Any other reload shows the score
     * dialog, or defers it through showUpDialog when another activity is on top.
     */
    private void setCurrent() {
        LogSaveManager.getInstance().record(4, "/CampActivity", "method:setCurrent");
        MonitorTime.start();
        int current = 0;
        for (int i = 1; i < campMissionList.size(); i++) {
            CampMission preMission = campMissionList.get(i - 1);
            CampMission mission = campMissionList.get(i);
            if (mission.getPlanStatus() < 3 && preMission.getUserStatus() == 2) {
                current = i;
            }
        }
        // For example, a reload with userStatus [2,0,0] and planStatus [1,2,3] gives current 1;
        // mission 1 is not done, so the dialog shows mission 0's score change and then advances to
        // page 1.
        if (!isFirst && (current > 0 || campMissionList.get(current).getUserStatus() == 2)
                && campMissionList.get(campMissionList.size() - 1).getUserStatus() != 2) {
            // 领完卡后弹出框.
            ActivityManager.RunningTaskInfo runningTaskInfo = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
            // Only the top activity of the first running task is compared, so the dialog shows now
            // only when this screen is in front; otherwise onResume shows it later.
            if (runningTaskInfo.topActivity.getClassName().equals(CampActivity.class.getName())) {
                if (campMissionList.get(current).getUserStatus() == 2) {
                    showNewScore(current, false);
                } else {
                    showNewScore(current - 1, true);
                }
            } else {
                showUpDialog = true;
            }
        } else {
            final int finalCurrent = current;
            // For target page 0 with a second page present, the pager first jumps to page 1
            // without animation, then a posted call returns it to page 0 with the one-argument
            // setCurrentItem; otherwise a posted call smooth-scrolls straight to the target.
            if (current == 0 && adapter.getCount() > 1) {
                pager.setCurrentItem(current + 1, false);
                pager.post(new Runnable() {
                    @Override
                    public void run() {
                        pager.setCurrentItem(finalCurrent);
                    }
                });
            } else {
                pager.post(new Runnable() {
                    @Override
                    public void run() {
                        pager.setCurrentItem(finalCurrent, true);
                    }
                });
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampActivity", "method:setCurrent");
    }

    // 对当天进行中的任务，若尚未展示过，则请求并弹出昨日最佳
    private void checkShowYesterdayBest() {
        LogSaveManager.getInstance().record(4, "/CampActivity", "method:checkShowYesterdayBest");
        MonitorTime.start();
        // Skipped while the first-visit notice is showing. Only the first mission with planStatus
        // 2 is looked at, and a true flag for that camp and planDay triggers the fetch;
        // getYesterdayBest calls saveCampYesterdayBestShow for that day once it has shown the
        // list.
        if (campMissionList != null && (enterCampDialog == null || !enterCampDialog.isShowing())) {
            for (CampMission m : campMissionList) {
                if (m.getPlanStatus() == 2) {
                    if (SharedPreferencesUtil.getCampYesterdayBestShow(this, camp, m.getPlanDay())) {
                        getYesterdayBest(m.getPlanDay());
                    }
                    break;
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampActivity", "method:checkShowYesterdayBest");
    }

    /**
     * Moves to position and shows the score dialog with the gain, the score before it and the new
     * total, each passed through DeviceUtil.getFloatString with 2. For example, curScore 12.5 and
     * scoreChange 2.5 give 2.5, 10.0 and 12.5.
     */
    private void showNewScore(int position, boolean overlayDismiss) {
        LogSaveManager.getInstance().record(4, "/CampActivity", "method:showNewScore");
        MonitorTime.start();
        pager.setCurrentItem(position);
        CampMission mission = campMissionList.get(position);
        String get = DeviceUtil.getFloatString(mission.getScoreChange(), 2);
        String old = DeviceUtil.getFloatString(mission.getCurScore() - mission.getScoreChange(), 2);
        String total = DeviceUtil.getFloatString(mission.getCurScore(), 2);
        FinishCurrentCardDialog dialog = new FinishCurrentCardDialog(this, get, old, total);
        // With overlayDismiss, dismissing moves one page forward with the FixedScroller and blocks
        // swiping; the idle listener in initPager undoes both once the scroll settles. On the last
        // page the dismiss does nothing.
        if (overlayDismiss) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (pager.getCurrentItem() < fragmentList.size() - 1) {
                        adjustPagerTime(true);
                        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                        pager.setScrollable(false);
                    }
                }
            });
        }
        dialog.show();
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampActivity", "method:showNewScore");
    }

    public Goods getCamp() {
        LogSaveManager.getInstance().record(4, "/CampActivity", "method:getCamp");
        MonitorTime.start();
        return camp;
    }

    /**
     * Holds the in-flight mission request so a new load, or onDestroy, can cancel it.
     */
    Call<BaseResponse> getMission;

    /**
     * Posts the user id and the camp's courseId as JSON, then on success replaces infoInCamp when
     * userInfo is present and rebuilds the pages when missionList is present. A reply without
     * missionList leaves the current pages in place.
     */
    public void getCampMission() {
        LogSaveManager.getInstance().record(4, "/CampActivity", "method:getCampMission");
        MonitorTime.start();
        addLoading();
        if (getMission != null) {
            getMission.cancel();
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("courseId", camp.getCourseId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        getMission = RestClient.getShopApi().getMission(body);
        getMission.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                removeLoading();
                // The empty state is set on every response, then hidden below once pages exist.
                emptyView.setEmpty();

                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (null != baseResponse) {
                        // A non-zero code is handed to ResponseDeal and the current pages are
                        // kept.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(baseResponse.getData());
                        if (jsonObject != null) {
                            JSONObject userInfo = jsonObject.getJSONObject("userInfo");
                            if (userInfo != null) {
                                infoInCamp = com.alibaba.fastjson.JSON.parseObject(userInfo.toString(), MyInfoInCamp.class);
                            }
                            JSONArray array = jsonObject.getJSONArray("missionList");
                            if (array != null) {
                                // Must be read before clear: a list that was already filled means
                                // this is a reload.
                                isFirst = campMissionList.size() == 0;
                                campMissionList.clear();
                                campMissionList.addAll(com.alibaba.fastjson.JSON.parseArray(array.toString(), CampMission.class));
                                // The old adapter is notified of the emptied list, then replaced
                                // by a new adapter over one fresh fragment per mission.
                                fragmentList.clear();
                                adapter.notifyDataSetChanged();
                                for (int i = 0; i < campMissionList.size(); i++) {
                                    fragmentList.add(CampCardFragment.getFragment(i));
                                }
                                emptyView.setVisibility(fragmentList.size() > 0 ? View.GONE : View.VISIBLE);
                                adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                                pager.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // setCurrent indexes into the list, so it runs only when missions
                                // came back.
                                if (campMissionList.size() > 0) {
                                    setCurrent();
                                }
                                // Only the first load checks yesterday-best here; onResume ran
                                // before any missions existed, and later resumes check on their
                                // own.
                                if (isFirst) {
                                    checkShowYesterdayBest();
                                }
                                refreshStudied();
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCampMission", response.code());
                }
                // Runs after every response that did not return early, including HTTP errors and
                // replies without missionList.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancelled call was replaced or abandoned, so after clearing the loading view,
                // no empty state or toast is shown.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampActivity", "method:getCampMission");
    }

    public List<CampMission> getCampMissionList() {
        LogSaveManager.getInstance().record(4, "/CampActivity", "method:getCampMissionList");
        MonitorTime.start();
        return campMissionList;
    }


    Call<BaseResponse> myInfo;


    /**
     * Handles the camp screen's buttons by view id. The share screen needs infoInCamp, so it is
     * refused with a toast until a load has filled it.
     */
    public void onCampClick(View view) {
        LogSaveManager.getInstance().record(4, "/CampActivity", "method:onCampClick");
        MonitorTime.start();
        switch (view.getId()) {

            case R.id.avatar_layout:
                if (infoInCamp == null) {
                    MyApplication.getMyApplication().toast("等待数据加载，请稍后重试", Toast.LENGTH_SHORT);
                } else {
                    ShareImgActivity.startInstanceActivity(this, 2, GsonUtils.toJson(infoInCamp));
                }
                break;
            case R.id.check_cer:
                // The certificate entry is visible only once refreshStudied finds the camp
                // finished; the result request goes through campTools, which onDestroy cancels.
                campTools.getCampFinalResult(camp, false);
                break;
            case R.id.class_rank:
                CampRankActivity.startInstanceActivity(this, camp);
                break;
            case R.id.download:
                CampHandoutActivity.startInstanceActivity(this, camp);
                break;
            case R.id.yesterday:
                YesterdayBestActivity.startInstanceActivity(this, camp);
                break;
            default:
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampActivity", "method:onCampClick");
    }

    /**
     * Holds the in-flight yesterday-best request so a repeat check, or onDestroy, can cancel it.
     */
    Call<BaseResponse> yesterdayBestCall;

    /**
     * Requests page 1 with up to five yesterday-best entries for the camp's goods id. Only a
     * successful reply with a non-empty list records the flag for planDay and shows the dialog, so
     * an empty list leaves that day due for the next check. A non-zero code is dropped without any
     * message.
     */
    public void getYesterdayBest(String planDay) {
        LogSaveManager.getInstance().record(4, "/CampActivity", "method:getYesterdayBest");
        MonitorTime.start();
        if (yesterdayBestCall != null) {
            yesterdayBestCall.cancel();
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("goodsId", camp.getId());
        jsonObject.put("pageRow", 5);
        jsonObject.put("pageNum", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        yesterdayBestCall = RestClient.getShopApi().getYesterdayBest(body);
        yesterdayBestCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {

                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (null != baseResponse) {
                        if (baseResponse.getCode() != 0) {
                            return;
                        }
                        if (!TextUtils.isEmpty(baseResponse.getData())) {
                            JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(baseResponse.getData());
                            JSONArray array = jsonObject.getJSONArray("list");
                            if (array != null) {
                                List<YesterdayBest> list = com.alibaba.fastjson.JSON.parseArray(array.toString(), YesterdayBest.class);
                                if (list != null && list.size() > 0) {
                                    SharedPreferencesUtil.saveCampYesterdayBestShow(CampActivity.this, camp, planDay);
                                    new Yesterday5Dialog(CampActivity.this, list).show();
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getYesterdayBest", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by a newer request or by onDestroy ends quietly instead of
                // toasting a network failure.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampActivity", "method:getYesterdayBest");
    }
}
