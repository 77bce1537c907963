/*
 * Drives the login screen's network flows and reports each outcome back to the view. A WeChat
 * login exchanges the SDK's auth code for a token, and a one-key login exchanges the SDK token for
 * a token; both go through UserCenterHttp, and a good result goes to handleLoginResult.
 * queryBaseInfo runs once a token exists and hands the token together with the user info to
 * handleBaseInfo. Failures show a toast, and a failed base-info query also clears the user cache.
 * The only state is the view reference, and the init, permission and destroy hooks do nothing.
 */
package com.sellatia.usercenter.loginmain;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.BaseResponse;
import com.sellatia.usercenter.common.data.UserCenterHttp;
import com.sellatia.usercenter.common.data.model.response.BaseUserInfo;
import com.sellatia.usercenter.common.net.LoginMoudeObserver;
import com.sellatia.usercenter.common.net.LoginMoudeObserver2;
import com.sellatia.usercenter.common.util.UserCacheHelper;
import com.sellatia.usercenter.common.util.sdk.OneKeyLoginListener;
import com.sellatia.usercenter.common.util.sdk.SimpleOneKeyLoginListener;
import com.sellatia.usercenter.common.util.sdk.SocialGoLoginSdk;
import com.sellatia.usercenter.config.LoginConfig;
import com.sellatia.validtoken.entity.LoginTokenEntity;
import com.pingerx.socialgo.core.exception.SocialError;
import com.pingerx.socialgo.core.listener.OnLoginJavaListener;
import com.pingerx.socialgo.core.model.LoginResult;

public class LoginMainPresenter implements LoginMainContract.Presenter {
    /**
     * Set once in the constructor; every callback below reports to this view.
     */
    private final LoginMainContract.View mView;

    public LoginMainPresenter(LoginMainContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void init() {
    }

    @Override
    public void userPermission() {

    }

    @Override
    public void destroy() {
    }


    @Override
    public void queryBaseInfo(LoginTokenEntity tokenEntity, String loginMode) {
        // The loading shown here is dismissed in both the success and the failure callback.
        mView.showCurLoading();

        UserCenterHttp.queryBaseInfo()
                .subscribeWith(new LoginMoudeObserver<BaseUserInfo>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseUserInfo> response) {
                        mView.disCurLoading();
                        // The caller's token entity is passed through unchanged, so the view
                        // receives the token and the fetched user info together.
                        mView.handleBaseInfo(tokenEntity, response.getData());
                    }

                    @Override
                    public void onFailure(BaseResponse<BaseUserInfo> response, String msg, Throwable e) {
                        // A registered global login listener is told of the failure with code 1010
                        // and the caller's loginMode. The user cache is cleared only after that,
                        // so a failed query leaves no cached user behind.
                        if (LoginConfig.getInstance().getLoginListener() != null) {
                            LoginConfig.getInstance().getLoginListener().loginStatus(1010, loginMode, msg);
                        }
                        mView.disCurLoading();
                        ToastUtils.showShort(msg);
                        UserCacheHelper.clearAll();
                    }
                });
    }

    @Override
    public void wechatLogin(Activity activity) {
        // On success the SDK yields only an auth code, and the server exchange below turns it into
        // a login token.
        SocialGoLoginSdk.loginByWechat(activity, new OnLoginJavaListener() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String code = loginResult.getWxAuthCode();
                UserCenterHttp.loginWechat(code)
                        .subscribeWith(new LoginMoudeObserver2<LoginTokenEntity>() {
                            @Override
                            public void customHandleResp(LoginTokenEntity tokenEntity) {
                                // Loading is dismissed before branching, so it ends for good, bad
                                // and null responses alike.
                                mView.disCurLoading();
                                if (tokenEntity != null && tokenEntity.isOk()) {
                                    mView.handleLoginResult(tokenEntity);
                                } else {
                                    // 10026: the WeChat account has no bound phone yet
                                    if (tokenEntity != null && "10026".equals(tokenEntity.code)) {
                                        // An empty phone and the same auth code are handed to the
                                        // view for the binding step.
                                        mView.bindPhone("",code);
                                    } else {
                                        // A null entity produces an empty toast rather than a
                                        // crash.
                                        ToastUtils.showShort(tokenEntity != null ? tokenEntity.msg : "");
                                    }

                                }
                            }

                            @Override
                            public void onFailure(String msg, Throwable e) {
                                mView.disCurLoading();
                                ToastUtils.showShort(msg);
                            }
                        });

            }

            @Override
            public void onFailure(SocialError e) {
                // SDK error code 102 gets a fixed install/upgrade prompt; any other error shows
                // the SDK's own message.
                if (e.getErrorCode() == 102) {
                    ToastUtils.showShort("请安装或升级微信到最新版本");
                } else {
                    ToastUtils.showShort(e.getErrorMsg());
                }

            }

            @Override
            public void onCancel() {
                ToastUtils.showShort("已取消");
            }
        });
    }

    @Override
    public void onekeyLogin(Activity act, boolean isUseLogin, SimpleOneKeyLoginListener lisenter) {
        // When one-key login is unavailable, the caller's listener is never called and only a
        // toast is shown.
        if (SocialGoLoginSdk.OneKey.isEnable()) {
            SocialGoLoginSdk.OneKey.login(act, isUseLogin, new OneKeyLoginListener() {
                @Override
                public void success(String token) {
                    // The caller hears of success as soon as the SDK token arrives, before the
                    // server exchange, so it is told of success even if the server login later
                    // fails.
                    if (lisenter != null) {
                        lisenter.success(token);
                    }
                    // Unlike the WeChat path, this request is composed with the view's lifecycle
                    // transformer.
                    UserCenterHttp.loginOnekey(token)
                            .compose(mView.getSelfLifeCycle())
                            .subscribeWith(new LoginMoudeObserver2<LoginTokenEntity>() {
                                @Override
                                public void customHandleResp(LoginTokenEntity tokenEntity) {
                                    // The one-key SDK's progress is dismissed in both outcomes
                                    // before the result is handled.
                                    SocialGoLoginSdk.OneKey.dismissProgress();
                                    if (tokenEntity != null && tokenEntity.isOk()) {
                                        mView.handleLoginResult(tokenEntity);
                                    } else {
                                        ToastUtils.showShort(tokenEntity == null ? "" : tokenEntity.msg);
                                    }
                                }

                                @Override
                                public void onFailure(String msg, Throwable e) {
                                    SocialGoLoginSdk.OneKey.dismissProgress();
                                    ToastUtils.showShort(msg);
                                }
                            });
                }

                @Override
                public void fail(String code, String msg) {
                    if (lisenter != null) {
                        lisenter.fail(code, msg);
                    }
                    // The toast shows the failure code, not the message.
                    ToastUtils.showShort(code);
                }

                @Override
                public void cancel() {
                    // This callback and the next two are only forwarded to the caller's listener
                    // when one is given.
                    if (lisenter != null) {
                        lisenter.cancel();
                    }
                }

                @Override
                public void startOtherLogin(String thirdIdentity) {
                    if (lisenter != null) {
                        lisenter.startOtherLogin(thirdIdentity);
                    }
                }

                @Override
                public void displayAuthPage() {
                    if (lisenter != null) {
                        lisenter.displayAuthPage();
                    }
                }
            });
        } else {
            ToastUtils.showShort("一键登录不可用，请检查移动网络是否正常!");
        }

    }
}
