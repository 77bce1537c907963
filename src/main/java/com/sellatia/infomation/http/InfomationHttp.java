/*
 * Fetches one information item's detail by id through the shared ApiManager service. The request
 * runs on the RxJava IO scheduler and results arrive on the Android main thread.
 */
package com.sellatia.infomation.http;

import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.infomation.http.detail.InfomationDetailResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InfomationHttp {

    public static Observable<BaseResponse<InfomationDetailResp>> infomation(LifecycleTransformer<BaseResponse<InfomationDetailResp>> l,int id){
        Observable<BaseResponse<InfomationDetailResp>> ob = ApiManager.getInstance()
                .getService(InfomationHttpService.class)
                .infomation(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // A null transformer is allowed and returns the stream unbound to any lifecycle, so the
        // caller then manages the subscription itself.
        if (l != null) {
            return ob.compose(l);
        } else {
            return ob;
        }
    }
}
