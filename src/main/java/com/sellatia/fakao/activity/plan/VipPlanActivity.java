/*
 * Shows a two-tab VIP plan screen, with a daily-task fragment and an overall-plan fragment in a
 * ViewPager, plus a study-time button. Tapping the button fetches the allowed time options for the
 * current batch and lists them in a single-choice dialog. After a confirmation, it posts the
 * chosen value; on success, initTimeBtn refreshes the button. Both requests share one Call field,
 * so starting either one cancels any request still in flight. The min and batch fields hold the
 * state these requests send and compare against, and in this class only initTimeBtn sets them.
 */
package com.sellatia.fakao.activity.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.plan.VipDailyPlanFragment;
import com.sellatia.fakao.fragment.plan.VipMainPlanFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VipPlanActivity extends BaseActivity implements View.OnClickListener {
    ImageView back;
    TextView time;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    ViewPagerAdapter adapter;

    /**
     * min is the current study time in the server's unit; it is shown divided by 60 with an hours
     * suffix. batch is sent with both requests. Both stay 0 until initTimeBtn receives a positive
     * time.
     */
    int batch,min;

    /**
     * One slot shared by the fetch and the update requests, so either request replaces and cancels
     * the other.
     */
    Call<BaseResponse> getStudyTime;

    /**
     * Starts true and is only read or written through the accessors below.
     */
    boolean lastUseTimeNoZero = true;

    /**
     * Launches this screen without extras, so batch and time state always start from defaults.
     */
    public static void startInstanceActivity(Context context){
        LogSaveManager.getInstance().record(4, "/VipPlanActivity", "method:startInstanceActivity");
        MonitorTime.start();
        context.startActivity(new Intent(context, VipPlanActivity.class));
        MonitorTime.end("com/sellatia/fakao/activity/plan/VipPlanActivity", "method:startInstanceActivity");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/VipPlanActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_plan);

        back = findViewById(R.id.back);
        time = findViewById(R.id.time);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        // List order fixes the tab indexes: 0 is the daily fragment and 1 is the overall plan,
        // matching the title array passed to the tab layout.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(VipDailyPlanFragment.getFragment());
        fragments.add(VipMainPlanFragment.getFragment());
        adapter = new ViewPagerAdapter(getSupportFragmentManager(),fragments);

        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager,new String[]{"当前任务","整体计划"});

        // Marks the first tab as selected when the screen opens.
        tabLayout.onPageSelected(0);

        back.setOnClickListener(this);
        time.setOnClickListener(this);
        MonitorTime.end("com/sellatia/fakao/activity/plan/VipPlanActivity", "method:onCreate");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/VipPlanActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from any request code switches to index 1, the overall-plan tab, but only
        // when both pages exist.
        if(resultCode == RESULT_OK && pager!=null){
            if(adapter!=null && adapter.getCount()==2){
                pager.setCurrentItem(1);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/VipPlanActivity", "method:onActivityResult");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/VipPlanActivity", "method:onClick");
        MonitorTime.start();
        // The same listener serves both the back arrow and the time button, split by view id.
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.time:
                getStudyTime();
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/VipPlanActivity", "method:onClick");
    }

    public void getStudyTime(){
        LogSaveManager.getInstance().record(4, "/VipPlanActivity", "method:getStudyTime");
        MonitorTime.start();
        // The loading overlay added here is removed at the top of both callbacks, including for a
        // cancelled call.
        addLoading();
        // Cancelling a previous request sends it to onFailure, which sees isCanceled and returns
        // without a toast.
        if(getStudyTime != null){
            getStudyTime.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // If initTimeBtn has not yet received a positive time, batch is still 0 here.
        jsonObject.put("batch", batch);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getStudyTime = RestClient.getUserApi().getStudyTimeWithBath(requestBody);

        getStudyTime.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if(response.isSuccessful()){
                    BaseResponse body = response.body();
                    if(body!=null){
                        if(body.getCode()==0){
                            // The response data is parsed as an array of integers. Each entry
                            // becomes one dialog row.
                            JSONArray array = JSON.parseArray(body.getData());
                            String[] times = new String[array.size()];
                            final int[] sourceTime = new int[array.size()];
                            int choose = 0;
                            for (int i = 0;i < array.size();i++){
                                // Integer division truncates the label, so 150 shows as 2小时, while
                                // sourceTime keeps 150 and the update sends the exact value.
                                times[i] = array.getIntValue(i)/60 +"小时";
                                sourceTime[i] = array.getIntValue(i);
                                // choose ends at the last index equal to min. If no entry matches,
                                // it stays 0 and the first row is preselected.
                                if(min==sourceTime[i]){
                                    choose = i;
                                }
                            }

                            // The callback runs asynchronously, so the dialog is shown only while
                            // the activity is still alive.
                            if (!VipPlanActivity.this.isDestroyed() && !VipPlanActivity.this.isFinishing()){
                                SingleChooseDialog chooseDialog = new SingleChooseDialog(VipPlanActivity.this, times, new SingleChooseDialog.OnOKClickListener() {
                                    @Override
                                    public boolean onClick(int position) {
                                        // Choosing the value that is already current skips the
                                        // confirmation and sends no update.
                                        if (min==sourceTime[position]){
                                            return true;
                                        }
                                        SpannableStringBuilder ssb=new SpannableStringBuilder();
                                        // With min 120 and a chosen 180, the message reads the
                                        // current 2 hours and then the new 3 hours, with the new
                                        // number in the red3e colour.
                                        ssb.append("当前学习时间为").append(String.valueOf(min/60)).append("小时，是否修改学习时间为");

                                        SpannableString spannableString=new SpannableString(sourceTime[position]/60+"");
                                        ForegroundColorSpan redSpan = new ForegroundColorSpan( getResources().getColor(R.color.red3e));
                                        spannableString.setSpan(redSpan, 0, spannableString.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ssb.append(spannableString);
                                        ssb.append("小时？");

                                        // The cancel button, labelled 是, is the one wired to
                                        // setStudyTime. The OK button, labelled 否, gets no click
                                        // handler here.
                                        NormalDialog dialog = new NormalDialog.Builder(VipPlanActivity.this)
                                                .setContent(ssb)
                                                .setCancelText("是")
                                                .setOkText("否")
                                                .setCancelColor(getResources().getColor(R.color.theme_color))
                                                .setOkColor(getResources().getColor(R.color.theme_color))
                                                .setCancelClick(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        setStudyTime(sourceTime[position]);
                                                    }
                                                })
                                                .build();
                                        dialog.show();
                                        return true;
                                    }
                                });
                                chooseDialog.show();
                                // The preselection is applied after show().
                                chooseDialog.setChoosePosition(choose);
                                chooseDialog.showTopLayout("确定");
                            }
                        }else {
                            // A non-zero business code is handed to ResponseDeal instead of
                            // opening the dialog.
                            ResponseDeal.dealResponse(body);
                        }
                    }
                }else {
                    // HTTP errors are reported under the tag getDailyPlan, the same tag
                    // setStudyTime uses.
                    ResponseDeal.dealHttpResponse("getDailyPlan",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancelled call only removes the loading overlay, because a newer request has
                // replaced it.
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/plan/VipPlanActivity", "method:getStudyTime");
    }

    /**
     * Posts the chosen learnTime for the current user and batch. sourceTime is final because the
     * anonymous callback reads it.
     */
    public void setStudyTime(final int sourceTime){
        LogSaveManager.getInstance().record(4, "/VipPlanActivity", "method:setStudyTime");
        MonitorTime.start();
        addLoading();
        // The update reuses the shared slot, so it also cancels any time-options fetch still
        // pending.
        if(getStudyTime != null){
            getStudyTime.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("batch", batch);
        // learnTime is the raw value from the options list, not the hours shown to the user.
        jsonObject.put("learnTime", sourceTime);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getStudyTime = RestClient.getUserApi().updateUserLearnTime(requestBody);
        getStudyTime.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if(response.isSuccessful()){
                    BaseResponse body = response.body();
                    if(body!=null){
                        if(body.getCode()==0){
                            SpannableStringBuilder ssb=new SpannableStringBuilder();
                            ssb.append(" 学习时间已修改为");

                            // The confirmation repeats the new value in truncated hours, for
                            // example 180 becomes 3.
                            SpannableString spannableString=new SpannableString(sourceTime/60+"");
                            ForegroundColorSpan redSpan = new ForegroundColorSpan( getResources().getColor(R.color.red3e));
                            spannableString.setSpan(redSpan, 0, spannableString.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb.append(spannableString);
                            ssb.append("小时，你的计划将从明天开始以新时间排。请前往整体计划查看变更");

                            NormalDialog dialog = new NormalDialog.Builder(VipPlanActivity.this)
                                    .setContent(ssb)
                                    .setOkText("知道了")
                                    .setOkColor(getResources().getColor(R.color.theme_color))
                                    .build();
                            dialog.show();

                            // Passing the new value through initTimeBtn updates min, so the next
                            // options dialog preselects it and skips a re-confirmation of the same
                            // choice.
                            initTimeBtn(sourceTime,batch);
                        }else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                }else {
                    // The HTTP error path mirrors getStudyTime, including the getDailyPlan tag.
                    ResponseDeal.dealHttpResponse("getDailyPlan",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/plan/VipPlanActivity", "method:setStudyTime");
    }

    /**
     * Public so other code can hand this screen its current time and batch. It is the only place
     * in this class that sets min and batch.
     */
    public void initTimeBtn(int sourceTime,int batch){
        LogSaveManager.getInstance().record(4, "/VipPlanActivity", "method:initTimeBtn");
        MonitorTime.start();
        // A time of zero or less hides the button and leaves min and batch as they were. A time of
        // 120 shows 2小时.
        if(sourceTime > 0){
            min = sourceTime;
            this.batch = batch;
            // %s formats the integer quotient, so any remainder under 60 is dropped from the
            // label.
            time.setText(String.format("%s小时",sourceTime/60));
            time.setVisibility(View.VISIBLE);
        }else {
            time.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/VipPlanActivity", "method:initTimeBtn");
    }

    /**
     * Returns the flag as last set; nothing else in this class reads it.
     */
    public boolean isLastUseTimeNoZero() {
        LogSaveManager.getInstance().record(4, "/VipPlanActivity", "method:isLastUseTimeNoZero");
        MonitorTime.start();
        return lastUseTimeNoZero;
    }

    /**
     * Only stores the flag; this class has no other behaviour that depends on it.
     */
    public void setLastUseTimeNoZero(boolean lastUseTimeNoZero) {
        LogSaveManager.getInstance().record(4, "/VipPlanActivity", "method:setLastUseTimeNoZero");
        MonitorTime.start();
        this.lastUseTimeNoZero = lastUseTimeNoZero;
        MonitorTime.end("com/sellatia/fakao/activity/plan/VipPlanActivity", "method:setLastUseTimeNoZero");
    }
}
