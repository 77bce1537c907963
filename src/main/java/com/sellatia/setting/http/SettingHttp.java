/*
 * Static wrappers that turn SettingHttpService calls into observables ready for the UI. Each one
 * builds or passes on a request body, runs the network call on the IO scheduler and delivers
 * results on the Android main thread. When a lifecycle transformer is given it is composed last,
 * which binds the stream to that lifecycle; a null transformer leaves it unbound. Nothing is sent
 * until the caller subscribes.
 */
package com.sellatia.setting.http;

import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.http.global.GetGlobalSettingResponse;
import com.sellatia.setting.http.global.GlobalSettingRequest;
import com.sellatia.setting.http.log.LogRequest;
import com.sellatia.setting.http.mock.MockProvinceRequest;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SettingHttp {

    /**
     * 模拟考试 - 选择地域
     **/
    public static Observable<BaseResponse<Object>> updateMockProvince(
            LifecycleTransformer<BaseResponse<Object>> lifecycle,
            int ruserId,
            int province,
            int city,
            int district) {
        // The four ids are copied into a new request, and no range or validity check happens here.
        MockProvinceRequest req = new MockProvinceRequest();
        req.ruserId = ruserId;
        req.province = province;
        req.city = city;
        req.district = district;

        // subscribeOn moves the request off the main thread, and observeOn brings responses back
        // to it so subscribers can update views.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(SettingHttpService.class)
                .updateMockProvince(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // With a null lifecycle the observable is returned unchanged and runs until it completes
        // or is disposed.
        if (lifecycle != null) {
            observable = observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * 用户设置
     **/
    public static Observable<BaseResponse<Object>> setGlobalSetting(
            LifecycleTransformer<BaseResponse<Object>> lifecycle,
            GlobalSettingRequest req) {

        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(SettingHttpService.class)
                .setGlobalSetting(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            observable = observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * 获取全局设置接口
     **/
    public static Observable<BaseResponse<GetGlobalSettingResponse>> getGlobalSetting(
            LifecycleTransformer<BaseResponse<GetGlobalSettingResponse>> lifecycle) {
        Observable<BaseResponse<GetGlobalSettingResponse>> observable = ApiManager.getInstance()
                .getService(SettingHttpService.class)
                .getGlobalSetting(new GlobalSettingRequest(UserRouterService.getUserId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            observable = observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * 上传日志
     **/
    public static Observable<BaseResponse<Object>> uploadLog(
            LifecycleTransformer<BaseResponse<Object>> lifecycle,
            String logContent) {
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(SettingHttpService.class)
                .uploadLog(new LogRequest(UserRouterService.getUserId(), logContent))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            observable = observable.compose(lifecycle);
        }
        return observable;
    }
}
