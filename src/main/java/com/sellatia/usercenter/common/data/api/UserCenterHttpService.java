/*
 * Declares the Retrofit endpoints of the user-center service, each returning an RxJava Observable,
 * so a request is made only when a caller subscribes. Most replies are wrapped in BaseResponse
 * with the payload type as its parameter; login alone yields a bare LoginTokenEntity. Request
 * bodies are either the request model classes or string maps, like the ones the request classes'
 * toMap methods build.
 */
package com.sellatia.usercenter.common.data.api;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.usercenter.common.data.model.AddressData;
import com.sellatia.usercenter.common.data.model.JxProject;
import com.sellatia.usercenter.common.data.model.RelationBean;
import com.sellatia.usercenter.common.data.model.request.JxProjectReq;
import com.sellatia.usercenter.common.data.model.request.ResetLoginPwdReq;
import com.sellatia.usercenter.common.data.model.request.SendMsgcodeReq;
import com.sellatia.usercenter.common.data.model.request.UpdateAvatarReq;
import com.sellatia.usercenter.common.data.model.request.UpdateNameReq;
import com.sellatia.usercenter.common.data.model.request.UpdatePhoneReq;
import com.sellatia.usercenter.common.data.model.request.UpdateUserInfoReq;
import com.sellatia.usercenter.common.data.model.response.AliPayResp;
import com.sellatia.usercenter.common.data.model.response.BaseUserInfo;
import com.sellatia.usercenter.common.data.model.response.WechatResp;
import com.sellatia.usercenter.config.UserCenterConfig;
import com.sellatia.validtoken.entity.LoginTokenEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserCenterHttpService {

    /**
     * The base address is read from UserCenterConfig.getStudyUrl() once, when the interface is
     * first initialised, because interface fields are implicitly static and final.
     */
    @BaseUrl(moduleName = "com.sellatia.http")
    String mBaseUrl = UserCenterConfig.getStudyUrl();

    /**
     * Every path here starts with a slash, so Retrofit resolves it from the host root and drops
     * any path segment the base URL carries.
     */
    @POST("/jxuserapi/front/user/bindAndUpdateWeChat")
    Observable<BaseResponse<WechatResp>> bindWechat(@Body Map<String, String> reqMap);

    @GET("/jxuserapi/front/user/unBindWeChat")
    Observable<BaseResponse<Object>> unBindWechat(@Query("userId") String userId);

    @GET("/jxuserapi/province/city/list")
    Observable<BaseResponse<List<AddressData>>> getProvince();

    /**
     * Retrofit sends the boolean as the text true or false in the front query parameter.
     */
    @GET("/jxuserapi/user/info")
    Observable<BaseResponse<BaseUserInfo>> queryBaseInfo(@Query("front") boolean show);

    @POST("/jxuserapi/zfb/oauth/bind")
    Observable<BaseResponse<AliPayResp>> bindAliPay(@Body Map<String, String> reqMap);

    /**
     * Takes no arguments, so nothing in this call names the account being unbound.
     */
    @POST("/jxuserapi/zfb/oauth/unbind")
    Observable<BaseResponse<Boolean>> unBindAliPay();

    @GET("/jxuserapi/zfb/oauth/buildParam")
    Observable<BaseResponse<String>> getAliAuthMsg(@Query("authType") String authType);

    @POST("/jxuserapi/user/updateInfo")
    Observable<BaseResponse<Boolean>> updateUserInfo(@Body UpdateUserInfoReq req);

    /**
     * 注销/启用
     */
    @GET("/jxuserapi/user/cancelUser")
    Observable<BaseResponse<Object>> changeUserStatus(@Query("code") String userId, @Query("type") int type);

    @POST("/jxuserapi/front/user/updateAvatar")
    Observable<BaseResponse<Object>> updateAvatar(@Body UpdateAvatarReq req);

    @POST("/jxuserapi/front/user/updateNick")
    Observable<BaseResponse<Object>> updateName(@Body UpdateNameReq req);

    /**
     * updateTelephone and updatePhone post the same UpdatePhoneReq body to two different paths.
     */
    @POST("/jxuserapi/front/user/updateTelephone")
    Observable<BaseResponse<Object>> updateTelephone(@Body UpdatePhoneReq req);

    @POST("/jxuserapi/front/user/updatePhone")
    Observable<BaseResponse<Object>> updatePhone(@Body UpdatePhoneReq req);

    @POST("/jxuserapi/front/user/updatePassword")
    Observable<BaseResponse<Object>> resetLoginPwd(@Body ResetLoginPwdReq req);

    @POST("/jxuserapi/sysManage/listByParams")
    Observable<BaseResponse<List<JxProject>>> getJxProject(@Body JxProjectReq req);

    @POST("/jxuserapi/verification/send")
    Observable<BaseResponse<Object>> sendMsgcode(@Body SendMsgcodeReq req);

    /**
     * FieldMap only works together with FormUrlEncoded, and each map entry becomes one form field.
     * The reply is parsed straight into LoginTokenEntity with no BaseResponse wrapper, so callers
     * check it differently from the other endpoints.
     */
    @FormUrlEncoded
    @POST("/jxuserapi/oauth/token")
    Observable<LoginTokenEntity> login(@FieldMap Map<String, String> map);

    @GET("/jxuserapi/logout")
    Observable<BaseResponse<Object>> loginOut();

    @GET("/jxuserapi/dict/listByType")
    Observable<BaseResponse<List<RelationBean>>> getListByType(@Query("type") String type);
}
