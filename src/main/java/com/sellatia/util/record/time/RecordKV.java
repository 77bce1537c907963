/*
 * Persists per-card study time in a dedicated MMKV store. Each key is
 * userId-planId-packageId-courseId-cardId and each value is four dash-joined integers: seconds
 * used, learn time, total time and max learn time. getValue and getKey parse these strings back
 * into int arrays for TimeRecordManager.
 */
package com.sellatia.util.record.time;

import android.text.TextUtils;

import com.sellatia.routercore.moduleservice.UserRouterService;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class RecordKV {

    public static final String RECORD_TIME_KV_FILE = "RECORD_TIME_KV_FILE";


    public static void updateTime(String key, String value){
        MMKV kv = getKV();
        kv.putString(key, value);
    }

    public static String getTime(String key){
        MMKV kv = getKV();
        // A missing key reads as four zeros, so an unknown card yields a zeroed array rather than
        // a failure.
        return kv.getString(key,"0-0-0-0");
    }


    public static void remove(String key){
        MMKV kv = getKV();
        kv.remove(key);
    }

    /**
     * 更新时间，返回总时间数
     * @param key 需要更新的字段
     * @param time 新增的时间
     * @return 更新后的时间
     */
    public static int addTime(String key, int time){
        // Stored 30 seconds with time -60 gives -30, which is clamped so 0 is saved and returned;
        // the other three fields are written back unchanged.
        int[] value = getValue(getTime(key));
        value[0] += time;
        if(value[0] <= 0){
            value[0] = 0;
            updateTime(key, generateValue(value[0], value[1], value[2], value[3]));
            return 0;
        }
        updateTime(key, generateValue(value[0], value[1], value[2], value[3]));
        return value[0];
    }


    private static MMKV getKV(){
        return MMKV.mmkvWithID(RECORD_TIME_KV_FILE);
    }



    /**
     * Keys whose used seconds are zero are left out, so entries carrying only learn or total times
     * never reach the batch upload.
     */
    public static List<TimeEntity> getList(){
        List<TimeEntity> list = new ArrayList<>(0);
        MMKV kv = getKV();
        String[] keyArray = kv.allKeys();
        if(keyArray != null){
            for (String key : keyArray) {
                int[] value = getValue(getTime(key));
                if(value[0] > 0){
                    list.add(new TimeEntity(key, value[0], value[1], value[2], value[3]));
                }
            }
        }
        return list;
    }


    public static String generateKey(int studyPlanId, int coursePackageId, int courseId, int cardId){
        return UserRouterService.getUserId() + "-" + studyPlanId + "-" + coursePackageId + "-" + courseId + "-" + cardId;
    }

    public static String generateValue(int time, int time1, int time2, int time3){
        return time + "-" + time1 + "-" + time2 + "-" + time3;
    }


    /**
     * Expects at most four non-negative parts, since '-' is also the separator; empty or missing
     * trailing parts become 0, so '90-5' gives [90, 5, 0, 0].
     */
    public static int[] getValue(String s){
        String[] state = s.split("-");
        int[] result = new int[4];
        for (int i = 0; i < state.length; i++) {
            if(TextUtils.isEmpty(state[i])){
                result[i] = 0;
            }else{
                result[i] = Integer.parseInt(state[i]);
            }
        }
        return result;
    }

    /**
     * Same parsing with five slots in generateKey's order: [0] user, [1] plan, [2] package, [3]
     * course, [4] card.
     */
    public static int[] getKey(String s){
        String[] state = s.split("-");
        int[] result = new int[5];
        for (int i = 0; i < state.length; i++) {
            if(TextUtils.isEmpty(state[i])){
                result[i] = 0;
            }else{
                result[i] = Integer.parseInt(state[i]);
            }
        }
        return result;
    }


    public static List<String> getKeys(){
        List<String> list = new ArrayList<>(0);
        MMKV kv = getKV();
        String[] keyArray = kv.allKeys();
        if(keyArray != null){
            for (int i = 0, length = keyArray.length; i < length; i++) {
                list.add(keyArray[i]);
            }
        }
        return list;
    }


}
