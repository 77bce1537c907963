/*
 * Static front for DataCollectManager's shared instance. The init overloads pass the context,
 * client code and, optionally, a channel to the manager. Each other method builds a DataEntry
 * named after its event and adds its key-value pairs. It then hands the entry to track, profileSet
 * or profileSetOnce and returns the manager's boolean. updateLogin chains to $startApp, so a
 * successful login-state change also records a $startApp event for the same user id.
 */
package com.sellatia.usercenter;

import android.content.Context;

import com.sellatia.datacollect.DataCollectManager;
import com.sellatia.datacollect.entry.DataEntry;

public final class JXUserCollect {

    /**
     * 数据收集初始化
     *
     * @param context 上下文
     * @param code    客户端标识
     */
    public static void init(Context context, String code) {
        DataCollectManager.getInstance().init(context, code);
    }


    public static void init(Context context, String code, String channel) {
        DataCollectManager.getInstance().init(context, code, channel);

    }

    /**
     * $startApp is sent only when the manager reports the update succeeded. The value returned is
     * that update result, not the tracking result, so a failed $startApp still leaves this
     * returning true.
     */
    public static boolean updateLogin(Context context, Boolean isLogin, String userId) {
        boolean success = DataCollectManager.getInstance().updateLogin(context, isLogin, userId);
        if (success) {
            $startApp(context, userId);
        }

        return success;
    }

    /**
     * 用户启动app
     *
     * @param context 上下文
     * @param user_id 用户id
     */
    public static boolean $startApp(Context context, String user_id) {
        DataEntry dataEntry = new DataEntry(context, "$startApp");
        dataEntry.addKeyValue("user_id", user_id);
        return DataCollectManager.getInstance().track(dataEntry);
    }

    /**
     * 用户注册时设置信息
     *
     * @param phone
     * @param nickname
     * @param exam_situation
     * @param specialty
     * @param education
     * @param study_status
     * @return
     */
    public static boolean profileSetOnce(Context context, String phone, String nickname, String exam_situation, String specialty, String education, String study_status) {
        // Same six fields as profileSet. Only the event name and the manager method differ:
        // profileSetOnce here, profileSet there.
        DataEntry dataEntry = new DataEntry(context, "profileSetOnce");
        dataEntry.addKeyValue("phone", phone)
                .addKeyValue("nickname", nickname)
                .addKeyValue("exam_situation", exam_situation)
                .addKeyValue("specialty", specialty)
                .addKeyValue("education", education)
                .addKeyValue("study_status", study_status);
        return DataCollectManager.getInstance().profileSetOnce(dataEntry);
    }

    /**
     * 用户设置信息
     *
     * @param phone
     * @param nickname
     * @param exam_situation
     * @param specialty
     * @param education
     * @param study_status
     * @return
     */
    public static boolean profileSet(Context context, String phone, String nickname, String exam_situation, String specialty, String education, String study_status) {
        DataEntry dataEntry = new DataEntry(context, "profileSet");
        dataEntry.addKeyValue("phone", phone)
                .addKeyValue("nickname", nickname)
                .addKeyValue("exam_situation", exam_situation)
                .addKeyValue("specialty", specialty)
                .addKeyValue("education", education)
                .addKeyValue("study_status", study_status);
        return DataCollectManager.getInstance().profileSet(dataEntry);
    }

    /**
     * 点击登录
     *
     * @param login_type
     * @return
     */
    public static boolean $login(Context context, String login_type) {
        // The event carries only the login type code the caller passes; no user id is attached
        // here.
        DataEntry dataEntry = new DataEntry(context, "$login");
        dataEntry.addKeyValue("login_type", login_type);
        return DataCollectManager.getInstance().track(dataEntry);
    }

    /**
     * 记录登录成功
     *
     * @param login_type
     * @return
     */
    public static boolean $loginSuccess(Context context, String login_type) {
        // Uses the same login_type key as $login, so a click event and its success event carry the
        // type under one name.
        DataEntry dataEntry = new DataEntry(context, "$loginSuccess");
        dataEntry.addKeyValue("login_type", login_type);
        return DataCollectManager.getInstance().track(dataEntry);
    }
}
