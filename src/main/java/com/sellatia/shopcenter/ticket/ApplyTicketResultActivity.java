/*
 * Shows the invoice application result screen and reports back to the opener when the user leaves
 * it. open launches the screen for a result and runs the caller's Action only on RESULT_OK. The
 * back handler registered in initUi sets RESULT_OK and finishes, so leaving through it triggers
 * that Action.
 */
package com.sellatia.shopcenter.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sellatia.base.CommToolBarActivity;
import com.sellatia.callback.Action;
import com.sellatia.callback.StartForResultListener;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 申请发票结果页面
 */
public class ApplyTicketResultActivity extends CommToolBarActivity {

    /**
     * A null activity means nothing is launched. A null action is allowed and simply ignores the
     * result.
     */
    public static void open(Activity activity,  Action action) {
        LogSaveManager.getInstance().record(4, "/ApplyTicketResultActivity", "method:open");
        MonitorTime.start();
        if (activity == null) {
            MonitorTime.end("com/sellatia/shopcenter/ticket/ApplyTicketResultActivity", "method:open");
            return;
        }
        CommToolBarActivity.startActivityForResult(activity, new Intent(activity, ApplyTicketResultActivity.class), new StartForResultListener() {
            @Override
            public void onActivityResult(int resultCode, int code, Intent date) {
                // Only the second int argument, named code, is compared with RESULT_OK. Any other
                // outcome skips the action.
                if (code == Activity.RESULT_OK) {
                    if (action != null) {
                        action.invoke();
                    }
                }
            }
        });
        MonitorTime.end("com/sellatia/shopcenter/ticket/ApplyTicketResultActivity", "method:open");
    }

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/ApplyTicketResultActivity", "method:getLayoutId");
        MonitorTime.start();
        return R.layout.activity_shopcenter_ticket_apply_result;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ApplyTicketResultActivity", "method:initUi");
        MonitorTime.start();
        setTitleBar("申请结果");

        findViewById(R.id.btn_next).setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/ApplyTicketResultActivity", "method:lambda$initUi$0");
            MonitorTime.start();
            // The button goes through onBackPressed instead of finishing directly, so it leaves
            // the screen the same way the back key does.
            onBackPressed();
            MonitorTime.end("com/sellatia/shopcenter/ticket/ApplyTicketResultActivity", "method:lambda$initUi$0");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The handler marks the result OK before finishing. That OK result is what makes the
        // listener in open run the caller's Action.
        setInterceptBackEvent(false, () -> {
            LogSaveManager.getInstance().record(4, "/ApplyTicketResultActivity", "method:lambda$initUi$1");
            MonitorTime.start();
            setResult(Activity.RESULT_OK);
            finish();
            MonitorTime.end("com/sellatia/shopcenter/ticket/ApplyTicketResultActivity", "method:lambda$initUi$1");
        });
        MonitorTime.end("com/sellatia/shopcenter/ticket/ApplyTicketResultActivity", "method:initUi");
    }
}
