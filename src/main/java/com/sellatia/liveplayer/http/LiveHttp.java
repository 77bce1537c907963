/*
 * Wraps each endpoint of the live-room HTTP service in a static method that returns an RxJava
 * observable ready for UI code. Each method gets the Retrofit service from the ApiManager
 * singleton and, where needed, builds a request object from its plain arguments. It then moves the
 * network work to the IO scheduler and delivers results on the Android main thread. Every method
 * except getMuteState takes an optional RxLifecycle transformer and binds the stream to it when
 * that transformer is non-null. The class holds no state, and callers subscribe and inspect the
 * BaseResponse themselves.
 */
package com.sellatia.liveplayer.http;

import com.sellatia.live.http.live.LiveDetail;
import com.sellatia.live.http.course.LiveInfo;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.liveplayer.LiveConfig;
import com.sellatia.liveplayer.bean.AppraiseInfo;
import com.sellatia.liveplayer.bean.CourseInfoReq;
import com.sellatia.liveplayer.bean.ImMsg;
import com.sellatia.liveplayer.bean.ImMsgListResp;
import com.sellatia.liveplayer.bean.ImMsgReq;
import com.sellatia.liveplayer.bean.LiveUrlReq;
import com.sellatia.liveplayer.bean.MuteStateReq;
import com.sellatia.liveplayer.bean.MuteStateResp;
import com.sellatia.liveplayer.bean.QuickAnserReq;
import com.sellatia.liveplayer.bean.RecommendReq;
import com.sellatia.liveplayer.bean.SubscribeReq;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LiveHttp {


    /**
     * Posts a quick reply; remark, menu and content go into a QuickAnserReq in that order, and the
     * transformer may be null.
     */
    public static Observable<BaseResponse<Boolean>> quickAnswer(LifecycleTransformer<BaseResponse<Boolean>> lifecycleTransformer, String remark, int menu, String content) {

        // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread) lets
        // onNext and onError touch views directly; without them the UI could block or callbacks
        // would arrive on an IO thread.
        Observable<BaseResponse<Boolean>> observable = ApiManager.getInstance().getService(LiveHttpService.class)
                .quickAnswer(new QuickAnserReq(remark, menu, content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // A null transformer leaves the stream unbound, so the caller must dispose it; otherwise
        // compose ties it to the given lifecycle after the scheduler operators.
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }
    /**
     * Fetches course details for a live room; CourseInfoReq takes baseCourseId first and liveId
     * second, the reverse of this method's parameter order.
     */
    public static Observable<BaseResponse<LiveDetail>> liveInfo(LifecycleTransformer<BaseResponse<LiveDetail>> lifecycleTransformer, int liveId, int baseCourseId) {

        Observable<BaseResponse<LiveDetail>> observable = ApiManager.getInstance().getService(LiveHttpService.class)
                .liveInfo(new CourseInfoReq(baseCourseId,liveId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }
    /**
     * Builds a SubscribeReq from the current user in LiveConfig plus the given ids, mobile and
     * userId. Integer.parseInt runs at call time, so a null or non-numeric LiveConfig.USER_ID
     * throws NumberFormatException here, before any observable exists; "1024" would become 1024.
     */
    public static Observable<BaseResponse<Integer>> subscribe(LifecycleTransformer<BaseResponse<Integer>> lifecycleTransformer, int liveId, int baseCourseId, String mobile, int userId) {

        Observable<BaseResponse<Integer>> observable = ApiManager.getInstance().getService(LiveHttpService.class)
                .subscribe(new SubscribeReq(Integer.parseInt(LiveConfig.USER_ID),LiveConfig.USER_PHONE,liveId,baseCourseId,mobile,userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Hits the same subscribe endpoint but sends a caller-built SubscribeReq unchanged, so
     * LiveConfig is not read and no parsing can fail.
     */
    public static Observable<BaseResponse<Integer>> subscribe(LifecycleTransformer<BaseResponse<Integer>> lifecycleTransformer, SubscribeReq subscribeReq) {

        Observable<BaseResponse<Integer>> observable = ApiManager.getInstance().getService(LiveHttpService.class)
                .subscribe(subscribeReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }
    /**
     * Submits an appraisal; the six arguments go into RecommendReq in the same order they are
     * declared here.
     */
    public static Observable<BaseResponse<Boolean>> recommend(LifecycleTransformer<BaseResponse<Boolean>> lifecycleTransformer, int liveId, int assistantScore, String assistantAnswerText, int assistantType, boolean lecturerIsPass, String remark) {

        Observable<BaseResponse<Boolean>> observable = ApiManager.getInstance().getService(LiveHttpService.class)
                .recommend(new RecommendReq(liveId,assistantScore,assistantAnswerText,assistantType,lecturerIsPass,remark))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }
    /**
     * appraiseId is passed as the service's second argument, which LiveHttpService sends as the
     * userId query parameter.
     */
    public static Observable<BaseResponse<AppraiseInfo>> getLiveAppraise(LifecycleTransformer<BaseResponse<AppraiseInfo>> lifecycleTransformer, int liveId, String appraiseId) {

        Observable<BaseResponse<AppraiseInfo>> observable = ApiManager.getInstance().getService(LiveHttpService.class)
                .getLiveAppraise(liveId,appraiseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }


    /**
     * liveId and baseCode are wrapped in a LiveUrlReq body, and the play URL comes back as the
     * String inside BaseResponse.
     */
    public static Observable<BaseResponse<String>> getLiveUrl(LifecycleTransformer<BaseResponse<String>> lifecycleTransformer, int liveId, String baseCode) {

        Observable<BaseResponse<String>> observable = ApiManager.getInstance().getService(LiveHttpService.class)
                .getLiveUrl(new LiveUrlReq(liveId,baseCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * liveId goes out as a query parameter rather than a request body.
     */
    public static Observable<BaseResponse<String>> getLiveBackUrl(LifecycleTransformer<BaseResponse<String>> lifecycleTransformer, int liveId) {

        Observable<BaseResponse<String>> observable = ApiManager.getInstance().getService(LiveHttpService.class)
                .getLiveBackUrl(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Saves one chat message; the ImMsg is sent as the request body exactly as given.
     */
    public static Observable<BaseResponse<Boolean>> saveImMsg(LifecycleTransformer<BaseResponse<Boolean>> lifecycleTransformer, ImMsg msg) {

        Observable<BaseResponse<Boolean>> observable = ApiManager.getInstance().getService(LiveHttpService.class)
                .saveImMsg(msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * The caller-built ImMsgReq is the whole request body, so any page values must be set on it
     * before calling.
     */
    public static Observable<BaseResponse<ImMsgListResp>> getImMsg(LifecycleTransformer<BaseResponse<ImMsgListResp>> lifecycleTransformer, ImMsgReq msgReq) {

        Observable<BaseResponse<ImMsgListResp>> observable = ApiManager.getInstance().getService(LiveHttpService.class)
                .getImMsg(msgReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Takes no lifecycle transformer, so the stream is never bound to a lifecycle here and the
     * caller must dispose it to stop delivery after a screen is gone.
     */
    public static Observable<BaseResponse<MuteStateResp>> getMuteState(MuteStateReq msgReq) {

        Observable<BaseResponse<MuteStateResp>> observable = ApiManager.getInstance().getService(LiveHttpService.class)
                .getMuteState(msgReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    /**
     * Loads live room info; liveId is sent as the id query parameter.
     */
    public static Observable<BaseResponse<LiveInfo>> getLiveInfo(LifecycleTransformer<BaseResponse<LiveInfo>> lifecycleTransformer, int liveId) {

        Observable<BaseResponse<LiveInfo>> observable = ApiManager.getInstance().getService(LiveHttpService.class)
                .getLiveInfo(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        return observable;
    }

}
