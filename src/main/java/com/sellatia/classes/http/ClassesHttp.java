/*
 * Wraps the classes Retrofit service in static calls that return Observables which run the request
 * on the io scheduler and deliver results on the Android main thread. Each of the three methods
 * gets the service from ApiManager, builds that stream, and composes the caller's
 * LifecycleTransformer onto it when one is given.
 */
package com.sellatia.classes.http;

import com.sellatia.classes.http.introduce.IntroduceEntity;
import com.sellatia.classes.http.introduce.SubPlanRequest;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ClassesHttp {

    //获取开班信息
    public static Observable<BaseResponse<List<IntroduceEntity>>> classList(LifecycleTransformer<BaseResponse<List<IntroduceEntity>>> lifecycle, int mockType, int ruserId) {
        // The wrapper takes mockType before ruserId, but the service declares ruserId first, so
        // this call passes them in the service's order.
        Observable<BaseResponse<List<IntroduceEntity>>> observable = ApiManager.getInstance().getService(ClassesHttpService.class).classList(ruserId, mockType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // With a null lifecycle the stream is returned unbound, so it is not disposed
        // automatically when the caller's lifecycle ends.
        if (lifecycle != null) {
            return observable.compose(lifecycle);
        } else {
            return observable;
        }
    }

    //预约开班
    public static Observable<BaseResponse<Object>> subPlan(LifecycleTransformer<BaseResponse<Object>> lifecycle, int ruserId, int batchId, String phone) {
        // The booking parameters are packed into a SubPlanRequest and sent as the POST body rather
        // than as query parameters.
        SubPlanRequest request = new SubPlanRequest(ruserId, batchId, phone);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(ClassesHttpService.class).subPlan(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            return observable.compose(lifecycle);
        } else {
            return observable;
        }
    }

    //重班id获取商品id
    public static Observable<BaseResponse<Integer>> goodsIdByBatchId(LifecycleTransformer<BaseResponse<Integer>> lifecycle, int batchId) {
        Observable<BaseResponse<Integer>> observable = ApiManager.getInstance().getService(ClassesHttpService.class).goodsIdByBatchId(batchId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            return observable.compose(lifecycle);
        } else {
            return observable;
        }
    }

}
