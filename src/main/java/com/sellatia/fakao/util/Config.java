/*
 * Derives app-wide values from the stored exam type, including the analytics collect address. The
 * share host and the oauth client id come from the router and user-center config.
 */
package com.sellatia.fakao.util;

import com.sellatia.fakao.MyApplication;
import com.sellatia.usercenter.config.LoginConfig;

/**
 * App-wide settings of the legacy screens. The exam type (1 法考, 2 法硕) is the one the user chose
 * in ChangeTypeActivity, stored per bound phone by SharedPreferencesUtil; 法考 until one is chosen.
 */
public class Config {

    public static int getCurrentAppType() {
        int type = SharedPreferencesUtil.getAppType(MyApplication.getMyApplication());
        // Any stored value other than 2, including an unset one, counts as 1.
        return type == 2 ? 2 : 1;
    }

    /**
     * Address that receives the analytics events, one project per exam type.
     */
    public static String getCollectProjectId() {
        return com.sellatia.routercore.Config.shareBaseUrl() + "/sa?project=" + (getCurrentAppType() == 2 ? "fashuo" : "fakao");
    }

    /**
     * oauth client id this app logs in and binds WeChat with.
     */
    public static String getAppClientId() {
        return LoginConfig.CLIENT_ID;
    }
}
