// Stand-in for Aliyun number auth (not served here): this host has no SIM or carrier gateway, so one-key login
// is never available: the environment check says no and a token request fails with code 600008 (no mobile
// data), which makes callers fall back to SMS-code login. It signs no one in.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    public static final String UNAVAILABLE = "{\"code\":\"600008\",\"msg\":\"移动网络未开启\"}";
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;
    private final PnsReporter reporter = new PnsReporter();

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper(listener);
        else instance.listener = listener;
        return instance;
    }

    public static class PnsReporter {
        public void setLoggerEnable(boolean enable) {
        }
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /**
     * The secret key is ignored.
     */
    public void setAuthSDKInfo(String secretInfo) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public boolean checkEnvAvailable() {
        return false;
    }

    public void checkEnvAvailable(int type) {
        fail();
    }

    public void getLoginToken(Activity activity, int timeout) {
        fail();
    }

    /**
     * Always answers onTokenFailed with an empty vendor and UNAVAILABLE on the main thread, where
     * the SDK prefetches the masked number and can answer onTokenSuccess.
     */
    public void accelerateLoginPage(int timeout, final PreLoginResultListener l) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onTokenFailed("", UNAVAILABLE);
            }
        });
    }

    private void fail() {
        final TokenResultListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onTokenFailed(UNAVAILABLE);
            }
        });
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    /**
     * The listener is dropped, so no tap on the page's controls is ever reported.
     */
    public void setUIClickListener(AuthUIControlClickListener l) {
    }

    /** The auth page never opens here, so there is no loading or page to close. */
    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
