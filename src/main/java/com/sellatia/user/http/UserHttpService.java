/*
 * Declares the user module's HTTP endpoints for Retrofit. They are grouped as login and password,
 * phone change, profile, badges, labels and follows, third-party binding, and account removal.
 * Every method returns an RxJava Observable of BaseResponse, so nothing is sent until someone
 * subscribes. POST methods send their request object as the body, and GET methods carry every
 * argument as a query parameter.
 */
package com.sellatia.user.http;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.routercore.Config;
import com.sellatia.user.http.address.AddressResp;
import com.sellatia.user.http.ali.AliMsgReq;
import com.sellatia.user.http.ali.AliReq;
import com.sellatia.user.http.badge.BadgeResp;
import com.sellatia.user.http.classes.ClassesItem;
import com.sellatia.user.http.destroy.ValiPwdReq;
import com.sellatia.user.http.edittime.EditStudyTimeReq;
import com.sellatia.user.http.edittime.GetStudyTimeReq;
import com.sellatia.user.http.examAndLearn.ExamAndLearnReq;
import com.sellatia.user.http.focus.FocusUserReq;
import com.sellatia.user.http.focus.FocusUserResp;
import com.sellatia.user.http.focus.InviteUserReq;
import com.sellatia.user.http.label.LabelReq;
import com.sellatia.user.http.label.LabelResp;
import com.sellatia.user.http.nickname.NickNameReq;
import com.sellatia.user.http.profile.ProfileReq;
import com.sellatia.user.http.qq.QQReq;
import com.sellatia.user.http.ring.SetRingReq;
import com.sellatia.user.http.school.SchoolReq;
import com.sellatia.user.http.school.SchoolResp;
import com.sellatia.user.http.user.CodeReq;
import com.sellatia.user.http.user.LoginReq;
import com.sellatia.user.http.userinfo.FormUserInfoReq;
import com.sellatia.user.http.userinfo.FormUserInfoResp;
import com.sellatia.user.http.vericode.CheckFirstPhoneCodeReq;
import com.sellatia.user.http.vericode.CheckSecondPhoneCodeReq;
import com.sellatia.user.http.vericode.GetSecondCodeReq;
import com.sellatia.user.http.wechat.BindWxMsgResp;
import com.sellatia.user.http.wechat.UnBindWechatReq;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit interface of the user module, all on the "userapi/" gateway of the study URL.
 */
public interface UserHttpService {

    @BaseUrl(moduleName = "com.sellatia.user")
    String mBaseUrl = Config.getStudyUrl();

    // ---------- 登录注册 ----------

    @POST("userapi/user/loginByFast")
    Observable<BaseResponse<UserInfoResp>> loginByFast(@Body LoginReq req);

    /**
     * LoginReq is shared by the fast, code and password logins, by getRegisterLoginCode and by
     * both password updates.
     */
    @POST("userapi/user/codeLoginNew")
    Observable<BaseResponse<UserInfoResp>> codeLoginNew(@Body LoginReq req);

    @POST("userapi/user/pwdLogin")
    Observable<BaseResponse<UserInfoResp>> pwdLogin(@Body LoginReq req);

    /**
     * The only GET login; the code travels in the URL query string.
     */
    @GET("userapi/user/wxLogin")
    Observable<BaseResponse<UserInfoResp>> wxLogin(@Query("code") String wxCode);

    @POST("userapi/user/getRegisterCode")
    Observable<BaseResponse<Object>> getRegisterCode(@Body CodeReq req);

    /**
     * getRegisterCode takes a CodeReq and answers with Object data. This one takes a LoginReq and
     * answers with a String.
     */
    @POST("userapi/user/getRegisterLoginCode")
    Observable<BaseResponse<String>> getRegisterLoginCode(@Body LoginReq req);

    /**
     * WeChat user binds a phone: the caller builds the body.
     */
    @POST("userapi/app/newAddRealUser")
    Observable<BaseResponse<UserInfoResp>> newAddRealUser(@Body JSONObject json);

    @POST("userapi/user/getResetPwdCode")
    Observable<BaseResponse<Object>> getResetPwdCode(@Body CodeReq req);

    @POST("userapi/user/getResetPwdCodeById")
    Observable<BaseResponse<Object>> getResetPwdCodeById(@Body CodeReq req);

    @POST("userapi/user/newUpdatePassword")
    Observable<BaseResponse<Object>> newUpdatePassword(@Body LoginReq req);

    @POST("userapi/user/newUpdatePasswordForRuserId")
    Observable<BaseResponse<Object>> newUpdatePasswordForRuserId(@Body LoginReq req);

    // ---------- 换绑手机 ----------

    @POST("userapi/user/getFirstPhoneCode")
    Observable<BaseResponse<Object>> getFirstPhoneCode(@Body UserIdReq req);

    /**
     * A phone change runs getFirstPhoneCode, then this check, then getSecondPhoneCode, then
     * newCheckSecondCodeAndUpdatePhone, which verifies and updates in one call.
     */
    @POST("userapi/user/checkFirstPhoneCode")
    Observable<BaseResponse<Object>> checkFirstPhoneCode(@Body CheckFirstPhoneCodeReq req);

    @POST("userapi/user/getSecondPhoneCode")
    Observable<BaseResponse<Object>> getSecondPhoneCode(@Body GetSecondCodeReq req);

    @POST("userapi/user/newCheckSecondCodeAndUpdatePhone")
    Observable<BaseResponse<Object>> newCheckSecondCodeAndUpdatePhone(@Body CheckSecondPhoneCodeReq req);

    // ---------- 个人资料 ----------

    @POST("userapi/exam/userExamAndLearn")
    Observable<BaseResponse<UserInfoResp>> userExamAndLearn(@Body ExamAndLearnReq req);

    /**
     * Takes the same ProfileReq type that UserCompontHttp.postProfile fills from a key-value map.
     */
    @POST("userapi/post/postProfile")
    Observable<BaseResponse<Object>> postProfile(@Body ProfileReq req);

    @POST("userapi/user/updateUserNickName")
    Observable<BaseResponse<Object>> updateUserNickName(@Body NickNameReq req);

    @POST("userapi/user/updateQQ")
    Observable<BaseResponse<Object>> updateQQ(@Body QQReq req);

    /**
     * GET without arguments. Each AddressResp returned carries initials that getHeaderChar turns
     * into a section letter.
     */
    @GET("userapi/app/getOnlyProvince")
    Observable<BaseResponse<List<AddressResp>>> getOnlyProvince();

    /**
     * Returns SchoolResp entries, whose name is their only readable value.
     */
    @POST("userapi/app/searchSchool")
    Observable<BaseResponse<List<SchoolResp>>> searchSchool(@Body SchoolReq req);

    /**
     * Data is an Integer; UserCompontHttp maps a null value to 0.
     */
    @GET("userapi/setting/getUserGloableLawType")
    Observable<BaseResponse<Integer>> getUserGloableLawType(@Query("ruserId") int ruserId);

    @POST("userapi/app/getStudyTimeWithBath")
    Observable<BaseResponse<List<Integer>>> getStudyTimeWithBath(@Body GetStudyTimeReq req);

    @POST("userapi/app/updateUserLearnTime")
    Observable<BaseResponse<Object>> updateUserLearnTime(@Body EditStudyTimeReq req);

    /**
     * Answers with ClassesItem entries, the type ClassesActivity builds its pages from. Both
     * ruserId and type go into the query string.
     */
    @GET("userapi/app/selectUserBatch")
    Observable<BaseResponse<List<ClassesItem>>> selectUserBatch(@Query("ruserId") int ruserId, @Query("type") int type);

    // ---------- 徽章、标签、关注 ----------

    @GET("userapi/app/getALLBadge")
    Observable<BaseResponse<List<BadgeResp>>> getALLBadge(@Query("ruserId") int ruserId);

    @POST("userapi/app/setRing")
    Observable<BaseResponse<Object>> setRing(@Body SetRingReq req);

    @POST("userapi/app/getUserLabel")
    Observable<BaseResponse<List<LabelResp>>> getUserLabel(@Body LabelReq req);

    /**
     * A GET despite its name: ruserId, labelId and labelValueId are all query parameters.
     */
    @GET("userapi/app/postUserLabel")
    Observable<BaseResponse<Object>> postUserLabel(@Query("ruserId") int ruserId, @Query("labelId") int labelId,
                                                   @Query("labelValueId") int labelValueId);

    @POST("userapi/app/getFormUserInfo")
    Observable<BaseResponse<FormUserInfoResp>> getFormUserInfo(@Body FormUserInfoReq req);

    @POST("userapi/focus/getInviteUser")
    Observable<BaseResponse<FocusUserResp>> getInviteUser(@Body FocusUserReq req);

    @POST("userapi/focus/getFocus")
    Observable<BaseResponse<FocusUserResp>> getFocus(@Body FocusUserReq req);

    @POST("userapi/focus/getFans")
    Observable<BaseResponse<FocusUserResp>> getFans(@Body FocusUserReq req);

    @POST("userapi/focus/inviteUser")
    Observable<BaseResponse<Object>> inviteUser(@Body InviteUserReq req);

    // ---------- 第三方绑定 ----------

    @GET("userapi/user/wxInfo")
    Observable<BaseResponse<BindWxMsgResp>> wxInfo(@Query("ruserId") int ruserId);

    /**
     * Takes no arguments, unlike wxInfo, which passes ruserId.
     */
    @GET("userapi/user/getBindWxInfo")
    Observable<BaseResponse<BindWxMsgResp>> getBindWxInfo();

    @POST("userapi/user/unBindWeixin")
    Observable<BaseResponse<Object>> unBindWeixin(@Body UnBindWechatReq req);

    @POST("userapi/user/getAliAuthInfo")
    Observable<BaseResponse<String>> getAliAuthInfo(@Body AliMsgReq req);

    /**
     * Expects in AliReq the kind of auth code that AliAuthResult.getAuthCode extracts.
     */
    @POST("userapi/user/commitAliAuthInfo")
    Observable<BaseResponse<String>> commitAliAuthInfo(@Body AliReq req);

    // ---------- 注销 ----------

    @GET("userapi/user/validateCode")
    Observable<BaseResponse<Boolean>> validateCode(@Query("phone") String phone, @Query("code") String code,
                                                   @Query("type") String type);

    /**
     * validateCode above sends phone and code in the URL, while validatePassword sends a body;
     * both answer with a Boolean.
     */
    @POST("userapi/user/validatePassword")
    Observable<BaseResponse<Boolean>> validatePassword(@Body ValiPwdReq req);

    /**
     * A GET with only ruserId in the query string, answering with Object data.
     */
    @GET("userapi/user/destroyUser")
    Observable<BaseResponse<Object>> destroyUser(@Query("ruserId") int ruserId);
}
