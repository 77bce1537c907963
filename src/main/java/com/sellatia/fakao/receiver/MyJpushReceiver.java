/*
 * Handles push-service broadcasts by their action string. Registration and custom messages are
 * only logged. A received notification has its title, alert and extras logged, and then a local
 * ACTION_REFRESH_MSG_COUNT broadcast is sent. An opened notification has its extras parsed as JSON
 * for a letterId, which is passed to MessageWebActivity.
 */
package com.sellatia.fakao.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellatia.fakao.activity.MessageWebActivity;
import com.sellatia.fakao.log.MyLog;

import org.json.JSONObject;

public class MyJpushReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    private NotificationManager nm;


    @Override
    public void onReceive(Context context, Intent intent) {
        // The manager is fetched on the first broadcast and reused by this receiver instance after
        // that.
        if (nm == null) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        // The extras bundle is dereferenced before any action check, so every intent reaching this
        // receiver must carry extras.
        MyLog.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundle.toString());

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            MyLog.d(TAG, "JPush 用户注册成功");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            MyLog.d(TAG, "接受到推送下来的自定义消息");

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            MyLog.d(TAG, "接受到推送下来的通知");
            // Of all the actions, only a received notification leads to the message-count refresh.
            receivingNotification(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            MyLog.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);

        } else {
            MyLog.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 接收通知
     */
    private void receivingNotification(Context context, Bundle bundle){
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        MyLog.d(TAG, "receivingNotification title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        MyLog.d(TAG, "receivingNotification message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        MyLog.d(TAG, "receivingNotification extras : " + extras);

        // This is sent through LocalBroadcastManager, so only receivers registered in this process
        // for this action get it.
        Intent intent = new Intent("com.sellatia.fakao.action.ACTION_REFRESH_MSG_COUNT");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void openNotification(Context context, Bundle bundle){
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        MyLog.d(TAG, "openNotification : " + extras);
        // extras must be a JSON object with an integer letterId. For example, {"letterId":42}
        // opens message 42. Null or malformed extras, or a missing key, end in the catch: the
        // problem is logged and nothing is opened.
        try {
            JSONObject json = new JSONObject(extras);
            int msgId = json.getInt("letterId");
            MessageWebActivity.startWebActivity(context, msgId);
        } catch (Exception e) {
            MyLog.d(TAG, "Unexpected: extras is not a valid json" + e.getMessage());
        }
    }
}
