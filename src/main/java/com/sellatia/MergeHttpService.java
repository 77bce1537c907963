/*
 * Retrofit interface with three POST endpoints. Each sends its argument as the request body and
 * returns an Observable of BaseResponse.
 */
package com.sellatia;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.http.SendCodeReq;
import com.sellatia.routercore.Config;
import com.sellatia.util.record.time.AllRequest;
import com.sellatia.util.record.time.HeartRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 描述：心跳和接口合并的服务
 */

public interface MergeHttpService {

    @BaseUrl(moduleName = "com.sellatia.merge")
    String mUrl = Config.getStudyUrl();
    //上报观看历史
    @POST("/courseapi/studyUserPlan/recordCardCache")
    Observable<BaseResponse<Object>> heart(@Body HeartRequest request);

    //网页学习心跳统一上报接口
    @POST("/courseapi/studyUserPlan/v4/recordCardCacheOffline")
    Observable<BaseResponse<Object>> pushAll(@Body AllRequest request);

    @POST("/jxuserapi/verification/send")
    Observable<BaseResponse<Object>> sendVerificationCode(@Body SendCodeReq request);
}
