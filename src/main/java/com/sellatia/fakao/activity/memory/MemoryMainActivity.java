/*
 * Shows a study-progress home screen. On each resume it posts the user id to a study API, parses
 * the reply into MemoryData and fills the progress rings, counters and current-category bar from
 * it. The categoryId field is set from that data and passed to the list, plan and test screens
 * that the click handler opens. A guide overlay is shown while the data has no current category. A
 * second guide step, started by onActivityResult and tracked by guidStart, keeps the overlay up
 * across refreshes. Starting today's test sends a second request, and the test screen opens only
 * once memory data with a current category has loaded.
 */
package com.sellatia.fakao.activity.memory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.account.ResetActivity;
import com.sellatia.fakao.entry.MemoryData;
import com.sellatia.fakao.impl.AppKv;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.chart.CircleProgressView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered under a router path so other modules can open it by path; startInstanceActivity opens
 * it by class instead.
 */
@Route(path = AppRouterMap.MEMORY_MAIN_ACT_MAP)
public class MemoryMainActivity extends BaseActivity implements View.OnClickListener {

    View contentLayout;
    RelativeLayout guideLayout;
    ZzHorizontalProgressBar studyProgress;

    /**
     * Log tag used by MyLog in the test-request callbacks.
     */
    String TAG = "MemoryMainActivity";
    /**
     * True while the second guide step is showing, so refreshData leaves the overlay visible even
     * when a current category exists; cleared when viewGuide4 is tapped.
     */
    boolean guidStart = false;
    /**
     * viewGuide1 is the first guide step and opens the plan screen; viewGuide4 is the second step
     * and hides the guide, then requests today's test.
     */
    View viewGuide1;
    View viewGuide4;

    TitleView titleView;
    /**
     * Rings for paper progress and normal category progress; tapping either opens the matching
     * list screen.
     */
    CircleProgressView paperProgressView, normalProgressView;
    TextView normalPractice, paperPractice, startTodayTv, enterMemoryCardTv, targetNumTv, daysNumTv,
            targetCategoryTv, studyProgressTv, todayTargetTv, todayReviewTv,curCategoryProgressTitleTv;

    /**
     * Last parsed server reply; null until the first successful getData, which is why getTodayTest
     * checks it before reading it.
     */
    MemoryData memoryData;
    /**
     * Starts at 0 and changes only when refreshData sees a current category, so screens opened
     * before the first load receive 0.
     */
    int categoryId = 0;
    /**
     * getData holds the in-flight data request so that the next getData call can cancel it before
     * sending a new one.
     */
    private Call<BaseResponse> getData,normalCall;

    View curCategoryView;
    /**
     * Loaded once in onCreate from the bundled asset and applied to the target and days counters
     * in refreshData.
     */
    private Typeface typeface;

    /**
     * Opens the screen with an explicit intent that carries no extras; everything shown comes from
     * the screen's own request in onResume.
     */
    public static void startInstanceActivity(Context from) {
        // Every method opens with a record call and MonitorTime.start and closes with
        // MonitorTime.end under the same method label; early returns call end first so the pairs
        // stay matched.
        LogSaveManager.getInstance().record(4,"/MemoryMainActivity", "method:startInstanceActivity");MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(from, MemoryMainActivity.class);
        from.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryMainActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/MemoryMainActivity", "method:onCreate");MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_main);
        setStatusBar(getResources().getColor(R.color.dn_white_d11));
        contentLayout = findViewById(R.id.content_layout);
        guideLayout = findViewById(R.id.guide_layout);

        viewGuide1 = findViewById(R.id.view_guide_1);
        viewGuide1.setOnClickListener(this);
        viewGuide4 = findViewById(R.id.view_guide_4);
        viewGuide4.setOnClickListener(this);

        titleView = findViewById(R.id.title_view);
        titleView.setTitle("速记本");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark111_d80));
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setText("设置计划");
        titleView.rightText1.setTextSize(14);
        titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While isForcePlan is set, the plan button shows the re-plan dialog instead of
                // opening the plan screen for the current category.
                if (isForcePlan){
                    showPlanDialog();
                }else{
                    MemoryPlanActivity.startInstanceActivity(MemoryMainActivity.this, categoryId);
                }
            }
        });
        titleView.setBackListener(R.drawable.dn_back,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        curCategoryView = findViewById(R.id.cur_category_view);
        curCategoryView.setOnClickListener(this);

        paperProgressView = findViewById(R.id.paper_progress_view);
        paperProgressView.setOnClickListener(this);
        normalProgressView = findViewById(R.id.normal_progress_view);
        normalProgressView.setOnClickListener(this);

        normalPractice = findViewById(R.id.normal_practice_tv);
        normalPractice.setOnClickListener(this);

        paperPractice = findViewById(R.id.paper_practice_tv);
        paperPractice.setOnClickListener(this);

        startTodayTv = findViewById(R.id.start_today_tv);
        startTodayTv.setOnClickListener(this);

        enterMemoryCardTv = findViewById(R.id.enter_memory_card_tv);
        enterMemoryCardTv.setOnClickListener(this);

        targetNumTv = findViewById(R.id.target_num_tv);
        daysNumTv = findViewById(R.id.days_num_tv);

        targetCategoryTv = findViewById(R.id.target_category_tv);
        studyProgressTv = findViewById(R.id.study_progress_tv);
        todayTargetTv = findViewById(R.id.today_target_tv);
        todayReviewTv = findViewById(R.id.today_review_tv);
        studyProgress = findViewById(R.id.study_progress);

        curCategoryProgressTitleTv = findViewById(R.id.cur_category_progress_title_tv);

        // Both the overlay and the content are padded by the status-bar height so their tops start
        // below the status bar.
        guideLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        contentLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);

        setStatusBar(getResources().getColor(R.color.dn_white_d11));
        // The transparency call gets true in night mode and false otherwise, after the white
        // status colour has been applied.
        if (SharedPreferencesUtil.isNightMode(this)) {
            setStatusBarFullTransparent(true);
        }else{
            setStatusBarFullTransparent(false);
        }

        typeface = Typeface.createFromAsset(getAssets(),"font/DINAlternate-Bold.ttf");
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryMainActivity", "method:onCreate");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/MemoryMainActivity", "method:onActivityResult");MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // A result advances the guide only when both the request code and the result code equal
        // 1045. The overlay is then shown with the second step in place of the first. Setting
        // guidStart stops refreshData from hiding the overlay when onResume reloads the data.
        if (requestCode == 1045 && resultCode == 1045) {
            guideLayout.setVisibility(View.VISIBLE);
            viewGuide1.setVisibility(View.GONE);
            viewGuide4.setVisibility(View.VISIBLE);
            guidStart = true;
        }
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryMainActivity", "method:onActivityResult");
    }

    @Override
    public void onClick(View view) {
        LogSaveManager.getInstance().record(4,"/MemoryMainActivity", "method:onClick");MonitorTime.start();
        // isForcePlan blocks every tap routed here, guide steps included, and shows the re-plan
        // dialog instead.
        if (isForcePlan){
            showPlanDialog();
            MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryMainActivity", "method:onClick");
            return;
        }
        switch (view.getId()) {
            case R.id.normal_progress_view:
            case R.id.normal_practice_tv:
                // The last argument selects the list: 0 for the normal ring or button, 1 for the
                // paper ones, 2 for the card button. Each list gets the current categoryId.
                MemoryListActivity.startInstanceActivity(this, categoryId, 0);
                break;
            case R.id.paper_progress_view:
            case R.id.paper_practice_tv:
                MemoryListActivity.startInstanceActivity(this, categoryId, 1);//paper
                break;
            case R.id.view_guide_1:
                // The first guide step opens the plan screen with -1 rather than categoryId.
                MemoryPlanActivity.startInstanceActivity(this, -1);
                break;
            // There is no break here. After hiding the guide and clearing guidStart, control falls
            // into the start-today case and requests today's test.
            case R.id.view_guide_4:
                guideLayout.setVisibility(View.GONE);
                guidStart = false;
            case R.id.start_today_tv:
                getTodayTest();
                break;
            case R.id.enter_memory_card_tv:
                MemoryListActivity.startInstanceActivity(this, categoryId, 2);
                break;
            case R.id.cur_category_view:
                MemoryPlanActivity.startInstanceActivity(this, categoryId);
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryMainActivity", "method:onClick");
    }

    /**
     * Set when the re-plan dialog sends the user to the plan screen.
     */
    private boolean isGotoPlan = false;

    /**
     * Copies memoryData into the views and assumes memoryData is non-null. When a current category
     * exists, it also reads the paper, category and today progress objects without null checks.
     * When the current category is null, only the overlay is shown; the other views and categoryId
     * keep their earlier values.
     */
    private void refreshData() {
        LogSaveManager.getInstance().record(4,"/MemoryMainActivity", "method:refreshData");MonitorTime.start();
        if (memoryData.getCurrCategoryProgress() == null) {
            guideLayout.setVisibility(View.VISIBLE);
        } else {
            // During the second guide step the overlay stays up, even though the data now has a
            // category.
            if (!guidStart) {
                guideLayout.setVisibility(View.GONE);
            }
            paperProgressView.setData(memoryData.getPaperTotalProgress().getCompleteNum(), memoryData.getPaperTotalProgress().getTotalNum());
            normalProgressView.setData(memoryData.getCategoryTotalProgress().getCompleteNum(), memoryData.getCategoryTotalProgress().getTotalNum());

            targetNumTv.setTypeface(typeface);
            targetNumTv.setText(String.valueOf(memoryData.getToDayPlanProgress().getTotalNum()));
            daysNumTv.setTypeface(typeface);
            daysNumTv.setText(String.valueOf(memoryData.getRemainDayNum()));

            targetCategoryTv.setText(memoryData.getCurrCategoryProgress().getContent());
            categoryId = memoryData.getCurrCategoryProgress().getCategoryId();

            studyProgress.setProgress(memoryData.getCurrCategoryProgress().getProgressNum().getCompleteNum());
            studyProgress.setMax(memoryData.getCurrCategoryProgress().getProgressNum().getTotalNum());
            // Shown as complete/total; a category with 12 of 40 done reads "12/40".
            studyProgressTv.setText(memoryData.getCurrCategoryProgress().getProgressNum().getCompleteNum() +"/" + memoryData.getCurrCategoryProgress().getProgressNum().getTotalNum());

            // Both %s slots take today's counts, so 3 completed of a 20 target gives "3/20" after
            // the label.
            todayTargetTv.setText(String.format("今日目标进度：%s/%s", memoryData.getToDayPlanProgress().getCompleteNum(), memoryData.getToDayPlanProgress().getTotalNum()));
            todayReviewTv.setText("今日记忆卡刷题：" + memoryData.getToDaySignNum());

            // Only a remaining count of exactly 0 switches the title to the completed-category
            // message.
            if (memoryData.getCurrCategoryProgress().getProgressNum().getRemainNum() == 0 ){
               curCategoryProgressTitleTv.setText("- 当前科目已完成，你可以更换科目计划了 -");
            }else{
                curCategoryProgressTitleTv.setText("- 当前科目速记进度 -");
            }

            // Stores the current category id. getData stores 0 before each request, so the stored
            // id stays 0 if the latest reply lacks a current category or never arrives.
            AppKv.saveMemoryCategoryId(memoryData.getCurrCategoryProgress().getCategoryId());
        }
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryMainActivity", "method:refreshData");
    }

    /**
     * Called from onResume. It cancels any earlier in-flight request, shows loading and posts
     * {"ruserId": id}. On success it replaces memoryData and calls refreshData.
     */
    public void getData() {
        LogSaveManager.getInstance().record(4,"/MemoryMainActivity", "method:getData");MonitorTime.start();
        if (getData != null) {
            getData.cancel();
        }
        // Resets the stored category id before the request, so a failed or category-less reply
        // leaves 0 behind.
        AppKv.saveMemoryCategoryId(0);
        addLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());

        getData = RestClient.getNewStudyApi().memoryData(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Loading is removed only while the activity is alive, so no view work runs on a
                // finishing or destroyed screen.
                if (!isFinishing() && !isDestroyed()) {
                    removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Any non-null body clears isForcePlan, whatever its code.
                        isForcePlan = false;
                        // Code 0 parses the data string into MemoryData. If parsing yields null,
                        // the views keep their old values. Other codes go to ResponseDeal.
                        if (baseResponse.getCode() == 0) {
                            memoryData = JSONObject.parseObject(baseResponse.getData(), MemoryData.class);
                            if (memoryData != null) {
                                refreshData();
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }

                } else {
                    // Non-2xx HTTP statuses are passed on with this request's label.
                    ResponseDeal.dealHttpResponse("getData", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!isFinishing() && !isDestroyed()) {
                    removeLoading();
                }
                // A call cancelled by a newer getData only removes loading and skips the
                // network-failure toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryMainActivity", "method:getData");
    }


    /**
     * Holds the in-flight test request so that a repeated start can cancel the older one.
     */
    private Call<BaseResponse> getTestCall;

    /**
     * Without a login it only shows the login dialog. Otherwise it shows loading, cancels any
     * earlier test request and posts the user id with categoryId and 20 as extra arguments.
     */
    public void getTodayTest() {
        LogSaveManager.getInstance().record(4,"/MemoryMainActivity", "method:getTodayTest");MonitorTime.start();
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(this);
        } else {
            addLoading();
            if (getTestCall != null) {
                getTestCall.cancel();
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", UserRouterService.getUserId());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    jsonObject.toString());
            // categoryId is whatever the last refreshData set, or 0 before any data has loaded.
            getTestCall = RestClient.getNewStudyApi().getMemoryTest3(body, categoryId, 20);
            getTestCall.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (!isFinishing() && !isDestroyed()) {
                        removeLoading();
                    }
                    MyLog.d(TAG, "Status Code = " + response.code());
                    if (response.isSuccessful()) {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null) {
                            // Code 0 opens the test screen with the raw data string, the category,
                            // today's completed and total counts and the category's total. If
                            // data, memoryData or its current category is missing, nothing opens
                            // and only the loading has been removed.
                            if (baseResponse.getCode() == 0) {
                                String data = baseResponse.getData();
                                if (data != null && memoryData != null && memoryData.getCurrCategoryProgress() != null) {
                                    // This reads memoryData only when getData has already loaded
                                    // data that includes a current category.
                                    MemoryTestActivity.startInstanceActivity(MemoryMainActivity.this, data, MemoryTestActivity.typeCategory, categoryId,
                                            memoryData.getToDayPlanProgress().getCompleteNum(), memoryData.getToDayPlanProgress().getTotalNum(),memoryData.getCurrCategoryProgress().getProgressNum().getTotalNum());//todayComplete todayTotal
                                }

                            } else if(baseResponse.getCode() == 51001) {
                                // Code 51001 shows the dialog that offers the card list or the
                                // plan screen.
                                showDialog();

                            }else{
                                ResponseDeal.dealResponse(baseResponse);
                            }
                        }
                    } else {
                        // Non-2xx HTTP statuses are reported under this request's label.
                        ResponseDeal.dealHttpResponse("getMemoryTest", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    if (!isFinishing() && !isDestroyed()) {
                        removeLoading();
                    }
                    // A call cancelled by a later getTodayTest skips the error log and toast.
                    if (call.isCanceled()) {
                        return;
                    }
                    MyLog.e(TAG, "getMemoryTest onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryMainActivity", "method:getTodayTest");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/MemoryMainActivity", "method:onResume");MonitorTime.start();
        super.onResume();
        // Reloads on every resume, so returning from the plan, list or test screens shows fresh
        // progress.
        getData();
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryMainActivity", "method:onResume");
    }

    /**
     * Both buttons dismiss the dialog and re-run refreshData, which needs memoryData loaded; the
     * "no" button opens ResetActivity first. The first-time flag is saved as false under this
     * dialog's key after show.
     */
    private void showDeleteCacheDialog() {
        LogSaveManager.getInstance().record(4,"/MemoryMainActivity", "method:showDeleteCacheDialog");MonitorTime.start();
        final BaseHintDialog dialog = new BaseHintDialog(MemoryMainActivity.this).setNightMode(true);
        dialog.setTitleVisible(true)
                .setMessage("由于速记本功能的更新，如果想更好地体验速记本新增的功能，请前往清空做题记录页面并选择速记本的做题记录清空。")
                .setMsgGravity(Gravity.LEFT)
                .setTips("").setYesColor(R.color.dn_bluef6_bluec9);
        dialog.setTitle("温馨提示");
        dialog.setHideNoButton(false);
        dialog.setYesBold(false);
        dialog.setYesOnclickListener("暂不清空", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                refreshData();
            }
        });
        dialog.setNoOnclickListener("前往清空", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                ResetActivity.startInstanceActivity(MemoryMainActivity.this);
                refreshData();
            }
        });
        dialog.show();
        SharedPreferencesUtil.saveIsFirst(MemoryMainActivity.this, false, "showDeleteCacheDialog");
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryMainActivity", "method:showDeleteCacheDialog");
    }

    private void showDialog() {
        LogSaveManager.getInstance().record(4,"/MemoryMainActivity", "method:showDialog");MonitorTime.start();
        // Called from a network callback, so it checks first that the activity can still host a
        // dialog; showing one on a finishing or destroyed activity can throw.
        if (isDestroyed() || isFinishing()){
            MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryMainActivity", "method:showDialog");
            return;
        }
        final BaseHintDialog dialog = new BaseHintDialog(MemoryMainActivity.this).setNightMode(true);
        dialog.setTitleVisible(true)
                .setMessage("该科目已经完成，请前往修改计划科目或者进入记忆卡进行记忆刷题")
                .setMsgGravity(Gravity.LEFT)
                .setTips("注：如果想继续本科目速记刷题，请在设置计划页面重置科目").setYesColor(R.color.dn_bluef6_bluec9);
        dialog.setTitle("温馨提示");
        dialog.setHideNoButton(false);
        dialog.setYesBold(false);
        // The "yes" button opens the card list (kind 2) for the current category, and the "no"
        // button opens the plan screen for it.
        dialog.setYesOnclickListener("前往记忆卡", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                MemoryListActivity.startInstanceActivity(MemoryMainActivity.this, categoryId, 2);
            }
        });
        dialog.setNoOnclickListener("设置计划", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                MemoryPlanActivity.startInstanceActivity(MemoryMainActivity.this, categoryId);
            }
        });
        dialog.show();
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryMainActivity", "method:showDialog");
    }

    /**
     * When true, both the plan button and onClick go to showPlanDialog; any non-null getData reply
     * clears it.
     */
    private boolean isForcePlan = false;
    private void showPlanDialog() {
        LogSaveManager.getInstance().record(4,"/MemoryMainActivity", "method:showPlanDialog");MonitorTime.start();
        DialogHint.showDialog(this, "因为你的出题范围已经发生变化，请重新设置速记计划", "已做过的题目不会受到影响", null, "前往设置计划",
                null, new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Opens the plan screen with -1 and an extra true flag rather than the
                        // current category.
                        MemoryPlanActivity.startInstanceActivity(MemoryMainActivity.this, -1, true);
                        isGotoPlan = true;
                    }
                });
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryMainActivity", "method:showPlanDialog");
    }

    /**
     * Only wraps the base call with the timing record.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/MemoryMainActivity", "method:onDestroy");MonitorTime.start();
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryMainActivity", "method:onDestroy");
    }
}
