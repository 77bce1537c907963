/*
 * Wraps each notice endpoint of NoticeHttpService in a static helper. Each helper builds the
 * request body from plain ints and obtains the service from ApiManager. It returns an Observable
 * that makes the call on the RxJava io scheduler and delivers results on the Android main thread.
 * Every helper has the same shape: build the request, set the schedulers, then optionally compose
 * a lifecycle transformer. With a LifecycleTransformer, the stream ends at the lifecycle event the
 * transformer was bound to; with null, the stream is returned unbound and the subscriber must
 * dispose of it itself. The class keeps no state.
 */
package com.sellatia.notice.http;

import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.notice.http.msg.MsgDeleteRequest;
import com.sellatia.notice.http.msg.MsgListRequest;
import com.sellatia.notice.http.msg.MsgListResponse;
import com.sellatia.notice.http.msg.MsgRequest;
import com.sellatia.notice.http.msg.MsgResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NoticeHttp {

    /**
     * 获取对应id的详情信息
     * @param transformer
     * @param ruserId
     * @param letterId
     * @return
     */
    public static Observable<BaseResponse<MsgResponse>> getMsgById(LifecycleTransformer<BaseResponse<MsgResponse>> transformer, int ruserId, int letterId) {
        // The two-argument MsgRequest sets letterId, so the detail endpoint receives both the user
        // and the letter to look up.
        MsgRequest request = new MsgRequest(ruserId, letterId);
        Observable<BaseResponse<MsgResponse>> observable = ApiManager.getInstance().getService(NoticeHttpService.class).getMsgById(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Null is accepted here: the caller then gets an Observable that is not tied to any
        // lifecycle.
        if(transformer != null){
            return observable.compose(transformer);
        } else {
            return observable;
        }
    }

    /**
     * 一键已读
     * @param transformer
     * @param ruserId
     * @return
     */
    public static Observable<BaseResponse<Object>> readAllMsg(LifecycleTransformer<BaseResponse<Object>> transformer, int ruserId) {
        // The one-argument constructor leaves the boxed letterId null, so this body carries only
        // ruserId.
        MsgRequest request = new MsgRequest(ruserId);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(NoticeHttpService.class).readAllMsg(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if(transformer != null){
            return observable.compose(transformer);
        } else {
            return observable;
        }
    }

    /**
     * 一键删除
     *
     * @param transformer
     * @param ruserId
     * @return
     */
    public static Observable<BaseResponse<Object>> deleteAllMsg(LifecycleTransformer<BaseResponse<Object>> transformer, int ruserId) {
        // Same request shape as readAllMsg; only the endpoint differs.
        MsgRequest request = new MsgRequest(ruserId);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(NoticeHttpService.class).deleteAllMsg(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            return observable.compose(transformer);
        } else {
            return observable;
        }
    }

    /**
     * 获取消息列表
     * @param transformer
     * @param ruserId
     * @param type
     * @param pageNum
     * @param pageRow
     * @return
     */
    public static Observable<BaseResponse<MsgListResponse>> getAllMessage(LifecycleTransformer<BaseResponse<MsgListResponse>> transformer, int ruserId, int type, int pageNum, int pageRow) {
        // NoticeActivity routes list results of type 1 and type 2 to its two tabs.
        MsgListRequest request = new MsgListRequest(ruserId, type);
        // pageNum and pageRow are not constructor arguments, so they are set here; left unset they
        // would stay 0.
        request.pageNum = pageNum;
        request.pageRow = pageRow;
        Observable<BaseResponse<MsgListResponse>> observable = ApiManager.getInstance().getService(NoticeHttpService.class).getAllMessage(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if(transformer != null){
            return observable.compose(transformer);
        } else {
            return observable;
        }
    }

    /**
     * 根据id 删除对应的消息
     * @param transformer
     * @param ruserId
     * @param id
     * @return
     */
    public static Observable<BaseResponse<Object>> deleteMsgById(LifecycleTransformer<BaseResponse<Object>> transformer, int ruserId, int id) {
        // Deleting by id uses MsgDeleteRequest, whose field is named id rather than letterId,
        // unlike the MsgRequest bodies.
        MsgDeleteRequest request = new MsgDeleteRequest(ruserId, id);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(NoticeHttpService.class).deleteMsgById(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if(transformer != null){
            return observable.compose(transformer);
        } else {
            return observable;
        }
    }

    /**
     * 修改消息阅读状态
     * @param transformer
     * @param ruserId
     * @param id
     * @return
     */
    public static Observable<BaseResponse<Object>> updateStationMsg(LifecycleTransformer<BaseResponse<Object>> transformer, int ruserId, int id) {
        // The message id goes into MsgRequest's letterId, the same body shape as the detail call,
        // but it is posted to the mark-read endpoint.
        MsgRequest request = new MsgRequest(ruserId, id);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(NoticeHttpService.class).updateStationMsg(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if(transformer != null){
            return observable.compose(transformer);
        } else {
            return observable;
        }
    }
    
}
