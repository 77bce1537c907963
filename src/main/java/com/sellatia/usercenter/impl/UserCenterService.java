/*
 * Acts as a static front door to the user-center module, pairing a local user cache with server
 * calls. Read methods pull the token or profile fresh from UserCacheHelper on every call. The put
 * methods load the cached BaseUserInfo, change one or more fields and write it back. The update,
 * bind and unbind methods send a UserCenterHttp request tied to the activity's lifecycle; on
 * success they write the new value through a put method and then call the caller's Action, and on
 * failure they show the message as a toast. Only bindWechat, unBindWechat, loginOut and
 * destroyUser start a loading indicator themselves; the other request methods only remove it, so
 * any loading shown for those is started by the caller.
 */
package com.sellatia.usercenter.impl;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.usercenter.callback.Action;
import com.sellatia.usercenter.callback.Action1;
import com.sellatia.usercenter.common.data.UserCenterHttp;
import com.sellatia.usercenter.common.data.model.RelationBean;
import com.sellatia.usercenter.common.data.model.response.AliPayResp;
import com.sellatia.usercenter.common.data.model.response.BaseUserInfo;
import com.sellatia.usercenter.common.data.model.response.WechatResp;
import com.sellatia.usercenter.common.data.model.response.ZfbOauth;
import com.sellatia.usercenter.common.net.LoginMoudeObserver;
import com.sellatia.usercenter.common.util.UserCacheHelper;
import com.sellatia.usercenter.common.util.sdk.SocialGoLoginSdk;
import com.sellatia.validtoken.entity.LoginTokenEntity;
import com.pingerx.socialgo.core.exception.SocialError;
import com.pingerx.socialgo.core.listener.OnLoginJavaListener;
import com.pingerx.socialgo.core.model.LoginResult;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 原则：使用者只需调用此类方法，方法返回结果或处理结果在此类中处理
 */
public class UserCenterService {

    /**
     * Delegates to UserCacheHelper.clearAll. loginOut and destroyUser use it as their local
     * sign-out step, and isLogin and getToken read from the same cache.
     */
    public static void clearLoginToken() {
        UserCacheHelper.clearAll();
    }

    /**
     * 是否登录
     */
    public static boolean isLogin() {

        LoginTokenEntity token = UserCacheHelper.getLoginToken();

        // A user counts as logged in only when a token object is cached and its access_token is
        // non-empty. A null token, a null access_token and "" all give false.
        if (token == null)
            return false;

        if (TextUtils.isEmpty(token.access_token))
            return false;

        return true;
    }

    /**
     * 获取用户个人详细信息
     */
    public static String getUserBaseInfo() {

        // Returns the cached profile serialized with Gson, with the current access token copied
        // into its token field so a single JSON string carries both.
        BaseUserInfo userInfo = UserCacheHelper.getUserInfo();

        // The token is copied only when it exists and is non-empty; otherwise userInfo.token keeps
        // whatever value came from the cache.
        if (UserCacheHelper.getLoginToken() != null && !TextUtils.isEmpty(UserCacheHelper.getLoginToken().access_token))
            userInfo.token = UserCacheHelper.getLoginToken().access_token;

        return GsonUtils.toJson(userInfo);
    }

    /**
     * @return 用户登录后的token信息
     */
    public static LoginTokenEntity getLoginToken() {
        return UserCacheHelper.getLoginToken();
    }

    /**
     * @return token值
     */
    public static String getToken() {

        LoginTokenEntity token = getLoginToken();
        // Starts from "" so that every path below returns a non-null string.
        String access_token = "";

        if (token != null) {
            access_token = getLoginToken().access_token;
        }

        // TextUtils.isEmpty is true for both null and "", so after this step access_token is never
        // null and the equalsIgnoreCase call below cannot throw.
        if (TextUtils.isEmpty(access_token)) {
            access_token = "";
        }

        // A token stored as the literal text "null", in any letter case, is treated as no token.
        // For example "NULL" becomes "", the same result as a missing token.
        if (access_token.equalsIgnoreCase("null"))
            access_token = "";

        return access_token;
    }

    /**
     * 缓存token信息
     *
     * @param token 登录后获取到的token
     */
    public static void saveLoginToken(LoginTokenEntity token) {
        // Stores the token that isLogin, getToken and getUserBaseInfo later read.
        UserCacheHelper.putLoginToken(token);
    }

    /**
     * 获取用户名
     *
     * @return 用户名
     */
    public static String getName() {

        // Like the other getters, this reads the cache on each call and returns the field exactly
        // as stored, with no default applied.
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        return info.name;
    }

    /**
     * 获取用户年龄
     *
     * @return 年龄
     */
    public static String getAge() {

        BaseUserInfo info = UserCacheHelper.getUserInfo();
        return info.age;
    }

    /**
     * 获取用户学历
     *
     * @return 学历
     */
    public static String getEdu() {

        BaseUserInfo info = UserCacheHelper.getUserInfo();
        return info.education;
    }

    /**
     * 获取用户性别
     *
     * @return 性别
     */
    public static String getUserSex() {

        BaseUserInfo info = UserCacheHelper.getUserInfo();
        return info.userSex;
    }

    /**
     * 获取微信名
     * 如果用户没有绑定显示空字符
     */
    public static String getWechatName() {
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        return info.wechatName;
    }

    /**
     * 获取支付宝登录名
     * 如果用户没有绑定显示空字符
     */
    public static String getAliPayName() {
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        // Reads the nickname from the nested zfbOauth object. putAuthCode replaces that object as
        // a whole, and after unbinding the nickname is "".
        return info.zfbOauth.zfbNickname;
    }

    /**
     * 获取用户Userid
     *
     * @return userid
     */
    public static String getUserId() {
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        return info.id;
    }

    /**
     * 获取手机号
     */
    public static String getPhone() {
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        return info.phone;
    }

    /**
     * 获取用户电话，未设置时返回手机号
     */
    public static String getTelephone() {
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        // Falls back to the mobile number when no telephone is stored. With telephone null or ""
        // and a phone number cached, the phone number is returned; once putTelephone stores a
        // value, that value wins.
        return TextUtils.isEmpty(info.telephone) ? info.phone : info.telephone;
    }

    /**
     * 获取用户头像 url
     */
    public static String getAvatar() {
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        return info.avatar;
    }

    /**
     * 用户微信绑定状态
     *
     * @return true 已绑定， false 未绑定
     */
    public static boolean isBindWechat() {
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        // The binding state is worked out by BaseUserInfo itself; this method only supplies a
        // fresh copy from the cache.
        return info.isBindWechat();
    }

    /**
     * 是否绑定支付宝
     *
     * @return true 已绑定， false 未绑定
     */
    public static boolean isBindAliPay() {
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        return info.isBindAliPay();
    }

    /**
     * 存储用户手机号
     *
     * @param phone 手机号
     */
    public static void putPhone(String phone) {
        // Null or empty input is ignored, so a blank value never overwrites a cached phone number.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        // The profile is written back only when the cached info has an id, so nothing is stored
        // before the profile has been loaded. updateAvatar, updateAge, updateEdu and updateUserSex
        // all rely on this same pattern, including its empty-input check.
        if (info.hasID()) {
            info.phone = phone;
            UserCacheHelper.putUserInfo(info);
        }
    }

    /**
     * 存储用户电话
     */
    public static void putTelephone(String telephone) {
        // Same pattern as putPhone: blank input is dropped, and the write happens only when the
        // profile has an id.
        if (TextUtils.isEmpty(telephone)) {
            return;
        }
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        if (info.hasID()) {
            info.telephone = telephone;
            UserCacheHelper.putUserInfo(info);
        }
    }

    /**
     * 存储用户头像信息
     */
    public static void putAvatar(String avatar) {
        // Called by updateAvatar after the server accepts the change. An empty avatarId reaches
        // here and is ignored, leaving the old avatar in the cache.
        if (TextUtils.isEmpty(avatar)) {
            return;
        }
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        if (info.hasID()) {
            info.avatar = avatar;
            UserCacheHelper.putUserInfo(info);
        }
    }

    /**
     * 存储用户年龄
     */
    public static void putAge(String age) {
        // Called by updateAge on success. It follows the blank-check and has-id rule, so the cache
        // can stay unchanged even though the caller's action still runs.
        if (TextUtils.isEmpty(age)) {
            return;
        }
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        if (info.hasID()) {
            info.age = age;
            UserCacheHelper.putUserInfo(info);
        }
    }

    /**
     * 存储用户学历
     */
    public static void putEducation(String education) {
        // Called by updateEdu on success, following the same rules as the other put methods.
        if (TextUtils.isEmpty(education)) {
            return;
        }
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        if (info.hasID()) {
            info.education = education;
            UserCacheHelper.putUserInfo(info);
        }
    }

    /**
     * 存储用户性别
     */
    public static void putUserSex(String userSex) {
        // Receives the text form of the integer sex from updateUserSex, so the input is never
        // empty on that path.
        if (TextUtils.isEmpty(userSex)) {
            return;
        }
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        if (info.hasID()) {
            info.userSex = userSex;
            UserCacheHelper.putUserInfo(info);
        }
    }

    /**
     * 存储用户名
     *
     * @param name 用户名
     */
    public static void putName(String name) {
        // Same blank-check and has-id rule as the other put methods.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        if (info.hasID()) {
            info.name = name;
            UserCacheHelper.putUserInfo(info);
        }
    }

    /**
     * 存储微信名称
     *
     * @param wechatName 微信名称
     */
    public static void putWechatName(String wechatName) {
        // Unlike the other put methods, null becomes "" and is written rather than ignored, so
        // this method can clear the WeChat name; an empty string is also written.
        if (wechatName == null)
            wechatName = "";

        BaseUserInfo info = UserCacheHelper.getUserInfo();
        if (info.hasID()) {
            info.wechatName = wechatName;
            UserCacheHelper.putUserInfo(info);
        }
    }

    /**
     * 存储微信名称和unionid
     *
     * @param resp 微信用户信息
     */
    public static void putUnionId(WechatResp resp) {
        String unionId = "";
        String wechatName = "";

        // The union id and WeChat name always change together. bindWechat passes the server
        // response, and unBindWechat passes null to clear both.
        BaseUserInfo info = UserCacheHelper.getUserInfo();
        if (info.hasID() && resp != null) {
            unionId = resp.getUnionid();
            wechatName = resp.getNickName();
            info.unionId = unionId;
            info.wechatName = wechatName;
        } else {
            info.unionId = "";
            info.wechatName = "";
        }
        UserCacheHelper.putUserInfo(info);
    }

    /**
     * 存储支付宝授权信息
     *
     * @param resp 支付宝授权信息，为null时清空
     */
    public static void putAuthCode(AliPayResp resp) {

        BaseUserInfo info = UserCacheHelper.getUserInfo();
        // A new ZfbOauth is built on each call and replaces the old one whole, so no field from an
        // earlier binding survives.
        ZfbOauth zfbOauth = new ZfbOauth();

        if (info.hasID() && resp != null) {
            zfbOauth.zfbUnionid = resp.getZfbUnionid();
            zfbOauth.zfbNickname = resp.getZfbNickname();
            zfbOauth.zfbAvatar = resp.getZfbAvatar();
        } else {
            zfbOauth.zfbUnionid = "";
            zfbOauth.zfbNickname = "";
            zfbOauth.zfbAvatar = "";
        }
        info.zfbOauth = zfbOauth;
        UserCacheHelper.putUserInfo(info);
    }

    /**
     * 刷新保存用户详情信息
     *
     * @param activity 请求上下文
     * @param action1  回调值为用户相关信息
     */
    public static void refreshUserInfo(RxAppCompatActivity activity, Action1<BaseUserInfo> action1) {
        // bindToLifecycle from RxLifecycle ends the request when the activity reaches its matching
        // teardown event, so these callbacks do not run on a destroyed screen. The same wiring is
        // used by every request below.
        UserCenterHttp.queryBaseInfo()
                .compose(activity.bindToLifecycle())
                .subscribeWith(new LoginMoudeObserver<BaseUserInfo>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseUserInfo> result) {
                        // The response data is written to the cache before the null check. The
                        // callback only runs when the data is non-null, and on failure it is not
                        // called at all.
                        UserCacheHelper.putUserInfo(result.getData());
                        if (action1 != null && result.getData() != null)
                            action1.invoke(result.getData());
                    }

                    @Override
                    public void onFailure(BaseResponse<BaseUserInfo> result, String msg, Throwable e) {
                        // This method never touches the loading indicator. A failure is both
                        // logged and shown to the user.
                        LogUtils.e("刷新用户信息失败：" + msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 更新用户头像信息
     *
     * @param activity 请求上下文，友好显示loading效果
     * @param avatarId 头像Url
     * @param action   成功后的回调
     */
    public static void updateAvatar(RxAppCompatActivity activity, String avatarId, Action action) {
        // The server is updated first, and the cache changes only after success. The Action runs
        // after putAvatar, even if putAvatar skipped the write for an empty id or a profile
        // without an id.
        UserCenterHttp.updateUserAvatar(avatarId)
                .compose(activity.bindToLifecycle())
                .subscribeWith(new LoginMoudeObserver<Boolean>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> result) {
                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();
                        // Loading is removed before caching, so the screen is usable again before
                        // the action refreshes it.
                        putAvatar(avatarId);
                        if (action != null)
                            action.invoke();
                    }

                    @Override
                    public void onFailure(BaseResponse<Boolean> result, String msg, Throwable e) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        // On failure the cache and the Action are left untouched; only the message
                        // is shown.
                        ToastUtils.showShort(msg);
                    }

                });
    }

    /**
     * 更新用户年龄
     *
     * @param activity 请求上下文，友好显示loading效果
     * @param age      年龄
     * @param action   成功后的回调
     */
    public static void updateAge(RxAppCompatActivity activity, String age, Action action) {
        // Same flow as updateAvatar: server call, then putAge on success, then the Action.
        UserCenterHttp.updateUserAge(age)
                .compose(activity.bindToLifecycle())
                .subscribeWith(new LoginMoudeObserver<Boolean>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> result) {
                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();
                        putAge(age);
                        if (action != null)
                            action.invoke();
                    }

                    @Override
                    public void onFailure(BaseResponse<Boolean> result, String msg, Throwable e) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        ToastUtils.showShort(msg);
                    }

                });
    }

    /**
     * 更新用户学历
     *
     * @param activity 请求上下文，友好显示loading效果
     * @param edu      学历名称
     * @param action   成功后的回调
     */
    public static void updateEdu(RxAppCompatActivity activity, String edu, Action action) {
        // Same flow as updateAvatar, caching the education name through putEducation.
        UserCenterHttp.updateUserEdu(edu)
                .compose(activity.bindToLifecycle())
                .subscribeWith(new LoginMoudeObserver<Boolean>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> result) {
                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();
                        putEducation(edu);
                        if (action != null)
                            action.invoke();
                    }

                    @Override
                    public void onFailure(BaseResponse<Boolean> result, String msg, Throwable e) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        ToastUtils.showShort(msg);
                    }

                });
    }

    /**
     * 更新用户性别
     *
     * @param activity 请求上下文，友好显示loading效果
     * @param sex      用户性别
     * @param action   成功后的回调
     */
    public static void updateUserSex(RxAppCompatActivity activity, int sex, Action action) {
        // The sex is sent as an int but cached as text. For example, sex 1 is stored as "1", which
        // is what getUserSex then returns.
        UserCenterHttp.updateUserSex(sex)
                .compose(activity.bindToLifecycle())
                .subscribeWith(new LoginMoudeObserver<Boolean>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> result) {
                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        putUserSex(String.valueOf(sex));

                        if (action != null)
                            action.invoke();
                    }

                    @Override
                    public void onFailure(BaseResponse<Boolean> result, String msg, Throwable e) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        ToastUtils.showShort(msg);
                    }

                });
    }

    /**
     * 获取字典数据
     *
     * @param activity 请求上下文，友好显示loading效果
     * @param type     请求数据的类型 education 学历
     * @param action   成功后的回调
     */
    public static void getListByType(RxAppCompatActivity activity, String type, Action1<Map<String, String>> action) {
        // Turns the dictionary list into a map from display name to code for the given type, for
        // example the education entries.
        UserCenterHttp.getListByType(type)
                .compose(activity.bindToLifecycle())
                .subscribeWith(new LoginMoudeObserver<List<RelationBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<RelationBean>> result) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        // On success the callback always receives a map, which is empty when the
                        // data is null. On failure it receives null, so callers can tell a failed
                        // request from an empty list by checking for null.
                        Map<String, String> dataMap = new HashMap<>();
                        if (result != null && result.getData() != null) {
                            for (RelationBean bean : result.getData()) {
                                // If two entries share a dictName, the later entry's code replaces
                                // the earlier one.
                                dataMap.put(bean.getDictName(), bean.getDictCode());
                            }
                        }

                        if (action != null) {
                            action.invoke(dataMap);
                        }
                    }

                    @Override
                    public void onFailure(BaseResponse<List<RelationBean>> result, String msg, Throwable e) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        if (action != null) {
                            action.invoke(null);
                        }
                        ToastUtils.showShort(msg);
                    }

                });
    }

    /**
     * 获取字典数据
     *
     * @param activity 请求上下文，友好显示loading效果
     * @param type     请求数据的类型 education 学历
     * @param action   成功后的回调
     */
    public static void getDataTypeList(RxAppCompatActivity activity, String type, Action1<List<RelationBean>> action) {

        // Same request as getListByType, but the raw list is passed through. On success it may be
        // null if the server sent no data, and on failure the callback receives null.
        UserCenterHttp.getListByType(type)
                .compose(activity.bindToLifecycle())
                .subscribeWith(new LoginMoudeObserver<List<RelationBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<RelationBean>> result) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();


                        if (action != null) {
                            action.invoke(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(BaseResponse<List<RelationBean>> result, String msg, Throwable e) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        if (action != null) {
                            action.invoke(null);
                        }
                        ToastUtils.showShort(msg);
                    }

                });
    }

    /**
     * 获取支付宝信息
     *
     * @param activity 请求上下文，友好显示loading效果
     * @param action   接口调用成功回调 String结果为支付宝授权加密信息
     */
    public static void getAliAuthMsg(RxAppCompatActivity activity, Action1<String> action) {
        // The data string is handed to the callback unchanged. On failure the callback is not
        // called, only the toast is shown.
        UserCenterHttp.getAliAuthMsg()
                .compose(activity.bindToLifecycle())
                .subscribeWith(new LoginMoudeObserver<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> result) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();


                        if (action != null) {
                            action.invoke(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(BaseResponse<String> result, String msg, Throwable e) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        ToastUtils.showShort(msg);
                    }

                });
    }

    /**
     * 支付宝授权、完成绑定支付宝
     *
     * @param activity 请求context 对象，接口调用需要生命周期支撑
     * @param authCode 用户信息授权成功后，获取的授权码
     * @param action   成功后的回调
     */
    public static void bindAliPay(RxAppCompatActivity activity, String authCode, Action action) {
        // Exchanges the authorization code on the server. The returned Alipay details are cached
        // through putAuthCode only when present, but the Action runs either way.
        UserCenterHttp.bindAliPay(authCode)
                .compose(activity.bindToLifecycle())
                .subscribeWith(new LoginMoudeObserver<AliPayResp>() {
                    @Override
                    public void onSuccess(BaseResponse<AliPayResp> result) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        if (result.getData() != null) {
                            UserCenterService.putAuthCode(result.getData());
                        }
                        if (action != null)
                            action.invoke();
                    }

                    @Override
                    public void onFailure(BaseResponse<AliPayResp> result, String msg, Throwable e) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 取消绑定支付宝
     *
     * @param activity 请求context 对象，接口调用需要生命周期支撑
     * @param action   成功后的回调
     */
    public static void unBindAliPay(RxAppCompatActivity activity, Action action) {
        UserCenterHttp.unBindAliPay()
                .compose(activity.bindToLifecycle())
                .subscribeWith(new LoginMoudeObserver<Boolean>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> result) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        // Passing null makes putAuthCode store empty Alipay fields, so
                        // isBindAliPay and getAliPayName reflect the unbinding.
                        UserCenterService.putAuthCode(null);

                        if (action != null)
                            action.invoke();
                    }

                    @Override
                    public void onFailure(BaseResponse<Boolean> result, String msg, Throwable e) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 微信授权、完成绑定微信
     * 请调用此方法，屏蔽真实的微信授权逻辑
     *
     * @param activity 请求context 对象，接口调用需要生命周期支撑
     * @param idJson   随绑定请求一起提交的客户端标识
     * @param action   成功后的回调
     */
    public static void bindWechat(RxAppCompatActivity activity, String idJson, Action action) {
        // Works in two stages. The SocialGo SDK first obtains a WeChat authorization code, and
        // only then is the server asked to bind it. The loading indicator is added only after the
        // SDK succeeds, so a cancel or failure in the SDK stage has nothing to remove.
        SocialGoLoginSdk.loginByWechat(activity, new OnLoginJavaListener() {
            @Override
            public void onSuccess(LoginResult result) {
                // A null result or null activity ends the flow silently: no loading is added,
                // nothing is bound and the Action is not called.
                if (result == null)
                    return;

                if (activity == null)
                    return;

                if (activity instanceof BaseActivity)
                    ((BaseActivity) activity).addLoading();

                // The user id is read from the cache when the SDK callback fires. The auth code
                // and the caller's idJson are sent with it.
                UserCenterHttp.bindWechat(getUserId(), result.getWxAuthCode(), idJson)
                        .compose(activity.bindToLifecycle())
                        .subscribeWith(new LoginMoudeObserver<WechatResp>() {
                            @Override
                            public void onSuccess(BaseResponse<WechatResp> result) {

                                if (activity instanceof BaseActivity)
                                    ((BaseActivity) activity).removeLoading();
                                // The union id and nickname are cached only when the server
                                // returns data; the Action runs regardless.
                                if (result.getData() != null) {
                                    putUnionId(result.getData());
                                }

                                if (action != null)
                                    action.invoke();
                            }

                            @Override
                            public void onFailure(BaseResponse<WechatResp> result, String msg, Throwable e) {
                                if (activity instanceof BaseActivity)
                                    ((BaseActivity) activity).removeLoading();

                                ToastUtils.showShort(msg);
                            }
                        });
            }

            @Override
            public void onFailure(SocialError e) {
                // The code 102 gets a fixed prompt to install or upgrade WeChat; every other SDK
                // error shows the SDK's own message.
                if (e.getErrorCode() == 102) {
                    ToastUtils.showShort("请安装或升级微信到最新版本");
                } else {
                    ToastUtils.showShort(e.getErrorMsg());
                }
            }

            @Override
            public void onCancel() {
                // A cancel in the WeChat flow only shows a toast; the Action is not called.
                ToastUtils.showShort("已取消");
            }
        });
    }

    /**
     * 取消绑定微信
     *
     * @param activity 请求context 对象，接口调用需要生命周期支撑
     * @param action   成功后的回调
     */
    public static void unBindWechat(RxAppCompatActivity activity, Action action) {

        // A null activity returns before any request, and the Action is not called.
        if (activity == null)
            return;

        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).addLoading();

        // The unbind request sends the user id from the cache, so a profile must have been loaded
        // first.
        UserCenterHttp.unBindWechat(getUserId())
                .compose(activity.bindToLifecycle())
                .subscribeWith(new LoginMoudeObserver<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> result) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        // Passing null clears both the union id and the WeChat name in the cache.
                        UserCenterService.putUnionId(null);

                        if (action != null)
                            action.invoke();
                    }

                    @Override
                    public void onFailure(BaseResponse<Object> result, String msg, Throwable e) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 退出登录，网络请求提供生命周期
     *
     * @param activity 请求上下文
     */
    public static void loginOut(RxAppCompatActivity activity) {
        // A null activity returns without a request. This method has no callback, so callers
        // observe the result only through the cache.
        if (activity == null)
            return;

        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).addLoading();

        UserCenterHttp.loginOut(activity)
                .compose(activity.bindToLifecycle())
                .subscribeWith(new LoginMoudeObserver<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> result) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        // Local login state is cleared only after the server confirms. On failure
                        // the token stays cached and isLogin keeps returning true.
                        UserCenterService.clearLoginToken();
                    }

                    @Override
                    public void onFailure(BaseResponse<Object> result, String msg, Throwable e) {
                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 注销用户，网络请求提供生命周期
     *
     * @param activity 请求上下文
     * @param code     验证码
     * @param type     验证的类型
     * @param action   注销成功的回调
     */
    public static void destroyUser(RxAppCompatActivity activity, String code, int type, Action action) {
        // A null activity returns before the request, and the Action is not called.
        if (activity == null)
            return;

        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).addLoading();

        UserCenterHttp.destroyUser(code, type)
                .compose(activity.bindToLifecycle())
                .subscribeWith(new LoginMoudeObserver<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> result) {

                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        // Clears the local cache first, then starts a logout request. loginOut
                        // adds its own loading indicator and clears the cache again if it
                        // succeeds.
                        UserCenterService.clearLoginToken();
                        loginOut(activity);
                        // The Action runs immediately after the logout request is started, not
                        // after it completes, and it runs even if that logout request later fails.
                        if (action != null)
                            action.invoke();
                    }

                    @Override
                    public void onFailure(BaseResponse<Object> result, String msg, Throwable e) {
                        if (activity instanceof BaseActivity)
                            ((BaseActivity) activity).removeLoading();

                        // On failure nothing is cleared, so the user stays logged in locally.
                        ToastUtils.showShort(msg);
                    }
                });
    }

}
