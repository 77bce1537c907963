/*
 * A single shared clock for IHandleToken's expiry check; it returns the device's
 * System.currentTimeMillis().
 */
package com.sellatia.validtoken;

/**
 * 提供判断 token 有效期用的当前时间（毫秒）
 */
public class TimeManager {

    private static final TimeManager INSTANCE = new TimeManager();

    public static TimeManager getInstance() {
        return INSTANCE;
    }

    public long getServiceTime() {
        return System.currentTimeMillis();
    }
}
