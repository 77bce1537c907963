/*
 * Each start command rebuilds the notification from the remote_control_view layout, hiding the
 * back and forward buttons and taking the name from the "name" extra. It then makes the service
 * foreground with that notification and hands the views to CoursePlayManager. Tapping the
 * notification opens the launch intent from LaunchRouterService.
 */
package com.sellatia.baidunetdisk.play;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.sellatia.baidunetdisk.R;
import com.sellatia.routercore.moduleservice.LaunchRouterService;

/**
 * Foreground service that shows the course being played in a notification; CoursePlayManager
 * keeps the notification's play state, time and name up to date.
 */
public class PlayerControlService extends Service {

    private static final int NOTIFICATION_ID = 0x5EC0;

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.remote_control_view);
        remoteViews.setViewVisibility(R.id.back, View.GONE);
        remoteViews.setViewVisibility(R.id.forward, View.GONE);
        // Without an intent or a "name" extra, the app name is shown.
        String name = intent == null ? null : intent.getStringExtra("name");
        remoteViews.setTextViewText(R.id.name, name == null ? getString(R.string.app_name) : name);

        // The channel id is the package name, matching the channel created below on Android 8 and
        // later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getPackageName(), "PlayerControlService", NotificationManager.IMPORTANCE_DEFAULT);
            // The channel makes no sound, so the ongoing notification stays silent;
            // setOnlyAlertOnce below also limits alerts to the first post.
            channel.setSound(null, null);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        Intent launch = LaunchRouterService.getWelComeIntent(this);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = builder.setContentIntent(contentIntent)
                .setSmallIcon(R.mipmap.ic_sellatia_launcher)
                .setContent(remoteViews)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .build();
        // A fixed id means a later start replaces the same notification rather than adding
        // another.
        startForeground(NOTIFICATION_ID, notification);
        // The views are handed over only after the notification is posted.
        CoursePlayManager.getInstance().bindRemoteViews(remoteViews);
        // The system does not restart the service if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the notification along with the foreground state.
        stopForeground(true);
    }
}
