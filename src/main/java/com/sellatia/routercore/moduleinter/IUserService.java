/*
 * Declares the user-profile service that other modules reach through ARouter's IProvider lookup.
 * It covers login state, VIP flags, token and id, phone numbers, mock-exam profile fields, target
 * school, learn time and WeChat binding. Many members come as getter and setter pairs with
 * matching types, such as setHasReference with hasReference. No state is declared here; storage
 * belongs to the implementation.
 */
package com.sellatia.routercore.moduleinter;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sellatia.base.BaseActivity;

import java.util.HashMap;

/**
 * @Description 用户信息module中提供（user {用户信息}）
 */
public interface IUserService extends IProvider {
  boolean isUserLogin();

  /**
   * userIsOneVip, userIsManager, userIsAnyOneVip and hasSubVip return booleans, while userGetIsVip
   * and userGetIsSubjectiveVip return ints whose meaning this interface does not define.
   */
  boolean userIsOneVip();
  boolean userIsManager();

  /**
   * 自考获取用户信息
   *
   * @return usertoken
   */
  String getUserToken();

  /**
   * 自考获取用户信息
   *
   * @return userId
   */
  int getUserId();

  /**
   * 自考获取用户信息
   *
   * @return username
   */
  String getUserName();

  /**
   * 自考获取用户信息
   *
   * @return user phone
   */
  String getUserPhone();

  /**
   * 自考获取userVip
   *
   * @return userVip
   */
  int userGetIsVip();

  int userGetIsSubjectiveVip();

  /**
   * 是否绑定微信
   *
   * @param activity
   */
  void loadBindWxInfo(BaseActivity activity, String requestUrl);

  void getAndToALLBadge(BaseActivity activity, String badgeId, int jumpType);

  void bindWx(Activity activity);

  /**
   * 发起会话 或者 最近的会话
   *
   * @param expert_id 老师ID
   * @param isFriend  是否有会话 1-有 2-无
   */
  void connectTeacher(Activity activity, String expert_id, int isFriend);

  void bindWxSmallProgram(Activity activity, int i);

  int getFocusTypeInviteAnswer();

  int getApptypeCurUserId();

  void updateMockInfoProvinceName(String getProvinceName);

  void gotoWxClasses(Activity activity, String name, int flag);

  void joinGroup(Activity activity);

  /**
   * Same parameter types as IMainService.loadTargetSchool: an activity, a String and an int.
   */
  void loadTargetSchool(BaseActivity defaultSubject, String urlUserTargetSchool, int i);

  void openSchoolDetail(Activity context, int intExtra);

  void openChooseSchool(Activity activity);

  String getMockInfoLearnStatus();

  boolean isFirstTargetSchoolChoose();

  void updateFirstTargetSchoolChoose();

  void updateMockInfoDistrintName(String districtName);

  /**
   * 更新全文本信息
   *
   * @param userAllData
   */
  void updateAllUserInfo(String userAllData);

  void saveUserInfo(String param);

  int getMockInfoProfileStatus();

  /**
   * Read side of setHasReference below.
   */
  boolean hasReference();

  float getUserForecastPercent();
  void setHasReference(boolean hasReference);

  boolean isHasUserInfo();
  boolean isUserHasMockInfo();
  /**
   * Paired with setLearnTimeByBatchId, which takes the batch id first and the value second.
   */
  int getLearnTimeByBatchId(int batchId);

  void updateUserInfoExceptToken(String object);
  void getUserGloableLawType(BaseActivity activity, String requestUrl, int i);

  /**
   * getBaseData below takes one String, the same type as this method's first argument, content.
   */
  void saveBaseData(String content, String ret);

  String getBaseData(String content);

  void setLearnTimeByBatchId(int i, int intValue);

  /**
   * params is a String-to-String map, so every value must be converted to text before the call.
   */
  public void postProfile(BaseActivity activity, String requestUrl, HashMap<String, String> params);

  void updateMockInfoCityName(String getCityName);

  void setUserSyncType(int getUserType);
  void setUserBasicDegree(String object);

  int getUserForecast();

  int getFocusTypeFans();
  void setVipDefaultPosition(int position);

  int getVipDefaultPosition();

  String getUserAvatar();

  String getBatchNameByIndex(int getUserType, int selected);

  float getUserExamRank();
  String getUserInfo();

  int getTopicNum();

  String getMockInfoInfoIsLaw();

  float getUserCorrectRate();

  boolean getUserIsDoubleAndBeforeMock();

  /**
   * Setter counterpart of getTopicNum, both over an int.
   */
  void updateTopicNum(int num);

  /**
   * 是否法学 1,法学 2,非法学
   * @return
   */
  int getModeIsLaw();

  String getUserNotNullTelephone();

  boolean userIsAnyOneVip();

  boolean hasSubVip();

  /**
   * getIsSubjectiveVip and getIsVip2 also return ints, alongside the userGet forms above.
   */
  int getIsSubjectiveVip();

  int getIsVip2();

  void updateOauthNickname(String string);
  void updateUserToken(String userToken);

  String getUserBasicDegree();

  int getVipPlanId(int examType);

  /**
   * 修改试卷，法律信息用此方法
   *
   * @param key      传递的key值
   */
  void updateUserMockKeyValue(String key, String examType);

  /**
   * Overload of the String form above; only the type of examType differs.
   */
  void updateUserMockKeyValue(String key, int examType);
  void setUserName(String nickName);

  void setUserBadgeAvatar(String nickName);
  String getUserBadgeAvatar();

  /**
   * Three setters with the same int parameter, differing only in their final letter.
   */
  void updatePlanIdS(int planId);

  void updatePlanIdO(int planId);

  void updatePlanIdF(int planId);

  /**
   * 跳转到登录界面
   */
  void goLoginPage(Context context);

  /**
   * Takes two Strings that match getUserBindPhone and getUserRealPhoneEncrpt by name.
   */
  void saveUserPhone(String userBindPhone,String userRealPhoneEncrpt);
  String getUserSig();


  String getMockInfoTargetSchool();

  void updateUserAvatar(String userBadgeAvatar);

  String getUserShowName();

  void setUserTelephone(String userBindPhone);

  void updateModdeIsLaw(int modeIsLaw);

  void setUserInfoTopicYear(String s);

  String getUserInfoTopicYear();

  String getUserPwd();

  String getMockInfoExamRecord();
  void updateUserBindPhone(String userBindPhone);
  String getUserRealPhoneEncrpt();
  String getUserRealPhone();

  String getMockInfoCityName();

  String getUserIdentifier();

  int getTelUserId();
  String getMockInfoDistrictName();

  String getMockInfoProvinceName();

  /**
   * Int code getters; the interface declares the accessors but not the values.
   */
  int getINFO_MODIFY_USERNAME();

  int getINFO_MODIFY_GROUP_NAME();

  int getINFO_MODIFY_GROUP_CARD();

  int getINFO_VIP_ACTIVATION();

  int getFocusTypeFocus();

  int getFocusTypeAt();

  float getUserLearnRank();

  String getUserLastYearHint();

  String getUserLastSubjectiveYearHint();

  String getUserBindPhone();

  int getUserInfoForumId();

  int getUserSyncType();

  /**
   * Setter counterpart of getUserLearnTime below, both over an int.
   */
  void setUserLearnTime(int learnTime);

  int getUserLearnTime();
}
