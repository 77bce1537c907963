/*
 * Static wrapper around UserCenterHttpService, which ApiManager supplies on every call. Each
 * method builds a request object or parameter map from its arguments and, where the server needs
 * it, fills in the current user id from UserCenterService. It then calls one service endpoint and
 * returns an Observable set to subscribe on the io scheduler and deliver on the Android main
 * thread. The caller subscribes and handles success and errors on the main thread. All login
 * variants share the service's login endpoint and differ only in the request type turned into a
 * map. Passwords are hashed with MD5Util before they are sent. loginOut also updates JXUserCollect
 * at once, when it is called.
 */
package com.sellatia.usercenter.common.data;

import android.content.Context;

import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.usercenter.JXUserCollect;
import com.sellatia.usercenter.common.data.api.UserCenterHttpService;
import com.sellatia.usercenter.common.data.model.AddressData;
import com.sellatia.usercenter.common.data.model.JxProject;
import com.sellatia.usercenter.common.data.model.RelationBean;
import com.sellatia.usercenter.common.data.model.request.JxProjectReq;
import com.sellatia.usercenter.common.data.model.request.LoginMsgcodeReq;
import com.sellatia.usercenter.common.data.model.request.LoginOnekeyReq;
import com.sellatia.usercenter.common.data.model.request.LoginPwdReq;
import com.sellatia.usercenter.common.data.model.request.LoginWechatReq;
import com.sellatia.usercenter.common.data.model.request.ResetLoginPwdReq;
import com.sellatia.usercenter.common.data.model.request.SendMsgcodeReq;
import com.sellatia.usercenter.common.data.model.request.UpdateAvatarReq;
import com.sellatia.usercenter.common.data.model.request.UpdateNameReq;
import com.sellatia.usercenter.common.data.model.request.UpdatePhoneReq;
import com.sellatia.usercenter.common.data.model.request.UpdateUserInfoReq;
import com.sellatia.usercenter.common.data.model.request.WechatBindPhoneReq;
import com.sellatia.usercenter.common.data.model.response.AliPayResp;
import com.sellatia.usercenter.common.data.model.response.BaseUserInfo;
import com.sellatia.usercenter.common.data.model.response.WechatResp;
import com.sellatia.usercenter.common.util.MD5Util;
import com.sellatia.usercenter.config.LoginConfig;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.validtoken.entity.LoginTokenEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterHttp {

    /**
     * The service is fetched from ApiManager on each call, so any change in ApiManager's
     * configuration is picked up by the next request.
     */
    private static UserCenterHttpService getService() {
        
        return ApiManager.getInstance().getService(UserCenterHttpService.class);
    }

    public static Observable<BaseResponse<Object>> sendLoginMsgcode(String phone) {
        // Uses the login/register code request, the same one sendBindPhoneMsgcode sends.
        return getService().sendMsgcode(SendMsgcodeReq.createLoginRegister(phone)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<LoginTokenEntity> loginMsgcode(String phone, String code) {
        LoginMsgcodeReq req = new LoginMsgcodeReq();
        req.phone = phone;
        req.code = code;
        // toMap turns the request into the field map that the login endpoint takes.
        return getService().login(req.toMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<LoginTokenEntity> loginPwd(String phone, String pwd) {
        LoginPwdReq req = new LoginPwdReq();
        // The phone number is sent in the username field.
        req.username = phone;
        // The server receives MD5Util.encrypt(pwd), not pwd itself.
        req.password = MD5Util.encrypt(pwd);
        return getService().login(req.toMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Login with a one-key token; the result is the same LoginTokenEntity type as the other
     * logins.
     */
    public static Observable<LoginTokenEntity> loginOnekey(String token) {
        LoginOnekeyReq req = new LoginOnekeyReq();
        req.token = token;
        return getService().login(req.toMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Login with a WeChat token, sent through the same login endpoint.
     */
    public static Observable<LoginTokenEntity> loginWechat(String token) {
        LoginWechatReq req = new LoginWechatReq();
        req.token = token;
        return getService().login(req.toMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Object>> sendResetLoginPwdMsgcode(String phone) {
        // Uses the reset-password variant of the code request.
        return getService().sendMsgcode(SendMsgcodeReq.createRestLoginPwd(phone)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Object>> sendUpdatePhoneMsgCode(String newPhone, String oldPhone) {
        // The request carries both numbers, so the code is requested for the change from oldPhone
        // to newPhone.
        return getService().sendMsgcode(SendMsgcodeReq.createUpdatePhone(newPhone, oldPhone)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Object>> resetLoginPwd(String phone, String code, String newPwd) {
        ResetLoginPwdReq req = new ResetLoginPwdReq();
        req.code = code;
        // Hashed the same way as in loginPwd, so the new password matches what a later loginPwd
        // sends.
        req.password = MD5Util.encrypt(newPwd);
        req.phone=phone;
        return getService().resetLoginPwd(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Object>> updatePhone(String phone, String code) {
        UpdatePhoneReq req = new UpdatePhoneReq();
        req.code = code;
        // The id is read when this method is called, not when the Observable is subscribed.
        req.id = UserCenterService.getUserId();
        req.phone = phone;
        return getService().updatePhone(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Object>> updateTelephone(String phone, String code) {
        UpdatePhoneReq req = new UpdatePhoneReq();
        req.code = code;
        req.id = UserCenterService.getUserId();
        req.phone = phone;
        // Builds the same request as updatePhone but sends it to the updateTelephone endpoint.
        return getService().updateTelephone(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Object>> updateName(String name) {
        UpdateNameReq req = new UpdateNameReq();
        req.id = UserCenterService.getUserId();
        // Per-field endpoint that returns an Object body; updateUserName below covers the same
        // field through updateUserInfo with a Boolean body.
        req.name = name;
        return getService().updateName(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Object>> updateAvatar(String avatar) {
        UpdateAvatarReq req = new UpdateAvatarReq();
        req.id = UserCenterService.getUserId();
        req.avatar = avatar;
        return getService().updateAvatar(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Boolean>> updateUserName(String name) {
        UpdateUserInfoReq req = new UpdateUserInfoReq();
        req.setId(UserCenterService.getUserId());
        req.setName(name);
        // Only id and name are set; every other field of the request keeps its default.
        return getService().updateUserInfo(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Boolean>> updateUserAvatar(String avatar) {
        UpdateUserInfoReq req = new UpdateUserInfoReq();
        req.setId(UserCenterService.getUserId());
        req.setAvatar(avatar);
        // Only id and avatar are set on the request.
        return getService().updateUserInfo(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Boolean>> updateUserAge(String age) {
        UpdateUserInfoReq req = new UpdateUserInfoReq();
        req.setId(UserCenterService.getUserId());
        req.setAge(age);
        // Age is passed as a string, unchanged.
        return getService().updateUserInfo(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Boolean>> updateUserEdu(String edu) {
        UpdateUserInfoReq req = new UpdateUserInfoReq();
        req.setId(UserCenterService.getUserId());
        req.setEducation(edu);
        // Only id and education are set on the request.
        return getService().updateUserInfo(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Boolean>> updateUserSex(int sex) {
        UpdateUserInfoReq req = new UpdateUserInfoReq();
        req.setId(UserCenterService.getUserId());
        // The int is passed through unchanged; its meaning is set by the server.
        req.setUserSex(sex);
        return getService().updateUserInfo(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Object>> sendBindPhoneMsgcode(String str) {
        // Sends exactly the same request as sendLoginMsgcode.
        return getService().sendMsgcode(SendMsgcodeReq.createLoginRegister(str)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<LoginTokenEntity> wechatBindPhone(String phone, String code, String token) {
        WechatBindPhoneReq req = new WechatBindPhoneReq();
        req.token = token;
        req.phone = phone;
        req.code = code;
        // Binding a phone to a WeChat account goes through the login endpoint and returns a login
        // token.
        return getService().login(req.toMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<BaseUserInfo>> queryBaseInfo() {
        return getService().queryBaseInfo(true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<WechatResp>> bindWechat(String tempUserId, String code, String token) {
        Map<String, String> params = new HashMap<>();
        // The token argument is sent as clientId, and appKey always comes from
        // LoginConfig.LOGIN_TYPE.
        params.put("userId", tempUserId);
        params.put("authCode", code);
        params.put("clientId", token);
        params.put("appKey", LoginConfig.LOGIN_TYPE);
        return getService().bindWechat(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Object>> unBindWechat(String openId) {
        return getService().unBindWechat(openId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<String>> getAliAuthMsg() {
        // The type string is fixed, so callers cannot ask for another kind of auth message.
        return getService().getAliAuthMsg("AUTHACCOUNT").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<AliPayResp>> bindAliPay(String authCode) {
        Map<String, String> params = new HashMap<>();
        // The auth code is the only parameter sent.
        params.put("authCode", authCode);
        return getService().bindAliPay(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Boolean>> unBindAliPay() {
        return getService().unBindAliPay().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Object>> loginOut(Context context) {
        // Runs as soon as loginOut is called, before the request is subscribed, so local login
        // state changes even if the server call later fails or is never made.
        JXUserCollect.updateLogin(context, false, null);
        return getService().loginOut().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<Object>> destroyUser(String str, int i) {
        // Both arguments are passed unchanged to changeUserStatus.
        return getService().changeUserStatus(str, i).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<List<AddressData>>> getProvince() {
        return getService().getProvince().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<List<RelationBean>>> getListByType(String str) {
        return getService().getListByType(str).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<List<JxProject>>> getJxProject() {
        // Sends a newly created request with default values only.
        return getService().getJxProject(new JxProjectReq()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
