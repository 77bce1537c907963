/*
 * Static helpers that store a first-ring flag and the login phone number in the MMKV instance with
 * ID base_data.
 */
package com.sellatia.user;

import com.tencent.mmkv.MMKV;

public class UserKV  {


    public static void updateIsFirstRing(boolean isFirst) {
        MMKV mmkv = MMKV.mmkvWithID("base_data");
        mmkv.putBoolean("keyFirstRing", isFirst);

    }

    public static boolean isFirstRing(){
        MMKV mmkv = MMKV.mmkvWithID("base_data");
        // Reads true until a value has been saved.
        return mmkv.getBoolean("keyFirstRing", true);
    }

    /**
     * 保存用户电话
     */
    public static void saveLoginPhone(String phoneNumber) {

        MMKV.mmkvWithID("base_data").putString("user_login_phone_number", phoneNumber);
    }

    /**
     * 得到用户电话
     */
    public static String getLoginPhone() {

        // Returns an empty string if no phone was saved.
        return MMKV.mmkvWithID("base_data").getString("user_login_phone_number", "");
    }
}
