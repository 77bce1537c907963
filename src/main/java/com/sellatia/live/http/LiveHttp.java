/*
 * Static helpers over the Retrofit service that ApiManager provides for LiveHttpService. Each
 * builds the request from its arguments and calls the matching endpoint. It subscribes on the io
 * scheduler and delivers results on the Android main thread, so subscribers may touch views
 * directly. Most helpers also take an optional LifecycleTransformer and compose it when it is not
 * null. The request runs only when the returned Observable is subscribed.
 */
package com.sellatia.live.http;

import com.sellatia.bean.CoursePdf;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.live.http.course.CourseInfoReq;
import com.sellatia.live.http.course.LiveInfo;
import com.sellatia.live.http.course.SubscribeReq;
import com.sellatia.liveplayer.bean.ImMsg;
import com.sellatia.liveplayer.bean.ImMsgListResp;
import com.sellatia.liveplayer.bean.ImMsgReq;
import com.sellatia.live.http.live.LiveDetail;
import com.sellatia.liveplayer.bean.LiveUrlReq;
import com.sellatia.liveplayer.bean.MuteStateReq;
import com.sellatia.live.http.live.MuteStateResp;
import com.sellatia.live.http.live.StudyRecordReq;
import com.sellatia.live.http.pdf.CourseDetailReq;
import com.sellatia.live.http.pdf.CoursePdfReq;
import com.sellatia.liveplayer.bean.AppraiseInfo;
import com.sellatia.live.http.recommend.RecommendReq;
import com.sellatia.usercenter.impl.UserCenterService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LiveHttp {
    public static Observable<BaseResponse<Boolean>> quickAnswer(LifecycleTransformer<BaseResponse<Boolean>> lifecycleTransformer, String quickId, int liveId,String answer){
        Observable<BaseResponse<Boolean>> observable= ApiManager.getInstance().getService(LiveHttpService.class).quickAnswer(new QuickAnserReq(quickId,liveId,answer)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // With a null transformer the plain stream is returned and the caller must dispose it.
        // Otherwise the stream is bound to the caller's lifecycle.
        return lifecycleTransformer==null?observable:observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<LiveDetail>> liveInfo(LifecycleTransformer<BaseResponse<LiveDetail>> lifecycleTransformer,int courseId,int liveId){
        // CourseInfoReq takes liveId before courseId, the reverse of this method's parameter
        // order.
        Observable<BaseResponse<LiveDetail>> observable= ApiManager.getInstance().getService(LiveHttpService.class).liveInfo(new CourseInfoReq(liveId,courseId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer==null?observable:observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<Integer>> subscribe(LifecycleTransformer<BaseResponse<Integer>> lifecycleTransformer,int courseId,int liveId,String subscribePhone,int timeStatus){
        // Integer.parseInt throws NumberFormatException right here, before any Observable exists,
        // if the stored user id is not a decimal integer. The account phone and subscribePhone are
        // both sent.
        SubscribeReq subscribeReq = new SubscribeReq(Integer.parseInt(UserCenterService.getUserId()),UserCenterService.getPhone(),courseId,liveId,subscribePhone,timeStatus);
        Observable<BaseResponse<Integer>> observable= ApiManager.getInstance().getService(LiveHttpService.class).subscribe(subscribeReq).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer==null?observable:observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<Boolean>> recommend(LifecycleTransformer<BaseResponse<Boolean>> lifecycleTransformer,int liveId, int i, String userId, int appSysId, boolean identity, String commentDesc){
        // The parameters go to RecommendReq in the order received, with i in the second position.
        RecommendReq reqBean=new RecommendReq(liveId,i,userId,appSysId,identity,commentDesc);
        Observable<BaseResponse<Boolean>> observable= ApiManager.getInstance().getService(LiveHttpService.class).recommend(reqBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer==null?observable:observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<AppraiseInfo>> getLiveAppraise(LifecycleTransformer<BaseResponse<AppraiseInfo>> lifecycleTransformer,int liveId,String userId){
        // A GET request: liveId and userId become query parameters and no body is sent.
        Observable<BaseResponse<AppraiseInfo>> observable= ApiManager.getInstance().getService(LiveHttpService.class).getLiveAppraise(liveId,userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer==null?observable:observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<String>> getLiveUrl(LifecycleTransformer<BaseResponse<String>> lifecycleTransformer,int liveId, String userId){
        // liveId and userId are wrapped in a request body sent by POST.
        LiveUrlReq reqBean=new LiveUrlReq(liveId,userId);
        Observable<BaseResponse<String>> observable= ApiManager.getInstance().getService(LiveHttpService.class).getLiveUrl(reqBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer==null?observable:observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<String>> getLiveBackUrl(LifecycleTransformer<BaseResponse<String>> lifecycleTransformer,int liveId){
        // Needs only the live id, sent as a query parameter.
        Observable<BaseResponse<String>> observable= ApiManager.getInstance().getService(LiveHttpService.class).getLiveBackUrl(liveId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer==null?observable:observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<ArrayList<CoursePdf>>> getCoursePdfList(LifecycleTransformer<BaseResponse<ArrayList<CoursePdf>>> lifecycleTransformer,int courseId, int type, int userId){
        // Unlike most helpers here, this one takes the user id as an int.
        CourseDetailReq reqBean=new CourseDetailReq(courseId,type,userId);
        Observable<BaseResponse<ArrayList<CoursePdf>>> observable= ApiManager.getInstance().getService(LiveHttpService.class).getCoursePdfList(reqBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer==null?observable:observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<String>> getCoursePdfUrl(LifecycleTransformer<BaseResponse<String>> lifecycleTransformer,int userId, int pdfId){
        // This request is filled through setters: the user id goes to setRuserId and the PDF id to
        // setId.
        CoursePdfReq reqBean=new CoursePdfReq();
        reqBean.setRuserId(userId);
        reqBean.setId(pdfId);
        Observable<BaseResponse<String>> observable= ApiManager.getInstance().getService(LiveHttpService.class).getCoursePdfUrl(reqBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer==null?observable:observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<Boolean>> saveImMsg(LifecycleTransformer<BaseResponse<Boolean>> lifecycleTransformer,ImMsg reqBean){
        // The caller's ImMsg object is sent as the body without any changes.
        Observable<BaseResponse<Boolean>> observable= ApiManager.getInstance().getService(LiveHttpService.class).saveImMsg(reqBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer==null?observable:observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<ImMsgListResp>> getImMsg(LifecycleTransformer<BaseResponse<ImMsgListResp>> lifecycleTransformer,ImMsgReq reqBean){
        // Paging and filter fields come entirely from the caller-built ImMsgReq.
        Observable<BaseResponse<ImMsgListResp>> observable= ApiManager.getInstance().getService(LiveHttpService.class).getImMsg(reqBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer==null?observable:observable.compose(lifecycleTransformer);
    }

    /**
     * This helper and the two after it take no transformer, so their streams are never bound to a
     * lifecycle and the caller must dispose them.
     */
    public static Observable<BaseResponse<Object>> saveStudyRecord(StudyRecordReq reqBean){
        Observable<BaseResponse<Object>> observable= ApiManager.getInstance().getService(LiveHttpService.class).saveStudyRecord(reqBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public static Observable<BaseResponse<MuteStateResp>> getMuteState(MuteStateReq reqBean){
        Observable<BaseResponse<MuteStateResp>> observable= ApiManager.getInstance().getService(LiveHttpService.class).getMuteState(reqBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public static Observable<BaseResponse<LiveInfo>> getLiveInfo(int liveId){
        // The live id is sent as the "id" query parameter.
        Observable<BaseResponse<LiveInfo>> observable= ApiManager.getInstance().getService(LiveHttpService.class).getLiveInfo(liveId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
}
