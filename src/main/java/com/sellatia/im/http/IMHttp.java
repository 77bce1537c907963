/*
 * Requests an auth token. getAuthToken builds an AuthTokenReq from the configured app key, device
 * id and caller's token, and posts it through the IMHttpService from ApiManager. It returns an
 * Observable that runs on the IO scheduler and delivers on the Android main thread.
 */
package com.sellatia.im.http;

import com.aliyun.roompaas.biz.exposable.model.TokenInfo;
import com.blankj.utilcode.util.LogUtils;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.im.IMConfig;
import com.sellatia.im.bean.AuthTokenReq;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 接口网络返回封装
 */
public class IMHttp {

    private static IMHttpService getService(){
        return ApiManager.getInstance().getService(IMHttpService.class);
    }

    public static Observable<BaseResponse<TokenInfo>> getAuthToken(String token){
        final String appKey= IMConfig.APP_KEY;
        final String deviceId= IMConfig.DEVICE_ID;
        try {
            return ApiManager.getInstance().getService(IMHttpService.class)
                    .getAuthToken(new AuthTokenReq(appKey,deviceId,token))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }catch (Exception e){
            // If building the request throws, the error is logged and the method falls through to
            // return null. Callers must check for null before subscribing.
            LogUtils.e("IMHttp getAuthToken Exception:"+e.getMessage());
        }
        return null;
    }
}
