/*
 * Stores integer second counts per key in one named MMKV file; addTime adds a signed delta and
 * keeps the saved result between 0 and 600.
 */
package com.sellatia.recite.detail.time;

import com.tencent.mmkv.MMKV;

/***
 *
 * 保存记录时间 KV
 *
 */

public class RecordKV {
    public static final String RECORD_TIME_KV_FILE = "RECITE_RECORD_TIME_KV_FILE";

    public static void updateTime(String key, int time) {
        getKV().putInt(key, time);
    }

    public static int getTime(String key) {
        return getKV().getInt(key, 0);
    }

    public static void remove(String key) {
        getKV().remove(key);
    }

    /**
     * Example: stored 590 plus 30 gives 620, which is saved and returned as 600; stored 20 minus
     * 60 gives -40, which is saved as 0.
     */
    public static int addTime(String key, int time) {
        int addTime = getTime(key) + time;

        if (addTime <= 0) {
            updateTime(key, 0);
            return 0;
        }


        if (addTime >= 10 * 60) {
            addTime = 10 * 60;
        }

        updateTime(key, addTime);

        return addTime;
    }

    private static MMKV getKV() {
        return MMKV.mmkvWithID(RECORD_TIME_KV_FILE);
    }
}
