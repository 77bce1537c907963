/*
 * Static helpers that build calls through the MergeHttpService obtained from ApiManager: a study
 * heartbeat, a batched upload of an AllRequest, and a verification-code request. Each returns an
 * Observable that runs the call on the io scheduler and delivers results on the Android main
 * thread. Retrofit sends nothing until a caller subscribes.
 */
package com.sellatia;

import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.SendCodeReq;
import com.sellatia.util.record.time.AllRequest;
import com.sellatia.util.record.time.HeartRequest;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MergeHttp {
    /**
     * 发送心跳
     *
     * @param sectionId    目前固定传0
     * @param position     进度条位置
     * @param courseId     课程id
     * @param chapterId    基础班column
     * @param cardName     卡片名称
     * @param cardId       卡片id
     * @param type         1练题  2学习
     * @param watchRelease 0没有播放  1播放中 2播放完成
     * @param duration     视频总时长
     * @param heartCount   心跳的次数(看时常）
     */
    public static Observable<BaseResponse<Object>> heart(int sectionId, int position, int courseId, String chapterId, int cardName, int cardId, int type, int watchRelease, int duration, int heartCount) {
        // This folds heartCount into the range 0 to 60 so that a nonzero multiple of 60 reports 60
        // instead of 0. For example, 0 gives 0, 45 gives 45, 60 and 120 give 60, and 125 gives 5.
        // Java's % keeps the sign, so -5 stays -5.
        if (heartCount != 0 && heartCount % 60 == 0) {
            heartCount = 60;
        } else {
            heartCount = heartCount % 60;
        }

        //通用
        MergeHttpService apiService = ApiManager.getInstance().getService(MergeHttpService.class);
        // Arguments reach HeartRequest in the same order as this method's parameters, with
        // heartCount already adjusted.
        Observable<BaseResponse<Object>> o = apiService.heart(
                new HeartRequest(
                        sectionId,
                        position,
                        courseId,
                        chapterId,
                        cardName,
                        cardId,
                        type,
                        watchRelease,
                        duration,
                        heartCount
                )).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return o;
    }

    //网页心跳统一上报接口
    public static Observable<BaseResponse<Object>> uploadAll(AllRequest request) {
        //通用
        MergeHttpService apiService = ApiManager.getInstance().getService(MergeHttpService.class);
        // The request object is forwarded unchanged; only the schedulers are added.
        Observable<BaseResponse<Object>> o = apiService.pushAll(
                request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return o;
    }

    public static Observable<BaseResponse<Object>> sendVerificationCode(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, String telephone, String username) {
        //通用
        MergeHttpService apiService = ApiManager.getInstance().getService(MergeHttpService.class);
        SendCodeReq req = new SendCodeReq(telephone, username);
        Observable<BaseResponse<Object>> o = apiService.sendVerificationCode(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // The lifecycle transformer is optional. With null, the observable is returned without
        // being bound to any lifecycle. Otherwise the transformer is applied last, after the
        // scheduler operators.
        if (lifecycleTransformer != null) {
            o = o.compose(lifecycleTransformer);
        }
        return o;
    }
}
