/*
 * Persists two login values in the MMKV store with ID user_center_base_data: whether the login
 * tips were shown, and the last phone number that logged in successfully. Each call looks up the
 * store by that ID instead of holding a reference.
 */
package com.sellatia.usercenter;

import com.tencent.mmkv.MMKV;

public class UserCenterKv {
    public static final String USER_CENTER_KV_NAME = "user_center_base_data";

    public static void saveLoginTipsShow(boolean isShow) {
        MMKV.mmkvWithID(USER_CENTER_KV_NAME).putBoolean("loginTipsShow", isShow);
    }
    public static boolean isLoginTipsShow() {
        // Defaults to false before anything has been saved.
        return    MMKV.mmkvWithID(USER_CENTER_KV_NAME).getBoolean("loginTipsShow", false);
    }

    /**
     * 缓存登录成功的手机号
     * @param phone
     */
    public static void saveLoginPhone(String phone) {
        MMKV.mmkvWithID(USER_CENTER_KV_NAME).putString("saveLoginSucPhone", phone);
    }

    /**
     * 获取登录成功的手机号
     * @return
     *
     */
    public static String getLoginPhone() {
       // Returns an empty string when no phone has been saved.
       return  MMKV.mmkvWithID(USER_CENTER_KV_NAME).getString("saveLoginSucPhone", "");
    }
}
