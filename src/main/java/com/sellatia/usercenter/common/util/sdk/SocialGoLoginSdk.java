/*
 * Static facade over two login SDKs. WeChat login goes through SocialSdk with the keys from
 * LoginConfig. The nested OneKey class forwards each call to the OnekeyLoginSdk singleton, so
 * state such as whether the auth page is open lives in that singleton, not here. Callers never
 * hold an SDK object themselves.
 */
package com.sellatia.usercenter.common.util.sdk;

import android.app.Activity;

import com.sellatia.common.SocialSdk;
import com.sellatia.usercenter.config.LoginConfig;
import com.pingerx.socialgo.core.listener.OnLoginJavaListener;

/**
 * Entry of the login SDKs: WeChat through SocialGo, one-key through the number-auth helper.
 */
public class SocialGoLoginSdk {

    /**
     * Asks WeChat for an auth code; the SDK is set up with the login config on first use.
     */
    public static void loginByWechat(Activity activity, OnLoginJavaListener listener) {
        // Gets the application context rather than the activity. It runs before the login call
        // because that call relies on the WeChat keys configured here.
        SocialSdk.init(activity.getApplicationContext(), LoginConfig.WX_APP_ID, LoginConfig.WX_SECRET_KEY, "");
        SocialSdk.LOGIN.wechat(activity, listener);
    }

    public static class OneKey {

        public static boolean isEnable() {
            return OnekeyLoginSdk.getInstance().isEnable();
        }

        /**
         * canBack: true when one-key is the first screen, so its back button closes the login.
         */
        public static void login(Activity activity, boolean canBack, OneKeyLoginListener listener) {
            OnekeyLoginSdk.getInstance().start(activity, canBack, listener);
        }

        public static boolean isOpenAuthPage() {
            return OnekeyLoginSdk.getInstance().isOpenAuthPage();
        }

        public static void dismissProgress() {
            OnekeyLoginSdk.getInstance().dismissProgress();
        }

        public static void finish() {
            OnekeyLoginSdk.getInstance().finish();
        }
    }
}
