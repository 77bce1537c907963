/*
 * Runs one background thread that uploads stored events in batches, and sleeps when there is
 * nothing to send or the network keeps failing. Each pass takes a batch from DataCollectDBManager,
 * posts it with NetUtil, and passes the result code back to the database. When idle, the thread
 * schedules a SendTimerTask ten minutes out and waits on mUploadSyncObj. Either that task or
 * sendUpload wakes it. mIsForceSend goes to the batch query, and mIsUpload tells the timer whether
 * the thread is already busy.
 */
package com.sellatia.datacollect.net;

import com.sellatia.datacollect.Log;
import com.sellatia.datacollect.entry.DataEntry;
import com.sellatia.datacollect.sql.DataCollectDBManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DataSend {
    private static final String TAG = DataSend.class.getSimpleName();
    private static final int MAX_UPLOAD_NUM = 5;
    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    public static final long MAX_TIMER_TIME = 10 * 60 * 1000L;

    private volatile boolean mIsForceSend = true;
    private Object mUploadSyncObj = new Object();
    private UploadRunnable mUploadRun = new UploadRunnable();
    private Thread mUploadThread = new Thread(mUploadRun, "data_collect_thread");
    private Timer mTimer;
    private SendTimerTask mSendTimerTask;

    /**
     * Counts from 1, so four -99 results in a row reach MAX_UPLOAD_NUM of 5.
     */
    private static volatile int mCurTimeOutNum = 1;
    public static volatile boolean mIsUploadError = false;
    public static volatile boolean mIsUpload = true;

    public DataSend() {
        {
            // 启动的时候就发一次
            mIsForceSend = true;
            // Timer and task are assigned before start, and Thread.start makes these writes
            // visible to the upload thread.
            mTimer = new Timer();
            mSendTimerTask = new SendTimerTask();

            mUploadThread.start();
        }
    }

    public void updateForceSend(boolean data) {
        mIsForceSend = data;
    }

    /**
     * Marks the thread busy and wakes it if it is waiting on mUploadSyncObj.
     */
    public void sendUpload() {
        mIsUpload = true;
        synchronized (mUploadSyncObj) {
            mUploadSyncObj.notify();
        }
    }

    private void sendWait() {

    }

    private class SendTimerTask extends TimerTask {
        @Override
        public void run() {
            Log.d(TAG, "SendTimerTask");
            try {
                updateForceSend(true);
                // Wakes the thread only when it has marked itself idle.
                if (!mIsUpload) {
                    sendUpload();
                }
            } catch (Exception ignore) {
            }
        }
    }

    private class UploadRunnable implements Runnable {

        @Override
        public void run() {
            while (true) {
                //上传
                List<DataEntry> collectData = null;
                mIsUpload = true;
                synchronized (mUploadSyncObj) {
                    try {
                        collectData = DataCollectDBManager.getInstance().getTopSizeEntry(mIsForceSend);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mSendTimerTask != null) {
                        // A cancelled TimerTask cannot be scheduled again, so each wait below
                        // creates a new task.
                        mSendTimerTask.cancel();
                    }

                    //没有待上传的数据时等待定时任务或新数据唤醒
                    if (collectData == null || collectData.isEmpty()) {
                        Log.d("ttttttttt", "wait");
                        try {
                            mIsForceSend = false;
                            mIsUpload = false;
                            mSendTimerTask = new SendTimerTask();
                            mTimer.schedule(mSendTimerTask, MAX_TIMER_TIME);
                            // Waiting releases mUploadSyncObj; after waking, continue fetches a
                            // fresh batch.
                            mUploadSyncObj.wait();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                }

                int code;
                code = NetUtil.getInstance().sendCollect(collectData);
                Log.d("tttttttttt", "code=" + code);

                //返回是错误的话
                if (code == -99) {
                    mCurTimeOutNum++;
                    mIsUploadError = true;
                    try {
                        Thread.sleep(3000);
                    } catch (Exception e) {
                    }

                    //超过次数后暂停上传，等待定时任务或新数据唤醒
                    if (mCurTimeOutNum >= MAX_UPLOAD_NUM) {
                        Log.d("ttttttttt", "wait");
                        mIsUploadError = false;
                        mCurTimeOutNum = 1;
                        synchronized (mUploadSyncObj) {
                            try {
                                mIsForceSend = false;
                                mIsUpload = false;
                                mSendTimerTask = new SendTimerTask();
                                mTimer.schedule(mSendTimerTask, MAX_TIMER_TIME);
                                // After waking, the failed batch still falls through to
                                // updateUploadState with -99.
                                mUploadSyncObj.wait();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    mIsUploadError = false;
                    mCurTimeOutNum = 1;
                }

                //更新数据
                DataCollectDBManager.getInstance().updateUploadState(code, collectData);
            }
        }
    }
}
