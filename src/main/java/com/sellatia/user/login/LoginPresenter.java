/*
 * Runs the login screen's network requests and turns their results into view updates and stored
 * user data. Each method builds an Rx request through UserHttp or MergeHttp, bound to the view via
 * getSelfLifeCycle, and subscribes an ApiObserver. In apiSuc, response code 0 means success and
 * any other code toasts the server message. apiError hides the loading indicator and passes the
 * error to ResponseCodeDeal. On a login success, the user is saved as Gson JSON through
 * UserRouterService before the view's loginSuccess is called with a type string. The view in mView
 * is the only state, and all feedback flows back through it.
 */
package com.sellatia.user.login;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.MergeHttp;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.util.EncodeKey;

public class LoginPresenter implements LoginContract.Presenter{

    /**
     * Set once in the constructor and used from every callback, so a null view would throw on
     * first use.
     */
    private final LoginContract.View mView;

    public LoginPresenter(LoginContract.View view) {
        this.mView = view;
    }

    /**
     * The presenter keeps no subscriptions or resources of its own, so init and destroy have
     * nothing to do.
     */
    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Convenience overload that passes null for timeStamp.
     */
    @Override
    public void getVerCode(String phone, int type) {
        getVerCode(phone, type, null);
    }

    /**
     * Encrypts the phone, then picks the request by type. 1002 sends a LOGIN_REGISTER code and
     * navigates to /USER/LOGIN_CODE_ACT_MAP. 1006 sends a CHANGE_PASSWORD code to the number from
     * UserRouterService. 1007 sends a CHANGE_PASSWORD code to the given phone. 1005 sends a
     * REGISTER code. The last three call startCodeTimer on success, and any other type sends
     * nothing.
     */
    @Override
    public void getVerCode(String phone, int type, String timeStamp) {
        mView.showCurLoading();
        String encryptPhone;
        // If encoding throws, the raw phone number is sent instead, so the request still goes out.
        try {
            encryptPhone = EncodeKey.encode(phone, "encryptPhone");
        } catch (Exception e) {
            e.printStackTrace();
            encryptPhone = phone;
        }
        switch (type) {
            case 1002: // 验证码登录获取验证码
                MergeHttp.sendVerificationCode(mView.getSelfLifeCycle(new Object()), encryptPhone, "LOGIN_REGISTER")
                        .subscribe(new ApiObserver<BaseResponse<Object>>() {
                            @Override
                            public void apiSuc(BaseResponse<Object> testBean) {
                                mView.disCurLoading();
                                if (testBean.getCode() != 0) {
                                    ToastUtils.showShort(testBean.getMsg());
                                } else {
                                    ToastUtils.showShort("验证码已发送");
                                    // Passes the unencrypted phone as the "phone" extra, not
                                    // encryptPhone. Unlike the other types, this one does not call
                                    // startCodeTimer.
                                    ARouter.getInstance().build("/USER/LOGIN_CODE_ACT_MAP").withString("phone",phone).navigation();
                                }
                            }

                            @Override
                            public void apiError(BaseResponse<Object> error) {
                                mView.disCurLoading();
                                ResponseCodeDeal.dealHttpResponse(error);
                            }
                        });
                break;
            case 1006: // 设置密码时获取验证码，使用当前用户的手机号
                // Uses neither the phone argument nor encryptPhone; the number comes from
                // UserRouterService.getUserRealPhoneEncrpt().
                MergeHttp.sendVerificationCode(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserRealPhoneEncrpt(), "CHANGE_PASSWORD")
                        .subscribe(new ApiObserver<BaseResponse<Object>>() {
                            @Override
                            public void apiSuc(BaseResponse<Object> testBean) {
                                mView.disCurLoading();
                                if (testBean.getCode() != 0) {
                                    ToastUtils.showShort(testBean.getMsg());
                                } else {
                                    // startCodeTimer runs only after code 0. A non-zero code only
                                    // toasts the server message.
                                    mView.startCodeTimer();
                                    ToastUtils.showShort("验证码已发送");
                                }
                            }

                            @Override
                            public void apiError(BaseResponse<Object> error) {
                                mView.disCurLoading();
                                ResponseCodeDeal.dealHttpResponse(error);
                            }
                        });
                break;
            case 1007: // 找回密码时获取验证码
                MergeHttp.sendVerificationCode(mView.getSelfLifeCycle(new Object()), encryptPhone, "CHANGE_PASSWORD")
                        .subscribe(new ApiObserver<BaseResponse<Object>>() {
                            @Override
                            public void apiSuc(BaseResponse<Object> testBean) {
                                mView.disCurLoading();
                                if (testBean.getCode() != 0) {
                                    ToastUtils.showShort(testBean.getMsg());
                                } else {
                                    mView.startCodeTimer();
                                    ToastUtils.showShort("验证码已发送");
                                }
                            }

                            @Override
                            public void apiError(BaseResponse<Object> error) {
                                mView.disCurLoading();
                                ResponseCodeDeal.dealHttpResponse(error);
                            }
                        });
                break;
            case 1005: // 注册时获取验证码
                // Same flow as 1007, but with the REGISTER scene.
                MergeHttp.sendVerificationCode(mView.getSelfLifeCycle(new String()), encryptPhone, "REGISTER")
                        .subscribe(new ApiObserver<BaseResponse<Object>>() {
                            @Override
                            public void apiSuc(BaseResponse<Object> testBean) {
                                mView.disCurLoading();
                                if (testBean.getCode() != 0) {
                                    ToastUtils.showShort(testBean.getMsg());
                                } else {
                                    mView.startCodeTimer();
                                    ToastUtils.showShort("验证码已发送");
                                }
                            }

                            @Override
                            public void apiError(BaseResponse<Object> error) {
                                mView.disCurLoading();
                                ResponseCodeDeal.dealHttpResponse(error);
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Sends phone and code as given, with no EncodeKey step. On success with non-null data, it
     * stores the user and reports login type "2".
     */
    @Override
    public void codeLogin(String currPhone, String verCode) {
        mView.showCurLoading();
        UserHttp.codeLogin(mView.getSelfLifeCycle(new UserInfoResp()), currPhone, verCode)
                .subscribe(new ApiObserver<BaseResponse<UserInfoResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<UserInfoResp> testBean) {
                        mView.disCurLoading();
                        // A non-zero code is a failure reported in the response body, which is
                        // separate from apiError. Only the message is shown, and loading was
                        // already hidden above.
                        if (testBean.getCode() != 0) {
                            ToastUtils.showShort(testBean.getMsg());
                        } else {
                            UserInfoResp userInfoResp = testBean.getData();
                            // With code 0 but no data, nothing is saved and the view is not told;
                            // only the loading indicator is dismissed.
                            if (userInfoResp != null) {
                                UserRouterService.saveUserInfo(GsonUtils.toJson(userInfoResp));
                                ToastUtils.showShort("登录成功");
                                mView.loginSuccess("2");
                            }
                        }
                    }

                    // Errors arrive here instead of apiSuc. Loading is hidden before
                    // ResponseCodeDeal handles the error, so the indicator never outlives a failed
                    // request.
                    @Override
                    public void apiError(BaseResponse<Object> error) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(error);
                    }
                });
    }

    /**
     * Same flow as codeLogin, sending the password as given, and it reports login type "3".
     */
    @Override
    public void pwdLogin(String currPhone, String password) {
        mView.showCurLoading();
        UserHttp.pwdLogin(mView.getSelfLifeCycle(new UserInfoResp()), currPhone, password)
                .subscribe(new ApiObserver<BaseResponse<UserInfoResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<UserInfoResp> testBean) {
                        mView.disCurLoading();
                        if (testBean.getCode() != 0) {
                            ToastUtils.showShort(testBean.getMsg());
                        } else {
                            UserInfoResp userInfoResp = testBean.getData();
                            if (userInfoResp != null) {
                                userInfoResp.setToken(userInfoResp.getToken());
                                UserRouterService.saveUserInfo(GsonUtils.toJson(userInfoResp));
                                ToastUtils.showShort("登录成功");
                                mView.loginSuccess("3");
                            }
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> error) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(error);
                    }
                });
    }



    /**
     * Sends code to UserHttp.wxLogin and follows the same success path as the other logins,
     * reporting login type "4".
     */
    @Override
    public void wxLogin(String code) {
        mView.showCurLoading();
        UserHttp.wxLogin(mView.getSelfLifeCycle(new UserInfoResp()), code)
                .subscribe(new ApiObserver<BaseResponse<UserInfoResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<UserInfoResp> testBean) {
                        mView.disCurLoading();
                        if (testBean.getCode() != 0) {
                            ToastUtils.showShort(testBean.getMsg());
                        } else {
                            UserInfoResp userInfoResp = testBean.getData();
                            if (userInfoResp != null) {
                                userInfoResp.setToken(userInfoResp.getToken());
                                UserRouterService.saveUserInfo(GsonUtils.toJson(userInfoResp));
                                ToastUtils.showShort("登录成功");
                                mView.loginSuccess("4");
                            }
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> error) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(error);
                    }
                });
    }

    /**
     * Sends the caller-built params to UserHttp.wxBindPhone. Unlike the login methods,
     * wxBindSuccess is also called with null when data is missing or the request errors. A
     * non-zero code only toasts.
     */
    @Override
    public void wxBindPhone(Context context, JSONObject params) {
        mView.showCurLoading();
        UserHttp.wxBindPhone(mView.getSelfLifeCycle(new UserInfoResp()), params)
                .subscribe(new ApiObserver<BaseResponse<UserInfoResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<UserInfoResp> testBean) {
                        mView.disCurLoading();
                        if (testBean.getCode() != 0) {
                            ToastUtils.showShort(testBean.getMsg());
                        } else {
                            UserInfoResp userInfoResp = testBean.getData();
                            if (userInfoResp != null) {
                                userInfoResp.setToken(userInfoResp.getToken());
                                UserRouterService.saveUserInfo(GsonUtils.toJson(userInfoResp));
                                ToastUtils.showShort("登录成功");
                                // wxBindSuccess receives the same JSON that was just saved, and
                                // loginSuccess follows with type "5", so the view sees the bind
                                // before the login.
                                mView.wxBindSuccess(GsonUtils.toJson(userInfoResp));
                                mView.loginSuccess("5");
                            } else {
                                ToastUtils.showShort("登录异常");
                                mView.wxBindSuccess(null);
                            }
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> error) {
                        mView.disCurLoading();
                        ToastUtils.showShort("登录失败");
                        // The failure toast is shown before ResponseCodeDeal handles the error.
                        // The view gets null, the same as in the missing-data case.
                        mView.wxBindSuccess(null);
                        ResponseCodeDeal.dealHttpResponse(error);
                    }
                });
    }

    /**
     * Changes the stored user's password. The phone comes from
     * UserRouterService.getUserRealPhoneEncrpt(), and verCode, newPwd and confimPwd go to
     * UserHttp.updatePasswordById unchanged. On code 0, the view's exitPage is called.
     */
    @Override
    public void resetPwd(String currPhone, String verCode, String newPwd, String confimPwd) {
        String encryptPhone = UserRouterService.getUserRealPhoneEncrpt();
        UserHttp.updatePasswordById(mView.getSelfLifeCycle(new Object()), encryptPhone, verCode, newPwd, confimPwd)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> testBean) {
                        mView.disCurLoading();
                        if (testBean.getCode() != 0) {
                            ToastUtils.showShort(testBean.getMsg());
                        } else {
                            ToastUtils.showShort("重置密码成功");
                            mView.exitPage();
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> error) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(error);
                    }
                });
    }

    /**
     * Sends currPhone as given, without the EncodeKey step that getVerCode applies, together with
     * the code and new password. On success it toasts and calls setRefresh rather than exitPage.
     */
    @Override
    public void findPwd(String currPhone, String verCode, String newPwd) {
        UserHttp.updatePassword(mView.getSelfLifeCycle(new Object()), currPhone, verCode, newPwd)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> testBean) {
                        mView.disCurLoading();
                        if (testBean.getCode() != 0) {
                            ToastUtils.showShort(testBean.getMsg());
                        } else {
                            ToastUtils.showShort("密码重置成功");
                            mView.setRefresh();
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> error) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(error);
                    }
                });
    }

    /**
     * Refreshes the stored profile for UserRouterService.getUserId(). Unlike the login methods,
     * apiSuc does not check the response code, so any non-null data is saved.
     */
    @Override
    public void userInfo() {
        mView.showCurLoading();
        UserHttp.userExamAndLearn(mView.getSelfLifeCycle(new UserInfoResp()), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<UserInfoResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<UserInfoResp> testBean) {
                        mView.disCurLoading();
                        UserInfoResp userInfoResp = testBean.getData();
                        if (userInfoResp == null) {
                            return;
                        }
                        // Replaces the response's token with UserCenterService.getToken() before
                        // saving. The saved record therefore keeps that token, not the one in this
                        // response.
                        userInfoResp.setToken(UserCenterService.getToken());
                        // Saves through updateAllUserInfo, not the saveUserInfo call that the
                        // login methods use.
                        UserRouterService.updateAllUserInfo(GsonUtils.toJson(userInfoResp));
                    }

                    @Override
                    public void apiError(BaseResponse<Object> error) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(error);
                    }
                });
    }
}
