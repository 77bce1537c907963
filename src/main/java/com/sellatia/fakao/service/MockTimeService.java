/*
 * Runs a one-second countdown on the main looper and stops itself when time runs out or on cancel.
 * onStartCommand sets the time and ids and restarts the tick chain. The receiver, registered in
 * onCreate and unregistered in onDestroy, overwrites the time or stops the service. Ticks and
 * LocalBroadcastManager deliveries both run on the main thread, so the counter is changed from one
 * thread only.
 */
package com.sellatia.fakao.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellatia.Constant;

/**
 * Countdown of a running mock exam, shared by its paper screens through mockTimeLeft (seconds).
 * Started with "time", "paperId" and "examId"; server syncs (ACTION_MOCK_TIME_UPDATE) correct the
 * time, ACTION_MOCK_TIME_CANCEL stops it, and at zero it broadcasts ACTION_MOCK_TIME_END as time-up.
 */
public class MockTimeService extends Service {
    /**
     * Static, so it keeps its last value after the service stops, and it seeds the next start when
     * "time" is absent.
     */
    public static long mockTimeLeft;
    public static String gameName;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int paperId;
    private int examId;

    /**
     * Decrements before checking: a start with time 3 broadcasts the end after three ticks, about
     * 3 s. A time of 0 or less becomes -1, is clamped to 0, and the end still comes one second
     * later.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            mockTimeLeft--;
            if (mockTimeLeft <= 0) {
                mockTimeLeft = 0;
                Intent intent = new Intent(Constant.ACTION_MOCK_TIME_END);
                intent.putExtra("paperId", paperId);
                intent.putExtra("examId", examId);
                intent.putExtra("isTimeUp", true);
                intent.putExtra("hint", "模考时间已到，自动交卷");
                LocalBroadcastManager.getInstance(MockTimeService.this).sendBroadcast(intent);
                stopSelf();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_MOCK_TIME_UPDATE.equals(intent.getAction())) {
                // An absent "timeLeft" keeps the current value. The new value counts down from the
                // next tick, and a value of 1 or less ends the countdown at that tick.
                mockTimeLeft = intent.getLongExtra("timeLeft", mockTimeLeft);
            } else if (Constant.ACTION_MOCK_TIME_CANCEL.equals(intent.getAction())) {
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Constant.ACTION_MOCK_TIME_UPDATE);
        filter.addAction(Constant.ACTION_MOCK_TIME_CANCEL);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            mockTimeLeft = intent.getLongExtra("time", mockTimeLeft);
            paperId = intent.getIntExtra("paperId", 0);
            examId = intent.getIntExtra("examId", 0);
        }
        // Removing first keeps repeated starts from stacking tick chains, which would count down
        // several times per second.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
        // The system does not restart the service after killing it, so a killed countdown sends no
        // end broadcast.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
