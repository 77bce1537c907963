/*
 * Declares the app-level service that other modules call through ARouter. It extends IProvider, so
 * an implementation is looked up at runtime instead of being referenced directly. Its methods
 * cover audio playback and speed, PDF storage, sharing, permission checks, navigation to main
 * screens, goods and course jumps, mock exam saving, and factories that hand back Fragments or
 * Views. Several parameters are typed Object, so the compiler checks nothing about them, and
 * caller and implementation must agree on the real type. No state is declared here; anything
 * shared sits behind the implementation.
 */
package com.sellatia.routercore.moduleinter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.RouterApplication;
import com.sellatia.widget.ShareBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 启动层module中提供（app）
 */
public interface IAppService extends IProvider {
    /**
     * String constants grouped in a nested interface are implicitly public, static and final.
     */
    interface APP_ACTIONS{
        /**
         * The value equals the constant's own name, so code comparing against that literal text
         * matches it.
         */
        String ACTION_NOTIFY_ALLAPP_BIND_WX_STATE = "ACTION_NOTIFY_ALLAPP_BIND_WX_STATE";//通知所有app微信绑定状态
    }

    void stopPlay();//停止音频播放

    String getWechatAppKey();//获取微信key

    void updateTopicType(int type);//更新题目类型

    void initApplication();//初始化方法

    int getTopicType();//获取题目类型

    /**
     * Same operation as the overload below but without the trailing boolean; the interface fixes
     * no default for it.
     */
    void getHybridRecord(BaseActivity baseActivity, String name, long time, boolean startNow);

    void getHybridRecord(BaseActivity baseActivity, String name, long time, boolean startNow, boolean flag);

    String getAppClientId();

    void practiceToPage(Activity activity, int index);

    void changeModeIsLaw(int type);

    /**
     * Overload taking the payload as an Object; the other form takes a String plus status, time
     * and count.
     */
    void saveMockExam(BaseActivity baseActivity, String key, Object json, int type, boolean showRankAndReport);

    void saveMockExam(BaseActivity baseActivity, String key, String value, int type, int status, long time, int count, boolean showRankAndReport);

    String getAliKey();

    /**
     * 跳转到云课堂详情页
     */
    void toCamp(BaseActivity baseActivity, String campId, int type);

    /**
     * jumpData is typed Object, so a payload of the wrong type only shows up inside the
     * implementation at runtime.
     */
    void homeJump(BaseActivity baseActivity, Object jumpData);

    void homeJump(BaseActivity baseActivity, Object jumpData, int type);

    /**
     * 获取推荐题库的内容
     */
    void getTopicFor(Activity activity, Object topicFor);

    void setSubResultEnterCount(int level);

    void resetVideo(Context context);

    /**
     * 根据学习计划和goodsId判断用户是否是有该学习计划和该商品id或者空商品id的课程包
     *
     * @param activity
     * @param plan_id    学习计划 planId
     * @param planType   学习计划类型
     * @param goods_id   商品Id
     * @param actionId   成功后执行操作id（跳转新物件）
     * @param actionType 成功后执行操作类型
     */
    void checkCoursePackageByPlanDetail(BaseActivity activity, String plan_id, int planType, Integer goods_id, String actionId, String actionType);

    /**
     * 根据学习计划和goodsId判断用户是否是有该学习计划和该商品id或者空商品id的课程包
     *
     * @param activity
     * @param plan_id   学习计划 planId
     * @param planType  学习计划类型
     * @param goods_id  商品Id
     */
    void checkCoursePackageByPlanDetail(BaseActivity activity, String plan_id, int planType, Integer goods_id);

    void getAward(BaseActivity activity, String name, String path, String id);

    /**
     * 未登录显示退出框
     */
    void showNoLoginDialog(Context context);

    /**
     * 提交中奖收货地址
     */
    void updateAwardAddress(BaseActivity activity, String id, String address);

    /**
     * Returns a boolean for the given Activity; the later checks for storage, camera, location and
     * a special permission share this shape.
     */
    boolean checkPermission(Activity activity);

    /**
     * 根据tab跳转主要界面
     */
    void openMain(Context context, int which);

    void deletePdfPath(String topicId);

    void savePdf(int topicId, int page, String totalPage, String path);

    /**
     * Returns the stored PDF paths as a map from String to String.
     */
    Map<String, String> getAllPdfPath();

    void getHomePlanToDiary(Context context);

    void loadStudyBaseData(BaseActivity baseActivity, String key, String value);

    String getFastLoginSecretKey();

    void logout(Context context);

    void setApplicationUserLabel(String label);

    void deleteLocalDrawTopic(Context context);

    void deleteLocalDrawTopicByCardId(int cardId);

    void cleanPdf();

    void dealComplainDetailAct(BaseActivity baseActivity, String id, int type);

    void dealNoticeMsgJson(BaseActivity baseActivity, Object msg);

    /**
     * 打开主界面
     */
    void openMain(Context context, int which, int subIndex);

    /**
     * 激活助力界面
     */
    void getActivationHelp(Activity activity);

    void practiceTopicContinue(Activity activity, String topicHistoryId, String topicId, int topicType, int allFinished);

    void goodsGetItemDetail(BaseActivity activity, String id, Integer examId, String description, String action);

    void goodsJump(BaseActivity activity, String sale_id);

    /**
     * Factory returning a Fragment; id is typed Object, so its real type is settled between caller
     * and implementation.
     */
    Fragment getSquareContentFragment(BaseActivity activity, Object id);

    float getPlaySpeed();

    void getSubExamStatus(BaseActivity baseActivity, String examId, List<Integer> topicNumber, int position, int isSpecial);

    /**
     * Pairs with getPdfUrl, which takes the same int bookId as its only argument.
     */
    void savePdfUrl(int bookId, String path);

    String getPdfUrl(int bookId);

    String getPdfPath(int bookId, int totalPager, String path);

    void getQuestionDetail(BaseActivity baseActivity, String id, int isLaw);

    void setPlaySpeed(float playSpeed);

    void getSubjective(BaseActivity baseActivity, String id, Integer planId);

    void getSubjectiveQuestionDetail(BaseActivity baseActivity, String id, int type);

    void goCourseTopic(BaseActivity baseActivity, String part1, String part2);

    void goCourseTopic(BaseActivity baseActivity, int part1, String part2);

    void goToCommentCourse(BaseActivity baseActivity, int id);

    void goCourseCardPractice(Activity activity, String part1, int part2, int part3, int part4, String part5, int part6);

    /**
     * The result map's values are typed Object, so callers must cast each entry they read.
     */
    HashMap<String, Object> checkPracticeContinue(BaseActivity activity, String topicId);

    int getSmartPracticeSize(Activity activity);

    int getTopicMapSize(Activity activity, String isDelete);

    void goCoursePaper(BaseActivity activity, Object examId);

    void homeCheckHonor(Activity mActivity);

    void showShareByShareBean(BaseActivity topicPracticeActivity, ShareBean um_easyshare);

    void showShareByShareBean(BaseActivity activity, ShareBean shareBean, boolean isGbShare);

    void BbsTools_follow(BaseActivity topicPracticeActivity, String forum_id, int typePost, int focErrorType);

    void notifyAllAppBindWxState(BaseActivity sourceClassId, boolean state);

    void simpleVideoViewReset(BaseActivity target, View view);

    void simpleVideoViewPause(BaseActivity target, View view);

    /**
     * Returns a plain View, and the reset and pause methods above also accept a plain View, so the
     * concrete view type stays hidden from callers.
     */
    View createSimpleVideoView(BaseActivity target, String text, String text2);

    boolean checkStoragePermission(Activity activity);

    boolean checkCameraPermission(Activity activity);

    boolean checkLocationPermission(Activity activity);

    boolean checkSpecialPermission(Activity activity);

    void updateTabbar(List<String> tabs, List<String> tabVideos, List<String> tabSelectImgs);

    /**
     * Int getters for type codes: callers read these values through the interface rather than from
     * a shared constant class.
     */
    int getPublishActivity_typeQuestion();

    int getPublishActivity_typeJingyan();

    int getPublishActivity_typeXinqing();

    int getShareTypePost();

    int getShareTypeImg();

    int getShareTypeNormal();

    int getShareImgActTypeCampFinish();

    int getShareImgActTypeCampMission();

    int getShareImgActTypeMokao();

    int getShareImgActTypeMyInfoInCamp();

    /**
     * Exposes a RouterApplication to callers that only hold this service.
     */
    RouterApplication getRouterApplication();

    int getShareTypePray();

    int getPhotoDeleteCode();

    void getFastSubGoods(Activity activity, int requestCurType, boolean needShowDialog);

    void showCouponDialog(Context context, String s);

    void getGoodsToCampByGoodsId(BaseActivity activity, String fastPart1Id, int campType);

    /**
     * Returns a Context without the caller needing an Activity.
     */
    Context getAppContext();

    void showHomeGuide(Activity activity, int homeGuideTime);

    int getCurAppType();

    /**
     * Returned as a long, so values beyond the int range fit.
     */
    long getMaxFileSize();

    boolean isMockIng(Activity activity, int type);

    boolean isMainActivityLive();

    void showTopicPreDialog(BaseActivity topicCycleActivity, String part1Name, Object ext_data);

    void showMockGameShareDialog(BaseActivity baseActivity, String id, String description);

    /**
     * onClickListener arrives as Object; the listener type is not fixed by the signature.
     */
    void showMockPaperChooseDialog(BaseActivity baseActivity, String flButton, boolean fastCard, boolean vipCard, Object onClickListener);

    /**
     * Five fragment factories in a row, each taking one int and returning a Fragment.
     */
    Fragment getForumCollectionFrag(int couponExpire2Days);

    Fragment getMyXinqingFrag(int couponExpire1Days2);

    Fragment getMyCommentFrag(int couponExpireOneWeek);

    Fragment getMyArticleFrag(int questionForumHasRemove);

    Fragment getMyQuestionAndAnswerFrag(int forumNormal);

    void getAdvert(Activity activity, int position);

    void finishAllAct();

    void wxLogin(Context context);
}
