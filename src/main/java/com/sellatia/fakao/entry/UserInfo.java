/*
 * Carries a user's account, membership, study statistics and mock-exam data, with Gson mapping
 * JSON keys onto the fields. Many values come in One/Two pairs. Getters without One or Two in the
 * name, such as getRoleName, getSig, getIsVip and getTopicYear, return the Two value when
 * Config.getCurrentAppType() returns 2 and the One value otherwise. They read the app type again
 * on every call, so their results follow a switch without any setter being called. Several getters
 * fill blanks instead of returning them: avatar, display name and telephone fall back to other
 * fields, the basic degree falls back to base data saved in SharedPreferences, the topic year
 * falls back to an empty JSON array, and learn time falls back to 240.
 */
package com.sellatia.fakao.entry;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.annotations.SerializedName;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    /**
     * Returned unchanged by getId, getCurrentId and getForumId. Unlike the other paired values,
     * id2 has no getter here that chooses it by app type.
     */
    private int id;
    private int id2;
    private String token;
    private String avatar;
    /**
     * These three flags count as membership only when equal to 1 in isOneVip and isAnyOneVip. Any
     * other value, including the default 0, means not a member.
     */
    private int isVip;
    private int isVip2;
    private int isSubjectiveVip;
    private long vipDeadline;
    /**
     * A value of 0 is treated as unset: getLearnTime replaces it with 240 and stores that.
     */
    private int learnTime;
    private String phone;
    private String name;
    private int isSubscrible;
    private String oauthAvatar;
    private String oauthNickname;
    /**
     * When empty, getBasicDegree supplies a value on each read but never stores it here.
     */
    private String basicDegree;
    /**
     * getTopicYear picks between this and topicYear2 by app type and turns an empty value into
     * "[]".
     */
    private String topicYear;
    private String topicYear2;
    private float forecastPercent;
    private int forecast;
    private String address;
    private float examRank;
    private float correctRate;
    private float learnRank;
    /**
     * Stays null until it is set or deserialized. No getter here substitutes an empty list.
     */
    private List<Batch> batchList;
    private int userIdOne;//(一所)课程班主任
    private int userIdTwo;//(二所)课程班主任

    private String roleNameOne;//(一所)角色1
    private String roleIdOne;//(一所)角色id1
    /**
     * Gson reads the JSON key "identifier" or "identifierOne" into this field and writes it back
     * out under "identifier".
     */
    @SerializedName(value = "identifier", alternate = "identifierOne")
    private String identifierOne;//(一所)身份id1
    private String sigOne;//(一所)签名key1

    private String identifierTwo;//(二所)身份id2
    private String sigTwo;//(二所)签名key2
    private String roleNameTwo;//(二所)角色2
    private String roleIdTwo;//(二所)角色id2

    private String lastYearHint;
    private String lastSubjectiveYearHint;

    private int isBindWeChat;//是否绑定微信
    private int isSettingPass;//是否设置密码
    private int syncType;
    /**
     * Stays null until it is set or deserialized, so callers must check it before calling
     * MockInfo's app-type-based getters.
     */
    private MockInfo ruserMockInfo;

    /**
     * getNotNullTelephone prefers this over phone.
     */
    private String telephone;
    private String badgeAvatar;//带勋章的头像

    @Override
    public String toString() {
        // Prints name under the label "username". It leaves out the mock info, batch list, role,
        // identifier and signature fields, as well as several rates.
        return "UserInfo{" +
                "id=" + id +
                ", id2=" + id2 +
                ", token='" + token + '\'' +
                ", avatar='" + avatar + '\'' +
                ", isVip=" + isVip +
                ", isVip2=" + isVip2 +
                ", vipDeadline=" + vipDeadline +
                ", learnTime=" + learnTime +
                ", phone='" + phone + '\'' +
                ", username='" + name + '\'' +
                ", isSubscrible=" + isSubscrible +
                ", oauthAvatar='" + oauthAvatar + '\'' +
                ", oauthNickname='" + oauthNickname + '\'' +
                ", basicDegree='" + basicDegree + '\'' +
                ", topicYear='" + topicYear + '\'' +
                ", topicYear2='" + topicYear2 + '\'' +
                ", address='" + address + '\'' +
                ", examRank=" + examRank +
                ", learnRank=" + learnRank +
                ", isBindWeChat=" + isBindWeChat +
                ", isSettingPass=" + isSettingPass +
                '}';
    }

    public String getBadgeAvatar() {
        return badgeAvatar;
    }

    public void setBadgeAvatar(String badgeAvatar) {
        this.badgeAvatar = badgeAvatar;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so phone is returned for either. If phone is
     * also empty, the result can still be null or "".
     */
    public String getNotNullTelephone() {
        if (TextUtils.isEmpty(telephone)) {
            return phone;
        }
        return telephone;
    }

    public int getSyncType() {
        return syncType;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    /**
     * Mock-exam profile held in ruserMockInfo. The getters that pick a status, target or record
     * read Config.getCurrentAppType() on each call. MockInfo and Batch are Serializable, so a
     * UserInfo with either set can be serialized.
     */
    public static class MockInfo implements Serializable {

        private int id;
        private String infoIsLaw;
        private String infoAge;
        private int lawTypeOneStatus;
        private int lawTypeTwoStatus;
        private String mockTargetTwo;
        private String mockTargetOne;
        private String infoMockRecordTwo;
        private String infoMockRecordOne;
        private String learnStatus;
        private String cityName;
        private String districtName;
        private String provinceName;
        private String targetSchool;
        private String education;//学历

        public String getTargetSchool() {
            return targetSchool;
        }

        public void setTargetSchool(String targetSchool) {
            this.targetSchool = targetSchool;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        /**
         * Only an app type of exactly 2 selects the Two status. For example, a type of 1, 3 or 0
         * all return lawTypeOneStatus.
         */
        public int getProfileStatus() {
            if (Config.getCurrentAppType() == 2) {
                return lawTypeTwoStatus;
            }
            return lawTypeOneStatus;//默认返回一所的状态
        }

        /**
         * Uses the same rule as getProfileStatus, and getExamRecord follows it too. There is no
         * fallback between sides, so a null mockTargetTwo is returned even when mockTargetOne is
         * set.
         */
        public String getExamTarget() {
            if (Config.getCurrentAppType() == 2) {
                return mockTargetTwo;
            } else {
                return mockTargetOne;
            }
        }

        public String getExamRecord() {
            if (Config.getCurrentAppType() == 2) {
                return infoMockRecordTwo;
            } else {
                return infoMockRecordOne;
            }
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public String getInfoMockRecordTwo() {
            return infoMockRecordTwo;
        }

        public void setInfoMockRecordTwo(String infoMockRecordTwo) {
            this.infoMockRecordTwo = infoMockRecordTwo;
        }

        public String getLearnStatus() {
            return learnStatus;
        }

        public void setLearnStatus(String learnStatus) {
            this.learnStatus = learnStatus;
        }

        public String getInfoMockRecordOne() {
            return infoMockRecordOne;
        }

        public void setInfoMockRecordOne(String infoMockRecordOne) {
            this.infoMockRecordOne = infoMockRecordOne;
        }

        public String getMockTargetOne() {
            return mockTargetOne;
        }

        public void setMockTargetOne(String mockTargetOne) {
            this.mockTargetOne = mockTargetOne;
        }

        public String getInfoAge() {
            return infoAge;
        }

        public void setInfoAge(String infoAge) {
            this.infoAge = infoAge;
        }

        public int getLawTypeOneStatus() {
            return lawTypeOneStatus;
        }

        public void setLawTypeOneStatus(int lawTypeOneStatus) {
            this.lawTypeOneStatus = lawTypeOneStatus;
        }

        public String getMockTargetTwo() {
            return mockTargetTwo;
        }

        public void setMockTargetTwo(String mockTargetTwo) {
            this.mockTargetTwo = mockTargetTwo;
        }

        public String getInfoIsLaw() {
            return infoIsLaw;
        }

        public void setInfoIsLaw(String infoIsLaw) {
            this.infoIsLaw = infoIsLaw;
        }

        private int ruserId;

        public int getRuserId() {
            return ruserId;
        }

        public void setRuserId(int ruserId) {
            this.ruserId = ruserId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getLawTypeTwoStatus() {
            return lawTypeTwoStatus;
        }

        public void setLawTypeTwoStatus(int lawTypeTwoStatus) {
            this.lawTypeTwoStatus = lawTypeTwoStatus;
        }
    }

    public MockInfo getRuserMockInfo() {
        return ruserMockInfo;
    }

    public void setRuserMockInfo(MockInfo ruserMockInfo) {
        this.ruserMockInfo = ruserMockInfo;
    }

    /**
     * One entry of batchList. Its learnTime has no default, unlike UserInfo.getLearnTime, which
     * turns 0 into 240.
     */
    public static class Batch implements Serializable {

        private String batchName;
        private int learnTime;
        private int vipId;
        private int batch;
        private int mockType;
        private int status;

        public String getBatchName() {
            return batchName;
        }

        public void setBatchName(String batchName) {
            this.batchName = batchName;
        }

        public int getLearnTime() {
            return learnTime;
        }

        public void setLearnTime(int learnTime) {
            this.learnTime = learnTime;
        }

        public int getVipId() {
            return vipId;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        public int getBatch() {
            return batch;
        }

        public void setBatch(int batch) {
            this.batch = batch;
        }

        public int getMockType() {
            return mockType;
        }

        public void setMockType(int mockType) {
            this.mockType = mockType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public List<Batch> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<Batch> batchList) {
        this.batchList = batchList;
    }

    public int getUserIdOne() {
        return userIdOne;
    }

    public int getUserIdTwo() {
        return userIdTwo;
    }

    /**
     * Writes the same field as setUserIdTwo, so both methods set userIdTwo.
     */
    public void setUserIdTow(int userId) {
        this.userIdTwo = userId;
    }

    /**
     * isManager relies on this choice. userIdTwo is used only when the app type is 2.
     */
    public int getCurrentUserId() {
        if (Config.getCurrentAppType() == 2) {
            return userIdTwo;
        } else {
            return userIdOne;
        }
    }

    public void setUserIdOne(int userId) {
        this.userIdOne = userId;
    }

    /**
     * 获取当前角色名称
     */
    public String getRoleName() {
        // getRoleName, getRoleId, getIdentifier and getSig all choose their side the same way.
        // None of them falls back to the other side, so a missing Two value stays null under type
        // 2 even if the One value is set.
        if (Config.getCurrentAppType() == 2) {
            return roleNameTwo;
        } else {
            return roleNameOne;
        }
    }

    /**
     * 判断当前身份是否是客户经理
     */
    public boolean isManager() {
        // Only the current side's id counts, and it must be positive. For example, with type 2,
        // userIdTwo 0 and userIdOne 15, the result is false.
        return getCurrentUserId() > 0;
    }

    /**
     * 获取当前角色id
     */
    public String getRoleId() {
        if (Config.getCurrentAppType() == 2) {
            return roleIdTwo;
        } else {
            return roleIdOne;
        }
    }

    /**
     * 获取当前id
     */
    public String getIdentifier() {
        if (Config.getCurrentAppType() == 2) {
            return identifierTwo;
        } else {
            return identifierOne;
        }
    }

    /**
     * 获取当前签名
     */
    public String getSig() {
        if (Config.getCurrentAppType() == 2) {
            return sigTwo;
        } else {
            return sigOne;
        }
    }

    /**
     * (二所）课程班主任.
     */
    public void setUserIdTwo(int userId) {
        this.userIdTwo = userId;
    }

    public String getRoleNameOne() {
        return roleNameOne;
    }

    public String getRoleIdOne() {
        return roleIdOne;
    }

    public String getIdentifierOne() {
        return identifierOne;
    }

    public String getSigOne() {
        return sigOne;
    }

    public String getIdentifierTwo() {
        return identifierTwo;
    }

    public String getSigTwo() {
        return sigTwo;
    }

    public String getRoleNameTwo() {
        return roleNameTwo;
    }

    public String getRoleIdTwo() {
        return roleIdTwo;
    }

    /**
     * （一所）角色1.
     */
    public void setRoleNameOne(String roleName) {
        this.roleNameOne = roleName;
    }

    /**
     * （一所）角色id1.
     */
    public void setRoleIdOne(String roleId) {
        this.roleIdOne = roleId;
    }

    /**
     * （一所）身份id1.
     */
    public void setIdentifierOne(String identifier) {
        this.identifierOne = identifier;
    }

    /**
     * (一所）签名key1.
     */
    public void setSigOne(String sig) {
        this.sigOne = sig;
    }

    /**
     * (二所）身份id2.
     */
    public void setIdentifierTwo(String identifier2) {
        this.identifierTwo = identifier2;
    }

    /**
     * (二所）签名key2.
     */
    public void setSigTwo(String sig2) {
        this.sigTwo = sig2;
    }

    /**
     * (二所）角色2.
     */
    public void setRoleNameTwo(String roleName2) {
        this.roleNameTwo = roleName2;
    }

    /**
     * (二所）角色id2.
     */
    public void setRoleIdTwo(String roleId2) {
        this.roleIdTwo = roleId2;
    }

    public float getForecastPercent() {
        return forecastPercent;

    }

    public void setForecastPercent(float forecastPercent) {
        this.forecastPercent = forecastPercent;
    }

    public int getForecast() {
        return forecast;
    }

    public void setForecast(int forecast) {
        this.forecast = forecast;
    }

    public String getLastYearHint() {
        return lastYearHint;
    }

    public void setLastYearHint(String lastYearHint) {
        this.lastYearHint = lastYearHint;
    }

    public String getLastSubjectiveYearHint() {
        return lastSubjectiveYearHint;
    }

    public void setLastSubjectiveYearHint(String lastSubjectiveYearHint) {
        this.lastSubjectiveYearHint = lastSubjectiveYearHint;
    }

    public int getId2() {
        return id2;
    }

    public int getIsVip2() {
        return isVip2;
    }

    public int getIsSubjectiveVip() {
        return isSubjectiveVip;
    }

    public void setIsSubjectiveVip(int isSubjectiveVip) {
        this.isSubjectiveVip = isSubjectiveVip;
    }

    public String getTopicYear2() {
        return topicYear2;
    }

    public void setId2(int id2) {
        this.id2 = id2;
    }

    public void setIsVip2(int isVip2) {
        this.isVip2 = isVip2;
    }

    public void setTopicYear2(String topicYear2) {
        this.topicYear2 = topicYear2;
    }

    /**
     * 获取当前用户id.
     */
    public int getCurrentId() {
        // getCurrentId, getId and getForumId all return id. Unlike getCurrentUserId, none of them
        // consults the app type, so id2 is never returned.
        return id;
    }

    public int getId() {
        return id;
    }

    public int getForumId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 获取当前课程会员状态.
     */
    public int getIsVip() {
        // Returns the raw flag of the current side. Off type 2, it ignores isSubjectiveVip, which
        // isOneVip does count. For example, with type 1, isVip 0 and isSubjectiveVip 1, this
        // returns 0 while isOneVip returns true.
        if (Config.getCurrentAppType() == 2) {
            return isVip2;
        } else {
            return isVip;
        }
    }

    /**
     * 是否是VIP.
     */
    public boolean isOneVip() {
        // Under type 2 only isVip2 counts. Any other type accepts either isVip or isSubjectiveVip
        // equal to 1.
        if (Config.getCurrentAppType() == 2) {
            return isVip2 == 1;
        } else {
            return isVip == 1 || isSubjectiveVip == 1;
        }

    }

    /**
     * 是否是任何一个vip.
     */
    public boolean isAnyOneVip() {
        // Ignores the app type and is true if any of the three flags equals 1. For example, isVip2
        // 1 under type 1 still gives true here, while isOneVip gives false.
        return isVip == 1 || isSubjectiveVip == 1 || isVip2 == 1;
    }

    /**
     * 设置vip状态 .
     */
    public void setIsVip(int isVip) {
        // Writes only the One-side flag. isVip2 and isSubjectiveVip have their own setters.
        this.isVip = isVip;
    }


    public int getIsSubscrible() {
        return isSubscrible;
    }

    public void setIsSubscrible(int isSubscrible) {
        this.isSubscrible = isSubscrible;
    }

    public String getAvatar() {
        // Falls back to oauthAvatar when avatar is null or "". The fallback itself may be null.
        if (TextUtils.isEmpty(avatar)) {
            return oauthAvatar;
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getVipDeadline() {
        return vipDeadline;
    }

    public void setVipDeadline(long vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    public int getLearnTime() {
        // The replacement is stored in the field, so later reads and serialization see 240. A 0
        // passed to setLearnTime is replaced the same way on the next read, while negative values
        // pass through unchanged.
        if (learnTime == 0) {
            learnTime = 4 * 60;
        }
        return learnTime;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

    public String getOauthAvatar() {
        return oauthAvatar;
    }

    public void setOauthAvatar(String oauthAvatar) {
        this.oauthAvatar = oauthAvatar;
    }

    public String getOauthNickname() {
        return oauthNickname;
    }

    public void setOauthNickname(String oauthNickname) {
        this.oauthNickname = oauthNickname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBasicDegree() {
        String basicName;
        if (TextUtils.isEmpty(basicDegree)) {
            // Loads the base data array stored under this key, using the application instance as
            // context. Because nothing is written back to basicDegree, the lookup repeats on every
            // call while the field is empty.
            JSONArray array = SharedPreferencesUtil.getBaseData(MyApplication.getMyApplication(), "司考基础");
            if (array != null && array.size() > 0) {
                // Only the first element is used. If it has no "content" key, fastjson's getString
                // yields null, and so does this method.
                basicName = array.getJSONObject(0).getString("content");
            } else {
                // Used when nothing is saved or the saved array is empty.
                basicName = "零基础";
            }
        } else {
            basicName = basicDegree;
        }
        return basicName;

    }

    public void setBasicDegree(String basicDegree) {
        this.basicDegree = basicDegree;
    }

    public String getTopicYear() {
        String topicYear;
        // Chooses the side first and only then checks for emptiness, so an empty topicYear2 under
        // type 2 gives "[]" even when topicYear is filled.
        if (Config.getCurrentAppType() == 2) {
            topicYear = topicYear2;
        } else {
            topicYear = this.topicYear;
        }
        if (TextUtils.isEmpty(topicYear)) {
            // An empty fastjson JSONArray serializes to "[]", so callers always receive JSON array
            // text in this case. A non-empty value is returned without validation.
            return new JSONArray().toString();
        }
        return topicYear;

    }

    public void setTopicYear(String topicYear) {
        this.topicYear = topicYear;
    }

    public float getExamRank() {
        return examRank;
    }

    public void setExamRank(float examRank) {
        this.examRank = examRank;
    }

    public float getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(float correctRate) {
        this.correctRate = correctRate;
    }

    public float getLearnRank() {
        return learnRank;
    }

    public void setLearnRank(float learnRank) {
        this.learnRank = learnRank;
    }

    public String getShowName() {
        // Tries name first, then oauthNickname, then phone, each checked for null or "". phone is
        // returned as the last resort even if it is empty.
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else {
            if (TextUtils.isEmpty(oauthNickname)) {
                return phone;
            } else {
                return oauthNickname;
            }
        }
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public int getIsBindWeChat() {
        return isBindWeChat;
    }

    public void setIsBindWeChat(int isBindWeChat) {
        this.isBindWeChat = isBindWeChat;
    }

    public int getIsSettingPass() {
        return isSettingPass;
    }

    public void setIsSettingPass(int isSettingPass) {
        this.isSettingPass = isSettingPass;
    }

    /**
     * Reached only through getUnionid and setUnionid, and not included in toString.
     */
    private String unionid;

}
