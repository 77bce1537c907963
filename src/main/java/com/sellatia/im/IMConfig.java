/*
 * Static settings evaluated when the class first loads. DEVICE_ID gets a new random value every
 * process, and API_URL is read from Config only once.
 */
package com.sellatia.im;

import com.sellatia.routercore.Config;

import java.util.UUID;

/**
 * 直播聊天室配置：接口地址取自 routercore Config
 */
public class IMConfig {
    public static String APP_ID = "sellatia_live";
    public static String APP_KEY = "sellatia_live_key";
    /**
     * 本次进程的设备标识，获取聊天 token 时上报
     */
    public static String DEVICE_ID = "android_" + UUID.randomUUID().toString();
    public static String API_URL = Config.getStudyUrl();
}
