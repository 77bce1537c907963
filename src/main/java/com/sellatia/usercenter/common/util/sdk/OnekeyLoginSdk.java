/*
 * Wraps the phone-number auth SDK as a process-wide singleton that shows a customised one-key
 * login page and forwards results to a OneKeyLoginListener. start keeps the activity weakly,
 * resets the privacy-checkbox mirror, rebuilds the page config and requests a token.
 * tokenResultListener then receives page-opened, token and failure codes, hides loading and calls
 * the listener. finish closes the page and detaches the auth listener, which start or isEnable2
 * must register again. Buttons on the custom layout route to other login methods through
 * startOtherLogin, and the WeChat button is gated on the mirrored checkbox state.
 */
package com.sellatia.usercenter.common.util.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.usercenter.R;
import com.sellatia.usercenter.common.act.LoginToolBarActivity;
import com.sellatia.usercenter.config.LoginConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import java.lang.ref.WeakReference;

class OnekeyLoginSdk {

    /**
     * Mirror of the page's privacy checkbox; each checkbox click code flips it, and start resets
     * it to false because the page is configured unchecked.
     */
    private boolean isCheckPrivacy = false;
    /**
     * Null when the context or auth key was missing at construction. Only isEnable, prepare and
     * finish check for that, so other entry points need isEnable() to be true first.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private OneKeyLoginListener mListener;

    /**
     * Held weakly so the singleton does not keep a finished activity alive; getContext returns
     * null once the activity is collected.
     */
    private WeakReference<Activity> mReference = null;

    /**
     * Set true by the page-opened code and false by finish; no other code changes it.
     */
    private boolean isOpenAuthPage = false;

    /**
     * The context and key are checked once, when the singleton is first built; if either is
     * missing then, the helper stays null for the life of the process. tokenResultListener is
     * already set here because field initializers run before the constructor body.
     */
    private OnekeyLoginSdk() {
        if (LoginConfig.getInstance().getContext() == null || TextUtils.isEmpty(LoginConfig.ALI_AUTH_KEY)) {
            mPhoneNumberAuthHelper = null;
        } else {
            mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(LoginConfig.getInstance().getContext(), tokenResultListener);
            mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
            mPhoneNumberAuthHelper.setAuthSDKInfo(LoginConfig.ALI_AUTH_KEY);
        }

    }

    /**
     * Construction waits until the first getInstance call, and class loading makes it thread-safe.
     */
    private static class InstanceHolder {
        final static OnekeyLoginSdk instance = new OnekeyLoginSdk();
    }

    static OnekeyLoginSdk getInstance() {
        return InstanceHolder.instance;
    }


    void start(Activity activity, boolean canBack, OneKeyLoginListener listener) {
        if (mReference != null) {
            mReference.clear();
        }
        mReference = new WeakReference<>(activity);

        mListener = listener;
        isCheckPrivacy = false;


        // The config is rebuilt on every call so the back icons follow this call's canBack.
        configLoginTokenPort(canBack);

        // The listener must be registered again here because finish sets it to null; the token
        // request is then issued with a timeout argument of 5000.
        mPhoneNumberAuthHelper.setAuthListener(tokenResultListener);
        mPhoneNumberAuthHelper.getLoginToken(activity, 5000);
    }

    boolean isEnable() {
        if (mPhoneNumberAuthHelper == null) {
            return false;
        }
        return mPhoneNumberAuthHelper.checkEnvAvailable();
    }

    /**
     * Starts the SDK's asynchronous environment check with type 2; the outcome arrives through
     * tokenResultListener.
     */
    void isEnable2(CheckEnableListener listener) {
        mPhoneNumberAuthHelper.setAuthListener(tokenResultListener);
        mPhoneNumberAuthHelper.checkEnvAvailable(2);
    }


    /**
     * Closes the SDK page and detaches the auth listener, so later SDK results reach no callback
     * until start or isEnable2 registers it again. The null check lets this run without a helper.
     */
    void finish() {
        isOpenAuthPage = false;
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.quitLoginPage();
            mPhoneNumberAuthHelper.setAuthListener(null);
        }
    }

    public boolean isOpenAuthPage() {
        return isOpenAuthPage;
    }

    /**
     * Preloads the login page only when the environment check passes, with a timeout argument of
     * 5000; success is ignored, and failure toasts the vendor and ret strings joined together.
     */
    void prepare() {
        if (!isEnable()) return;
        mPhoneNumberAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                ToastUtils.showShort(vendor + ret);
            }
        });
    }

    /**
     * Shared SDK callback for token requests and environment checks; it receives results only
     * while registered on the helper.
     */
    private TokenResultListener tokenResultListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String s) {
            TokenRet tokenRet = TokenRet.fromJson(s);
            if (tokenRet == null) {
                dismissProgress();
                return;
            }
            LogUtils.i("一键登录完成：" + s);
            // Code 600024 only hides loading; any other success code besides the three handled
            // here is ignored.
            if ("600024".equals(tokenRet.getCode())) {
                dismissProgress();
            } else if ("600001".equals(tokenRet.getCode())) {
                //唤起授权页成功
                isOpenAuthPage = true;
                dismissProgress();
                if (mListener != null) {
                    mListener.displayAuthPage();
                }

            } else if ("600000".equals(tokenRet.getCode())) {
                //拿到token, 做登录
                String token = tokenRet.getToken();
                // The page is left open here; closing it is up to the caller through finish.
                if (mListener != null) {
                    mListener.success(token);
                }
            }

        }

        @Override
        public void onTokenFailed(String s) {
            // Loading is hidden before parsing, so it disappears even when the failure result
            // cannot be parsed.
            dismissProgress();
            TokenRet tokenRet = TokenRet.fromJson(s);
            if (tokenRet == null) {
                return;
            }
            LogUtils.i("一键登录失败：" + s);
            // 700000 is checked before the prefix test; it closes the page and reports cancel
            // instead of fail.
            if ("700000".equals(tokenRet.getCode())) {
                finish();

                if (mListener != null) {
                    mListener.cancel();
                }
            } else if (tokenRet.getCode().startsWith("6")) {
                String msg = String.format("%s[%s], 已为您切换至验证码登录方式", tokenRet.getMsg(), tokenRet.getCode());
                ToastUtils.showShort(msg);

                finish();

                if (mListener != null) {
                    mListener.startOtherLogin("msgcode_login");
                    mListener.fail(msg, OneKeyLoginListener.ERROR_CODE);
                }

            } else {

                // Remaining codes leave the page open and report "msg[code]" together with the
                // SDK's own code.
                if (mListener != null) {
                    String msg = String.format("%s[%s]", tokenRet.getMsg(), tokenRet.getCode());
                    mListener.fail(msg, tokenRet.getCode());

                }


            }
        }
    };

    /**
     * Earlier XML and view registrations are removed first, so repeated start calls do not stack
     * layouts on the page.
     */
    private void configLoginTokenPort(boolean canBack) {
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();

        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.fragment_personal_login_onekey, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
                        // When canBack is true the close icon is used, otherwise the back arrow;
                        // the SDK nav return image below makes the same choice.
                        ivBack.setImageResource(canBack ? R.mipmap.icon_close_black : R.mipmap.icon_arrow_back);
                        ivBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                        View tvPwdLogin = findViewById(R.id.tv_pwd_login);
                        tvPwdLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.startOtherLogin("pwd_login");
                                }
                            }
                        });

                        View tvWechatLogin = findViewById(R.id.tv_wechat_login);
                        tvWechatLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Only the WeChat button requires the mirrored checkbox; the other
                                // two buttons pass straight to the listener.
                                if (!isCheckPrivacy) {
                                    ToastUtils.showShort("请勾选同意隐私政策和用户协议");
                                    return;
                                }

                                if (mListener != null) {
                                    mListener.startOtherLogin("wechat_login");
                                }
                            }
                        });

                        View tvMsgcodeLogin = findViewById(R.id.tv_msgcode_login);
                        tvMsgcodeLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.startOtherLogin("msgcode_login");
                                }
                            }
                        });


                    }
                })
                .build());

        int oriention = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // 8.0 上改用 BEHIND
            oriention = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // The privacy state starts unchecked here, which matches the reset of isCheckPrivacy in
        // start.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                //设置导航栏背景色
                .setNavColor(Color.parseColor("#FFFFFF"))
                //设置导航栏按钮（返回按钮等）图片
                .setNavReturnImgPath(canBack ? "icon_login_close_black" : "icon_login_back_black")
                .setNavText("")

                .setNavHidden(false)
                .setWebNavColor(Color.parseColor("#FFFFFF"))
                .setWebNavTextColor(Color.parseColor("#333333"))
                .setWebNavReturnImgPath("icon_login_back_black")

                //设置返回键是否隐藏
                .setNavReturnHidden(false)
                //设置导航栏按钮（返回按钮等）宽高
                .setNavReturnImgHeight(24)
                .setNavReturnImgWidth(24)
                //设置logo
                .setLogoImgPath("ic_login_logo")
                //设置logo相对于屏幕顶部偏移
                .setLogoOffsetY(70)
                //设置logo是否隐藏
                .setLogoHidden(false)
                //设置logo缩放方式
                .setLogoScaleType(ImageView.ScaleType.CENTER)
                //设置slogan隐藏
                .setSloganHidden(false)
                //设置slogan相对于授权页面顶部的偏移
                .setSloganOffsetY(225)
                //设置slogan的文字大小
                .setSloganTextSizeDp(12)
                .setSloganTextColor(Color.parseColor("#a4a8ad"))
                //设置登录按钮的背景样式
                .setLogBtnBackgroundPath("btn_common_background_theme")
                //设置登录按钮高度
                .setLogBtnHeight(45)
                //设置登录按钮文字大小
                .setLogBtnTextSizeDp(16)
                //设置登录按钮相对于授权页面顶部的偏移
                .setLogBtnOffsetY(310)
                //设置登录按钮的文字
                .setLogBtnText("本机号码一键登录")
                //设置登录按钮文字颜色
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                //设置登录按钮左右边距
                .setLogBtnMarginLeftAndRight(28)
                //设置掩码文字号码字体大小
                .setNumberSizeDp(38)
                //设置掩码文字号码字体颜色
                .setNumberColor(Color.parseColor("#262937"))
                //设置掩码文字号码字体离屏幕顶部偏移
                .setNumFieldOffsetY(168)
                .setSwitchAccHidden(true)

                .setLightColor(true)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setUncheckedImgPath("ic_privacy_u")
                .setCheckedImgPath("ic_privacy_s")
                .setLogBtnToastHidden(false)
                .setPrivacyBefore("我已阅读并同意")   //设置隐私栏运营商协议前的文字
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setAppPrivacyColor(Color.parseColor("#AEB2B7"), Color.parseColor(LoginConfig.LINK_COLOR_STR))
                //设置隐私栏相对于授权页面顶部偏移
                .setPrivacyOffsetY(370)
                .setScreenOrientation(oriention);

        // Each agreement is added only when it is configured; its first value is wrapped in 《》, so
        // "Terms" becomes "《Terms》", and its second value is passed unchanged.
        if (LoginConfig.AGREEMENT_PRIVACY != null) {
            builder.setAppPrivacyOne(String.format("《%s》", LoginConfig.AGREEMENT_PRIVACY.first), LoginConfig.AGREEMENT_PRIVACY.second);
        }
        if (LoginConfig.AGREEMENT_USER != null) {
            builder.setAppPrivacyTwo(String.format("《%s》", LoginConfig.AGREEMENT_USER.first), LoginConfig.AGREEMENT_USER.second);
        }
        mPhoneNumberAuthHelper.setAuthUIConfig(builder
                .create());

        // The mirror flips on every checkbox click, so it matches the page only if both started
        // equal, which start ensures; all other click codes are ignored.
        mPhoneNumberAuthHelper.setUIClickListener((code, context, jsonObj) -> {
            if ("700003".equals(code)) {
                // 勾选框点击，切换隐私协议勾选状态
                isCheckPrivacy = !isCheckPrivacy;

            }

        });

    }

    private Activity getContext() {
        return mReference == null ? null : mReference.get();
    }

    private void showProgress() {
        Activity act = getContext();
        if (act instanceof LoginToolBarActivity) {
            LoginToolBarActivity activity = (LoginToolBarActivity)act;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.showCurLoading();
            }
        }



    }


    /**
     * Hides the host's own loading only when the host is a LoginToolBarActivity that is still
     * alive, then always hides the SDK's loading, so the helper must exist here.
     */
    void dismissProgress() {
        Activity act = getContext();
        if (act instanceof LoginToolBarActivity) {
            LoginToolBarActivity activity = (LoginToolBarActivity)act;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.disCurLoading();
            }
        }



        mPhoneNumberAuthHelper.hideLoginLoading();
    }

}
