/*
 * Thin forwarder to routercore Config that reads it on every call, so a changed study URL is
 * picked up.
 */
package com.sellatia.usercenter.config;

import com.sellatia.routercore.Config;

/**
 * Base URL of the user-center gateway. The request paths carry their own "jxuserapi/" prefix, so
 * this is the app's study URL itself, ending with "/".
 */
public class UserCenterConfig {

    public static String getStudyUrl() {
        return Config.getStudyUrl();
    }
}
