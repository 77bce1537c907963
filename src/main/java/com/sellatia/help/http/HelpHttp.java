/*
 * Wraps the help module's two HTTP calls as RxJava streams that are ready to subscribe to. Each
 * method packs its arguments into a request object and asks ApiManager for the HelpHttpService.
 * The call runs on the IO scheduler, and results arrive on the Android main thread. When a
 * LifecycleTransformer is given, it is composed last, so the stream ends at the lifecycle event it
 * was bound to; with null, the bare stream is returned. Nothing is sent until the caller
 * subscribes.
 */
package com.sellatia.help.http;

import com.sellatia.help.http.complain.ComplainListRequest;
import com.sellatia.help.http.complain.ComplainListResponse;
import com.sellatia.help.http.feedback.FeedBackRequest;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HelpHttp {

    public static Observable<BaseResponse<Object>> addFeedback(LifecycleTransformer<BaseResponse<Object>> provider,
                                                               int ruserId, String content, int configId, String deviceInfo,
                                                               int parentId, String imgUrl, String videoUrl){
        FeedBackRequest request = new FeedBackRequest(ruserId, content, configId, deviceInfo, parentId, imgUrl, videoUrl);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(HelpHttpService.class)
                .addFeedback(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Passing the transformer from a view's getSelfLifeCycle ties the subscription to that
        // screen; null leaves disposal to the caller.
        return provider != null ? observable.compose(provider) : observable;
    }

    public static Observable<BaseResponse<ComplainListResponse>> getComplain(LifecycleTransformer<BaseResponse<ComplainListResponse>> provider,
                                                                             int ruserId, int pageRow, int pageNum) {
        // Arguments are passed as ruserId, pageRow, pageNum, the order the ComplainListRequest
        // constructor takes.
        ComplainListRequest request = new ComplainListRequest(ruserId, pageRow, pageNum);
        Observable<BaseResponse<ComplainListResponse>> observable = ApiManager.getInstance().getService(HelpHttpService.class)
                .getComplain(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return provider != null ? observable.compose(provider) : observable;
    }
}
