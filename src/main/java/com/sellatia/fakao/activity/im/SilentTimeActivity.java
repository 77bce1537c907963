/*
 * Lets the user choose how long one group member is silenced, then applies it through the Tencent
 * IM group manager. Four preset rows set forbidTime directly and show their tick. The fifth row
 * opens a three-wheel days/hours/minutes picker; moving its wheels updates tempTime and
 * tempTimeString, and its confirm button copies them into forbidTime. The submit button sends
 * forbidTime, counted in seconds, for member uid in group gid and closes the screen on success.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

import java.util.ArrayList;
import java.util.List;

public class SilentTimeActivity extends BaseActivity{
    TitleView titleView;
    /**
     * There are five tappable rows but only four ticks, because the last row stands for the custom
     * duration and has no tick.
     */
    View[] items;
    View[] checks;
    /**
     * Duration in seconds that submit sends; it stays 0 until a preset row or the picker confirm
     * sets it, and submit refuses a value of 0.
     */
    long forbidTime;
    String gid,uid;
    TextView customTime;
    TextView submit;
    /**
     * Pending custom duration in seconds, paired with tempTimeString as its label; both change as
     * the wheels move and are applied only when the picker's confirm button is pressed.
     */
    long tempTime;
    OptionsPickerView<String> optionsPickerView;
    TextView hint;
    String tempTimeString;
    public static void startInstanceActivity(Context context,String uid,String gid){
        Intent intent = new Intent(context, SilentTimeActivity.class);
        intent.putExtra("uid",uid);
        intent.putExtra("gid",gid);
        context.startActivity(intent);
    }
    List<String> day = new ArrayList<>();
    List<String> hour = new ArrayList<>();
    List<String> min = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_silent_time);
        gid = getIntent().getStringExtra("gid");
        uid = getIntent().getStringExtra("uid");
        titleView = (TitleView) findViewById(R.id.title_view);
        items = new View[5];
        checks = new View[4];
        items[0] = findViewById(R.id.item1);
        items[1] = findViewById(R.id.item2);
        items[2] = findViewById(R.id.item3);
        items[3] = findViewById(R.id.item4);
        items[4] = findViewById(R.id.item5);
        checks[0] = findViewById(R.id.check1);
        checks[1] = findViewById(R.id.check2);
        checks[2] = findViewById(R.id.check3);
        checks[3] = findViewById(R.id.check4);

        customTime = (TextView) findViewById(R.id.custom_time);
        submit = (TextView) findViewById(R.id.submit);
        titleView.setTitle("禁言时长");
        titleView.setBackListener(v -> onBackPressed());

        for (int i = 0;i< items.length;i++){
            // Copied to an effectively final local so that each listener keeps its own row index.
            int finalI = i;
            items[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the last item opens the custom duration picker
                    if(finalI ==items.length-1){
                        optionsPickerView.show();
                        // Reset to 2 days to match the preset wheel position, so confirming
                        // without moving the wheels applies 2*24*60*60 = 172800 seconds.
                        optionsPickerView.setSelectOptions(2,0,0);
                        tempTime = 2*24*60*60;
                        tempTimeString = "2天";
                    }else{
                        for (int j = 0;j<checks.length;j++){
                            if(j==finalI){
                                checks[j].setVisibility(View.VISIBLE);
                                switch (j){
                                    case 0:
                                        // Preset durations: 600 s is 10 minutes, 3600 s one hour,
                                        // 43200 s twelve hours and 86400 s one day.
                                        forbidTime = 600;
                                        break;
                                    case 1:
                                        forbidTime = 3600;
                                        break;
                                    case 2:
                                        forbidTime = 43200;
                                        break;
                                    case 3:
                                        forbidTime = 86400;
                                        break;
                                }

                            }else {

                                checks[j].setVisibility(View.GONE);
                            }
                        }
                        // Clears the custom label because a preset now replaces any custom
                        // duration.
                        customTime.setText("");
                    }

                }
            });
        }

        // The builder's select listener does nothing; the change listener and the custom confirm
        // button handle the choice instead.
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
            }
        }).setLayoutRes(R.layout.dialog_wheel_choose, new CustomListener() {


            @Override
            public void customLayout(View customLayout) {
                hint = customLayout.findViewById(R.id.choose_content);
                View toady =customLayout. findViewById(R.id.ok);
                View cancel = customLayout.findViewById(R.id.cancel);
                toady.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm hides every preset tick, then commits the pending custom value
                        // as the duration that submit will send.
                        hidAllCkeck();
                        forbidTime = tempTime;
                        customTime.setText(tempTimeString);
                        optionsPickerView.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel leaves forbidTime and the preset ticks unchanged.
                        optionsPickerView.dismiss();
                    }
                });
                tempTime = 2*24*60*60;
                tempTimeString = "2天";

            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // A choice of 0 days, 0 hours and 0 minutes would mean no silence, so the wheels
                // are moved to 1 minute (60 seconds) instead.
                if(options1==options2&&options2==options3&&options1==0){
                    MyLog.d("imlog","均为0");
                    optionsPickerView.setSelectOptions(0,0,1);
                    tempTime = 60;
                    tempTimeString = "1分钟";
                    hint.setText(tempTimeString);
                }else {
                    MyLog.d("imlog","不均为0");
                    MyLog.d("imlog","o1="+options1+" o2="+options2+" o3="+options3);
                    // Example: wheels at 1, 2 and 30 give 86400+7200+1800 = 95400 seconds and the
                    // label 1天,2小时,30分钟. Zero parts are left out of the label, and commas join
                    // only the parts that remain. The largest pick, 29 days 23 hours 59 minutes,
                    // is 2591940 seconds, well within int range.
                    tempTime = options1*24*60*60+options2*60*60+options3*60;
                    tempTimeString = options1>0?day.get(options1):"";
                    if(TextUtils.isEmpty(tempTimeString)){
                        tempTimeString = options2>0?hour.get(options2):"";
                    }else {
                        tempTimeString = tempTimeString+(options2>0?","+hour.get(options2):"");
                    }
                    if(TextUtils.isEmpty(tempTimeString)){
                        tempTimeString = options3>0?min.get(options3):"";
                    }else{
                        tempTimeString=tempTimeString+(options3>0?","+min.get(options3):"");
                    }
                    hint.setText(tempTimeString);

                }
            }
        }).setBgColor(Color.TRANSPARENT).setDividerColor(Color.TRANSPARENT)
                .setContentTextSize(15).setCyclic(true,true,true).setLineSpacingMultiplier(2.5f).build();

        // Labels are built from the index, so day.get(n), hour.get(n) and min.get(n) read n天, n小时
        // and n分钟; days run 0 to 29, hours 0 to 23 and minutes 0 to 59.
        for (int i = 0;i<60;i++){
            if(i<30){
                day.add(i+"天");
            }
            if(i<24){
                hour.add(i+"小时");
            }
            min.add(i+"分钟");
        }

        // The lists are filled before setNPicker so the wheels have their items; the change
        // listener reads these same lists by index.
        optionsPickerView.setNPicker(day,hour,min);
        optionsPickerView.setSelectOptions(2,0,0);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(forbidTime>0){
                    // gid selects the group and uid the member whose silence time becomes
                    // forbidTime.
                    TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(gid,uid);
                    MyLog.d("imlog","设置禁言时长"+forbidTime);
                    param.setSilence(forbidTime);
                    TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            MyLog.d("imlog",i+s);
                            MyApplication.getMyApplication().toast("设置禁言失败",0);

                        }

                        @Override
                        public void onSuccess() {
                            MyApplication.getMyApplication().toast("设置禁言成功",0);
                            // The screen closes only on success; on error it stays open so that
                            // another duration can be tried.
                            finish();
                        }
                    });

                }else {
                    MyApplication.getMyApplication().toast("请选择禁言时长",0);
                }

            }
        });



    }

    private void hidAllCkeck(){
        // Hides the four preset ticks so that none looks selected once a custom duration is
        // applied.
        for (View view:checks){
            view.setVisibility(View.GONE);
        }
    }

}
