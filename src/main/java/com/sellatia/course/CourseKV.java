/*
 * Persists boolean flags in the MMKV instance with ID base_data; every getter returns true for a
 * key never saved, and both method pairs read and write that same store.
 */
package com.sellatia.course;

import com.tencent.mmkv.MMKV;

public class CourseKV {

    public static boolean getIsFirst(String key) {
        return MMKV.mmkvWithID("base_data").getBoolean(key, true);
    }

    public static void saveIsFirst(String key, boolean value) {
        MMKV.mmkvWithID("base_data").putBoolean(key, value);
    }

    public static boolean getSwitchStatus(String key) {
        return MMKV.mmkvWithID("base_data").getBoolean(key, true);
    }

    public static void saveSwitchStatus(String key, boolean value) {
        MMKV.mmkvWithID("base_data").putBoolean(key, value);
    }
}
