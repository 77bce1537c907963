// Stand-in for SocialGo (not served here): neither WeChat nor Alipay exists on this host, so login, pay and
// share answer failure (code 102, not installed) on the main thread; a payment is never made. Only a test's
// own call to answerNextLogin/answerNextPay sets another answer, for the next call only.
package com.pingerx.socialgo.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pingerx.socialgo.ali.alipay.AliPlatform;
import com.pingerx.socialgo.core.adapter.IJsonAdapter;
import com.pingerx.socialgo.core.adapter.impl.DefaultRequestAdapter;
import com.pingerx.socialgo.core.exception.SocialError;
import com.pingerx.socialgo.core.listener.OnLoginJavaListener;
import com.pingerx.socialgo.core.listener.OnPayJavaListener;
import com.pingerx.socialgo.core.listener.OnShareJavaListener;
import com.pingerx.socialgo.core.model.LoginResult;
import com.pingerx.socialgo.core.model.ShareEntity;
import com.pingerx.socialgo.wechat.WxPlatform;

public class SocialGo {
    public static final int CODE_NOT_INSTALL = 102;
    private static SocialGoConfig config;
    private static LoginResult nextLogin;
    private static boolean nextPayPaid;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(SocialGoConfig socialGoConfig) {
        config = socialGoConfig;
    }

    public static boolean isInitSDK() {
        return config != null;
    }

    /**
     * Registration is ignored here, so every target still answers not installed.
     */
    public static void registerWxPlatform(WxPlatform.Creator creator) {
    }

    public static void registerAliPlatform(AliPlatform.Creator creator) {
    }

    public static void setJsonAdapter(IJsonAdapter adapter) {
    }

    public static void setRequestAdapter(DefaultRequestAdapter adapter) {
    }

    /** Test hook: the next login answers success with this result. */
    public static void answerNextLogin(LoginResult result) {
        nextLogin = result;
    }

    /** Test hook: the next pay answers success (the server still decides whether the order is paid). */
    public static void answerNextPay(boolean success) {
        nextPayPaid = success;
    }

    private static SocialError notInstalled(int target) {
        return new SocialError(CODE_NOT_INSTALL, (target == 36 || target == 66 ? "支付宝" : target == 49 || target == 50 ? "QQ" : "微信") + "未安装");
    }

    /**
     * onCancel is never called in this stub, while the library calls it when the user backs out of
     * the platform's page.
     */
    public static void javaDoLogin(Activity activity, final int target, final OnLoginJavaListener listener) {
        final LoginResult result = nextLogin;
        nextLogin = null;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) listener.onSuccess(result);
                else listener.onFailure(notInstalled(target));
            }
        });
    }

    public static void javaDoPay(Activity activity, String params, final int target, final OnPayJavaListener listener) {
        final boolean paid = nextPayPaid;
        nextPayPaid = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (paid) listener.onSuccess();
                else listener.onFailure(notInstalled(target));
            }
        });
    }

    public static void javaDoShare(Activity activity, final int target, ShareEntity entity, final OnShareJavaListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(notInstalled(target));
            }
        });
    }
}
