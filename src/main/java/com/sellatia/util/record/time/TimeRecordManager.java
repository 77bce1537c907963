/*
 * Times how long the current card stays open and reports that time to the server. A public start
 * sets the active RecordKV key and schedules a TickerTimer on a main-thread Handler; each tick
 * banks the scheduled seconds, sends a heartbeat whose success deducts 60 seconds, and reschedules
 * 60 seconds later. end cancels the pending tick, banks the unfinished tick, then, when logged in
 * and no batch is running, sends a final heartbeat and a batch of all cards holding a whole
 * minute. Shared state is the active key, the schedule time and two flags.
 */
package com.sellatia.util.record.time;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.sellatia.MergeHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class TimeRecordManager {

    private Handler mManHandler;

    private static TimeRecordManager mSelf;

    /**
     * Wall-clock time of the latest schedule; end uses it to measure the unfinished tick.
     */
    private long mStartTime;

    /**
     * Key of the card being timed; empty means none, and the update methods and heartbeats then do
     * nothing.
     */
    private String mUpdatingKey = "";
    private String mCoursePackageName = "";

    private boolean mIsTimerStart = false;

    public TimeRecordManager() {
        mManHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazily creates the shared instance under a class lock; justUpdateOffline locks on this
     * instance.
     */
    public static TimeRecordManager getInstance(){
        if(mSelf == null){
            synchronized (TimeRecordManager.class){
                if(mSelf == null){
                    mSelf = new TimeRecordManager();
                }
            }
        }
        return mSelf;
    }

    /**
     * Rewrites only the learn-time field of the active card, clamping negatives to 0: stored
     * '90-0-0-0' with time 45 becomes '90-45-0-0'.
     */
    public void updateLearnTime(int time){
        time = (time < 0 ? 0 : time);
        if (TextUtils.isEmpty(mUpdatingKey)) return;
        int[] value = RecordKV.getValue(RecordKV.getTime(mUpdatingKey));
        String s = RecordKV.generateValue(value[0], time, value[2], value[3]);
        RecordKV.updateTime(mUpdatingKey, s);
    }

    public void updateTotalTime(int time){
        time = (time < 0 ? 0 : time);
        if (TextUtils.isEmpty(mUpdatingKey)) return;
        int[] value = RecordKV.getValue(RecordKV.getTime(mUpdatingKey));
        String s = RecordKV.generateValue(value[0], value[1], time, value[3]);
        RecordKV.updateTime(mUpdatingKey, s);
    }

    public void updateMaxLearnTime(int time){
        time = (time < 0 ? 0 : time);
        if (TextUtils.isEmpty(mUpdatingKey)) return;
        int[] value = RecordKV.getValue(RecordKV.getTime(mUpdatingKey));
        String s = RecordKV.generateValue(value[0], value[1], value[2], time);
        RecordKV.updateTime(mUpdatingKey, s);
    }

    /**
     * Key parts come from planId, collecid, curid and user in that order, so user fills the card
     * slot. Reopening the active key returns at once and a zero in user, curid or collecid is
     * ignored; otherwise the previous card is ended first so its time is banked.
     */
    public void start(int planId, int collecid, String coursePackageName, int curid, int user) {
        String generateKey = RecordKV.generateKey(planId, collecid, curid, user);
        if(generateKey.equals(mUpdatingKey)){
            return;
        }
        if(user == 0 || curid == 0 || collecid == 0){
            return;
        }
        LogUtils.d("start");
        if (!TextUtils.isEmpty(mUpdatingKey)) {
            end();
        }
        this.mCoursePackageName = coursePackageName;
        mUpdatingKey = RecordKV.generateKey(planId, collecid, curid, user);;
        // The first delay completes the stored partial minute: 130 stored seconds leaves 10, so
        // the first tick comes after 50 seconds and brings the total to 180.
        if (!mIsTimerStart) start(60 - RecordKV.getValue(RecordKV.getTime(mUpdatingKey))[0] % 60);
    }

    /**
     * Same as the five-argument start with the plan id fixed at 0.
     */
    public void start(int collecid, String coursePackageName, int curid, int user) {
        String generateKey = RecordKV.generateKey(0, collecid, curid, user);
        if(generateKey.equals(mUpdatingKey)){
            return;
        }
        if(user == 0 || curid == 0 || collecid == 0){
            return;
        }
        LogUtils.d("start");
        if (!TextUtils.isEmpty(mUpdatingKey)) {
            end();
        }
        this.mCoursePackageName = coursePackageName;
        mUpdatingKey = RecordKV.generateKey(0, collecid, curid, user);;
        if (!mIsTimerStart) start(60 - RecordKV.getValue(RecordKV.getTime(mUpdatingKey))[0] % 60);
    }

    public void end() {
        synchronized (TimeRecordManager.class) {
            LogUtils.d("end");
            // Cancels the pending tick so it can't add time after the card is closed.
            mManHandler.removeCallbacksAndMessages(null);
        }
        // Seconds since the last schedule: ending 20 seconds into a 60-second wait adds 20.
        int addTime = (int) ((System.currentTimeMillis() - mStartTime) / 1000L);
        LogUtils.d("end addTime = " + addTime);
        if (!TextUtils.isEmpty(mUpdatingKey)) {
            RecordKV.addTime(mUpdatingKey, addTime);
        }

        // Runs before the key is cleared because updateEnd reads mUpdatingKey to choose the card.
        uploadAll(addTime);

        mUpdatingKey = "";
        LogUtils.d("setTimerStart false");
        mIsTimerStart = false;

    }

    private void uploadAll(int addTime) {
        // While a batch upload is running or the user is logged out, end sends neither the final
        // heartbeat nor a new batch.
        if(!mIsUploadAll && UserRouterService.isUserLogin()){
            LogUtils.d("uploadAll");
            updateEnd(addTime);
            justUpdateOffline();
        }

    }

    /**
     * 上传其他未打开的答题卡数据
     */
    public void justUpdateOffline(){
        // 正在上传或未登录时，不允许上传
        synchronized (mSelf){
            // The check and set happen under one lock so two callers can't both start a batch; the
            // flag is cleared again on each of the three exits below.
            if(mIsUploadAll || !UserRouterService.isUserLogin()){
                return;
            }
            mIsUploadAll = true;
        }

        LogUtils.d("updateOffline");

        List<TimeEntity> list = RecordKV.getList();
        AllRequest allRequest = generateAll(list);
        // null means no stored card has a full minute, so nothing is sent.
        if(allRequest == null){
            mIsUploadAll = false;
            return;
        }
        LogUtils.d("updateOffline gson=" + GsonUtils.toJson(allRequest));
        MergeHttp.uploadAll(allRequest)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> baseResponse) {
                        LogUtils.d("updateOffline suc");
                        for (TimeEntity timeEntity : list) {
                            // On success the uploaded whole minutes are deducted from the current
                            // value; for example, 130 seconds keeps 10, and exactly 120 removes
                            // the key unless anything changed meanwhile.
                            int[] cur = RecordKV.getValue(RecordKV.getTime(timeEntity.key));
                            int sent = timeEntity.userTime > 0 ? getMinitBySecend(timeEntity.userTime) * 60 : 0;
                            int minit = cur[0] - sent;
                            // A key is deleted only when no seconds remain and learn, total and
                            // max learn times still match the snapshot; otherwise the remainder
                            // and current fields are written back, so changes made during the
                            // upload survive.
                            if(minit == 0 && cur[1] == timeEntity.learnTime && cur[2] == timeEntity.totalTime && cur[3] == timeEntity.maxLearnTime){
                                RecordKV.remove(timeEntity.key);
                                continue;
                            }
                            String generateValue = RecordKV.generateValue(minit, cur[1], cur[2], cur[3]);
                            RecordKV.updateTime(timeEntity.key, generateValue);
                        }
                        mIsUploadAll = false;
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        LogUtils.d("updateOffline error");
                        mIsUploadAll = false;
                    }
                });
    }

    /**
     * Time of the last accepted updateEnd; with MAX_END_TIME, calls less than 1000 ms apart are
     * dropped.
     */
    private long mCurEndTime = 0;
    private final long MAX_END_TIME = 1000L;
    private volatile boolean mIsUploadAll = false;

    private void uploadHeart() {
        LogUtils.d("uploadHeart");
        // Captured so the success handler deducts from the card that was reported, even if start
        // switched cards meanwhile.
        final String key = mUpdatingKey;
        if (TextUtils.isEmpty(key)) return;
        if(!UserRouterService.isUserLogin()){
            return;
        }
        int[] keyArrays = RecordKV.getKey(key);
        int[] valueArrays = RecordKV.getValue(RecordKV.getTime(key));
        LogUtils.d("uploadHeart useTime=" + valueArrays[0]);
        MergeHttp.heart(keyArrays[0], keyArrays[1], keyArrays[2], mCoursePackageName, keyArrays[3], keyArrays[4], valueArrays[1], valueArrays[2],  valueArrays[3], valueArrays[0])
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> baseResponse) {
                        LogUtils.d("uploadHeart suc");
                        // 扣除已上传的60秒
                        RecordKV.addTime(key, -60);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        // Nothing is deducted on failure, so the minute stays stored for a later
                        // heartbeat or batch upload.
                        LogUtils.d("uploadHeart error");
                    }
                });
    }

    /**
     * Final heartbeat for the closing card; delayTime is the unfinished tick that end has already
     * added to the stored seconds.
     */
    private void updateEnd(final int delayTime) {
        if( (System.currentTimeMillis() - mCurEndTime) <  MAX_END_TIME || !UserRouterService.isUserLogin()){
            LogUtils.d("updateEnd too fast, return");
            return;
        }

        mCurEndTime = System.currentTimeMillis();

        LogUtils.d("updateEnd");
        final String key = mUpdatingKey;
        if (TextUtils.isEmpty(key)) return;
        int[] keyArrays = RecordKV.getKey(key);
        int[] valueArrays = RecordKV.getValue(RecordKV.getTime(key));
        LogUtils.d("updateEnd useTime=" + valueArrays[0]);
        // A tick of 59 seconds or more counts as a full minute: 60 is deducted locally, while the
        // values sent were read earlier and still include it. With 119 stored, 119 is sent and 59
        // stays; on error 60 is added back, giving 119.
        if(delayTime >= 59){
            LogUtils.d("updateEnd useEndTime=" + (valueArrays[0] - 60));
            RecordKV.addTime(key, -60);
        }
        MergeHttp.heart(keyArrays[0], keyArrays[1], keyArrays[2], mCoursePackageName, keyArrays[3], keyArrays[4], valueArrays[1], valueArrays[2],  valueArrays[3], valueArrays[0])
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> baseResponse) {
                        LogUtils.d("updateEnd suc");
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        LogUtils.d("updateEnd error");
                        if(delayTime >= 59){
                            RecordKV.addTime(key, 60);
                        }
                    }
                });
    }




    /**
     * Clearing first keeps at most one tick pending; mStartTime is set under the same lock so end
     * measures from this schedule.
     */
    private void start(int time) {
        LogUtils.d("start private time = " + time);
        LogUtils.d("setTimerStart true");
        mIsTimerStart = true;
        synchronized (TimeRecordManager.class) {
            mManHandler.removeCallbacksAndMessages(null);
            mManHandler.postDelayed(new TickerTimer(time), time * 1000);
            mStartTime = System.currentTimeMillis();
        }
    }

    public class TickerTimer extends TimerTask {

        private int mScheduTime = 0;

        public TickerTimer(int time) {
            super();
            mScheduTime = time;
        }

        @Override
        public void run() {
            LogUtils.d("timer run");
            // Adds the scheduled interval, not measured time, to whatever card is active when the
            // tick fires.
            RecordKV.addTime(mUpdatingKey, mScheduTime);

            uploadHeart();

            // Later ticks are a full 60 seconds each, keeping the stored seconds on minute
            // boundaries.
            if (mIsTimerStart) start(60);
        }
    }


    public interface HeartCallback{
        void callback(boolean isUpLoading);
    }

    /**
     * Whole minutes by integer division: 125 seconds gives 2 and 59 gives 0.
     */
    private int getMinitBySecend(int sec) {
        return sec / 60;
    }

    private int getSecBySecend(int sec) {
        return sec % 60;
    }


    /**
     * Builds the batch body from stored entries, taking card ids from the key; callers must handle
     * a null return when no card qualifies.
     */
    public AllRequest generateAll(List<TimeEntity>list){

        AllRequest allRequest = new AllRequest();
        allRequest.mockType = AppRouterService.getCurAppType();
        allRequest.ruserId = UserRouterService.getUserId();

        List<AllRequest.Card> cardArray = new ArrayList<AllRequest.Card>(0);
        if(list != null){
            for (TimeEntity timeEntity : list) {
                int useTime = timeEntity.userTime;
                if(useTime <= 0) continue;

                AllRequest.Card card = new AllRequest.Card();
                card.ruserId = timeEntity.getUserId();
                card.courseId = timeEntity.getCourseId();
                card.cardId = timeEntity.getCardId();
                card.useTime = getMinitBySecend(timeEntity.userTime);
                card.useTimeSec = timeEntity.userTime;
                card.learnTime = timeEntity.learnTime;
                card.totalTime = timeEntity.totalTime;
                card.maxLearnTime = timeEntity.maxLearnTime;

                // Cards under a full minute are left out: 59 seconds gives useTime 0 and is
                // skipped, while 125 seconds is sent as useTime 2 and useTimeSec 125.
                if(card.useTime > 0){
                    cardArray.add(card);
                }
            }
        }

        allRequest.cardArray = cardArray;
        if(allRequest.cardArray.isEmpty()){
            return null;
        }
        return allRequest;
    }




}
