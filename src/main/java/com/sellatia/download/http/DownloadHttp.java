/*
 * Builds the course PDF request from two ids, sends it through the Retrofit service obtained from
 * ApiManager, and returns the call as an Observable for the caller to subscribe to.
 */
package com.sellatia.download.http;

import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description http方法
 */
public class DownloadHttp {
    public static Observable<BaseResponse<String>> getCoursePdfUrl(int ruserId, int id){
        CoursePdfReq message = new CoursePdfReq();
        message.setRuserId(ruserId);
        message.setId(id);
        // The request runs on the io scheduler, and observeOn moves every emission and error to
        // the Android main thread, so subscribers may update views directly.
        return ApiManager.getInstance().getService(DownloadHttpService.class)
                .getCoursePdfUrl(message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
