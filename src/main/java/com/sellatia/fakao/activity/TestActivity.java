/*
 * Test screen reachable through the ARouter path AppRouterMap.TEST_ACT_MAP or through
 * startInstanceActivity. Its onClickBug handler produces a crash or a long stall on demand, chosen
 * by button id. Each method logs an entry and times itself with MonitorTime.
 */
package com.sellatia.fakao.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.AppRouterMap;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

@Route(path = AppRouterMap.TEST_ACT_MAP)
public class TestActivity extends com.sellatia.base.BaseActivity
{
    TitleView titleView;

    public static void startInstanceActivity(Context context)
    {
        {LogSaveManager.getInstance().record(4,"/TestActivity","method:startInstanceActivity");MonitorTime.start();}
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
        {MonitorTime.end("com/sellatia/fakao/activity/TestActivity","method:startInstanceActivity");return;}
    }

    /**
     * Chooses by the clicked view's id: btn_1 throws an unchecked exception, btn_2 blocks the
     * calling thread for 20 seconds and btn_4 blocks it for 2.6 seconds. Any other id does
     * nothing. The throwing case leaves the method before MonitorTime.end runs.
     */
    public void onClickBug(View view)
    {
        {LogSaveManager.getInstance().record(4,"/TestActivity","method:onClickBug");MonitorTime.start();}
        switch (view.getId())
        {
            case R.id.btn_1:
                throw new RuntimeException("Monitor Exception");
            case R.id.btn_2:
                SystemClock.sleep(20000);
                break;
            case R.id.btn_4:
                // Thread.sleep can throw InterruptedException, so it is caught here;
                // SystemClock.sleep above ignores interrupts and needs no try.
                try
                {
                    Thread.sleep(2600);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
        {MonitorTime.end("com/sellatia/fakao/activity/TestActivity","method:onClickBug");return;}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        {LogSaveManager.getInstance().record(4,"/TestActivity","method:onCreate");MonitorTime.start();}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("测试");
        // The back control is made visible explicitly before its listener is attached.
        titleView.back.setVisibility(View.VISIBLE);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        {MonitorTime.end("com/sellatia/fakao/activity/TestActivity","method:onCreate");return;}
    }
}
