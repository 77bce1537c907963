/*
 * Measures how long each study type stays active and reports it to the server in roughly
 * one-minute heartbeats. startType switches the active key and closes the previous one through
 * end(). start() posts a TickerTimer on a main-looper Handler; each tick banks seconds in
 * RecordKV, calls uploadHeart, and reschedules itself for 60 seconds while mIsTimerStart holds.
 * end() cancels pending ticks, banks the partial interval and uploads the whole stored count.
 * Counts persist in RecordKV between sessions, and each successful upload subtracts what it sent.
 */
package com.sellatia.recite.detail.time;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.recite.http.ReciteHttp;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.TimerTask;

/**
 * 计时管理器
 */

public class TimeRecordManager {

    private static TimeRecordManager mSelf;

    public TimeRecordManager() {

    }

    public static TimeRecordManager getInstance() {
        if (mSelf == null) {
            synchronized (TimeRecordManager.class) {
                if (mSelf == null) {
                    mSelf = new TimeRecordManager();
                }
            }
        }

        return mSelf;
    }


    private String mUpdatingKey = "";//lawType_ + 类型
    private String mCoursePackageName = "";
    private long mStartTime;


    private boolean mIsTimerStart = false;//是否在计时 true 计时  false 未计时
    private volatile boolean mIsUploadAll = false;

    /**
     * Calling again with the already active type does nothing; switching to a new type first
     * closes the current one through end().
     */
    public void startType(int type) {
        String key = "lawType_" + type;
        if (key.equals(mUpdatingKey)) {
            return;
        }
        LogUtils.d("start");

        if (!TextUtils.isEmpty(mUpdatingKey)) {
            end();
        }

        mUpdatingKey = key;

        if (!mIsTimerStart) {
            // The first tick lands on the next whole stored minute: 130 stored seconds gives 130 %
            // 60 = 10, so start(50) is called.
            start(60 - RecordKV.getTime(key) % 60);
        }
    }

    public void end() {

        synchronized (TimeRecordManager.class) {
            LogUtils.d("end");

            mManHandler.removeCallbacksAndMessages(null);
        }

        // Seconds since the last start or tick; earlier ticks already banked their own intervals,
        // so only this remainder is added.
        int time = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        LogUtils.d("end addTime = " + time);

        RecordKV.addTime(mUpdatingKey, time);

        uploadHeart(true);

        mUpdatingKey = "";

        LogUtils.d("setTimerStart false");
        mIsTimerStart = false;
    }


    private final long MAX_END_TIME = 1000;

    private long mCurEndTime = 0;

    private void uploadHeart(boolean isEnd) {
        LogUtils.d("uploadHeart");

        if (!UserRouterService.isUserLogin()) {
            return;
        }

        if (TextUtils.isEmpty(mUpdatingKey)) {
            return;
        }

        final String key = mUpdatingKey;
        // The type is read from the key's final character, e.g. lawType_3 gives 3.
        final int type = Integer.parseInt(mUpdatingKey.substring(mUpdatingKey.length() - 1));
        int time = RecordKV.getTime(key);

        // Nothing is sent until more than 55 seconds are stored.
        if (time <= 55) {
            LogUtils.d("uploadHeart return useTime=" + time);
            return;
        }

        LogUtils.d("uploadHeart useTime=" + time);

        // Heartbeats send at most 60 seconds, while the end upload sends the whole stored count.
        if (!isEnd && time > 60) {
            time = 60;
        }

        final int finalTime = time;
        ReciteHttp.recitationRecordTime(null, UserRouterService.getUserId(), type, time)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> resp) {
                        LogUtils.d("uploadHeart suc");
                        // Only the seconds that were sent are subtracted, so time added while the
                        // request was in flight stays stored.
                        RecordKV.addTime(key, -finalTime);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> resp) {
                        LogUtils.d("uploadHeart error");
                    }
                });
    }

    private void start(int time) {
        LogUtils.d("start private time = " + time);
        LogUtils.d("setTimerStart true");
        mIsTimerStart = true;

        synchronized (TimeRecordManager.class) {
            mManHandler.removeCallbacksAndMessages(null);
            mManHandler.postDelayed(new TimeRecordManager.TickerTimer(time), time * 1000);

            mStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Because this Handler uses the main looper, ticks and the uploads they start run on the UI
     * thread.
     */
    private Handler mManHandler = new Handler(Looper.getMainLooper());

    public class TickerTimer extends TimerTask {
        private int mScheduTime = 0;

        public TickerTimer(int time) {
            this.mScheduTime = time;
        }

        @Override
        public void run() {
            LogUtils.d("timer run");

            // Adds the scheduled delay rather than measured time; the following start(60) resets
            // mStartTime, so end() counts only seconds after this tick.
            RecordKV.addTime(mUpdatingKey, mScheduTime);

            uploadHeart(false);

            if (mIsTimerStart) {
                start(60);
            }
        }
    }

}
