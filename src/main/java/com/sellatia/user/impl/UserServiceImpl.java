/*
 * Implements the user-module service behind the IUserService interface. It keeps the current
 * profile in memory as a UserInfoResp and persists it as JSON in MMKV. init restores the cached
 * profile and its login cookie. Every setter funnels through the private no-argument saveUserInfo,
 * which reserializes mUserInfo and passes it to the public saveUserInfo, which reparses, stores
 * and reports login state. Most getters read mUserInfo and fall back to 0, false or null when no
 * profile is loaded, while login state, id, name, avatar, phone and token come from
 * UserCenterService instead. The remaining methods keep app settings in MMKV stores, plan choices
 * in a UserDefault, and launch WeChat mini-programs or WeChat authorization.
 */
package com.sellatia.user.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiManager;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleinter.IUserService;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.badge.BadgeResp;
import com.sellatia.user.http.user.UserDefault;
import com.sellatia.user.util.LoginHelper;
import com.sellatia.usercenter.common.util.UserCacheHelper;
import com.sellatia.usercenter.impl.UserCenterService;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.UserRouterMap;

/**
 * The ARouter route annotation lets callers obtain this implementation by path through the router
 * instead of constructing it.
 */
@Route(path = UserRouterMap.USER_SERVICE_MAP)
public class UserServiceImpl implements IUserService {

    /**
     * Current profile; it is null until init finds a cache, and it is null again after
     * saveUserInfo receives empty input. Nearly every getter below tests it and returns 0, false
     * or null when it is absent.
     */
    private UserInfoResp mUserInfo = null;
    /**
     * Holds the VIP plan ids, the default VIP position and the law mode. It is created in init, so
     * before init the plan and mode getters return 0 and their setters do nothing.
     */
    private UserDefault mUserDefault = null;
    /**
     * Context kept from init and passed to SellaTiaCollect.updateLogin on every save, so init must
     * run before any save path.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
        mUserDefault = new UserDefault();
        // The cached profile is round-tripped through JSON, so mUserInfo is a new object built by
        // Gson rather than the instance UserCacheHelper returned.
        String oldUserInfo = GsonUtils.toJson(UserCacheHelper.getUserInfo());
        if (!TextUtils.isEmpty(oldUserInfo)) {
            mUserInfo = GsonUtils.fromJson(oldUserInfo, UserInfoResp.class);
            // Registers the stored access token as a cookie named user_info on the shared
            // ApiManager. This happens only when a cached profile was found, so later requests
            // carry the session.
            ApiManager.getInstance().addNormalCookie("user_info", UserCacheHelper.getLoginToken().access_token);
        }
        mUserDefault = new UserDefault();
    }

    /**
     * Fetches all badges for userId and opens the badge screen with them. The tag argument is not
     * used.
     */
    @Override
    public void getAndToALLBadge(BaseActivity activity, String tag, int userId) {
        // The loading indicator is shown only while the activity is neither finishing nor
        // destroyed; both callbacks repeat the same check before removing it.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.addLoading();
        }
        // The request is bound to the activity's DESTROY event, so the subscription is disposed
        // when the activity goes away and neither callback runs after that.
        UserHttp.getALLBadge(activity.bindUntilEvent(ActivityEvent.DESTROY), userId).subscribe(new ApiObserver<BaseResponse<List<BadgeResp>>>() {
            @Override
            public void apiSuc(BaseResponse<List<BadgeResp>> o) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.removeLoading();
                }
                // On success the badge list is serialized back to JSON and passed as the string
                // extra "data" to the /USER/RING_ACT_MAP route.
                ARouter.getInstance().build("/USER/RING_ACT_MAP").withString("data", GsonUtils.toJson(o.getData())).navigation();
            }

            @Override
            public void apiError(BaseResponse<Object> e) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.removeLoading();
                }
                // Failures go to ResponseCodeDeal only after the loading indicator is cleared, so
                // the screen is never left with a spinner.
                ResponseCodeDeal.dealHttpResponse(e);
            }
        });
    }

    /**
     * On null or empty input, it clears the token on the old object and drops mUserInfo. Otherwise
     * it parses the JSON, copies a non-empty phone into the app_view_setting store, and overwrites
     * the parsed token with UserCenterService's current token, so the in-memory token never comes
     * from the argument.
     */
    @Override
    public void saveUserInfo(String userInfo) {
        if (TextUtils.isEmpty(userInfo)) {
            if (mUserInfo != null)
                mUserInfo.setToken(null);
            mUserInfo = null;
        } else {
            mUserInfo = GsonUtils.fromJson(userInfo, UserInfoResp.class);
            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getPhone())) {
                saveUserPhone(mUserInfo.getPhone(), null);
            }
            if (mUserInfo != null)
                mUserInfo.setToken(UserCenterService.getToken());
        }
        // Login state and user id are reported on every call, including the clearing path.
        // getUserId parses UserCenterService's id string, so a non-numeric id throws
        // NumberFormatException here.
        SellaTiaCollect.updateLogin(mContext, isUserLogin(), getUserId() + "");
        // The raw argument is what gets persisted, not the token-adjusted mUserInfo. An empty
        // string is still written, so getUserInfo then returns "". A null argument leaves the
        // previous stored JSON in place.
        MMKV userInfoKV = MMKV.mmkvWithID("user");
        if (userInfo != null)
            userInfoKV.putString("userInfo", userInfo);
    }

    /**
     * Does nothing for empty input. Otherwise the JSON's token is replaced with the current
     * UserCenterService token before saving, so the persisted string also carries the current
     * token rather than the supplied one.
     */
    @Override
    public void updateUserInfoExceptToken(String callToken) {
        if (TextUtils.isEmpty(callToken))
            return;
        UserInfoResp tempUserInfo = GsonUtils.fromJson(callToken, UserInfoResp.class);
        tempUserInfo.setToken(UserCenterService.getToken());
        String tempuserInfo = GsonUtils.toJson(tempUserInfo);
        saveUserInfo(tempuserInfo);
    }

    /**
     * Shared save path for the setters. The in-memory profile is serialized and handed to the
     * public overload, which reparses it into a fresh mUserInfo, refreshes the token and stores
     * the JSON.
     */
    private void saveUserInfo() {
        String userInfo = GsonUtils.toJson(mUserInfo);

        saveUserInfo(userInfo);
    }

    /**
     * Returns the raw JSON last written by saveUserInfo, or "" if nothing was ever stored. It can
     * differ from mUserInfo, for example after setUserTelephone, which changes memory only.
     */
    @Override
    public String getUserInfo() {
        MMKV mmkv = MMKV.mmkvWithID("user");
        return mmkv.getString("userInfo", "");
    }

    /**
     * The whole login flow is handed to LoginHelper, built with the key supplied by
     * AppRouterService.
     */
    @Override
    public void goLoginPage(Context context) {
        LoginHelper.newInstance(context, AppRouterService.getAliKey()).firstLogin();
    }

    /**
     * Integer.parseInt throws NumberFormatException when the id string is null, empty or not
     * numeric; for example, "1024" gives 1024.
     */
    @Override
    public int getUserId() {
        return Integer.parseInt(UserCenterService.getUserId());
    }

    @Override
    public int getTelUserId() {
        if (mUserInfo != null) {
            return mUserInfo.getTelUserId();
        }
        return 0;
    }

    @Override
    public boolean hasReference() {
        if (mUserInfo != null)
            return mUserInfo.isHasReference();
        return false;
    }

    /**
     * Reloads the profile from persisted JSON before changing it, so unsaved in-memory edits are
     * replaced. If parsing yields null, mUserInfo is cleared and nothing is saved.
     */
    @Override
    public void setHasReference(boolean hasReference) {
        UserInfoResp tempUserInfo = GsonUtils.fromJson(getUserInfo(), UserInfoResp.class);
        mUserInfo = tempUserInfo;
        if (mUserInfo != null) {
            mUserInfo.setHasReference(hasReference);
            saveUserInfo();
        }
    }

    @Override
    public int getUserInfoForumId() {
        if (mUserInfo == null)
            return 0;
        else
            return mUserInfo.getForumId();
    }

    /**
     * Updates the topic year and persists it; this does nothing when no profile is loaded.
     */
    @Override
    public void setUserInfoTopicYear(String year) {
        if (mUserInfo != null) {
            mUserInfo.setTopicYear(year);
            saveUserInfo();
        }
    }

    /**
     * Login state comes only from UserCenterService and is independent of whether mUserInfo is
     * loaded; isHasUserInfo reports the latter.
     */
    @Override
    public boolean isUserLogin() {
        return UserCenterService.isLogin();
    }

    /**
     * An empty token also clears the cached login token in UserCacheHelper. The given token is
     * written into the saved JSON, while the reparse in saveUserInfo leaves mUserInfo holding
     * UserCenterService's token.
     */
    @Override
    public void updateUserToken(String token) {
        if (TextUtils.isEmpty(token)) {
            UserCacheHelper.clearLoginToken();
        }
        if (mUserInfo != null) {
            mUserInfo.setToken(token);
            saveUserInfo();
        }
    }

    /**
     * Null arguments are skipped, so either value can be updated alone. saveUserInfo calls this
     * with a null pwd to refresh just the phone.
     */
    @Override
    public void saveUserPhone(String phone, String pwd) {
        MMKV homeKV = MMKV.mmkvWithID("app_view_setting");
        if (phone != null)
            homeKV.putString("phone", phone);
        if (pwd != null)
            homeKV.putString("password", pwd);
    }

    /**
     * Returns "" when no phone has been stored in app_view_setting.
     */
    @Override
    public String getUserPhone() {
        MMKV homeKV = MMKV.mmkvWithID("app_view_setting");
        return homeKV.getString("phone", "");
    }

    /**
     * Returns "" when no password has been stored in app_view_setting.
     */
    @Override
    public String getUserPwd() {
        MMKV homeKV = MMKV.mmkvWithID("app_view_setting");
        return homeKV.getString("password", "");
    }

    @Override
    public String getUserInfoTopicYear() {
        if (mUserInfo != null)
            return mUserInfo.getTopicYear();
        return null;
    }

    @Override
    public String getUserIdentifier() {
        if (mUserInfo != null)
            return mUserInfo.getIdentifier();
        return null;
    }

    @Override
    public int getIsSubjectiveVip() {
        if (mUserInfo != null)
            return mUserInfo.getIsSubjectiveVip();
        else
            return 0;
    }

    @Override
    public int getIsVip2() {
        if (mUserInfo != null)
            return mUserInfo.getIsVip2();
        else
            return 0;
    }

    @Override
    public String getUserAvatar() {
        return UserCenterService.getAvatar();
    }

    @Override
    public String getUserBadgeAvatar() {
        if (mUserInfo != null)
            return mUserInfo.getBadgeAvatar();
        return null;
    }

    @Override
    public String getUserName() {
        return UserCenterService.getName();
    }

    /**
     * Reads the phone from UserCenterService, not mUserInfo, so updateUserBindPhone does not
     * change what this returns.
     */
    @Override
    public String getUserBindPhone() {
        return UserCenterService.getPhone();
    }

    /**
     * Returns the same UserCenterService value as getUserBindPhone.
     */
    @Override
    public String getUserRealPhone() {
        return UserCenterService.getPhone();
    }

    /**
     * The encrypted phone comes from the loaded profile, unlike the two phone getters above; it is
     * null when no profile is loaded.
     */
    @Override
    public String getUserRealPhoneEncrpt() {
        if (mUserInfo != null) {
            return mUserInfo.getEncryptPhone();
        }
        return null;
    }

    /**
     * True only when a profile is loaded and carries mock info. The mock-info getters below apply
     * the same two null checks and return null otherwise.
     */
    @Override
    public boolean isUserHasMockInfo() {
        return mUserInfo != null && mUserInfo.getRuserMockInfo() != null;
    }

    /**
     * Reads from the base_data store. A missing key returns "[]", the text of an empty JSON array,
     * rather than null or "".
     */
    @Override
    public String getBaseData(String key) {
        MMKV baseDataKV = MMKV.mmkvWithID("base_data");
        return baseDataKV.getString(key, "[]");
    }

    /**
     * Overwrites any previous value for the key in base_data; there is no merging.
     */
    @Override
    public void saveBaseData(String key, String json) {
        MMKV baseDataKV = MMKV.mmkvWithID("base_data");
        baseDataKV.putString(key, json);
    }

    @Override
    public String getMockInfoProvinceName() {
        if (mUserInfo != null && mUserInfo.getRuserMockInfo() != null)
            return mUserInfo.getRuserMockInfo().getProvinceName();
        return null;
    }

    @Override
    public String getMockInfoCityName() {
        if (mUserInfo != null && mUserInfo.getRuserMockInfo() != null)
            return mUserInfo.getRuserMockInfo().getCityName();
        return null;
    }

    @Override
    public String getMockInfoDistrictName() {
        if (mUserInfo != null && mUserInfo.getRuserMockInfo() != null)
            return mUserInfo.getRuserMockInfo().getDistrictName();
        return null;
    }

    @Override
    public String getMockInfoTargetSchool() {
        if (mUserInfo != null && mUserInfo.getRuserMockInfo() != null)
            return mUserInfo.getRuserMockInfo().getTargetSchool();
        return null;
    }

    /**
     * Same null chain as the getters above, written with a local variable.
     */
    @Override
    public String getMockInfoExamRecord() {
        if (mUserInfo != null) {
            UserInfoResp.MockInfo mockInfo = mUserInfo.getRuserMockInfo();
            if (mockInfo != null)
                return mockInfo.getExamRecord();
        }
        return null;
    }

    @Override
    public String getMockInfoInfoIsLaw() {
        if (mUserInfo != null) {
            UserInfoResp.MockInfo mockInfo = mUserInfo.getRuserMockInfo();
            if (mockInfo != null)
                return mockInfo.getInfoIsLaw();
        }
        return null;
    }

    @Override
    public String getMockInfoLearnStatus() {
        if (mUserInfo != null) {
            UserInfoResp.MockInfo mockInfo = mUserInfo.getRuserMockInfo();
            if (mockInfo != null)
                return mockInfo.getLearnStatus();
        }
        return null;
    }

    /**
     * Precondition: a profile must be loaded, because mUserInfo is used without a check. A
     * MockInfo is created when the profile has none, then it is reattached and saved. The city and
     * district updates below follow the same steps.
     */
    @Override
    public void updateMockInfoProvinceName(String provinceName) {
        UserInfoResp.MockInfo mockInfo = mUserInfo.getRuserMockInfo();
        if (mockInfo == null)
            mockInfo = new UserInfoResp.MockInfo();
        mockInfo.setProvinceName(provinceName);
        mUserInfo.setRuserMockInfo(mockInfo);
        saveUserInfo();
    }

    @Override
    public void updateMockInfoCityName(String cityName) {
        UserInfoResp.MockInfo mockInfo = mUserInfo.getRuserMockInfo();
        if (mockInfo == null)
            mockInfo = new UserInfoResp.MockInfo();
        mockInfo.setCityName(cityName);
        mUserInfo.setRuserMockInfo(mockInfo);
        saveUserInfo();
    }

    @Override
    public void updateMockInfoDistrintName(String districtName) {
        UserInfoResp.MockInfo mockInfo = mUserInfo.getRuserMockInfo();
        if (mockInfo == null)
            mockInfo = new UserInfoResp.MockInfo();
        mockInfo.setDistrictName(districtName);
        mUserInfo.setRuserMockInfo(mockInfo);
        saveUserInfo();
    }

    /**
     * Defaults to true and stays true until updateFirstTargetSchoolChoose stores false in
     * base_data.
     */
    @Override
    public boolean isFirstTargetSchoolChoose() {
        MMKV mmkv = MMKV.mmkvWithID("base_data");
        return mmkv.getBoolean("isFirstShowTargetSchoolSpot", true);
    }

    @Override
    public void updateFirstTargetSchoolChoose() {
        MMKV mmkv = MMKV.mmkvWithID("base_data");
        mmkv.putBoolean("isFirstShowTargetSchoolSpot", false);
    }

    /**
     * The practice topic count defaults to 10 when it was never set.
     */
    @Override
    public int getTopicNum() {
        return MMKV.mmkvWithID("app_view_setting").getInt("practiceSettingTopicNum", 10);
    }

    @Override
    public void updateTopicNum(int topicNum) {
        MMKV.mmkvWithID("app_view_setting").putInt("practiceSettingTopicNum", topicNum);
    }

    /**
     * Int-valued overload; the String overload further down works the same way. Both do nothing
     * without a profile and create MockInfo on demand before saving.
     */
    @Override
    public void updateUserMockKeyValue(String key, int value) {
        if (mUserInfo != null) {
            UserInfoResp.MockInfo mockInfo = mUserInfo.getRuserMockInfo();
            if (mockInfo == null)
                mockInfo = new UserInfoResp.MockInfo();
            mockInfo.setKeyValue(key, value);
            mUserInfo.setRuserMockInfo(mockInfo);
            saveUserInfo();
        }
    }

    @Override
    public String getUserShowName() {
        if (mUserInfo != null)
            return mUserInfo.getShowName();
        return null;
    }

    @Override
    public String getUserNotNullTelephone() {
        if (mUserInfo != null)
            return mUserInfo.getNotNullTelephone();
        return null;
    }

    /**
     * Unlike most setters here, this does not save, so the change lives only in mUserInfo until
     * another setter persists the profile.
     */
    @Override
    public void setUserTelephone(String phone) {
        if (mUserInfo != null)
            mUserInfo.setTelephone(phone);
    }

    @Override
    public boolean userIsManager() {
        if (mUserInfo != null)
            return mUserInfo.isManager();
        return false;
    }

    @Override
    public String getUserSig() {
        if (mUserInfo != null)
            return mUserInfo.getSig();
        return null;
    }

    /**
     * True whenever any profile is loaded, regardless of the login state reported by isUserLogin.
     */
    @Override
    public boolean isHasUserInfo() {
        return mUserInfo != null;
    }

    /**
     * Memory-only like setUserTelephone; the sync type is persisted only if a later setter saves
     * the profile.
     */
    @Override
    public void setUserSyncType(int type) {
        if (mUserInfo != null)
            mUserInfo.setSyncType(type);
    }

    @Override
    public int getUserSyncType() {
        if (mUserInfo != null)
            return mUserInfo.getSyncType();
        return 0;
    }

    /**
     * This and the score getters below return 0 when no profile is loaded, the same value a loaded
     * profile could report.
     */
    @Override
    public float getUserLearnRank() {
        if (mUserInfo != null)
            return mUserInfo.getLearnRank();
        return 0;
    }

    @Override
    public float getUserCorrectRate() {
        if (mUserInfo != null)
            return mUserInfo.getCorrectRate();
        return 0;
    }

    @Override
    public float getUserExamRank() {
        if (mUserInfo != null)
            return mUserInfo.getExamRank();
        return 0;
    }

    @Override
    public int getUserForecast() {
        if (mUserInfo != null)
            return mUserInfo.getForecast();
        return 0;
    }

    @Override
    public String getUserLastSubjectiveYearHint() {
        if (mUserInfo != null)
            return mUserInfo.getLastSubjectiveYearHint();
        return null;
    }

    @Override
    public String getUserLastYearHint() {
        if (mUserInfo != null)
            return mUserInfo.getLastYearHint();
        return null;
    }

    @Override
    public float getUserForecastPercent() {
        if (mUserInfo != null)
            return mUserInfo.getForecastPercent();
        return 0;
    }

    @Override
    public boolean getUserIsDoubleAndBeforeMock() {
        if (mUserInfo != null)
            return mUserInfo.getIsDoubleAndBeforeMock();
        return false;
    }

    @Override
    public boolean userIsAnyOneVip() {
        if (mUserInfo != null)
            return mUserInfo.isAnyOneVip();
        return false;
    }

    @Override
    public boolean hasSubVip() {
        if (mUserInfo != null)
            return mUserInfo.hasSubVip();
        return false;
    }

    /**
     * Reads the profile's current user id field, which is separate from getUserId's
     * UserCenterService value.
     */
    @Override
    public int getApptypeCurUserId() {
        if (mUserInfo != null)
            return mUserInfo.getCurrentUserId();
        return 0;
    }

    @Override
    public void updateUserMockKeyValue(String key, String value) {
        if (mUserInfo != null) {
            UserInfoResp.MockInfo mockInfo = mUserInfo.getRuserMockInfo();
            if (mockInfo == null)
                mockInfo = new UserInfoResp.MockInfo();
            mockInfo.setKeyValue(key, value);
            mUserInfo.setRuserMockInfo(mockInfo);
            saveUserInfo();
        }
    }

    /**
     * Returns the same result as userIsAnyOneVip.
     */
    @Override
    public boolean userIsOneVip() {
        return mUserInfo != null ? mUserInfo.isAnyOneVip() : false;
    }

    @Override
    public int userGetIsSubjectiveVip() {
        return mUserInfo != null ? mUserInfo.getIsSubjectiveVip() : 0;
    }

    @Override
    public int userGetIsVip() {
        return mUserInfo != null ? mUserInfo.getIsVip() : 0;
    }

    /**
     * Updates the profile avatar and saves it; getUserAvatar still reads UserCenterService, so it
     * is not affected.
     */
    @Override
    public void updateUserAvatar(String url) {
        if (mUserInfo != null) {
            mUserInfo.setAvatar(url);
            saveUserInfo();
        }
    }

    @Override
    public void setUserBasicDegree(String degree) {
        if (mUserInfo != null) {
            mUserInfo.setBasicDegree(degree);
            saveUserInfo();
        }
    }

    @Override
    public void setUserLearnTime(int time) {
        if (mUserInfo != null) {
            mUserInfo.setLearnTime(time);
            saveUserInfo();
        }
    }

    /**
     * Updates the profile name and saves it; getUserName still reads UserCenterService.
     */
    @Override
    public void setUserName(String name) {
        if (mUserInfo != null) {
            mUserInfo.setName(name);
            saveUserInfo();
        }
    }

    @Override
    public String getUserBasicDegree() {
        if (mUserInfo != null)
            return mUserInfo.getBasicDegree();
        return null;
    }

    @Override
    public int getUserLearnTime() {
        if (mUserInfo != null)
            return mUserInfo.getLearnTime();
        return 0;
    }

    /**
     * Linear scan in which the first batch with a matching id wins. The result is 0 when there is
     * no profile, no list or no match.
     */
    @Override
    public int getLearnTimeByBatchId(int batchId) {
        if (mUserInfo != null && mUserInfo.getBatchList() != null) {
            for (UserInfoResp.Batch batch : mUserInfo.getBatchList()) {
                if (batch.getBatch() == batchId)
                    return batch.getLearnTime();
            }
        }
        return 0;
    }

    /**
     * Only the first matching batch is updated. The profile is saved even when no batch matched.
     */
    @Override
    public void setLearnTimeByBatchId(int time, int batchId) {
        if (mUserInfo == null || mUserInfo.getBatchList() == null)
            return;
        for (UserInfoResp.Batch batch : mUserInfo.getBatchList()) {
            if (batch.getBatch() == batchId) {
                batch.setLearnTime(time);
                break;
            }
        }
        saveUserInfo();
    }

    /**
     * index counts only batches whose mockType matches. For types [1,2,1], mockType 1 and index 1,
     * the first batch bumps tempIndex to 1, the second is skipped, and the third matches and
     * returns its name. The size guard uses the full list size, so index 3 on three batches
     * returns null at once.
     */
    @Override
    public String getBatchNameByIndex(int index, int mockType) {
        if (mUserInfo != null && mUserInfo.getBatchList() != null && mUserInfo.getBatchList().size() > index) {
            int tempIndex = 0;
            for (UserInfoResp.Batch batch : mUserInfo.getBatchList()) {
                if (batch.getMockType() == mockType) {
                    if (tempIndex == index) {
                        return batch.getBatchName();
                    } else {
                        tempIndex++;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Replaces the whole profile. The save then reparses it and resets its token from
     * UserCenterService, so the token in the argument does not survive in memory.
     */
    @Override
    public void updateAllUserInfo(String userInfo) {
        mUserInfo = GsonUtils.fromJson(userInfo, UserInfoResp.class);
        saveUserInfo();
    }

    /**
     * The token comes from UserCenterService, not from mUserInfo.
     */
    @Override
    public String getUserToken() {
        return UserCenterService.getToken();
    }

    @Override
    public void setUserBadgeAvatar(String avatar) {
        if (mUserInfo != null) {
            mUserInfo.setBadgeAvatar(avatar);
            saveUserInfo();
        }
    }

    /**
     * Writes the phone into the profile only; getUserBindPhone and getUserRealPhone keep returning
     * UserCenterService's phone.
     */
    @Override
    public void updateUserBindPhone(String phone) {
        if (mUserInfo != null) {
            mUserInfo.setPhone(phone);
            saveUserInfo();
        }
    }

    @Override
    public void updateOauthNickname(String oauthNickname) {
        if (mUserInfo != null) {
            mUserInfo.setOauthNickname(oauthNickname);
            saveUserInfo();
        }
    }

    /**
     * The first IWXAPI is registered with the app key and used to check that WeChat is installed;
     * if not, a toast asks the user to install or upgrade it and nothing is launched. A second
     * instance then sends a mini-program launch for the release build, and its path carries the
     * current app type and this class's getUserId.
     */
    @Override
    public void joinGroup(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey(), true);
        api.registerApp(AppRouterService.getWechatAppKey());

        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请安装或升级微信到最新版本");
            return;
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey(), true);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_GROUP_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "/pages/add-group/index?mockType=" + AppRouterService.getCurAppType() + "&ruserId=" + getUserId();//拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    /**
     * Same install check and launch as joinGroup, but the path uses the short parameters m and u
     * and takes the user id from the argument.
     */
    @Override
    public void bindWxSmallProgram(Activity activity, int ruserId) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey(), true);
        api.registerApp(AppRouterService.getWechatAppKey());

        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请安装或升级微信到最新版本");
            return;
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_GROUP_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "/pages/bind-wechat/index?m=" + AppRouterService.getCurAppType() + "&u=" + ruserId;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    /**
     * Differs from gotoWxClasses only in the parameter a=2 versus a=1. entry is appended to the
     * path without URL encoding, and school is not used.
     */
    @Override
    public void connectTeacher(Activity activity, String entry, int school) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey(), true);
        api.registerApp(AppRouterService.getWechatAppKey());

        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请安装或升级微信到最新版本");
            return;
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.path = "/pages/vip-add-group/index?e=" + entry + "&a=2";
        req.userName = "YOUR_GROUP_MINI_PROGRAM_ID"; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    @Override
    public void gotoWxClasses(Activity activity, String entry, int school) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey(), true);
        api.registerApp(AppRouterService.getWechatAppKey());

        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请安装或升级微信到最新版本");
            return;
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.path = "/pages/vip-add-group/index?e=" + entry + "&a=1";
        req.userName = "YOUR_GROUP_MINI_PROGRAM_ID"; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    /**
     * The user id in the path comes from UserRouterService.getUserId rather than this class's
     * getUserId.
     */
    @Override
    public void openChooseSchool(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey(), true);
        api.registerApp(AppRouterService.getWechatAppKey());

        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请安装或升级微信到最新版本");
            return;
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_SCHOOL_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "/pages/index/index?ruserId=" + UserRouterService.getUserId();//拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    /**
     * Opens the school detail page for schoolId, with retest fixed to 0 and the router's user id.
     */
    @Override
    public void openSchoolDetail(Activity activity, int schoolId) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey(), true);
        api.registerApp(AppRouterService.getWechatAppKey());

        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请安装或升级微信到最新版本");
            return;
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_SCHOOL_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "/pages/detail/index?id=" + schoolId + "&retest=0&ruserId=" + UserRouterService.getUserId();//拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    /**
     * Starts WeChat OAuth with the snsapi_userinfo scope. The state value wechat_bind is echoed
     * back in the auth response, so the receiver can tell a bind from a login. If WeChat is
     * missing, only the toast is shown.
     */
    @Override
    public void bindWx(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey(), true);
        api.registerApp(AppRouterService.getWechatAppKey());
        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_bind";
            api.sendReq(req);
        } else {
            ToastUtils.showShort("请安装或升级微信到最新版本");
        }
    }

    /**
     * Returns 0 before init creates mUserDefault.
     */
    @Override
    public int getModeIsLaw() {
        if (mUserDefault != null)
            return mUserDefault.getModeIsLaw();
        return 0;
    }

    @Override
    public void updateModdeIsLaw(int modeIsLaw) {
        if (mUserDefault != null)
            mUserDefault.setModeIsLaw(modeIsLaw);
    }

    /**
     * 获取用户全局法律类型
     *
     * @param activity 窗口
     * @param tag      请求tag
     * @param userId   用户id
     */
    @Override
    public void getUserGloableLawType(BaseActivity activity, String tag, int userId) {
        // Delegates unchanged to UserCompontHttp; this method adds nothing to the request.
        UserCompontHttp.getUserGloableLawType(activity, tag, userId);
    }

    /**
     * @param activity     窗口
     * @param tag          请求tag
     * @param allSchoolIds 选中的学校
     */
    @Override
    public void loadTargetSchool(BaseActivity activity, String tag, int allSchoolIds) {
        // Delegates unchanged to UserCompontHttp.
        UserCompontHttp.loadTargetSchool(activity, tag, allSchoolIds);
    }


    /**
     * @param activity 窗口
     * @param tag      请求tag
     * @param params   请求参数
     */
    @Override
    public void postProfile(BaseActivity activity, String tag, HashMap<String, String> params) {
        // Delegates unchanged to UserCompontHttp, passing the params map through.
        UserCompontHttp.postProfile(activity, tag, params);
    }

    @Override
    public void loadBindWxInfo(BaseActivity activity, String tag) {
    }



    /**
     * The three plan ids are kept in UserDefault and read back by getVipPlanId.
     */
    @Override
    public void updatePlanIdO(int planId) {
        if (mUserDefault != null)
            mUserDefault.setPlanIdO(planId);
    }

    @Override
    public void updatePlanIdS(int planId) {
        if (mUserDefault != null)
            mUserDefault.setPlanIdS(planId);
    }

    @Override
    public void updatePlanIdF(int planId) {
        if (mUserDefault != null)
            mUserDefault.setPlanIdF(planId);
    }

    /**
     * A VIP2 profile in app type 2 gets plan F whatever the type. Otherwise type 1 prefers the
     * subjective plan and type 0 prefers the objective plan. For a user with isVip=1 and
     * isSubjectiveVip=1 in app type 1, type 1 gives PlanIdS, type 0 gives PlanIdO, and type 5
     * gives 0.
     */
    @Override
    public int getVipPlanId(int type) {
        if (mUserDefault == null) return 0;
        if (mUserInfo != null && mUserInfo.getIsVip2() == 1 && AppRouterService.getCurAppType() == 2)
            return mUserDefault.getPlanIdF();
        if (type == 1) {
            if (mUserInfo != null && mUserInfo.getIsSubjectiveVip() == 1)
                return mUserDefault.getPlanIdS();
            else if (mUserInfo != null && mUserInfo.getIsVip() == 1)
                return mUserDefault.getPlanIdO();
        } else if (type == 0) {
            if (mUserInfo != null && mUserInfo.getIsVip() == 1)
                return mUserDefault.getPlanIdO();
            else if (mUserInfo != null && mUserInfo.getIsSubjectiveVip() == 1)
                return mUserDefault.getPlanIdS();
        }
        return 0;
    }

    /**
     * Ignored before init, because mUserDefault is still null then.
     */
    @Override
    public void setVipDefaultPosition(int position) {
        if (mUserDefault != null)
            mUserDefault.setVipDefaultPosition(position);
    }

    @Override
    public int getVipDefaultPosition() {
        if (mUserDefault != null)
            return mUserDefault.getVipDefaultPosition();
        return 0;
    }

    /**
     * Fixed code returned regardless of state, like the getters that follow.
     */
    @Override
    public int getINFO_VIP_ACTIVATION() {
        return 6;
    }

    /**
     * The focus-type codes below run 1 to 4 in order: focus, fans, invite answer, at.
     */
    @Override
    public int getFocusTypeFocus() {
        return 1;
    }

    @Override
    public int getFocusTypeFans() {
        return 2;
    }

    @Override
    public int getFocusTypeInviteAnswer() {
        return 3;
    }

    @Override
    public int getFocusTypeAt() {
        return 4;
    }

    @Override
    public int getINFO_MODIFY_USERNAME() {
        return 2;
    }

    @Override
    public int getINFO_MODIFY_GROUP_CARD() {
        return 8;
    }

    @Override
    public int getINFO_MODIFY_GROUP_NAME() {
        return 9;
    }

    /**
     * Always 0, whatever the loaded profile contains.
     */
    @Override
    public int getMockInfoProfileStatus() {
        return 0;
    }
}
