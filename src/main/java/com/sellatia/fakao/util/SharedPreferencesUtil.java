/*
 * Persists small per-user and per-device app settings and cached values, either in named
 * SharedPreferences files or by passing them on to the router services and AppKv. Every method is
 * static and stateless: it opens its preferences file by name on each call, reads with a fixed
 * default, or writes through an editor and commits with apply(), so writes go to disk
 * asynchronously. Most values come as a save/get pair that must agree on file name, key and stored
 * type. Setters and getters that share a file, such as "temp" or "app_view_setting", share one key
 * space.
 */
package com.sellatia.fakao.util;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.entry.CacheCardTime;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.CoursePdf;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.impl.AppKv;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.SettingRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Holds no instance state; each method reopens its preferences file by name, so two methods only
 * share data when they name the same file and key.
 */
public class SharedPreferencesUtil {
    private static final String TAG = "SharedPreferencesUtil";


    /**
     * Returns 0 until saveLastCostTime has run once. Unlike the saver, it does not guard against a
     * null context.
     */
    public static long getLastCostTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("time", MODE_PRIVATE);
        long costTime = sp.getLong("costTime", 0l);
        return costTime;
    }

    public static void saveLastCostTime(Context context, long costTime) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("time", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("costTime", costTime);
        editor.apply();
    }

    /**
     * Reads from a file named after the current user id, so each user sees only their own card
     * progress. Each missing field falls back to a default: the card id to the requested id, the
     * play and study times to 0, the play type to 1 and the draw count to 0.
     */
    public static CacheCardTime getLastStudyTime(Context context, int cardId) {
        SharedPreferences sp = context.getSharedPreferences("study_time"+ UserRouterService.getUserId(), MODE_PRIVATE);
        CacheCardTime cacheCardTime = new CacheCardTime();
        cacheCardTime.setCardId(sp.getInt("cardId"+cardId, cardId));
        cacheCardTime.setPlayTime(sp.getLong("playTime"+cardId, 0l));
        cacheCardTime.setStudyTime(sp.getLong("studyTime"+cardId, 0l));
        cacheCardTime.setPlayType(sp.getLong("playType"+cardId, 1l));
        cacheCardTime.setDrawTopicTimes(sp.getInt("drawTopicTimes"+cardId,0));
        return cacheCardTime;
    }

    /**
     * Writes only the card id and study time and leaves any stored play time, play type and draw
     * count as they were.
     */
    public static void saveLastStudyTime(Context context, int cardId, long studyTime) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("study_time"+ UserRouterService.getUserId(), MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("cardId" + cardId, cardId);
        editor.putLong("studyTime" + cardId, studyTime);
        editor.apply();
    }

    /**
     * playType arrives as an int but is stored with putLong, because getLastStudyTime reads it
     * with getLong. SharedPreferences throws ClassCastException when the stored type and the read
     * type differ, so both sides must keep using long.
     */
    public static void saveLastStudyTime(Context context, int cardId, long studyTime, long playTime, int playType) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("study_time"+ UserRouterService.getUserId(), MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("cardId" + cardId, cardId);
        editor.putLong("studyTime" + cardId, studyTime);
        editor.putLong("playTime" + cardId, playTime);
        editor.putLong("playType" + cardId, playType);
        editor.apply();
    }

    /**
     * Touches only the draw count key, so it can run alongside the other overloads without
     * overwriting their fields.
     */
    public static void saveLastStudyTime(Context context, int cardId, int drawTopicTimes) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("study_time"+ UserRouterService.getUserId(), MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("drawTopicTimes" + cardId, drawTopicTimes);
        editor.apply();
    }



    /**
     * Returns an empty string when no note has been saved.
     */
    public static String getTempNote(Context context) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        String tempNote = sp.getString("tempNote", "");
        return tempNote;
    }

    public static void setTempNote(Context context, String note) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("tempNote", note);
        editor.apply();
    }


    /**
     * The caller picks the key, so several independent modes can share the "memory_mode" file.
     */
    public static void saveMemoryMode(Context context, int mode, String key) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("memory_mode", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, mode);

        editor.apply();
    }

    /**
     * Gives 0 for any key that saveMemoryMode has not yet written.
     */
    public static int getMemoryMode(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("memory_mode", MODE_PRIVATE);
        int mode = sp.getInt(key, 0);
        return mode;
    }

    /**
     * Stores a caller-keyed flag in "base_data". Its getter defaults to true, so a key counts as
     * first-time until something writes false to it.
     */
    public static void saveIsFirst(Context context, boolean isFirst, String key) {
        if(context == null) return;

        SharedPreferences preferences = context.getSharedPreferences("base_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(key, isFirst);
        editor.apply();
    }

    public static Boolean getIsFirst(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("base_data", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, true);
    }


    /**
     * Base data of one kind (e.g. "司考基础"), as the user module caches it; null when unreadable.
     */
    public static JSONArray getBaseData(Context context, String key) {
        // The context parameter is not used; the JSON text comes from UserRouterService, and any
        // parse failure is caught and reported as null instead of being thrown.
        try {
            return JSON.parseArray(UserRouterService.getBaseData(key));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The flag is only ever set to false; isShowMockNotice defaults to true, so the notice shows
     * until this runs once.
     */
    public static void saveShowMockNotice(Context context) {
        if(context == null) return;

        SharedPreferences preferences = context.getSharedPreferences("base_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("ShowMockNotice", false);
        editor.apply();

    }

    public static Boolean isShowMockNotice(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("base_data", Context.MODE_PRIVATE);
        return preferences.getBoolean("ShowMockNotice", true);
    }



    /**
     * Reads the plan that saveTheDayPlan serialized into the "temp" file, and returns null when
     * nothing is stored.
     */
    public static ProjectInfo getTheDayPlan(Context context) {
        ProjectInfo theDayPlan = null;
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        String plan = sp.getString("plan", "");

        if (TextUtils.isEmpty(plan)) return null;
        MyLog.d("getTheDayPlan", plan);
        // The raw JSON is logged before parsing, so a malformed stored value shows up in the log
        // before fastjson throws on it.
        theDayPlan = JSON.toJavaObject(JSON.parseObject(plan), ProjectInfo.class);
        return theDayPlan;
    }

    public static void  saveTheDayPlan(Context context, ProjectInfo projectInfo) {
        if (context == null) return;

        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // JSON.toJSON turns the bean into a JSONObject that fastjson can render as a string.
        // getTheDayPlan turns that string back into a ProjectInfo.
        JSONObject planJson = (JSONObject) JSON.toJSON(projectInfo);
        editor.putString("plan", planJson.toString());
        editor.apply();
    }


    /**
     * Each isFirst* pair below works the same way: the saver writes false and the getter defaults
     * to true, so the getter answers true only until its saver has run once, and nothing here
     * resets it.
     */
    public static void saveIsFirstSkipCourse(Context context) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("isFirstSkipCourse", false).apply();
    }

    public static boolean isFirstSkipCourse(Context context) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        return sp.getBoolean("isFirstSkipCourse", true);
    }

    public static void saveIsFirstGoFreePlan(Context context) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("isFirstGoFreePlan", false).apply();
    }

    public static boolean isFirstGoFreePlan(Context context) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        return sp.getBoolean("isFirstGoFreePlan", true);
    }


    public static void saveIsFirstGoVipPlan(Context context) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("isFirstGoVipPlan", false).apply();
    }

    public static boolean isFirstGoVipPlan(Context context) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        return sp.getBoolean("isFirstGoVipPlan", true);
    }





    public static void saveIsFirstCollection(Context context) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("isFirstCollection", false).apply();
    }

    public static boolean isFirstCollection(Context context) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        return sp.getBoolean("isFirstCollection", true);
    }

    public static void saveIsFirstNote(Context context) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("isFirstNote", false).apply();
    }

    public static boolean isFirstNote(Context context) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        return sp.getBoolean("isFirstNote", true);
    }






    /**
     * Stores one flag per course id in its own file. The key prefix must match the one used in
     * hasReadCourseNotice exactly, or the read will always give false.
     */
    public static void saveHasReadCourseNotice(Context context, int courseId) {
        SharedPreferences sp = context.getSharedPreferences("temp_read_course_notice", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("hasRedCourseNotice" + courseId, true).apply();
    }

    public static boolean hasReadCourseNotice(Context context, int courseId) {
        SharedPreferences sp = context.getSharedPreferences("temp_read_course_notice", MODE_PRIVATE);
        return sp.getBoolean("hasRedCourseNotice" + courseId, false);
    }









    /**
     * The context is not used; night mode lives in SettingRouterService, as do text size, export
     * modes, study mode, auto page and auto remove error below.
     */
    public static void setNightMode(Context context, boolean isNightMode) {
        SettingRouterService.setNightMode(isNightMode);
    }

    public static boolean isNightMode(Context context) {
        return SettingRouterService.isNightMode();
    }


    public static void setTextSize(Context context, int textSize) {
        SettingRouterService.setTextSize(textSize);

    }
    /**
     * Stored in "app_view_setting"; getUrlType reads the same key.
     */
    public static void setUrlType(Context context, int urlType) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("urlType", urlType);
        editor.apply();
    }public static int getUrlType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        // -1 marks a URL type that has never been set.
        int urlType = sp.getInt("urlType", -1);
        return urlType;
    }


    public static int getTextSize(Context context) {
        return SettingRouterService.getTextSize();
    }


    public static void saveTopicExportMode(Context context, int topicExportMode) {
        SettingRouterService.setTopicExportMode(topicExportMode);
    }

    public static int getTopicExportMode(Context context) {
        return SettingRouterService.getTopicExportMode();
    }


    public static void saveNoteExportMode(Context context, int noteExportMode) {
        SettingRouterService.setNoteExportMode(noteExportMode);
    }

    public static int getNoteExportMode(Context context) {
        return SettingRouterService.getNoteExportMode();
    }

    /**
     * Stores whatever value it is given; the allowed range is applied only when getSpeedMode reads
     * the value.
     */
    public static void saveSpeedMode(Context context, float speedModel) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat("speedMode", speedModel);
        editor.apply();
    }

    public static float getSpeedMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        float speedModel = sp.getFloat("speedMode", (float) 1.0);
        // Clamps the stored speed to the range 0.5 to 2.0: a stored 3.0 comes back as 2.0, a
        // stored 0.25 as 0.5, and a missing value as 1.0.
        if (speedModel < 0.5f) {
            speedModel = 0.5f;
        }
        if (speedModel > 2.0f) {
            speedModel = 2.0f;
        }
        return speedModel;
    }



    public static void saveStudyMode(Context context, int studyMode) {
        SettingRouterService.setStudyMode(studyMode);
    }

    public static int getStudyMode(Context context) {
        return SettingRouterService.getStudyMode();
    }




    /**
     * Auto-checking of answers is off until this has been called with true.
     */
    public static void saveAutoCheckAnswer(Context context, boolean isAutoCheckAnswer) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("autoCheckAnswer", isAutoCheckAnswer);
        editor.apply();
    }

    public static boolean isAutoCheckAnswer(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        return sp.getBoolean("autoCheckAnswer", false);
    }






    public static void saveAutoPage(Context context, boolean isAutoPage) {
        SettingRouterService.setAutoPage(isAutoPage);
    }

    public static boolean isAutoPage(Context context) {
        return SettingRouterService.isAutoPage();
    }



    public static void saveAutoRemoveError(Context context, boolean isAutoRemoveError) {
        SettingRouterService.setAutoRemoveError(isAutoRemoveError);
    }

    public static boolean isAutoRemoveError(Context context) {
        return SettingRouterService.isAutoRemoveError();
    }





    public static void savePhone(Context context, String name, String phone) {
        UserRouterService.saveUserPhone(name, phone);
    }

    public static String getPhone(Context context) {
        return UserRouterService.getUserPhone();
    }

    public static String getPassword(Context context) {
        String pwd = UserRouterService.getUserPwd();
        return pwd;
    }

    public static String getUserLogoUrl(Context context, String phone) {
        String logo = UserRouterService.getUserAvatar();

        if (!TextUtils.isEmpty(phone) && phone.equals(UserRouterService.getUserBindPhone())) {
            return logo;
        } else {
            return null;
        }
    }



    /**
     * Writes the four values in one editor, so apply() commits them together. getMemorySetting
     * returns them in the same order.
     */
    public static void saveMemorySetting(Context context, int type, int topicNum, int topicFaxue, int topicTixing) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("memorySettingType", type);
        editor.putInt("memorySettingTopicNum", topicNum);
        editor.putInt("memorySettingTopicFaxue", topicFaxue);
        editor.putInt("memorySettingTopicTixing", topicTixing);
        editor.apply();
    }

    /**
     * The array is always four long, in the order type, topicNum, topicFaxue, topicTixing, with
     * defaults 2, 10, 3 and 3 when unset.
     */
    public static int[] getMemorySetting(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        int type = sp.getInt("memorySettingType", 2);
        int topicNum = sp.getInt("memorySettingTopicNum", 10);
        int topicFaxue = sp.getInt("memorySettingTopicFaxue", 3);
        int topicTixing = sp.getInt("memorySettingTopicTixing", 3);
        return new int[]{type, topicNum, topicFaxue, topicTixing};
    }

    /**
     * Returns a one-element array whose times value defaults to 0.
     */
    public static int[] getErrorBookSetting(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        int times = sp.getInt("errorSettingTimes", 0);
        return new int[]{times};
    }

    public static void saveErrorBookSetting(Context context, int times) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("errorSettingTimes", times);
        editor.apply();
    }






    /**
     * The topic count is kept by UserRouterService, not in a local preferences file.
     */
    public static void saveTopicNum(Context context, int topicNum) {
        UserRouterService.updateTopicNum(topicNum);
    }

    public static int getTopicNum(Context context) {
        return UserRouterService.getTopicNum();
    }


    /**
     * Unlike most savers here, it has no null check on the context.
     */
    public static void saveMemoryStep(Context context, int memoryStep) {
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("memoryStep", memoryStep);
        editor.apply();
    }

    public static int getMemoryStep(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        int step = sp.getInt("memoryStep", 0);
        return step;
    }



    /**
     * Returns -1 when no user is logged in or when no type has been stored for this user. The key
     * is the bound phone plus "type", so each bound phone keeps its own app type.
     */
    public static int getAppType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_type_setting", MODE_PRIVATE);
        int type = -1;
        if (MyApplication.getMyApplication().checkIsLogin()) {
            type = sp.getInt(UserRouterService.getUserBindPhone() + "type", -1);
        }
        return type;

    }

    /**
     * Does not check the login state. The key uses whatever bound phone UserRouterService reports
     * at the moment of the call, so calling before login stores under that value.
     */
    public static void setAppType(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences("app_type_setting", MODE_PRIVATE);
        sp.edit().putInt(UserRouterService.getUserBindPhone() + "type", type).apply();
    }

    /**
     * Keeps one draft per feedback type, keyed "feedback_data" plus the type number; for example
     * type 2 uses "feedback_data2".
     */
    public static void saveFeedback(Context context, String data, int type) {
        SharedPreferences sp = context.getSharedPreferences("feedback_data", MODE_PRIVATE);
        sp.edit().putString("feedback_data" + type, data).apply();
    }

    public static String getFeedback(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences("feedback_data", MODE_PRIVATE);
        return sp.getString("feedback_data" + type, "");
    }

    /**
     * Removes every feedback draft of every type at once, because the whole file is cleared.
     */
    public static void clearFeedbackCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences("feedback_data", MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    /**
     * Appends to the existing text instead of replacing it, adding a newline between entries only
     * when something was already stored.
     */
    public static void saveSubjectiveTemCopyNote(Context context, String note) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        String tem = sp.getString("subjective_tem_copy_note", "");
        if (!TextUtils.isEmpty(tem)) {
            // With "a" already stored and note "b", the stored value becomes "a\nb".
            tem = tem + "\n" + note;
        } else {
            tem = note;
        }
        sp.edit().putString("subjective_tem_copy_note", tem).apply();
    }

    /**
     * Writes an empty string instead of removing the key; the getter and the appender both treat
     * that the same as never set.
     */
    public static void clearSubjectiveCopyNote(Context context) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        sp.edit().putString("subjective_tem_copy_note", "").apply();
    }

    public static String getSubjectiveTemNote(Context context) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        String tem = sp.getString("subjective_tem_copy_note", "");
        return tem;
    }
    /**
     * Builds the question buffer the same way the note buffer is built, under its own key.
     */
    public static void saveSubjectiveTemCopyQuestion(Context context, String note) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        String tem = sp.getString("subjective_tem_copy_question", "");
        if (!TextUtils.isEmpty(tem)) {
            tem = tem + "\n" + note;
        } else  {
            tem = note;
        }
        sp.edit().putString("subjective_tem_copy_question", tem).apply();
    }

    public static void clearSubjectiveCopyQuestion(Context context) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        sp.edit().putString("subjective_tem_copy_question", "").apply();
    }

    public static String getSubjectiveTemQuestion(Context context) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        String tem = sp.getString("subjective_tem_copy_question", "");
        return tem;
    }


    /**
     * Keeps one answer at a time, tagged with its topic id. An empty answer returns early and
     * leaves the earlier answer in place, while a null answer is stored as an empty answer for
     * this topic.
     */
    public static void saveMemoryAnswer(Context context, String answer, Topic topic) {
        if (context == null || topic == null || "".equals(answer)) return;

        if (answer == null) {
            answer = "";
        }

        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        // For topic id 12 and answer "AB" the stored value is "id12idAB".
        sp.edit().putString("tem_memory_answer", "id" + topic.getId() + "id" + answer).apply();
    }

    /**
     * Returns an empty string when the context or topic is null, when nothing is stored, or when
     * the stored answer belongs to another topic.
     */
    public static String getMemoryAnswer(Context context, Topic topic) {
        if (topic == null || context == null) return "";
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        String tem = sp.getString("tem_memory_answer", "");
        // The closing "id" in the prefix keeps topic 1 from matching a value saved for topic 12:
        // "id12idAB" does not start with "id1id".
        if (TextUtils.isEmpty(tem) || !tem.startsWith("id" + topic.getId() + "id")) return "";
        tem = tem.replace("id" + topic.getId() + "id", "");
        return tem;
    }


    /**
     * PDF URLs and paths are kept by AppRouterService, keyed by the CoursePdf id; the context is
     * not used.
     */
    public static void savePdfUrl(Context context, CoursePdf coursePdf, String url) {
        AppRouterService.savePdfUrl(coursePdf.getId(), url);
    }

    public static String getPdfUrl(Context context, CoursePdf coursePdf) {
        return AppRouterService.getPdfUrl(coursePdf.getId());
    }

    /**
     * The local path entry is keyed by the course id together with the PDF's id and name, and
     * getPdfPath must be given the same three values to find it.
     */
    public static void savePdf(Context context, Course course, CoursePdf coursePdf, String url) {
        AppRouterService.savePdf(course.getId(), coursePdf.getId(), coursePdf.getName(), url);
    }

    public static String getPdfPath(Context context, Course course, CoursePdf coursePdf) {
        return AppRouterService.getPdfPath(course.getId(), coursePdf.getId(), coursePdf.getName());
    }


    /**
     * Deletes by an md5 string rather than by course and PDF, so the caller needs the key under
     * which AppRouterService listed the path.
     */
    public static void deletePdfPath(Context context, String md5) {
        AppRouterService.deletePdfPath(md5);
    }

    public static Map<String, String> getAllPdfPath(Context context) {
        return AppRouterService.getAllPdfPath();
    }


    /**
     * Keeps one silent flag per group id in "IMGroupSetting"; a group counts as not silent until
     * this writes true.
     */
    public static void saveSilentGroup(Context context, String groupId, boolean isSilent) {
        SharedPreferences sp = context.getSharedPreferences("IMGroupSetting", MODE_PRIVATE);
        sp.edit().putBoolean("silentGroup" + groupId, isSilent).apply();
    }

    public static boolean isGroupSilent(Context context, String groupId) {
        SharedPreferences sp = context.getSharedPreferences("IMGroupSetting", MODE_PRIVATE);
        return sp.getBoolean("silentGroup" + groupId, false);
    }

    public static int getKeyboardHeight(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        // When no height has been saved, the default is 72% of the screen width, truncated; a
        // 1080-pixel-wide screen gives 777.
        return sp.getInt("keyboardHeight", (int) (DeviceUtil.getScreenWidth(context) * 0.72));
    }

    public static void saveKeyboardHeight(Context context, int keyboardHeight) {
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        sp.edit().putInt("keyboardHeight", keyboardHeight).apply();
    }

    /**
     * A value of 0 means no system message has been marked as read yet.
     */
    public static long getLastReadSystemMsgTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        return sp.getLong("lastReadSystemMsgTime", 0);
    }

    public static void saveLastReadSystemMsgTime(Context context, long currentTime) {
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        sp.edit().putLong("lastReadSystemMsgTime", currentTime).apply();
    }

    /**
     * Defaults to false until saveTingTongMode writes a value.
     */
    public static boolean isTingTongMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        return sp.getBoolean("isTingTongMode", false);
    }

    public static void saveTingTongMode(Context context, boolean tingTongMode) {
        SharedPreferences sp = context.getSharedPreferences("app_view_setting", MODE_PRIVATE);
        sp.edit().putBoolean("isTingTongMode", tingTongMode).apply();
    }

    /**
     * The key joins the prefix, target id and target type with no separator; target "7" of type
     * "group" uses "tempChat7group".
     */
    public static String getTempChatString(Context context, String targetId, String targetType) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        return sp.getString("tempChat" + targetId + targetType, "");
    }

    public static void saveTempChatString(Context context, String targetId, String targetType, String temp) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        sp.edit().putString("tempChat" + targetId + targetType, temp).apply();
    }

    /**
     * Stores the whole list as one JSON array string, replacing any earlier history.
     */
    public static void saveSearchHistory(Context context, List<String> data) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);

        sp.edit().putString("history", JSON.toJSONString(data)).apply();
    }

    public static List<String> getSearchHistory(Context context) {

        List<String> searchHistory = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        String history = sp.getString("history", "");

        if (!TextUtils.isEmpty(history)) {
            // Returns a new empty list when nothing is stored, so callers get a list they can add
            // to rather than null.
            searchHistory = JSON.parseArray(history, String.class);
        }
        return searchHistory;
    }

    /**
     * Keeps law searches under their own key in the same file, so the two histories do not
     * overwrite each other.
     */
    public static void saveSearchLawHistory(Context context, List<String> data) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);

        sp.edit().putString("lawHistory", JSON.toJSONString(data)).apply();
    }

    public static List<String> getSearchLawHistory(Context context) {

        List<String> searchHistory = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        String history = sp.getString("lawHistory", "");

        if (!TextUtils.isEmpty(history)) {
            searchHistory = JSON.parseArray(history, String.class);
        }
        return searchHistory;
    }

    /**
     * Marks the camp notice read for one goods id; the getter defaults to false.
     */
    public static void saveCampReadNotice(Context context, Goods goods) {
        SharedPreferences sp = context.getSharedPreferences("campData", MODE_PRIVATE);
        sp.edit().putBoolean("campNoticeRead" + goods.getId(), true).apply();
    }

    public static boolean getCampReadNotice(Context context, Goods goods) {
        SharedPreferences sp = context.getSharedPreferences("campData", MODE_PRIVATE);
        return sp.getBoolean("campNoticeRead" + goods.getId(), false);
    }

    public static void saveCampYesterdayBestShow(Context context, Goods goods, String bestList) {
        SharedPreferences sp = context.getSharedPreferences("campData", MODE_PRIVATE);
        sp.edit().putString("campYesterdayBest" + goods.getId(), bestList).apply();
    }

    /**
     * Answers whether the best list should be shown. It is false when realBestList is empty, and
     * otherwise true only when realBestList differs from the last list passed to
     * saveCampYesterdayBestShow.
     */
    public static boolean getCampYesterdayBestShow(Context context, Goods goods, String realBestList) {
        SharedPreferences sp = context.getSharedPreferences("campData", MODE_PRIVATE);
        String bestList = sp.getString("campYesterdayBest" + goods.getId(), "");
        if (realBestList.isEmpty()) return false;
        // With "x,y" stored, a current list "x,y" gives false, while "x,z" gives true until that
        // list is saved.
        return !realBestList.equals(bestList);
    }

    /**
     * Like the isFirst flags, this only writes false, and its getter defaults to true.
     */
    public static void saveYesterdayBestHint(Context context) {

        SharedPreferences sp = context.getSharedPreferences("campData", MODE_PRIVATE);
        sp.edit().putBoolean("yesterdayBestHint", false).apply();
    }

    public static boolean getYesterdayBestHint(Context context) {
        SharedPreferences sp = context.getSharedPreferences("campData", MODE_PRIVATE);
        return sp.getBoolean("yesterdayBestHint", true);
    }

    /**
     * Writes the start time and the last play time for one activity in a single apply().
     */
    public static void saveInActivityTime(Context context, int activityId,long startPayTime, long lastPlayTime) {
        SharedPreferences sp = context.getSharedPreferences("campData", MODE_PRIVATE);
        sp.edit().putLong("inActivityTime" + activityId, startPayTime).putLong("inActivityPlayTime"+activityId, lastPlayTime).apply();
    }
    public static long getPlayTime(Context context, int activityId) {
        SharedPreferences sp = context.getSharedPreferences("campData", MODE_PRIVATE);
        return sp.getLong("inActivityPlayTime" + activityId, 0);
    }

    /**
     * Removes only the start-time key; the play time saved with it stays and getPlayTime still
     * returns it.
     */
    public static void deleteInActivityTime(Context context, int activityId) {
        SharedPreferences sp = context.getSharedPreferences("campData", MODE_PRIVATE);
        sp.edit().remove("inActivityTime" + activityId).apply();
    }
    public static long getInActivityTime(Context context, int activityId) {
        SharedPreferences sp = context.getSharedPreferences("campData", MODE_PRIVATE);
        return sp.getLong("inActivityTime" + activityId, 0);
    }

    /**
     * Caches the home data as an opaque string; the getter gives an empty string when none is
     * stored.
     */
    public static void saveHomeData(Context context, String data) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        sp.edit().putString("homeData", data).apply();
    }

    public static String getHomeData(Context context) {
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        return sp.getString("homeData", "");
    }

    /**
     * The HTTPS setting lives in SettingRouterService and is read and written as an int.
     */
    public static int useHttps(Context context) {
        return SettingRouterService.getUseHttps();
    }

    public static void setUseHttps(Context context, int useHttps) {
        SettingRouterService.setUseHttps(useHttps);
    }

    /**
     * Records one flag per camp id; getFreeCampNotice stays false until this runs.
     */
    public static void saveFreeCampNotice(Context context, int campId) {
        SharedPreferences sp = context.getSharedPreferences("campData", MODE_PRIVATE);
        sp.edit().putBoolean("freeCampNotice" + campId, true).apply();
    }

    public static boolean getFreeCampNotice(Context context, int campId) {
        SharedPreferences sp = context.getSharedPreferences("campData", MODE_PRIVATE);
        return sp.getBoolean("freeCampNotice" + campId, false);
    }

    /**
     * These timing values are kept in AppKv, keyed by small-course, card or mock id; the context
     * parameters are not used.
     */
    public static long getSmallCourseTime(Context context, int smallCourseId) {
        return AppKv.getSmallCourseObTime(smallCourseId);
    }

    public static long getCardTime(Context context, int cardId) {
        return AppKv.getCardObTime(cardId);
    }

    public static long getMockTime(int mockId) {
        return AppKv.getMockObTime(mockId);
    }

    public static void saveSmallCourseTime(Context context, int smallCourseId, long currentTime) {
        AppKv.saveSmallCourseObTime(smallCourseId, currentTime);
    }

    public static void saveCardTime(Context context, int cardId, long currentTime) {
        AppKv.saveCardObTime(cardId, currentTime);
    }

    /**
     * Clearing writes 0 instead of deleting the entry, so readers see 0 afterwards.
     */
    public static void clearSmallCourseTime(Context context, int smallCourseId) {
        AppKv.saveSmallCourseObTime(smallCourseId, 0l);
    }

    public static void clearCardTime(Context context, int cardId) {
        AppKv.saveCardObTime(cardId, 0l);
    }

    /**
     * The caller supplies the key, which sits in the same "temp" file as the other flags, so a
     * name must not clash with keys used elsewhere in that file.
     */
    public static void setShowOnece(Context context, String name) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        sp.edit().putBoolean(name, false).apply();
    }

    /**
     * Returns false for a null context, so nothing is shown when the context is gone; otherwise it
     * is true until setShowOnece has run for that name.
     */
    public static boolean getShowOnece(Context context, String name) {
        if (context == null) return false;
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        return sp.getBoolean(name, true);
    }


    public static boolean getDecodeMode(Context context) {
        return SettingRouterService.isDecodeMode();
    }

    public static void setDecodeMode(Context context, boolean decodeMode) {
        SettingRouterService.setDecodeMode(decodeMode);
    }




    /**
     * Returns null, not an empty list, when the context is null or no list was saved under this
     * name.
     */
    public static List<Integer> getLastDrawListId(Context context, String name) {
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        String tem = sp.getString("lastDrawList" + name, "");
        if (TextUtils.isEmpty(tem)) return null;
        List<Integer> topicIds = JSON.parseArray(tem, Integer.class);
        return topicIds;
    }
    /**
     * Unlike the reader, it does not check the context for null, and it stores the id list as a
     * JSON array string.
     */
    public static void saveLastDrawListId(Context context, String name, List<Integer> topicIds) {

        SharedPreferences sp = context.getSharedPreferences("temp", MODE_PRIVATE);
        sp.edit().putString("lastDrawList" + name, JSON.toJSONString(topicIds)).apply();
    }




    /**
     * Gives a seed in the range 0 to 9999 that stays the same for all calls on one calendar day
     * and changes on the next day.
     */
    public static int getRandomSeedForPlanCover(Context context) {
        SharedPreferences sp = context.getSharedPreferences("randomSeedForPlanCover", MODE_PRIVATE);
        // Today's date formatted as "yyyy-MM-dd" is the only key kept in this file.
        String format = DateUtil.getDateString(new Date().getTime(), "yyyy-MM-dd");
        int randomSeed = sp.getInt(format, -1);
        if (randomSeed == -1) {
            // a new day: drop earlier days' seeds and pick a fresh one
            sp.edit().clear().apply();
            randomSeed =  new Random().nextInt(10000);
        }
        // Runs on every call, so a seed already stored for today is written back unchanged.
        sp.edit().putInt(format, randomSeed).apply();
        return randomSeed;
    }




}
