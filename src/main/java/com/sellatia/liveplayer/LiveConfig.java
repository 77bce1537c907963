/*
 * Process-wide settings for the live player module: the API host, system id and current user are
 * held in public static fields. The singleton's fluent setters write those statics and return the
 * same instance for chaining, while the room listener is its only per-instance state.
 */
package com.sellatia.liveplayer;

import com.sellatia.liveplayer.live.LiveRoomListener;

public class LiveConfig {
    private static LiveConfig mSelf;
    public static String API_URL = "https://api.edu-platform.example";//主机 这里需要动态设置 不然测试生产会动态
    public static int SYS_ID = 0;//系统id 测试生产动态
    public static String USER_ID = "0"; // 用户id 动态设置 测试生产
    public static String USER_NAME = "";// 用户名称 动态设置
    public static String USER_AVATAR = "";// 用户头像 动态设置
    public static String USER_PHONE = "";// 用户手机号 动态设置
    public static boolean IS_VIP = false;// 是vip 还是是普通学员

    /**
     * 直播间回调
     */

    private LiveRoomListener roomListener;

    public LiveRoomListener getRoomListener() {
        return roomListener;
    }

    public void setRoomListener(LiveRoomListener roomListener) {
        this.roomListener = roomListener;
    }


    /**
     * Lazily created with double-checked locking on the class: the first caller creates the
     * instance and later callers get the same object.
     */
    public static LiveConfig getInstance() {
        if (mSelf == null) {
            synchronized (LiveConfig.class) {
                if (mSelf == null) {
                    mSelf = new LiveConfig();
                }
            }
        }

        return mSelf;
    }

    public LiveConfig setApiUrl(String apiUrl) {
        API_URL = apiUrl;
        return this;
    }

    public LiveConfig setSysId(int sysId) {
        SYS_ID = sysId;
        return this;
    }

    /**
     * Overwrites all five user fields together; LiveService parses USER_ID as an int, so it must
     * hold digits.
     */
    public LiveConfig setUserInfo(String userId,String userName,String userAvatar,String userPhone,boolean isVip){
        USER_ID = userId;
        USER_NAME = userName;
        USER_AVATAR = userAvatar;
        USER_PHONE = userPhone;
        IS_VIP = isVip;
        return this;
    }

}
