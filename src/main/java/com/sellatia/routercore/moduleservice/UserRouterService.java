/*
 * Gives callers in any module static, one-line access to the user module's IUserService without
 * compiling against that module's classes. Every public method fetches the service through
 * getService and forwards its arguments unchanged, returning whatever the service returns. Nothing
 * is cached, converted or checked here, and the class has no fields, so all user state lives
 * behind the route. ARouter must be initialised before the first call, because each method starts
 * with a route lookup, and two calls in a row make two separate lookups.
 */
package com.sellatia.routercore.moduleservice;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleinter.IUserService;

import java.util.HashMap;

public class UserRouterService {
    /**
     * Resolves "/USER/USER_SERVICE_MAP" afresh each time rather than storing the instance, so the
     * string must match the path the implementing module registers. If the lookup yields an object
     * of another type, the cast throws ClassCastException here. If it yields null, the cast passes
     * and the NullPointerException appears in the public method that called this one.
     */
    private static IUserService getService() {
        return (IUserService) ARouter.getInstance().build("/USER/USER_SERVICE_MAP").navigation();
    }

    /**
     * The activity, uid and reqCode go through untouched; this method neither records nor
     * validates reqCode, so any matching of it to a later result is left to the caller and the
     * implementation.
     */
    public static void getAndToALLBadge(BaseActivity activity, String uid, int reqCode) {
        getService().getAndToALLBadge(activity, uid, reqCode);
    }

    public static void saveUserInfo(String userString) {
        getService().saveUserInfo(userString);
    }

    public static String getUserShowName() {
        return getService().getUserShowName();
    }

    public static boolean getUserIsDoubleAndBeforeMock() {
        return getService().getUserIsDoubleAndBeforeMock();
    }

    public static String getUserNotNullTelephone() {
        return getService().getUserNotNullTelephone();
    }

    public static void setUserTelephone(String str) {
        getService().setUserTelephone(str);
    }

    public static boolean userIsManager() {
        return getService().userIsManager();
    }

    public static String getUserSig() {
        return getService().getUserSig();
    }

    public static boolean isHasUserInfo() {
        return getService().isHasUserInfo();
    }

    public static void setUserSyncType(int type) {
        getService().setUserSyncType(type);
    }

    public static int getUserSyncType() {
        return getService().getUserSyncType();
    }

    public static float getUserLearnRank() {
        return getService().getUserLearnRank();
    }

    public static float getUserCorrectRate() {
        return getService().getUserCorrectRate();
    }

    public static float getUserExamRank() {
        return getService().getUserExamRank();
    }

    public static int getUserForecast() {
        return getService().getUserForecast();
    }

    public static String getUserLastSubjectiveYearHint() {
        return getService().getUserLastSubjectiveYearHint();
    }

    public static String getUserLastYearHint() {
        return getService().getUserLastYearHint();
    }

    public static float getUserForecastPercent() {
        return getService().getUserForecastPercent();
    }

    public static boolean userIsAnyOneVip() {
        return getService().userIsAnyOneVip();
    }

    public static boolean hasSubVip() {
        return getService().hasSubVip();
    }

    public static int getMockInfoProfileStatus() {
        return getService().getMockInfoProfileStatus();
    }


    public static int getApptypeCurUserId() {
        return getService().getApptypeCurUserId();
    }


    public static String getUserInfo() {
        return getService().getUserInfo();
    }

    /**
     * This getter and the three below return int codes from the implementation instead of
     * constants defined here. Each read therefore costs a lookup, and the results are not
     * compile-time constants, so callers cannot use them as case labels in a switch.
     */
    public static int getINFO_MODIFY_USERNAME() {
        return getService().getINFO_MODIFY_USERNAME();
    }

    public static int getINFO_MODIFY_GROUP_CARD() {
        return getService().getINFO_MODIFY_GROUP_CARD();
    }

    public static int getINFO_MODIFY_GROUP_NAME() {
        return getService().getINFO_MODIFY_GROUP_NAME();
    }

    public static int getINFO_VIP_ACTIVATION() {
        return getService().getINFO_VIP_ACTIVATION();
    }

    public static boolean isUserLogin() {
        return getService().isUserLogin();
    }

    public static void goLoginPage(Context context) {
        getService().goLoginPage(context);
    }


    public static int getUserId() {
        return getService().getUserId();
    }

    public static int getTelUserId() {
        return getService().getTelUserId();
    }

    public static boolean hasReference() {
        return getService().hasReference();
    }

    public static void setHasReference(boolean hasReference) {
        getService().setHasReference(hasReference);
    }

    public static void updateUserToken(String token) {
        getService().updateUserToken(token);
    }

    /**
     * Both parameters are Strings, so swapping bindPhone and realPhone at a call site still
     * compiles; the order must be kept by hand, and both values reach the service in the order
     * given.
     */
    public static void saveUserPhone(String bindPhone, String realPhone) {
        getService().saveUserPhone(bindPhone, realPhone);
    }

    public static void updateUserBindPhone(String phone) {
        getService().updateUserBindPhone(phone);
    }

    public static String getUserPhone() {
        return getService().getUserPhone();
    }

    public static String getUserBindPhone() {
        return getService().getUserBindPhone();
    }

    public static String getUserRealPhone() {
        return getService().getUserRealPhone();
    }

    public static String getUserRealPhoneEncrpt() {
        return getService().getUserRealPhoneEncrpt();
    }

    /**
     * Takes batchId as given, with no range check; setLearnTimeByBatchId below forwards its id the
     * same way, so any keying by batch happens only in the implementation.
     */
    public static int getLearnTimeByBatchId(int batchId) {
        return getService().getLearnTimeByBatchId(batchId);
    }

    public static void setLearnTimeByBatchId(int batchId, int time) {
        getService().setLearnTimeByBatchId(batchId, time);
    }

    public static String getBatchNameByIndex(int index, int defaultBatchId) {
        return getService().getBatchNameByIndex(index, defaultBatchId);
    }

    public static String getUserPwd() {
        return getService().getUserPwd();
    }

    public static int getUserInfoForumId() {
        return getService().getUserInfoForumId();
    }

    public static void setUserInfoTopicYear(String topicYear) {
        getService().setUserInfoTopicYear(topicYear);
    }

    public static int getIsSubjectiveVip() {
        return getService().getIsSubjectiveVip();
    }

    public static int getIsVip2() {
        return getService().getIsVip2();
    }

    public static String getUserAvatar() {
        return getService().getUserAvatar();
    }

    public static String getUserBadgeAvatar() {
        return getService().getUserBadgeAvatar();
    }

    public static String getUserName() {
        return getService().getUserName();
    }

    public static boolean isUserHasMockInfo() {
        return getService().isUserHasMockInfo();
    }

    /**
     * Overloaded with the int version below, and Java chooses between them at compile time from
     * the static type of value. For example, updateUserMockKeyValue("k", 3) and a call with an
     * Integer variable both reach the int version, the Integer by unboxing, while
     * updateUserMockKeyValue("k", "3") reaches this String version. A null Integer throws
     * NullPointerException while unboxing, before the service is reached, whereas a null String
     * comes here.
     */
    public static void updateUserMockKeyValue(String key, String value) {
        getService().updateUserMockKeyValue(key, value);
    }

    public static void updateUserMockKeyValue(String key, int value) {
        getService().updateUserMockKeyValue(key, value);
    }


    public static boolean userIsOneVip() {
        return getService().userIsOneVip();
    }

    public static int userGetIsVip() {
        return getService().userGetIsVip();
    }

    public static int userGetIsSubjectiveVip() {
        return getService().userGetIsSubjectiveVip();
    }

    public static void updateUserAvatar(String avatar) {
        getService().updateUserAvatar(avatar);
    }

    public static void setUserName(String name) {
        getService().setUserName(name);
    }

    public static void setUserBasicDegree(String basicDegree) {
        getService().setUserBasicDegree(basicDegree);
    }

    public static void setUserLearnTime(int learnTime) {
        getService().setUserLearnTime(learnTime);
    }

    public static String getUserBasicDegree() {
        return getService().getUserBasicDegree();
    }

    public static int getUserLearnTime() {
        return getService().getUserLearnTime();
    }

    public static void updateAllUserInfo(String userStr) {
        getService().updateAllUserInfo(userStr);
    }

    public static String getUserToken() {
        return getService().getUserToken();
    }


    public static void setUserBadgeAvatar(String badgeAvatar) {
        getService().setUserBadgeAvatar(badgeAvatar);
    }

    public static String getMockInfoProvinceName() {
        return getService().getMockInfoProvinceName();
    }

    public static String getMockInfoCityName() {
        return getService().getMockInfoCityName();
    }

    public static String getMockInfoDistrictName() {
        return getService().getMockInfoDistrictName();
    }

    public static String getMockInfoTargetSchool() {
        return getService().getMockInfoTargetSchool();
    }

    public static void updateMockInfoProvinceName(String provinceName) {
        getService().updateMockInfoProvinceName(provinceName);
    }

    public static void updateMockInfoCityName(String cityName) {
        getService().updateMockInfoCityName(cityName);
    }

    public static void updateMockInfoDistrintName(String districtName) {
        getService().updateMockInfoDistrintName(districtName);
    }

    /**
     * Like updateAllUserInfo above, this takes one String and forwards it unchanged; which fields
     * each one writes is decided by the implementation, so the choice between the two rests with
     * the caller.
     */
    public static void updateUserInfoExceptToken(String userStr) {
        getService().updateUserInfoExceptToken(userStr);
    }


    /**
     * getBaseData and saveBaseData forward dataName untouched, with no check for null or empty
     * names; any storage keyed by it lives in the implementation, not in this class.
     */
    public static String getBaseData(String dataName) {
        return getService().getBaseData(dataName);
    }

    public static void saveBaseData(String dataName, String dataValue) {
        getService().saveBaseData(dataName, dataValue);
    }


    public static String getUserInfoTopicYear() {
        return getService().getUserInfoTopicYear();
    }

    public static boolean isFirstTargetSchoolChoose() {
        return getService().isFirstTargetSchoolChoose();
    }

    public static void updateFirstTargetSchoolChoose() {
        getService().updateFirstTargetSchoolChoose();
    }

    public static int getTopicNum() {
        return getService().getTopicNum();
    }

    public static void updateTopicNum(int topicNum) {
        getService().updateTopicNum(topicNum);
    }

    public static String getMockInfoExamRecord() {
        return getService().getMockInfoExamRecord();
    }

    public static String getMockInfoInfoIsLaw() {
        return getService().getMockInfoInfoIsLaw();
    }

    public static String getMockInfoLearnStatus() {
        return getService().getMockInfoLearnStatus();
    }

    public static String getUserIdentifier() {
        return getService().getUserIdentifier();
    }


    /**
     * The four focus-type getters return ints from the implementation, like the INFO_MODIFY
     * getters above, so callers comparing against them must fetch them at run time, and each call
     * repeats the route lookup.
     */
    public static int getFocusTypeFocus() {
        return getService().getFocusTypeFocus();
    }

    public static int getFocusTypeFans() {
        return getService().getFocusTypeFans();
    }

    public static int getFocusTypeInviteAnswer() {
        return getService().getFocusTypeInviteAnswer();
    }

    public static int getFocusTypeAt() {
        return getService().getFocusTypeAt();
    }

    public static void updateOauthNickname(String nickname) {
        getService().updateOauthNickname(nickname);
    }


    /**
     * This method and the seven after it take an Activity or BaseActivity and return void, so
     * callers get no result back from this class; the activity reference is passed as given, with
     * no check of its state before forwarding.
     */
    public static void joinGroup(Activity activity) {
        getService().joinGroup(activity);
    }


    public static void bindWxSmallProgram(Activity activity, int requestCode) {
        getService().bindWxSmallProgram(activity, requestCode);
    }

    /**
     * tutor and requestCode are forwarded in the order received, as in gotoWxClasses below, which
     * has the same parameter list.
     */
    public static void connectTeacher(Activity activity, String tutor, int requestCode) {
        getService().connectTeacher(activity, tutor, requestCode);
    }

    public static void gotoWxClasses(Activity activity, String tutor, int requestCode) {
        getService().gotoWxClasses(activity, tutor, requestCode);
    }

    public static void openChooseSchool(Activity activity) {
        getService().openChooseSchool(activity);
    }

    public static void openSchoolDetail(Activity activity, int type) {
        getService().openSchoolDetail(activity, type);
    }

    public static void getUserGloableLawType(BaseActivity activity, String documentId, int userId) {
        getService().getUserGloableLawType(activity, documentId, userId);
    }

    public static void loadTargetSchool(BaseActivity activity, String blank, int flag) {
        getService().loadTargetSchool(activity, blank, flag);
    }

    public static int getModeIsLaw() {
        return getService().getModeIsLaw();
    }

    public static void updateModdeIsLaw(int modelIsLaw) {
        getService().updateModdeIsLaw(modelIsLaw);
    }

    /**
     * keyParams is the caller's own HashMap reference, not a copy made here. Any change the
     * implementation makes to it is seen by the caller, and later edits by the caller reach the
     * implementation if it keeps the reference.
     */
    public static void postProfile(BaseActivity activity, String params, HashMap<String, String> keyParams) {
        getService().postProfile(activity, params, keyParams);
    }

    /**
     * updatePlanIdO, updatePlanIdS and updatePlanIdF each forward one plan id, while getVipPlanId
     * takes a planType instead; which planType relates to which of the three is decided by the
     * implementation, not here.
     */
    public static void updatePlanIdO(int planId) {
        getService().updatePlanIdO(planId);
    }

    public static void updatePlanIdS(int planId) {
        getService().updatePlanIdS(planId);
    }

    public static void updatePlanIdF(int planId) {
        getService().updatePlanIdF(planId);
    }

    public static int getVipPlanId(int planType) {
        return getService().getVipPlanId(planType);
    }

    /**
     * position is forwarded without a range check; getVipDefaultPosition below calls the service
     * separately, so the two share no state in this class.
     */
    public static void setVipDefaultPosition(int position) {
        getService().setVipDefaultPosition(position);
    }

    public static int getVipDefaultPosition() {
        return getService().getVipDefaultPosition();
    }
}
