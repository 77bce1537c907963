/*
 * Static helpers that report analytics through CollectSdk. init sets up the SDK and the common
 * properties, updateLogin ties later events to a user, profileSet updates user properties, and
 * every other public method sends one named custom event. All events go through track, which pairs
 * its varargs into a property map and drops null values, so a missing property is left out rather
 * than sent as null. init is the only place the SDK is initialised.
 */
package com.sellatia.routercore;

import android.content.Context;

import com.sellatia.sdk.CollectSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务埋点：每个方法对应一个自定义事件，经 CollectSdk 交给神策 SDK
 */
public class SellaTiaCollect {

    /**
     * @param serverUrl 数据接收地址
     * @param channel   渠道，作为公共属性
     */
    public static void init(Context context, String serverUrl, String channel) {
        CollectSdk.init(context, serverUrl, false);
        // channel and platform are attached as common properties. Unlike event properties, a null
        // channel is still put into this map.
        Map<String, Object> common = new HashMap<>();
        common.put("channel", channel);
        common.put("platform", "Android");
        CollectSdk.addCommonProperties(common);
    }

    /**
     * 登录状态变化时设置或注销用户
     */
    public static void updateLogin(Context context, boolean isLogin, String userId) {
        if (isLogin) {
            // userId is passed as given in both branches, including on logout.
            CollectSdk.$login(userId);
        } else {
            CollectSdk.$logout(userId);
        }
    }

    /**
     * 用户属性，传 null 的项不更新
     */
    public static void profileSet(Context context, String name, String age, String examRecord, String isLaw, String education, String learnStatus) {
        // If every argument is null, an empty map is still sent.
        Map<String, Object> profiles = new HashMap<>();
        putIfNotNull(profiles, "name", name);
        putIfNotNull(profiles, "age", age);
        putIfNotNull(profiles, "exam_record", examRecord);
        putIfNotNull(profiles, "is_law", isLaw);
        putIfNotNull(profiles, "education", education);
        putIfNotNull(profiles, "learn_status", learnStatus);
        CollectSdk.profileSet(profiles);
    }

    /**
     * Same event name as the two-argument form. A null viewFrom is dropped, so that call then
     * sends the same properties as this one.
     */
    public static void $click(Context context, String elementId) {
        track("click", "element_id", elementId);
    }

    public static void $click(Context context, String elementId, String viewFrom) {
        track("click", "element_id", elementId, "view_from", viewFrom);
    }

    /**
     * @param loginWay 1 快速登录 2 验证码 3 密码 4 微信 5 其他
     */
    public static void $login(Context context, String loginWay) {
        // loginWay goes out as the login_way property.
        track("clickLoginWay", "login_way", loginWay);
    }

    public static void $loginSuccess(Context context, String value) {
        track("loginSuccess", "login_value", value);
    }

    public static void $closeApp(Context context) {
        track("closeApp");
    }

    public static void commodity_detail(Context context, String commodityName, String commodityId, String packageName,
                                        String packageId, String commodityType, String viewFrom) {
        // Six property pairs, and each null among them is dropped on its own, so the event may
        // carry any subset.
        track("commodity_detail", "commodity_name", commodityName, "commodity_id", commodityId,
                "package_name", packageName, "package_id", packageId, "commodity_type", commodityType, "view_from", viewFrom);
    }

    public static void planner_page_view(Context context, String pageName) {
        track("planner_page_view", "page_name", pageName);
    }

    public static void planner_detail(Context context, String teacherName, String teacherId) {
        track("planner_detail", "teacher_name", teacherName, "teacher_id", teacherId);
    }

    public static void planner_plan_view(Context context, String teacherName, String teacherId, String planName, String planId, String viewFrom) {
        // Adds view_from to the four teacher and plan properties used by the plan-button events
        // below.
        track("planner_plan_view", "teacher_name", teacherName, "teacher_id", teacherId, "plan_name", planName, "plan_id", planId, "view_from", viewFrom);
    }

    public static void click_planner_plan_button(Context context, String teacherName, String teacherId, String planName, String planId) {
        track("click_planner_plan_button", "teacher_name", teacherName, "teacher_id", teacherId, "plan_name", planName, "plan_id", planId);
    }

    public static void join_planner_plan_success(Context context, String teacherName, String teacherId, String planName, String planId) {
        track("join_planner_plan_success", "teacher_name", teacherName, "teacher_id", teacherId, "plan_name", planName, "plan_id", planId);
    }

    public static void click_addGroup_button(Context context, String packageName) {
        track("click_addGroup_button", "package_name", packageName);
    }

    public static void click_personal_EstimatedRank_SearchUniv(Context context, String univName) {
        track("click_personal_EstimatedRank_SearchUniv", "univ_name", univName);
    }

    public static void ShareCompleted(Context context, String type) {
        track("ShareCompleted", "share_type", type);
    }

    public static void StudyReminderOpen(Context context, int type) {
        // type is boxed to Integer, so it is never null and is always sent.
        track("StudyReminderOpen", "type", type);
    }

    public static void study_View(Context context) {
        // No properties: track gets an empty array and sends an empty map.
        track("study_View");
    }

    public static void plan_View(Context context) {
        track("plan_View");
    }

    public static void recite_View(Context context) {
        track("recite_View");
    }

    public static void validuser_View(Context context) {
        track("validuser_View");
    }

    public static void subjective_memory(Context context) {
        track("subjective_memory");
    }

    public static void view_sample_all(Context context) {
        track("view_sample_all");
    }

    public static void view_sample_one(Context context) {
        track("view_sample_one");
    }

    /**
     * The event name is the method name, and no properties are sent.
     */
    public static void view_StudyData_StudyCalendar(Context context) {
        track("view_StudyData_StudyCalendar");
    }

    public static void view_StudyData_EstimatedScore(Context context) {
        track("view_StudyData_EstimatedScore");
    }

    public static void view_StudyData_EstimatedRank(Context context) {
        track("view_StudyData_EstimatedRank");
    }

    public static void click_card_Study_StudyData(Context context) {
        track("click_card_Study_StudyData");
    }

    public static void click_card_ClassRoom_EstimatedRank(Context context) {
        track("click_card_ClassRoom_EstimatedRank");
    }

    public static void click_card_ClassRoom_YesterdayRank(Context context) {
        track("click_card_ClassRoom_YesterdayRank");
    }

    public static void click_button_ViewCompleteData_Share(Context context) {
        track("click_button_ViewCompleteData_Share");
    }

    public static void click_button_EstimatedRank_TargetUniv(Context context) {
        track("click_button_EstimatedRank_TargetUniv");
    }

    public static void click_button_EstimatedScore_RiseRaiders(Context context) {
        track("click_button_EstimatedScore_RiseRaiders");
    }

    public static void click_button_EstimatedScore_ShareReport(Context context) {
        track("click_button_EstimatedScore_ShareReport");
    }

    public static void click_button_StudyCalendar_ViewCompleteData(Context context) {
        track("click_button_StudyCalendar_ViewCompleteData");
    }

    public static void click_link_EstimatedScore_PlanDownload(Context context) {
        track("click_link_EstimatedScore_PlanDownload");
    }

    /**
     * The usage events below all take no properties and share the same pattern.
     */
    public static void DetectionModeUsage(Context context) {
        track("DetectionModeUsage");
    }

    public static void ReciteModeUsage(Context context) {
        track("ReciteModeUsage");
    }

    public static void SystemDiagramUsage(Context context) {
        track("SystemDiagramUsage");
    }

    public static void FavoritedUsage(Context context) {
        track("FavoritedUsage");
    }

    public static void FuzzyUsage(Context context) {
        track("FuzzyUsage");
    }

    public static void RememberUsage(Context context) {
        track("RememberUsage");
    }

    public static void NotRememberUsage(Context context) {
        track("NotRememberUsage");
    }

    public static void RemindDetectionPop(Context context) {
        track("RemindDetectionPop");
    }

    /**
     * Last of the property-less events, sent like the rest with an empty map.
     */
    public static void TriggerShare(Context context) {
        track("TriggerShare");
    }

    /**
     * keyValues 依次为属性名和值
     */
    private static void track(String event, Object... keyValues) {
        Map<String, Object> properties = new HashMap<>();
        // Pairs are read while two elements remain, so an odd trailing key is ignored; for example
        // ("a", 1, "b") sends only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Even slots are cast to String, so a key that is not a String throws
            // ClassCastException.
            putIfNotNull(properties, (String) keyValues[i], keyValues[i + 1]);
        }
        // The map is sent even when it is empty.
        CollectSdk.$customEvent(event, properties);
    }

    private static void putIfNotNull(Map<String, Object> map, String key, Object value) {
        // A null key with a non-null value is still put, since HashMap allows a null key.
        if (value != null) {
            map.put(key, value);
        }
    }
}
