/*
 * Keeps a foreground notification whose custom view shows a title, a play/pause button, a time
 * text and back/forward buttons. Those buttons send broadcasts with constant actions for other
 * code to handle, and tapping the notification opens the welcome intent. Start intents supply the
 * title and the isRecite mode. Play status broadcasts and screen on/off events trigger a refresh,
 * which rebuilds the view from MyVideoManager's state. The notification is built before
 * startForeground in onCreate, and onDestroy unregisters the receiver and removes the
 * notification.
 */
package com.ralnedex.player.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.sellatia.Constant;
import com.sellatia.routercore.moduleservice.LaunchRouterService;
import com.sellatia.utils.DateUtil;
import com.ralnedex.player.R;
import com.ralnedex.player.widget.MyVideoManager;

public class PlayerOldService extends Service {
    /**
     * The same non-zero id is used by startForeground, refresh and cancel, so each update replaces
     * one notification.
     */
    private static final int NOTIFICATION_ID = android.os.Process.myPid();
    /**
     * These three are built together by initNotification; each caller checks all of them before
     * refreshing, and refresh replaces remoteViews.
     */
    RemoteViews remoteViews;
    Notification notification;
    NotificationManager mNotificationManager;

    /**
     * When true, back and forward are hidden. onCreate builds the first view while this is still
     * false, so that view shows both buttons.
     */
    boolean isRecite = false;

    /**
     * This is null until a start intent brings one; refresh shows the app name when it is null or
     * empty.
     */
    String name;

    Handler handler;
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initNotification();
        // startForeground needs a built notification, so initNotification must run first.
        startForeground(NOTIFICATION_ID, notification);
        // All three actions lead to the same refresh in the receiver below.
        IntentFilter intentFilter = new IntentFilter(Constant.ACTION_PLAY_STATUS);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Rebuilds the notification if any of its parts is missing before the intent is applied.
        if (notification == null || remoteViews == null || mNotificationManager == null) {
            initNotification();
        }
        // The intent can be null, for example when the system restarts a sticky service; the
        // extras are then left as they were.
        if (intent != null && notification != null && remoteViews != null && mNotificationManager != null) {
            name = intent.getStringExtra("name");
            isRecite = intent.getBooleanExtra("isRecite", false);
            remoteViews.setTextViewText(R.id.name, name);
        }
        if (notification != null && remoteViews != null && mNotificationManager != null) {
            refreshNotification();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void initNotification() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The "default" channel id set here is replaced on API 26+ by the channel created below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "default");
        Intent notificationIntent = LaunchRouterService.getWelComeIntent(this);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name. Its sound is cleared so updates stay silent, and
            // it is visible on the lock screen. Creating a channel that already exists does not
            // add a second one.
            NotificationChannel channel = new NotificationChannel(
                    getPackageName(), "PlayerControlService",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            builder.setChannelId(channel.getId());

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }
        }
        remoteViews = new RemoteViews(getPackageName(), R.layout.remote_control_view);
        if (isRecite) {
            remoteViews.setViewVisibility(R.id.back, View.GONE);
            remoteViews.setViewVisibility(R.id.forward, View.GONE);
        } else {
            // All broadcasts use request code 0, but their actions differ, so the system keeps
            // them as separate PendingIntents.
            PendingIntent pendingIntentBack = PendingIntent.getBroadcast(this, 0, new Intent(Constant.ACTION_BACK15), 0);
            remoteViews.setOnClickPendingIntent(R.id.back, pendingIntentBack);
            PendingIntent pendingIntentForward = PendingIntent.getBroadcast(this, 0, new Intent(Constant.ACTION_FORWARD15), 0);
            remoteViews.setOnClickPendingIntent(R.id.forward, pendingIntentForward);
        }
        PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(this, 0, new Intent(Constant.ACTION_MEDIA_BUTTON), 0);
        remoteViews.setOnClickPendingIntent(R.id.play, pendingIntentPlay);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Ongoing keeps the notification from being swiped away, and only-alert-once stops the
        // repeated refreshes from alerting again.
        builder.setContentIntent(pendingIntent)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_sellatia_launcher)
                .setContentText("正在运行")
                .setOnlyAlertOnce(true)
                .setContent(remoteViews)
                .setOngoing(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis());
        notification = builder.build();
    }

    private void refreshNotification() {
        // A fresh RemoteViews holds only this refresh's actions instead of adding to the earlier
        // ones. Hidden buttons also return to the layout's default visibility.
        remoteViews = new RemoteViews(getPackageName(), R.layout.remote_control_view);
        if (!TextUtils.isEmpty(name)){
            remoteViews.setTextViewText(R.id.name, name);
        }else {
            remoteViews.setTextViewText(R.id.name, getResources().getString(R.string.app_name));
        }

        if (isRecite) {
            remoteViews.setViewVisibility(R.id.back, View.GONE);
            remoteViews.setViewVisibility(R.id.forward, View.GONE);
        } else {
            PendingIntent pendingIntentBack = PendingIntent.getBroadcast(this, 0, new Intent(Constant.ACTION_BACK15), 0);
            remoteViews.setOnClickPendingIntent(R.id.back, pendingIntentBack);
            PendingIntent pendingIntentForward = PendingIntent.getBroadcast(this, 0, new Intent(Constant.ACTION_FORWARD15), 0);
            remoteViews.setOnClickPendingIntent(R.id.forward, pendingIntentForward);
        }
        PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(this, 0, new Intent(Constant.ACTION_MEDIA_BUTTON), 0);
        remoteViews.setOnClickPendingIntent(R.id.play, pendingIntentPlay);

        // While playing or loading, the button shows pause and the time shows current/duration as
        // formatted by DateUtil. Otherwise it shows play, and the time keeps the layout's default
        // text.
        if (MyVideoManager.getInstance(this).isPlayingOrLoading()){
            remoteViews.setImageViewResource(R.id.play, R.drawable.video_pause);
            long current = MyVideoManager.getInstance(this).getCurrentPosition();
            // Without a player there is no duration, so the time text is cleared.
            if (MyVideoManager.getInstance(this).getPlayer() != null) {
                long duration = MyVideoManager.getInstance(this).getPlayer().getDuration();
                remoteViews.setTextViewText(R.id.time, String.format("%s/%s", DateUtil.formatMinutesAndSeconds(current), DateUtil.formatMinutesAndSeconds(duration)));
            }else {
                remoteViews.setTextViewText(R.id.time, "");
            }
        }else {
            remoteViews.setImageViewResource(R.id.play, R.drawable.video_play);
        }

        // Posting again with the same id updates the existing notification in place.
        notification.contentView = remoteViews;
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered. Catching that lets
        // stopForeground and cancel still run.
        try {
            unregisterReceiver(receiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        stopForeground(true);
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Built when the service object is created, so it already exists when onCreate registers it.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_PLAY_STATUS.equals(intent.getAction())
                    || Intent.ACTION_SCREEN_ON.equals(intent.getAction())
                    || Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // refresh uses the notification directly, so it runs only once all parts exist.
                if (notification != null && remoteViews != null && mNotificationManager != null) {
                    refreshNotification();
                }
            }
        }
    };
}
