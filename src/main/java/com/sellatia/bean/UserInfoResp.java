/*
 * Holds the signed-in user's profile as a serializable bean, with nested MockInfo and Batch
 * records. Many getters don't return one stored field: they choose between paired fields or derive
 * a flag from vipTypes, keyed on AppRouterService.getCurAppType(). Most of them let a value of 2
 * select the "Two" variants and other values the "One" ones, so the same object gives different
 * answers once the app type changes. setToken also registers the token with ApiManager as the
 * "user_info" cookie, and for a new non-empty token it calls TimeRecordManager.justUpdateOffline.
 * getRealPhone decrypts encryptPhone through the static DES decrypt helper.
 */
package com.sellatia.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.sellatia.http.ApiManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.util.record.time.TimeRecordManager;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;

/**
 * Fields are read either directly or through app-type-dependent getters, so the getter, not the
 * field, is what the rest of the app sees for ids, signatures, topic years and VIP state.
 */
public class UserInfoResp implements Serializable {

    /**
     * Starts at 0 and is returned unchanged by getId, getCurrentId and getForumId, so all three
     * always agree.
     */
    private int id = 0;// 用户id
    private int id2;// 用户id 2
    private String identifier;// 划分聊天室身份
    private String sigOne;// sig 1
    private String sigTwo;// sig 2
    private String token;// token
    private String avatar;// 头像
    private int isVip;// 1已订阅、0未订阅
    private int isVip2;// 1已订阅、0未订阅
    private long vipDeadline;// vip剩余截止时间
    private int learnTime;// 每日目标时间
    private String phone;// （三方注册，可能没有phone，此时取下面的name当做展示）
    private String telephone;// 手机号
    private String name;// 姓名
    private int isSubscrible;// 1已生成、0未生成（个人报告）
    private String oauthAvatar;// 三方头像
    private String oauthNickname;// 三方昵称
    private String basicDegree;// 学历
    private String topicYear;// 选择的刷题年份（行测）
    private String topicYear2;// 选择的刷题年份（申论）
    private String address;// 居住地
    private float examRank;// 考试年份排名
    private float learnRank;// 今日学习排名
    /**
     * age, education and userStatus start as empty strings, so their getters return "" rather than
     * null until a setter stores null.
     */
    private String age = "";
    private String education = "";
    private String userStatus = "";
    private int isBindWeChat = 0;
    private int isBindZfb = 0;
    private String zfbNickname = "";
    private String unionid;
    private int isSettingPass;// 是否有密码，1为有，0为无
    private String lastYearHint;
    private String lastSubjectiveYearHint;// 申论专业世纪排名提示
    private int isSubjectiveVip; // 1已订阅、0未订阅
    private int syncType;//  1已同步 2未操作 3未同步 4信息不全
    private MockInfo ruserMockInfo;
    private List<Batch> batchList;


    private String badgeAvatar;//勋章头像

    private int userIdOne;    //就是jkh_user_id
    private int userIdTwo;
    private String roleNameOne;
    private String roleIdOne;
    private String roleNameTwo;
    private String roleIdTwo;

    private boolean hasReference = false;
    private float correctRate;
    private float forecastPercent;
    private int forecast;
    private String encryptPhone;
    private Integer classId;
    private String nikeName;
    /**
     * Source of every VIP answer. getIsVip, getIsVip2, getIsSubjectiveVip, isAnyOneVip and
     * hasSubVip look only for the codes 1, 2 and 3 in this list, and a null or empty list makes
     * all of them report no VIP.
     */
    private List<Integer> vipTypes;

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
     * Falls back to phone when telephone is null or empty; phone is returned as is, so the result
     * can still be null or empty when both are blank.
     */
    public String getNotNullTelephone() {
        return TextUtils.isEmpty(telephone) ? phone : telephone;
    }

    public int getSyncType() {
        return syncType;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    public List<Batch> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<Batch> batchList) {
        this.batchList = batchList;
    }

    public MockInfo getRuserMockInfo() {
        return ruserMockInfo;
    }

    public void setRuserMockInfo(MockInfo ruserMockInfo) {
        this.ruserMockInfo = ruserMockInfo;
    }

    public int getUserIdOne() {
        return userIdOne;
    }

    public int getUserIdTwo() {
        return userIdTwo;
    }

    /**
     * Writes the same field as setUserIdTwo, so the two setters are interchangeable.
     */
    public void setUserIdTow(int userIdTow) {
        this.userIdTwo = userIdTow;
    }

    /**
     * App type 2 gives userIdTwo and any other type gives userIdOne; isManager builds on this
     * result.
     */
    public int getCurrentUserId() {
        return AppRouterService.getCurAppType() == 2 ? userIdTwo : userIdOne;
    }

    public void setUserIdOne(int userIdOne) {
        this.userIdOne = userIdOne;
    }

    /**
     * Same app-type choice as getCurrentUserId, here between roleNameTwo and roleNameOne;
     * getRoleId and getSig follow the same pattern for their pairs.
     */
    public String getRoleName() {
        return AppRouterService.getCurAppType() == 2 ? roleNameTwo : roleNameOne;
    }

    /**
     * True only when the id chosen by getCurrentUserId is positive, so the default 0 or a negative
     * id means not a manager.
     */
    public boolean isManager() {
        return getCurrentUserId() > 0;
    }

    public String getRoleId() {
        return AppRouterService.getCurAppType() == 2 ? roleIdTwo : roleIdOne;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getSig() {
        return AppRouterService.getCurAppType() == 2 ? sigTwo : sigOne;
    }

    public void setUserIdTwo(int userIdTwo) {
        this.userIdTwo = userIdTwo;
    }

    public String getRoleNameOne() {
        return roleNameOne;
    }

    public String getRoleIdOne() {
        return roleIdOne;
    }

    public String getSigOne() {
        return sigOne;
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

    public void setRoleNameOne(String roleNameOne) {
        this.roleNameOne = roleNameOne;
    }

    public void setRoleIdOne(String roleIdOne) {
        this.roleIdOne = roleIdOne;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setSigOne(String sigOne) {
        this.sigOne = sigOne;
    }

    public void setSigTwo(String sigTwo) {
        this.sigTwo = sigTwo;
    }

    public void setRoleNameTwo(String roleNameTwo) {
        this.roleNameTwo = roleNameTwo;
    }

    public void setRoleIdTwo(String roleIdTwo) {
        this.roleIdTwo = roleIdTwo;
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

    /**
     * Ignores the stored isVip2 and reads vipTypes. It returns 1 only when the app type is 2 and
     * the list holds 2, so under any other app type it is 0 even for a list such as [2].
     */
    public int getIsVip2() {
        if (vipTypes == null || vipTypes.size() == 0) {
            return 0;
        }
        return (AppRouterService.getCurAppType() == 2 && vipTypes.contains(2)) ? 1 : 0;
    }

    /**
     * Reads vipTypes, not isSubjectiveVip: app type 2 checks for code 2, and every other type
     * checks for code 3. With vipTypes [3], app type 1 gives 1 while app type 2 gives 0.
     */
    public int getIsSubjectiveVip() {
        if (vipTypes == null || vipTypes.size() == 0) {
            return 0;
        }
        if (AppRouterService.getCurAppType() == 2) {
            return vipTypes.contains(2) ? 1 : 0;
        } else {
            return vipTypes.contains(3) ? 1 : 0;
        }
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
     * Returns the same id as getId and getForumId; the three differ only in name.
     */
    public int getCurrentId() {
        return id;//学员系统id
    }

    /**
     * getIsDoubleAndBeforeMock and isDoubleAndBeforeMock read this same field, and both setters
     * write it, so either pair can be used.
     */
    private boolean isDoubleAndBeforeMock;//自动复习做题 是否双开

    public boolean getIsDoubleAndBeforeMock() {
        return isDoubleAndBeforeMock;
    }

    public void setIsDoubleAndBeforeMock(boolean isDoubleAndBeforeMock) {
        this.isDoubleAndBeforeMock = isDoubleAndBeforeMock;
    }

    public int getId() {
        return id;
    }

    /**
     * Tests for app type 1, not 2 as getCurrentUserId does. The two agree for types 1 and 2 but
     * split for any other value: with type 3, getCurrentUserId gives userIdOne and this gives
     * userIdTwo.
     */
    public int getTelUserId() {
        return AppRouterService.getCurAppType() == 1 ? userIdOne : userIdTwo;
    }

    public int getForumId() {
        return id;//论坛id
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    /**
     * The offline-time refresh runs only when the new token is non-empty and differs from the
     * stored one; an equal, empty or null token is just stored. Either way the token is then
     * passed to addNormalCookie as "user_info", so the cookie call follows every call, including
     * calls with a null or empty token.
     */
    public void setToken(String token) {
        if (!TextUtils.isEmpty(token) && !token.equals(this.token)) {
            this.token = token;
            TimeRecordManager.getInstance().justUpdateOffline(); // 重新登录后强制更新时间
        } else {
            this.token = token;
        }

        ApiManager.getInstance().addNormalCookie("user_info", token);
    }

    /**
     * App type 2 checks for code 2 and every other type checks for code 1; the stored isVip field
     * is not consulted. Example: vipTypes [1, 3] gives 1 under app type 1 and 0 under app type 2.
     */
    public int getIsVip() {
        if (vipTypes == null || vipTypes.size() == 0) {
            return 0;
        }
        if (AppRouterService.getCurAppType() == 2) {
            return vipTypes.contains(2) ? 1 : 0;
        } else {
            return vipTypes.contains(1) ? 1 : 0;
        }
    }

    /**
     * Widest VIP check: under app type 2 only code 2 counts, otherwise code 1 or 3 counts.
     * vipTypes [3] under app type 1 gives true here, although getIsVip gives 0.
     */
    public boolean isAnyOneVip() {
        if (vipTypes == null || vipTypes.size() == 0) {
            return false;
        }
        if (AppRouterService.getCurAppType() == 2)
            return vipTypes.contains(2);

        return vipTypes.contains(1) || vipTypes.contains(3);
    }

    /**
     * Boolean twin of getIsSubjectiveVip: it checks the same code for each app type and returns
     * false where that method returns 0.
     */
    public boolean hasSubVip() {
        if (vipTypes == null || vipTypes.size() == 0) {
            return false;
        }
        if (AppRouterService.getCurAppType() == 2) {
            return vipTypes.contains(2);
        } else {
            return vipTypes.contains(3);
        }
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsSubscrible() {
        return isSubscrible;
    }

    public void setIsSubscrible(int isSubscrible) {
        this.isSubscrible = isSubscrible;
    }

    /**
     * Returns oauthAvatar when avatar is null or empty; oauthAvatar itself is not checked, so the
     * result can be null.
     */
    public String getAvatar() {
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

    /**
     * A stored 0 is replaced by 240 and written back, so a target of 0 can never be read out.
     * setLearnTime(0) followed by this getter yields 240 and leaves the field at 240.
     */
    public int getLearnTime() {
        if (learnTime == 0) {
            learnTime = 240;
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
        return basicDegree;
    }

    public void setBasicDegree(String basicDegree) {
        this.basicDegree = basicDegree;
    }

    /**
     * Reads topicYear2 under app type 2 and topicYear otherwise. A null or empty value comes back
     * as the text of an empty JSONArray, "[]", so callers that parse the result as JSON always get
     * an array string.
     */
    public String getTopicYear() {

        String fixTopicYear;
        if (AppRouterService.getCurAppType() == 2) {
            fixTopicYear = topicYear2;
        } else {
            fixTopicYear = topicYear;
        }
        if (TextUtils.isEmpty(fixTopicYear)) {
            return new JSONArray().toString();
        }

        return fixTopicYear;


    }

    /**
     * Writes to the slot that getTopicYear reads for the current app type. A value set under one
     * app type is not seen after the type changes, because the getter then reads the other field.
     */
    public void setTopicYear(String topicYear) {
        if (AppRouterService.getCurAppType() == 2) {
            this.topicYear2 = topicYear;
        } else {
            this.topicYear = topicYear;
        }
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Chooses name, then oauthNickname, then phone, skipping null or empty ones; phone is the last
     * resort and is returned even when blank.
     */
    public String getShowName() {
        if (TextUtils.isEmpty(name)) {
            if (TextUtils.isEmpty(oauthNickname)) {
                return phone;
            }
            return oauthNickname;
        }
        return name;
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

    public int getIsBindZfb() {
        return isBindZfb;
    }

    public void setIsBindZfb(int isBindZfb) {
        this.isBindZfb = isBindZfb;
    }

    public String getZfbNickname() {
        return zfbNickname;
    }

    public void setZfbNickname(String zfbNickname) {
        this.zfbNickname = zfbNickname;
    }

    public int getIsSettingPass() {
        return isSettingPass;
    }

    public void setIsSettingPass(int isSettingPass) {
        this.isSettingPass = isSettingPass;
    }

    public List<Integer> getVipTypes() {
        return vipTypes;
    }

    public void setVipTypes(List<Integer> vipTypes) {
        this.vipTypes = vipTypes;
    }

    public boolean isDoubleAndBeforeMock() {
        return isDoubleAndBeforeMock;
    }

    public void setDoubleAndBeforeMock(boolean doubleAndBeforeMock) {
        isDoubleAndBeforeMock = doubleAndBeforeMock;
    }

    public boolean isHasReference() {
        return hasReference;
    }

    public void setHasReference(boolean hasReference) {
        this.hasReference = hasReference;
    }

    public String getEncryptPhone() {
        return encryptPhone;
    }

    public void setEncryptPhone(String encryptPhone) {
        this.encryptPhone = encryptPhone;
    }

    /**
     * Decrypts encryptPhone with a fixed key through decrypt; any failure, including a null
     * encryptPhone, yields null rather than an exception.
     */
    public String getRealPhone() {
        return decrypt(encryptPhone, "DES_KEY_PLACEHOLDER");
    }

    public Integer getClassId() {
        return classId;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    /**
     * Fixed eight-byte initialization vector that decrypt passes to every CBC cipher. DES in CBC
     * mode needs exactly eight bytes here, and the value must match the one used when the message
     * was encrypted, or the first block decodes wrongly.
     */
    private final static byte[] DES_IV = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08};

    /**
     * Base64-decodes the message with Android's default flags, decrypts it as DES/CBC/PKCS5Padding
     * under the key's bytes, and reads the plain bytes as UTF-8. The key goes through
     * String.getBytes() in the platform charset, and DESKeySpec uses its first eight bytes, so a
     * key shorter than eight bytes throws. Every exception, from a null argument, bad Base64 or
     * bad padding, is printed and turned into a null return.
     */
    public static String decrypt(String message, String key) {
        try {
            DESKeySpec keySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKey secretKey = keyFactory.generateSecret(keySpec);
            IvParameterSpec ivSpec = new IvParameterSpec(DES_IV);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
            byte[] clearText = cipher.doFinal(Base64.decode(message, Base64.DEFAULT));
            return new String(clearText, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Nested profile record whose One/Two field pairs are chosen by app type in getProfileStatus,
     * getExamTarget and getExamRecord, the same way the outer class chooses its pairs.
     */
    public static class MockInfo {

        private int id;
        private int ruserId;
        private String provinceName;
        private String cityName;
        private String districtName;
        private String infoIsLaw;
        private String infoAge;
        private String infoMockRecordOne;
        private String infoMockRecordTwo;
        private String mockTargetOne;
        private String mockTargetTwo;
        private String education;
        private int lawTypeOneStatus; //用户目标(1大学生、2上岸党、3在职族、4考研族)
        private int lawTypeTwoStatus;
        private String learnStatus; //学习状态
        private String targetSchool;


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
         * lawTypeTwoStatus under app type 2 and lawTypeOneStatus otherwise; both default to 0
         * until set.
         */
        public int getProfileStatus() {
            return AppRouterService.getCurAppType() == 2 ? lawTypeTwoStatus : lawTypeOneStatus;
        }

        public String getExamTarget() {
            return AppRouterService.getCurAppType() == 2 ? mockTargetTwo : mockTargetOne;
        }

        public String getExamRecord() {
            return AppRouterService.getCurAppType() == 2 ? infoMockRecordTwo : infoMockRecordOne;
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

        // 按字段名反射赋值，字段不存在或类型不符时忽略
        public void setKeyValue(String key, String value) {
            try {
                Field f = this.getClass().getDeclaredField(key);
                // The type test is exact, so only String fields take a value, and the value is
                // stored as given, null included.
                if (f.getType() == String.class) {
                    f.set(this, value);
                }
            } catch (Exception e) {

            }
        }

        /**
         * int counterpart of the String overload: only fields declared as primitive int in
         * MockInfo (id, ruserId, lawTypeOneStatus and lawTypeTwoStatus) can be set.
         * setKeyValue("lawTypeTwoStatus", 3) stores 3, while setKeyValue("cityName", 3) fails the
         * type test and changes nothing.
         */
        public void setKeyValue(String key, int value) {
            try {
                Field f = this.getClass().getDeclaredField(key);
                if (f.getType() == int.class) {
                    f.set(this, value);
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * One entry of batchList; a plain holder with no derived getters, whose classId, umiId and
     * classNikeName default to 0, 0 and "" rather than null.
     */
    public static class Batch {
        private int vipId;
        private int batch;
        private int mockType;
        private int status; //1报告已生成，2未开考，3未提交，4缺考，5近期开放，6无纸化模考
        private boolean hasRad;
        private boolean hasFirst;
        private int learnTime;
        private String batchName;
        private int classId = 0;
        private int umiId = 0; // 管理员id;
        private String classNikeName = ""; //班级名称
        private long vipEndTime; //会员到期时间（毫秒）

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public int getUmiId() {
            return umiId;
        }

        public void setUmiId(int umiId) {
            this.umiId = umiId;
        }

        public String getClassNikeName() {
            return classNikeName;
        }

        public void setClassNikeName(String classNikeName) {
            this.classNikeName = classNikeName;
        }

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

        public long getVipEndTime() {
            return vipEndTime;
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

        public boolean isHasRad() {
            return hasRad;
        }

        public void setHasRad(boolean hasRad) {
            this.hasRad = hasRad;
        }

        public boolean isHasFirst() {
            return hasFirst;
        }

        public void setHasFirst(boolean hasFirst) {
            this.hasFirst = hasFirst;
        }
    }

    /**
     * Reads the raw fields, not the derived getters. isVip and isVip2 therefore print the stored
     * values rather than the vipTypes results, and learnTime prints 0 until getLearnTime has
     * replaced it. The name field is labelled username.
     */
    @Override
    public String toString() {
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
                ", isBindZfb=" + isBindZfb +
                ", zfbNickname=" + zfbNickname +
                ", isSettingPass=" + isSettingPass +
                ", isDoubleAndBeforeMock=" + isDoubleAndBeforeMock +
                '}';
    }
}
