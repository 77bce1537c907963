/*
 * Static wrappers for the user-account HTTP endpoints: login, verification codes, password and
 * phone changes, profile, labels, follow lists, third-party binding, account removal and study
 * time. Each method packs its arguments into a request object or passes them straight through,
 * gets the UserHttpService proxy from the ApiManager singleton, and calls the matching endpoint.
 * It then moves the work to the io scheduler, delivers results on the Android main thread, and
 * binds the stream to the caller's lifecycle when a transformer is given. The class keeps no
 * state. Nothing here subscribes, so the caller decides when the stream runs. A few methods pass
 * the phone number through EncodeKey before building the request.
 */
package com.sellatia.user.http;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.user.http.address.AddressResp;
import com.sellatia.user.http.ali.AliMsgReq;
import com.sellatia.user.http.ali.AliReq;
import com.sellatia.user.http.badge.BadgeReq;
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
import com.sellatia.user.http.label.PostLabelReq;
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
import com.sellatia.util.EncodeKey;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Holds only static methods, and they do not depend on each other, so they can be called in any
 * order. Every method repeats the same tail: service call, subscribeOn io, observeOn main thread,
 * then the optional lifecycle compose. If that scheduling changes, it should change in all of them
 * so callers get results on the same thread.
 */
public class UserHttp {


    /**
     * Wraps the single code string in a LoginReq and posts it to the service's loginByFast
     * endpoint. The result type is the same UserInfoResp that pwdLogin, codeLogin and wxLogin
     * return.
     */
    public static Observable<BaseResponse<UserInfoResp>> loginByFast(LifecycleTransformer<BaseResponse<UserInfoResp>> lifecycle, String wxCode) {
        LoginReq req = new LoginReq(wxCode);
        // subscribeOn(io) keeps the blocking network work off the main thread.
        // observeOn(mainThread) lets the subscriber touch views directly. If observeOn is removed,
        // callbacks would run on an io thread.
        Observable<BaseResponse<UserInfoResp>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .loginByFast(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // With a transformer, the stream ends when the bound lifecycle event arrives, so a
        // destroyed screen gets no late callback. With null, the unbound stream is returned and
        // the caller must dispose it.
        if (lifecycle != null) {
            return observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * Sends userId to the service's getALLBadge as a plain argument rather than inside a request
     * body, and returns the list of badges.
     */
    public static Observable<BaseResponse<List<BadgeResp>>> getALLBadge(LifecycleTransformer<BaseResponse<List<BadgeResp>>> lifecycle,int userId) {
        BadgeReq req = new BadgeReq(userId);
        Observable<BaseResponse<List<BadgeResp>>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getALLBadge(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            return observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * Takes no request data. The only input is the optional lifecycle transformer, and the
     * response is a list of AddressResp.
     */
    public static Observable<BaseResponse<List<AddressResp>>> getOnlyProvince(LifecycleTransformer<BaseResponse<List<AddressResp>>> lifecycle) {
        Observable<BaseResponse<List<AddressResp>>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getOnlyProvince()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            return observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * Forwards the caller-built ProfileReq unchanged, so the caller fills every field before the
     * call.
     */
    public static Observable<BaseResponse<Object>> postProfile(LifecycleTransformer<BaseResponse<Object>> lifecycle, ProfileReq req) {
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .postProfile(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            return observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * Pairs the user id with the open id in an UnBindWechatReq. Both values go out as given, with
     * no encoding.
     */
    public static Observable<BaseResponse<Object>> unBindWeixin(LifecycleTransformer<BaseResponse<Object>> lifecycle, int userId, String openId) {
        UnBindWechatReq req = new UnBindWechatReq(userId, openId);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .unBindWeixin(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            return observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * Posts the user id and the code in an AliReq. The String payload of the response is passed
     * back to the subscriber untouched.
     */
    public static Observable<BaseResponse<String>> commitAliAuthInfo(LifecycleTransformer<BaseResponse<String>> lifecycle, int userId, String code) {
        AliReq req = new AliReq(userId, code);
        Observable<BaseResponse<String>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .commitAliAuthInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            return observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * Looks up by a target id rather than by the current user, wrapped in an AliMsgReq.
     */
    public static Observable<BaseResponse<String>> getAliAuthInfo(LifecycleTransformer<BaseResponse<String>> lifecycle, int targetId){
        AliMsgReq req = new AliMsgReq(targetId);
        Observable<BaseResponse<String>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getAliAuthInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            return observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * Sends only the user id and returns a UserInfoResp, the same response type the login calls
     * use.
     */
    public static Observable<BaseResponse<UserInfoResp>> userExamAndLearn(LifecycleTransformer<BaseResponse<UserInfoResp>> lifecycle, int userId) {
        ExamAndLearnReq req = new ExamAndLearnReq(userId);
        Observable<BaseResponse<UserInfoResp>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .userExamAndLearn(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            return observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * The wrapper and service names do not line up. This method calls the service's
     * getRegisterCode with a CodeReq, while getLoginCode below calls the service's
     * getRegisterLoginCode with a LoginReq. Check which one you need before reusing either.
     */
    public static Observable<BaseResponse<Object>> getRegisterLoginCode(LifecycleTransformer<BaseResponse<Object>> lifecycle, String phone) {
        CodeReq req = new CodeReq(phone);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getRegisterCode(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            return observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * Builds the LoginReq field by field instead of through a constructor, because the phone may
     * be swapped for its encoded form before sending.
     */
    public static Observable<BaseResponse<UserInfoResp>> codeLogin(LifecycleTransformer<BaseResponse<UserInfoResp>> lifecycle, String phone, String code) {
        LoginReq req = new LoginReq();
        // The plain number is stored first so the request still has a phone if encoding throws. In
        // that case the plain value is what gets sent.
        req.phone = phone;
        /* 手机号加密后传输 */
        try {
            // On success this overwrites the plain number with EncodeKey's output. The second
            // argument is passed exactly as written.
            req.phone = EncodeKey.encode(phone, "encryptPhone");
        } catch (Exception e) {
            // A failed encoding is only printed. The method goes on and returns an observable
            // either way, so the caller is not told that encoding failed.
            e.printStackTrace();
        }
        // The verification code is sent as given; only the phone goes through EncodeKey.
        req.code = code;
        // Calls codeLoginNew, which is a different service method from this wrapper's name.
        Observable<BaseResponse<UserInfoResp>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .codeLoginNew(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            return observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * Unlike codeLogin, the phone and password go into LoginReq exactly as passed, with no
     * EncodeKey step.
     */
    public static Observable<BaseResponse<UserInfoResp>> pwdLogin(LifecycleTransformer<BaseResponse<UserInfoResp>> lifecycle, String phone, String pwd) {
        LoginReq req = new LoginReq(phone, pwd);
        Observable<BaseResponse<UserInfoResp>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .pwdLogin(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            return observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * Passes the raw code string straight to the service's wxLogin, with no request object.
     */
    public static Observable<BaseResponse<UserInfoResp>> wxLogin(LifecycleTransformer<BaseResponse<UserInfoResp>> lifecycle, String wxCode) {
        Observable<BaseResponse<UserInfoResp>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .wxLogin(wxCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            return observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * The caller supplies the complete SetRingReq, and this method adds only the scheduling and
     * lifecycle handling.
     */
    public static Observable<BaseResponse<Object>> setRing(LifecycleTransformer<BaseResponse<Object>> lifecycle, SetRingReq setRingReq) {
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .setRing(setRingReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            return observable.compose(lifecycle);
        }
        return observable;
    }

    /**
     * Fills only the phone field of an empty LoginReq and sends it unencoded. The response carries
     * a String payload, unlike getRegisterLoginCode, which returns Object.
     */
    public static Observable<BaseResponse<String>> getLoginCode(LifecycleTransformer<BaseResponse<String>> lifecycleTransformer, String phone) {
        LoginReq loginReq = new LoginReq();
        loginReq.phone = phone;
        Observable<BaseResponse<String>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getRegisterLoginCode(loginReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * The body is a fastjson JSONObject that the caller builds, so this method does not check
     * which keys it holds. It is sent to the service's newAddRealUser endpoint.
     */
    public static Observable<BaseResponse<UserInfoResp>> wxBindPhone(LifecycleTransformer<BaseResponse<UserInfoResp>> lifecycleTransformer, JSONObject json) {
        Observable<BaseResponse<UserInfoResp>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .newAddRealUser(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;

    }

    /**
     * Sends the phone in a CodeReq without encoding.
     */
    public static Observable<BaseResponse<Object>> getResetPwdCode(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, String phone) {
        CodeReq req = new CodeReq(phone);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getResetPwdCode(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Same as getResetPwdCode, but also sets ruserId on the CodeReq and calls the service's
     * getResetPwdCodeById.
     */
    public static Observable<BaseResponse<Object>> getResetPwdCodeById(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, String phone,String relayId) {
        CodeReq req = new CodeReq(phone);
        // The relayId parameter is stored in the ruserId field as is, with no conversion.
        req.ruserId = relayId;
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getResetPwdCodeById(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Packs phone, code, new password and ruserId into one LoginReq for
     * newUpdatePasswordForRuserId. Here the phone is sent unencoded, unlike updatePassword below.
     */
    public static Observable<BaseResponse<Object>> updatePasswordById(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, String phone, String code, String password, String relayId) {
        // The constructor already receives the phone, and the next line sets it again to the same
        // value.
        LoginReq req = new LoginReq(phone);
        req.phone = phone;
        req.code = code;
        req.password = password;
        req.ruserId = relayId;
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .newUpdatePasswordForRuserId(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Sends the phone through EncodeKey, the verification code and the new password to the
     * service's newUpdatePassword.
     */
    public static Observable<BaseResponse<Object>> updatePassword(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, String phone, String code, String password) {
        LoginReq req = new LoginReq(phone);
        /* 手机号加密后传输 */
        req.phone = phone;
        try {
            req.phone = EncodeKey.encode(phone,"encryptPhone");
        } catch (Exception e) {
            // The exception is printed and swallowed, so the request is still built and returned.
            e.printStackTrace();
        }
        // The code and the password are sent as given; only the phone is encoded.
        req.code = code;
        req.password = password;
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .newUpdatePassword(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Passes the type, keyword and region values unchanged into SchoolReq and returns a list of
     * SchoolResp.
     */
    public static Observable<BaseResponse<List<SchoolResp>>> searchSchool(LifecycleTransformer<BaseResponse<List<SchoolResp>>> lifecycleTransformer, int type, String keyword, String region) {
        SchoolReq req = new SchoolReq(type, keyword, region);
        Observable<BaseResponse<List<SchoolResp>>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .searchSchool(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }


    /**
     * Sends the user id and the new nickname. Any length or content rules are not checked here.
     */
    public static Observable<BaseResponse<Object>> updateUserNickName(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, int userId, String nickName) {
        NickNameReq nickNameReq = new NickNameReq(userId, nickName);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .updateUserNickName(nickNameReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * The QQ value is a String passed through untouched into QQReq.
     */
    public static Observable<BaseResponse<Object>> updateQQ(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, int userId, String qq) {
        QQReq qqReq = new QQReq(userId, qq);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .updateQQ(qqReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * UserIdReq needs no import because it sits in this same package. The request carries only the
     * user id; no phone is sent.
     */
    public static Observable<BaseResponse<Object>> getFirstPhoneCode(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, int userId) {
        UserIdReq userIdReq = new UserIdReq(userId);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getFirstPhoneCode(userIdReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Pairs the user id with the entered code. The first-phone calls work from the user id alone,
     * not from a phone number.
     */
    public static Observable<BaseResponse<Object>> checkFirstPhoneCode(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, int userId, String code) {
        CheckFirstPhoneCodeReq checkFirstPhoneCodeReq = new CheckFirstPhoneCodeReq(userId, code);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .checkFirstPhoneCode(checkFirstPhoneCodeReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Sends the phone plainly in GetSecondCodeReq, while checkSecondCodeAndUpdatePhone encodes the
     * phone before sending.
     */
    public static Observable<BaseResponse<Object>> getSecondPhoneCode(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, String phone) {
        GetSecondCodeReq getSecondCodeReq = new GetSecondCodeReq(phone);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getSecondPhoneCode(getSecondCodeReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Reassigns the local phone parameter, which does not change the caller's variable.
     */
    public static Observable<BaseResponse<Object>> checkSecondCodeAndUpdatePhone(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, int userId, String phone, String code) {
        /* 手机号加密后传输 */
        try {
            // If encode throws, phone keeps the plain number, so the request is built with the
            // unencoded value.
            phone = EncodeKey.encode(phone,"encryptPhone");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The argument order for CheckSecondPhoneCodeReq is phone, userId, code, which is
        // different from this method's parameter order.
        CheckSecondPhoneCodeReq req = new CheckSecondPhoneCodeReq(phone, userId, code);
        // Calls newCheckSecondCodeAndUpdatePhone, which is a different name from this wrapper's.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .newCheckSecondCodeAndUpdatePhone(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Takes no caller data. The request is always a LabelReq built with the constant 1.
     */
    public static Observable<BaseResponse<List<LabelResp>>> getUserLabel(LifecycleTransformer<BaseResponse<List<LabelResp>>> lifecycleTransformer) {
        LabelReq getSecondCodeReq = new LabelReq(1);
        Observable<BaseResponse<List<LabelResp>>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getUserLabel(getSecondCodeReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Sends the user id and an int type together in a FormUserInfoReq, and both go out as passed.
     */
    public static Observable<BaseResponse<FormUserInfoResp>> getFormUserInfo(LifecycleTransformer<BaseResponse<FormUserInfoResp>> lifecycleTransformer, int userId, int type) {
        FormUserInfoReq getSecondCodeReq = new FormUserInfoReq(userId, type);
        Observable<BaseResponse<FormUserInfoResp>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getFormUserInfo(getSecondCodeReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Passes the three ints to the service as separate arguments, and labelValueId travels only
     * through that call.
     */
    public static Observable<BaseResponse<Object>> postUserLabel(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, int userId, int labelId, int labelValueId) {
        PostLabelReq req = new PostLabelReq(userId, labelId);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .postUserLabel(userId, labelId, labelValueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * getInviteUser, getFocus and getFans all take the same caller-built FocusUserReq and return
     * FocusUserResp. They differ only in the service method they call.
     */
    public static Observable<BaseResponse<FocusUserResp>> getInviteUser(LifecycleTransformer<BaseResponse<FocusUserResp>> lifecycleTransformer, FocusUserReq req) {
        Observable<BaseResponse<FocusUserResp>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getInviteUser(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * The caller sets the paging and filter fields on the FocusUserReq, because this method
     * forwards it untouched.
     */
    public static Observable<BaseResponse<FocusUserResp>> getFocus(LifecycleTransformer<BaseResponse<FocusUserResp>> lifecycleTransformer, FocusUserReq req) {
        Observable<BaseResponse<FocusUserResp>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getFocus(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Same request and response types as getFocus, aimed at the service's getFans endpoint.
     */
    public static Observable<BaseResponse<FocusUserResp>> getFans(LifecycleTransformer<BaseResponse<FocusUserResp>> lifecycleTransformer, FocusUserReq req) {
        Observable<BaseResponse<FocusUserResp>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getFans(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Passes the four values into InviteUserReq in the same order as this method's parameters. The
     * phone is sent without EncodeKey.
     */
    public static Observable<BaseResponse<Object>> inviteUser(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, int userId, String phone, int status, int isType) {
        InviteUserReq req = new InviteUserReq(userId, phone, status, isType);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .inviteUser(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }


    /**
     * Passes the user id straight to the service's wxInfo. This is the id-based counterpart of
     * getBindWxInfo, which takes no id and returns the same BindWxMsgResp.
     */
    public static Observable<BaseResponse<BindWxMsgResp>> wxInfo(LifecycleTransformer<BaseResponse<BindWxMsgResp>> lifecycleTransformer, int userId) {
        Observable<BaseResponse<BindWxMsgResp>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .wxInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Passes the school id and type as separate arguments and returns a list of ClassesItem.
     */
    public static Observable<BaseResponse<List<ClassesItem>>> selectUserBatch(LifecycleTransformer<BaseResponse<List<ClassesItem>>> lifecycleTransformer, int schollId, int type) {
        Observable<BaseResponse<List<ClassesItem>>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .selectUserBatch(schollId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * The payload is a boxed Integer, so a subscriber that unboxes it should handle a response
     * without data.
     */
    public static Observable<BaseResponse<Integer>> getUserGloableLawType(LifecycleTransformer<BaseResponse<Integer>> lifecycleTransformer, int userId) {
        Observable<BaseResponse<Integer>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getUserGloableLawType(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Always sends the fixed string "CANCEL" as the third argument, so this wrapper checks codes
     * for that one purpose only. Another purpose needs a separate call to the service's
     * validateCode.
     */
    public static Observable<BaseResponse<Boolean>> validateCode(LifecycleTransformer<BaseResponse<Boolean>> lifecycleTransformer, String phone,String code) {
        Observable<BaseResponse<Boolean>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .validateCode(phone,code, "CANCEL")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Both the phone and the password go into ValiPwdReq plainly, and the Boolean payload carries
     * the server's answer.
     */
    public static Observable<BaseResponse<Boolean>> validatePassword(LifecycleTransformer<BaseResponse<Boolean>> lifecycleTransformer, String phone,String password) {
        ValiPwdReq req = new ValiPwdReq(phone,password);
        Observable<BaseResponse<Boolean>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .validatePassword(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Sends only the user id and does not ask for confirmation. Any checks before this call, such
     * as validateCode or validatePassword, are left to the caller.
     */
    public static Observable<BaseResponse<Object>> destroyUser(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, int userId) {
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .destroyUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /** 获取微信绑定信息 */
    public static Observable<BaseResponse<BindWxMsgResp>> getBindWxInfo(LifecycleTransformer<BaseResponse<BindWxMsgResp>> lifecycleTransformer) {
        // Calls getBindWxInfo with no arguments, so which account it describes is decided outside
        // this method.
        Observable<BaseResponse<BindWxMsgResp>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getBindWxInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Wraps the user id and batch id in GetStudyTimeReq and returns a list of Integer values.
     */
    public static Observable<BaseResponse<List<Integer>>> getStudyTimeWithBath(LifecycleTransformer<BaseResponse<List<Integer>>> lifecycleTransformer, int userId, int batchId) {
        GetStudyTimeReq req = new GetStudyTimeReq(userId, batchId);
        Observable<BaseResponse<List<Integer>>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .getStudyTimeWithBath(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }

    /**
     * Sends the time value as an int together with the user and batch ids. This method does not
     * check its unit or range.
     */
    public static Observable<BaseResponse<Object>> updateUserLearnTime(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer,int userId, int batchId,int time) {
        EditStudyTimeReq req = new EditStudyTimeReq(userId, batchId, time);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(UserHttpService.class)
                .updateUserLearnTime(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            return observable.compose(lifecycleTransformer);
        }
        return observable;
    }
}
