/*
 * Walks a first-time user through a seven-image guide to the free daily plan before opening the
 * plan itself. startInstanceActivity checks a SharedPreferences flag and either shows this guide
 * or goes straight to FreeDailyPlanActivity. Each tap on next advances step and swaps the images.
 * On the last step the tap saves the flag, opens the plan and closes the guide, so the guide keeps
 * appearing until it has been completed once.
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

public class FreeDailyPlanGuidActivity extends BaseActivity {

    ScrollView scrollView;

    View blank;

    TextView next;

    /**
     * One view per guide step; icP and icN hold the highlighted and the normal image for the same
     * index.
     */
    ImageView[] imgs = new ImageView[7];

    int[] icP = {R.drawable.free_guid_1p, R.drawable.free_guid_2p, R.drawable.free_guid_3p, R.drawable.free_guid_4p,
            R.drawable.free_guid_5p, R.drawable.free_guid_6p, R.drawable.free_guid_7p};

    int[] icN = {R.drawable.free_guid_1n, R.drawable.free_guid_2n, R.drawable.free_guid_3n, R.drawable.free_guid_4n,
            R.drawable.free_guid_5n, R.drawable.free_guid_6n, R.drawable.free_guid_7n};

    /**
     * Index of the highlighted step, from 0 to 6. At 6 the click handler leaves the screen instead
     * of calling setStep, so imgs[step] never runs past the array.
     */
    int step = 0;

    /**
     * Moves the highlight one step forward: the new step gets its icP image and the previous one
     * goes back to its icN image. At step 4 the view scrolls 200dp down, and at step 6 the button
     * text changes.
     */
    private void setStep() {
        LogSaveManager.getInstance().record(4,"/FreeDailyPlanGuidActivity","method:setStep");
        MonitorTime.start();
        step++;
        imgs[step].setImageResource(icP[step]);
        imgs[step -1].setImageResource(icN[step - 1]);
        if (step == 4) {
            scrollView.smoothScrollTo(0, DeviceUtil.dp2px(this, 200));
        }
        if(step == 6){
            next.setText("进入计划");
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeDailyPlanGuidActivity", "method:setStep");
    }

    public static void startInstanceActivity(Context context) {
        LogSaveManager.getInstance().record(4,"/FreeDailyPlanGuidActivity","method:startInstanceActivity");
        MonitorTime.start();
        if (SharedPreferencesUtil.isFirstGoFreePlan(context)) {
            context.startActivity(new Intent(context, FreeDailyPlanGuidActivity.class));
        } else {
            FreeDailyPlanActivity.startInstanceActivity(context);
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeDailyPlanGuidActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/FreeDailyPlanGuidActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_daily_plan_guid);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        blank = findViewById(R.id.blank);

        next = (TextView) findViewById(R.id.next);

        imgs[0] = (ImageView) findViewById(R.id.img1);

        imgs[1] = (ImageView) findViewById(R.id.img2);

        imgs[2] = (ImageView) findViewById(R.id.img3);

        imgs[3] = (ImageView) findViewById(R.id.img4);

        imgs[4] = (ImageView) findViewById(R.id.img5);

        imgs[5] = (ImageView) findViewById(R.id.img6);

        imgs[6] = (ImageView) findViewById(R.id.img7);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == 6) {

                    // The flag is saved only here, so leaving the guide before the last step shows
                    // it again next time.
                    SharedPreferencesUtil.saveIsFirstGoFreePlan(FreeDailyPlanGuidActivity.this);

                    FreeDailyPlanActivity.startInstanceActivity(FreeDailyPlanGuidActivity.this);

                    finish();

                } else {
                    setStep();
                }
            }
        });

        // From API 23 on, the status bar is made transparent and the blank view is sized to the
        // status bar height, so the content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) blank.getLayoutParams();
            layoutParams.height = DeviceUtil.getStatusHeight(this);
            blank.setLayoutParams(layoutParams);
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/FreeDailyPlanGuidActivity", "method:onCreate");
    }
}
