package com.sellatia.im.http;

import com.aliyun.roompaas.biz.exposable.model.TokenInfo;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.im.IMConfig;
import com.sellatia.im.bean.AuthTokenReq;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 网址
 */

public interface IMHttpService {
    /**
     * Marks the base address for the com.sellatia.im module; the value is taken from
     * IMConfig.API_URL.
     */
    @BaseUrl(moduleName = "com.sellatia.im")
    String mBaseUrl = IMConfig.API_URL;

    /**
     * Absolute path starting with a slash; it posts an AuthTokenReq body and yields the room token
     * info.
     */
    @POST("/liveapi/room/getAuthToken")
    Observable<BaseResponse<TokenInfo>> getAuthToken(@Body AuthTokenReq req);
}
