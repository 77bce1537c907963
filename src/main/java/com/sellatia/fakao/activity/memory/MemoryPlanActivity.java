/*
 * Lets the user choose a memory-study plan for one category and save it. onCreate reads the
 * category id and forced flag from the launching intent. A positive id loads the plan through
 * getData, while -1 starts a two-step guide that first sends the user to the category list. A
 * server reply with code 0 is parsed into memoryPlan and drawn by refreshData, whose picker stores
 * the chosen entry's topic count in perNum. setPlan posts that count and finishes on success;
 * resetPlan, reached through a confirm dialog, calls the reset endpoint and redraws from the plan
 * it returns.
 */
package com.sellatia.fakao.activity.memory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.MemoryPlan;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.chart.PickerScrollView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BaseHintDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemoryPlanActivity extends BaseActivity implements View.OnClickListener {
    String TAG = "MemoryMainActivity";

    TitleView titleView;
    PickerScrollView pickerScrollView;
    View setPlanTv;
    TextView remainNumTv;
    TextView tipsTv;
    View resetCategory;
    TextView categoryNameTv;
    TextView categoryPlanNameTv;

    /**
     * Last plan parsed from a successful fetch or reset reply; refreshData reads it and is only
     * called after a null check.
     */
    MemoryPlan memoryPlan;
    /**
     * Taken from the "forced" extra; when true, getData adds changeType to the request body,
     * otherwise the key is left out.
     */
    boolean isForced = false;
    /**
     * Stays 0 when the extra is missing, which neither loads data nor shows the guide; -1 enters
     * the guide flow; a positive value is loaded at once. It is replaced by the id returned from
     * the category list.
     */
    int categoryId = 0;
    /**
     * Topic count of the picker entry last selected, sent as the plan size by setPlan; set to 0
     * when the plan has no entries.
     */
    int perNum = 0;
    String categoryName = "";

    /**
     * Kept so that a new fetch can cancel one still in flight.
     */
    private Call<BaseResponse> getData;
    /**
     * Shared by setPlan and resetPlan, so starting either one cancels a pending call of the other.
     */
    private Call<BaseResponse> setPlan;
    RelativeLayout guideLayout;
    View viewGuide1;
    View viewGuide2;
    View contentLayout;

    //第一次返回需要显示用户引导
    boolean firstReturn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each method here logs its name and brackets its body with MonitorTime start and end.
        LogSaveManager.getInstance().record(Log.INFO, "/MemoryPlanActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_plan);
        setStatusBar(getResources().getColor(R.color.dn_white_d11));
        contentLayout = findViewById(R.id.content_layout);
        guideLayout = (RelativeLayout)findViewById(R.id.guide_layout);
        viewGuide1 = findViewById(R.id.view_guide_1);
        viewGuide1.setOnClickListener(this);
        viewGuide2 = findViewById(R.id.view_guide_2);
        viewGuide2.setOnClickListener(this);
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle("设置计划");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark111_d80));
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setPlanTv = findViewById(R.id.set_plan_tv);
        setPlanTv.setOnClickListener(this);
        remainNumTv = (TextView) findViewById(R.id.remain_num_tv);
        tipsTv = (TextView) findViewById(R.id.tips_tv);
        resetCategory = findViewById(R.id.reset_category_tv);
        resetCategory.setOnClickListener(this);
        categoryNameTv = (TextView) findViewById(R.id.category_name_tv);
        categoryNameTv.setOnClickListener(this);
        categoryPlanNameTv = (TextView) findViewById(R.id.category_plan_name_tv);
        categoryId = getIntent().getIntExtra("categoryId", 0);
        isForced = getIntent().getBooleanExtra("forced", false);

        // Both layouts are pushed down by the status bar height, and full transparency of the bar
        // follows the night-mode setting.
        guideLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        contentLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        setStatusBar(getResources().getColor(R.color.dn_white_d11));
        if (SharedPreferencesUtil.isNightMode(this)){
            setStatusBarFullTransparent(true);
        }else{
            setStatusBarFullTransparent(false);
        }
        // Only a positive id is fetched; -1 and the default 0 leave the screen empty until a
        // category is chosen.
        if (categoryId > 0) {
            getData("" + categoryId);
        }

        // Guide step one: the overlay shows only the first guide view, whose click opens the
        // category list with -1.
        if (categoryId == -1){
            guideLayout.setVisibility(View.VISIBLE);
            viewGuide1.setVisibility(View.VISIBLE);
            viewGuide2.setVisibility(View.GONE);
        }else{
            guideLayout.setVisibility(View.GONE);
        }

        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryPlanActivity", "method:onCreate");
    }

    private void refreshData() {
        LogSaveManager.getInstance().record(Log.INFO, "/MemoryPlanActivity", "method:refreshData");
        MonitorTime.start();

        pickerScrollView = (PickerScrollView) findViewById(R.id.scroll_picker_view);
        //设置数据，默认选中推荐项
        if (memoryPlan.getPlanNumList() != null && memoryPlan.getPlanNumList().size() > 0) {
            pickerScrollView.setData(memoryPlan.getPlanNumList());
            //设置选择的监听
            pickerScrollView.setOnSelectListener(new PickerScrollView.onSelectListener() {
                @Override
                public void onSelect(MemoryPlan.PlanNumListBean pickers) {
                    perNum = pickers.getTopicNum();
                    tipsTv.setText(String.format("- 计划所需天数%s天  ,  计划完成时间%s -", pickers.getDayNum(), DateUtil.getDateString(pickers.getCompleteDate(), "yyyy.M.dd")));
                }
            });

            // Takes the last entry flagged as recommended, because the loop does not stop at the
            // first match: with flags at indexes 1 and 3 it selects 3, and with no flag it stays
            // at 0.
            int selectPosition = 0;
            for(int i = 0; i < memoryPlan.getPlanNumList().size();i ++ ){
                if (memoryPlan.getPlanNumList().get(i).isRecommend()){
                    selectPosition = i;
                }
            }

            pickerScrollView.setSelected(selectPosition);
        } else {
            // No entries: the saved count drops to 0, the picker is cleared and the tips show 0
            // days ending on today's date.
            perNum = 0;
            pickerScrollView.setData(null);
            tipsTv.setText(String.format("- 计划所需天数%s天  ,  计划完成时间%s -", 0, DateUtil.getDateString(System.currentTimeMillis(), "yyyy.M.dd")));
        }

        categoryNameTv.setText(memoryPlan.getName());
        // memoryPlan is non-null here because both callers check it before calling.
        remainNumTv.setText("" + memoryPlan.getProgressNum().getRemainNum());

        // After the category list returns during the guide flow, the overlay switches to guide
        // step two.
        if (firstReturn){
            guideLayout.setVisibility(View.VISIBLE);
            viewGuide1.setVisibility(View.GONE);
            viewGuide2.setVisibility(View.VISIBLE);
        }else {
            guideLayout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryPlanActivity", "method:refreshData");
    }

    private void showResetDialog() {
        LogSaveManager.getInstance().record(Log.INFO, "/MemoryPlanActivity", "method:showResetDialog");
        MonitorTime.start();
        // Confirming dismisses the dialog and then calls resetPlan; cancelling only dismisses it.
        BaseHintDialog dialog = new BaseHintDialog(this).setNightMode(true);
        dialog.setTitleVisible(true)
                .setMessage("重置科目会将科目重置为未做过状态可以重新再刷一轮")
                .setMsgGravity(Gravity.LEFT)
                .setTips("注：不会影响记忆卡的内容").setYesColor(R.color.dn_bluef6_bluec9);
        dialog.setTitle("温馨提示");
        dialog.setHideNoButton(false);
        dialog.setYesBold(false);
        dialog.setYesOnclickListener("重置计划", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                resetPlan();
            }
        });
        dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryPlanActivity", "method:showResetDialog");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(Log.INFO, "/MemoryPlanActivity", "method:onClick");
        MonitorTime.start();
        switch (v.getId()) {
            case R.id.view_guide_1:
                //跳转科目列表
                MemoryCategoryActivity.startInstanceActivity(this, -1);

                break;
            case R.id.view_guide_2:
                // Result code 1045 is set for the caller, then the missing break lets control fall
                // through into the set_plan_tv case, so the plan is saved and the activity
                // finishes with that result on success.
                setResult(1045);
                // 继续执行设置计划

            case R.id.set_plan_tv:
                setPlan();
                break;
            case R.id.category_name_tv:
                // Opens the category list with the current id; the chosen category comes back
                // through onActivityResult.
                MemoryCategoryActivity.startInstanceActivity(this, categoryId);
                break;
            case R.id.reset_category_tv:
                showResetDialog();
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryPlanActivity", "method:onClick");
    }

    /**
     * Both overloads launch with request code 1045; this one passes no forced extra, so it is read
     * as false.
     */
    public static void startInstanceActivity(Activity from, int categoryId) {
        LogSaveManager.getInstance().record(Log.INFO, "/MemoryPlanActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(from, MemoryPlanActivity.class);
        intent.putExtra("categoryId", categoryId);
        from.startActivityForResult(intent, 1045);
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryPlanActivity", "method:startInstanceActivity");
    }

    /**
     * Also passes forced, which adds changeType to every fetch this screen makes, including ones
     * after a category change.
     */
    public static void startInstanceActivity(Activity from, int categoryId, boolean isForced) {
        LogSaveManager.getInstance().record(Log.INFO, "/MemoryPlanActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(from, MemoryPlanActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("forced", isForced);
        from.startActivityForResult(intent, 1045);
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryPlanActivity", "method:startInstanceActivity");
    }

    /**
     * Shows the loading view, cancels any fetch in flight, then posts the user id, plus changeType
     * when forced, with the category id as a separate argument.
     */
    public void getData(String categoryId) {
        LogSaveManager.getInstance().record(Log.INFO, "/MemoryPlanActivity", "method:getData");
        MonitorTime.start();
        addLoading();
        if (getData != null) {
            getData.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        if (isForced){
            jsonObject.put("changeType", isForced);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getData = RestClient.getNewStudyApi().memoryPlanData(requestBody, categoryId);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Loading is removed only while the activity is alive; the rest of the reply is
                // handled either way.
                if (!isFinishing() && !isDestroyed()){
                    removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Code 0 carries the plan JSON in data; other codes and HTTP errors are
                        // passed to ResponseDeal.
                        if (baseResponse.getCode() == 0) {
                            memoryPlan = JSONObject.parseObject(baseResponse.getData(), MemoryPlan.class);
                            if (memoryPlan != null) {
                                refreshData();
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getData", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!isFinishing() && !isDestroyed()){
                    removeLoading();
                }
                // A cancelled call ends here quietly, so replacing a fetch shows no
                // network-failure toast.
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryPlanActivity", "method:getData");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO, "/MemoryPlanActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 1212 that carry data are handled; categoryId keeps its current
        // value if the extra is missing.
        if (requestCode == 1212 && data != null) {
            // Checked before categoryId is overwritten, so firstReturn marks the return that ends
            // guide step one.
            if (categoryId == -1){
                firstReturn = true;
            }
            categoryId = data.getIntExtra("categoryId", categoryId);
            categoryName = data.getStringExtra("categoryName");
            getData("" + categoryId);
        }
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryPlanActivity", "method:onActivityResult");
    }

    /**
     * Sends the same body as getData without changeType; on code 0 it toasts and redraws from the
     * plan in the reply.
     */
    public void resetPlan() {
        LogSaveManager.getInstance().record(Log.INFO, "/MemoryPlanActivity", "method:resetPlan");
        MonitorTime.start();
        if (setPlan != null) {
            setPlan.cancel();
        }
        addLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        setPlan = RestClient.getNewStudyApi().memoryResetPlan(requestBody, categoryId);
        setPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!isFinishing() && !isDestroyed()){
                    removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            MyApplication.getMyApplication().toast("重置成功", 0);
                            memoryPlan = JSONObject.parseObject(baseResponse.getData(), MemoryPlan.class);
                            if (memoryPlan != null) {
                                refreshData();
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("setPlan", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!isFinishing() && !isDestroyed()){
                    removeLoading();
                }
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryPlanActivity", "method:resetPlan");
    }

    /**
     * Posts the category id and the current perNum, which is 0 when the plan had no entries.
     */
    public void setPlan() {
        LogSaveManager.getInstance().record(Log.INFO, "/MemoryPlanActivity", "method:setPlan");
        MonitorTime.start();
        if (setPlan != null) {
            setPlan.cancel();
        }
        addLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        setPlan = RestClient.getNewStudyApi().memorySetPlan(requestBody, categoryId, perNum);
        setPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!isFinishing() && !isDestroyed()){
                    removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // Success closes the screen, returning whatever result was set before,
                            // such as 1045 from guide step two.
                            finish();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("setPlan", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!isFinishing() && !isDestroyed()){
                    removeLoading();
                }
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryPlanActivity", "method:setPlan");
    }

    /**
     * Only logging and timing around the superclass call.
     */
    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/MemoryPlanActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();

        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryPlanActivity", "method:onResume");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/MemoryPlanActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryPlanActivity", "method:onDestroy");
    }
}
