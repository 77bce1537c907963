/*
 * Walks a first-time visitor through five guide images before the VIP plan. startInstanceActivity
 * opens the guide only while the first-visit flag allows it; otherwise it goes straight to
 * VipPlanActivity. Each tap on next advances step and moves the highlight to the next image. A tap
 * at step 4 saves the flag, opens the plan and finishes.
 */
package com.sellatia.fakao.activity.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class VipDailyPlanGuidActivity extends BaseActivity {

    ScrollView scrollView;
    View blank;
    TextView next;
    /**
     * imgs, icP and icN are parallel arrays indexed by step: icP is set on the current step's
     * image and icN on the previous one.
     */
    ImageView[] imgs = new ImageView[5];
    int [] icP = new int[]{R.drawable.vip_guid_1p,R.drawable.vip_guid_2p,R.drawable.vip_guid_3p,R.drawable.vip_guid_4p,R.drawable.vip_guid_5p};
    int [] icN = new int[]{R.drawable.vip_guid_1n,R.drawable.vip_guid_2n,R.drawable.vip_guid_3n,R.drawable.vip_guid_4n,R.drawable.vip_guid_5n};
    /**
     * -1 means no step is highlighted yet; the first tap moves to 0.
     */
    int step = -1;

    private void setStep() {
        LogSaveManager.getInstance().record(4, "/VipDailyPlanGuidActivity", "method:setStep");
        MonitorTime.start();
        // Example trace: -1 to 0 sets only imgs[0], using vip_guid_1p2 because there is no
        // previous image; 0 to 1 sets imgs[1] to icP[1] and imgs[0] to icN[0]; icP[0] itself is
        // never used.
        step++;
        if (step == 0){
            imgs[0].setImageResource(R.drawable.vip_guid_1p2);
        }else{
            imgs[step].setImageResource(icP[step]);
            imgs[step-1].setImageResource(icN[step-1]);
        }
        // On reaching step 2 the ScrollView scrolls smoothly to 200dp from the top.
        if (step == 2){
            scrollView.smoothScrollTo(0, DeviceUtil.dp2px(this,200));
        }
        // The label changes on the last step, and the next tap leaves the guide.
        if (step == 4){
            next.setText("进入计划");
        }

        MonitorTime.end("com/sellatia/fakao/activity/plan/VipDailyPlanGuidActivity", "method:setStep");
    }

    public static void startInstanceActivity(Context context){
        LogSaveManager.getInstance().record(4, "/VipDailyPlanGuidActivity", "method:startInstanceActivity");
        MonitorTime.start();
        if (SharedPreferencesUtil.isFirstGoVipPlan(context)) {
            context.startActivity(new Intent(context, VipDailyPlanGuidActivity.class));
        }else{
            VipPlanActivity.startInstanceActivity(context);
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/VipDailyPlanGuidActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/VipDailyPlanGuidActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_daily_plan_guid);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        blank = findViewById(R.id.blank);
        next = (TextView) findViewById(R.id.next);
        imgs[0] = (ImageView) findViewById(R.id.img1);
        imgs[1] = (ImageView) findViewById(R.id.img2);
        imgs[2] = (ImageView) findViewById(R.id.img3);
        imgs[3] = (ImageView) findViewById(R.id.img4);
        imgs[4] = (ImageView) findViewById(R.id.img5);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking for 4 before calling setStep keeps step at most 4, inside the
                // five-element arrays.
                if (step == 4){
                    // The flag is saved only after the full walk-through, so leaving early shows
                    // the guide again on the next entry.
                    SharedPreferencesUtil.saveIsFirstGoVipPlan(VipDailyPlanGuidActivity.this);
                    VipPlanActivity.startInstanceActivity(VipDailyPlanGuidActivity.this);
                    finish();
                }else{
                    setStep();
                }
            }
        });
        if (Build.VERSION.SDK_INT >= 23){
            setStatusBarFullTransparent(false);
            // The cast requires the blank spacer's parent in the layout to be a LinearLayout; the
            // spacer takes the status bar height.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) blank.getLayoutParams();
            layoutParams.height = DeviceUtil.getStatusHeight(this);
            blank.setLayoutParams(layoutParams);
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/VipDailyPlanGuidActivity", "method:onCreate");
    }
}
