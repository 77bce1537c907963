/*
 * Global mutable login settings held in public static fields, plus a singleton that carries the
 * optional LoginListener and hands out the application context. The statics are read when screens
 * and requests are built; for example, LoginRoundButton reads THEME_COLOR_STR in its constructor
 * and the request classes copy LOGIN_TYPE.
 */
package com.sellatia.usercenter.config;

import android.content.Context;
import android.util.Pair;

import com.blankj.utilcode.util.Utils;
import com.sellatia.routercore.Config;

/**
 * Settings of the login screens. The statics are the defaults of this app; the host may change
 * them before the first login screen opens. An empty key turns its login mode off (one-key without
 * ALI_AUTH_KEY, WeChat without WX_APP_ID and WX_SECRET_KEY). The keys are placeholders, like those
 * in routercore Config.
 */
public class LoginConfig {

    public static String THEME_COLOR_STR = "#1A8FF6";
    public static String LINK_COLOR_STR = "#1A8FF6";

    /** 首个登录方式，取 LoginMainActivity.LOGIN_MODE_* */
    public static String FIRST_LOGIN_MODE = "msgcode_login";
    public static boolean NEED_MSG_LOGIN = true;

    public static String FORGOT_PWD_STR = "忘记密码？";
    public static boolean FORGOT_PWD_ENABLE = true;
    public static String FORGOT_PWD_COLOR = "";

    /** (标题, 链接)，为 null 时不展示协议勾选 */
    public static Pair<String, String> AGREEMENT_USER = new Pair<>("用户协议", Config.getUserAgreementUrl());
    public static Pair<String, String> AGREEMENT_PRIVACY = new Pair<>("隐私政策", Config.getPrivacyUrl());

    /** 阿里云号码认证 key */
    public static String ALI_AUTH_KEY = "YOUR_ALI_AUTH_KEY";
    /**
     * Read from routercore Config when this class is initialised, so it keeps the value Config had
     * at that moment.
     */
    public static String WX_APP_ID = Config.getWxAppId();
    public static String WX_SECRET_KEY = "YOUR_WECHAT_APP_SECRET";

    /** oauth 客户端参数，随每个登录请求提交 */
    public static String CLIENT_ID = "app";
    public static String CLIENT_SECRET = "app";
    public static String SYS_ID = "1";
    public static String LOGIN_TYPE = "app";

    /** 0 时用 LoadingConfig 的默认 gif */
    public static int LOADING_GIF_RES_ID = 0;
    public static int LOADING_WIDTH_DP = 100;
    public static int LOADING_HEIGHT_DP = 100;

    /**
     * Status codes passed to loginStatus: 1010 user info failed, 1011 logged in, 1012 login screen
     * shown.
     */
    public interface LoginListener {
        void loginStatus(int code, String loginMode, String msg);
    }

    /**
     * Created eagerly with the class, so getInstance always returns this same object without
     * locking.
     */
    private static final LoginConfig INSTANCE = new LoginConfig();

    private LoginListener mLoginListener;

    public static LoginConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Null unless the host registered one; the login screen then broadcasts its result instead.
     */
    public LoginListener getLoginListener() {
        return mLoginListener;
    }

    public Context getContext() {
        // Comes from utilcode's Utils, which gives the application context rather than an
        // activity.
        return Utils.getApp();
    }
}
