/*
 * Retrofit service for the settings module: each method posts a JSON body and returns an RxJava
 * observable of the wrapped response.
 */
package com.sellatia.setting.http;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.routercore.Config;
import com.sellatia.setting.http.global.GetGlobalSettingResponse;
import com.sellatia.setting.http.global.GlobalSettingRequest;
import com.sellatia.setting.http.log.LogRequest;
import com.sellatia.setting.http.mock.MockProvinceRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SettingHttpService {
    /**
     * The module's base URL is registered under its package name through BaseUrl and read from
     * Config.
     */
    @BaseUrl(moduleName = "com.sellatia.setting")
    String mBaseUrl = Config.getStudyUrl();

    /**
     * 模拟考试 - 选择地域
     **/
    @POST("userapi/ruser/mock/info/updateMockProvince")
    Observable<BaseResponse<Object>> updateMockProvince(@Body MockProvinceRequest request);

    /**
     * 设置接口
     **/
    @POST("userapi/setting/setGlobalSetting")
    Observable<BaseResponse<Object>> setGlobalSetting(@Body GlobalSettingRequest request);

    /**
     * 获取全局设置接口
     **/
    @POST("/userapi/setting/getGlobalSetting")
    Observable<BaseResponse<GetGlobalSettingResponse>> getGlobalSetting(@Body GlobalSettingRequest request);

    /**
     * 上传日志
     **/
    @POST("/userapi/android/log")
    Observable<BaseResponse<Object>> uploadLog(@Body LogRequest request);
}
