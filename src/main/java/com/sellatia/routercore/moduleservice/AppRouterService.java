/*
 * Gives the rest of the program static entry points into the app module's service. Each method
 * resolves the provider registered under the ARouter path "/APP/APP_SERVICE_MAP", casts it to
 * IAppService, and forwards its arguments and return value unchanged. No state is kept here, and
 * the lookup runs anew on every call. The provider must therefore be registered, and ARouter
 * initialized, before any method is used. Only two methods do more than forward: getSysId derives
 * a code from the app type, and the checkCoursePackageByPlanDetail overload that takes start but
 * no end fills end with null.
 */
package com.sellatia.routercore.moduleservice;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.RouterApplication;
import com.sellatia.routercore.moduleinter.IAppService;
import com.sellatia.widget.ShareBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppRouterService {

    /**
     * Takes no arguments and returns nothing. Like every method below, it triggers a fresh ARouter
     * lookup, so it cannot run before ARouter is initialized.
     */
    public static void initApplication(){
        getService().initApplication();
    }

    public static void cleanPdf(){
        getService().cleanPdf();
    }

    /**
     * The map is handed back exactly as the service returns it; this class neither copies it nor
     * replaces a null with an empty map.
     */
    public static Map<String, String> getAllPdfPath(){
        return getService().getAllPdfPath();
    }

    public static void deletePdfPath(String id) {
        getService().deletePdfPath(id);
    }

    /**
     * All three keys go to the service unchanged, and the returned String, null included, comes
     * back unchanged; savePdf below takes the same three keys plus the path.
     */
    public static String getPdfPath(int type, int planId, String id){
        return getService().getPdfPath(type, planId, id);
    }

    public static void savePdf(int type, int planId, String id, String path){
        getService().savePdf(type, planId, id, path);
    }

    /**
     * Keyed only by the integer pdfId, unlike getPdfPath, which takes a type, planId and id;
     * savePdfUrl below takes the same pdfId together with the url.
     */
    public static String getPdfUrl(int pdfId){
        return getService().getPdfUrl(pdfId);
    }

    public static void savePdfUrl(int pdfId, String url){
        getService().savePdfUrl(pdfId, url);
    }

    public static void stopPlay(){
        getService().stopPlay();
    }

    /**
     * Returns the float speed the service reports, unchanged; setPlaySpeed below forwards a new
     * speed without any range check in this class.
     */
    public static float getPlaySpeed(){
        return getService().getPlaySpeed();
    }

    public static void setPlaySpeed(float speed){
        getService().setPlaySpeed(speed);
    }

    public static void logout(Context context){
        getService().logout(context);
    }

    /**
     * The four share-type getters return codes defined by the service rather than constants in
     * this class, so their values are known only at run time.
     */
    public static int getShareTypePost(){
        return getService().getShareTypePost();
    }

    public static int getShareTypeNormal(){
        return getService().getShareTypeNormal();
    }

    public static int getShareTypePray(){
        return getService().getShareTypePray();
    }

    public static int getShareTypeImg(){
        return getService().getShareTypeImg();
    }

    /**
     * The two-argument form and the three-argument form with isGbShare map to two separate service
     * methods; no default for isGbShare is filled in here.
     */
    public static void showShareByShareBean(BaseActivity activity, ShareBean shareBean){
        getService().showShareByShareBean(activity, shareBean);
    }

    public static void showShareByShareBean(BaseActivity activity, ShareBean shareBean, boolean isGbShare){
        getService().showShareByShareBean(activity, shareBean, isGbShare);
    }

    /**
     * bundle is typed as Object, so whatever the caller passes reaches the service without a
     * compile-time type check; the Fragment returned is passed straight back.
     */
    public static Fragment getSquareContentFragment(BaseActivity activity, Object bundle){
        return getService().getSquareContentFragment(activity, bundle);
    }

    public static String getAliKey(){
        return getService().getAliKey();
    }

    public static void deleteLocalDrawTopicByCardId(int cardId){
        getService().deleteLocalDrawTopicByCardId(cardId);
    }

    public static void dealComplainDetailAct(BaseActivity activity, String id, int userId){
        getService().dealComplainDetailAct(activity, id, userId);
    }

    public static int getCurAppType(){
        return getService().getCurAppType();
    }

    /**
     * 系统来源：app 类型 1（法考）为 "5"，其他为 "3"
     */
    public static String getSysId(){
        // The app type is fetched from the service on every call, not cached, so the id follows
        // any change of type; with a type of 0 or 2 the comparison fails and "3" is returned.
        return getCurAppType() == 1 ? "5" : "3";
    }

    public static Context getAppContext(){
        return getService().getAppContext();
    }

    public static void deleteLocalDrawTopic(Context context){
        getService().deleteLocalDrawTopic(context);
    }

    public static void resetVideo(Context context){
        getService().resetVideo(context);
    }

    public static void finishAllAct(){
        getService().finishAllAct();
    }

    public static void dealNoticeMsgJson(BaseActivity activity, Object body){
        getService().dealNoticeMsgJson(activity, body);
    }

    /**
     * courseId is a boxed Integer, so null can reach the service; getQuestionDetail and
     * getSubjectiveQuestionDetail below take a primitive int instead, which cannot be null.
     */
    public static void getSubjective(BaseActivity activity, String id, Integer courseId){
        getService().getSubjective(activity, id, courseId);
    }

    public static void showTopicPreDialog(BaseActivity activity, String topicId, Object fastStart){
        getService().showTopicPreDialog(activity, topicId, fastStart);
    }

    public static void getQuestionDetail(BaseActivity activity, String id, int courseId){
        getService().getQuestionDetail(activity, id, courseId);
    }

    public static void getSubjectiveQuestionDetail(BaseActivity activity, String id, int courseId){
        getService().getSubjectiveQuestionDetail(activity, id, courseId);
    }

    public static void showNoLoginDialog(Context context){
        getService().showNoLoginDialog(context);
    }

    public static void showCouponDialog(Context context, String uid){
        getService().showCouponDialog(context, uid);
    }

    public static RouterApplication getRouterApplication(){
        return getService().getRouterApplication();
    }

    public static int getPhotoDeleteCode(){
         return getService().getPhotoDeleteCode();
    }

    public static long getMaxFileSize(){
         return getService().getMaxFileSize();
    }

    public static void loadStudyBaseData(BaseActivity activity, String plan, String section){
         getService().loadStudyBaseData(activity, plan, section);
    }

    public static void wxLogin(Context context){
         getService().wxLogin(context);
    }

    public static String getFastLoginSecretKey(){
         return getService().getFastLoginSecretKey();
    }

    public static String getWechatAppKey(){
         return getService().getWechatAppKey();
    }

    /**
     * The three publish-type getters, like the share-type ones, expose codes owned by the service;
     * their numeric values are not visible here.
     */
    public static int getPublishActivity_typeXinqing(){
         return getService().getPublishActivity_typeXinqing();
    }

    public static int getPublishActivity_typeJingyan(){
         return getService().getPublishActivity_typeJingyan();
    }

    public static int getPublishActivity_typeQuestion(){
         return getService().getPublishActivity_typeQuestion();
    }

    /**
     * Each of these four factories passes userId through and returns the service's Fragment
     * unchanged; getForumCollectionFrag below keys on a type instead of a user.
     */
    public static Fragment getMyXinqingFrag(int userId){
         return getService().getMyXinqingFrag(userId);
    }

    public static Fragment getMyArticleFrag(int userId){
         return getService().getMyArticleFrag(userId);
    }

    public static Fragment getMyQuestionAndAnswerFrag(int userId){
         return getService().getMyQuestionAndAnswerFrag(userId);
    }

    public static Fragment getMyCommentFrag(int userId){
         return getService().getMyCommentFrag(userId);
    }

    public static Fragment getForumCollectionFrag(int type){
         return getService().getForumCollectionFrag(type);
    }

    public static void setApplicationUserLabel(String userLabel){
         getService().setApplicationUserLabel(userLabel);
    }

    public static boolean isMainActivityLive(){
         return getService().isMainActivityLive();
    }

    /**
     * userId is a String here, while isFollow and type are ints; all three are forwarded without
     * conversion.
     */
    public static void BbsTools_follow(BaseActivity activity, String userId, int isFollow, int type){
         getService().BbsTools_follow(activity, userId, isFollow, type);
    }

    public static void showMockPaperChooseDialog(BaseActivity activity, String id, boolean isShow, boolean lunzhen, Object times) {
        getService().showMockPaperChooseDialog(activity, id, isShow, lunzhen, times);
    }

    /**
     * The two saveMockExam overloads reach two service methods: this one passes the question list
     * as an Object, and the next passes the counts and timestamp separately; lunzhen is forwarded
     * in both.
     */
    public static void saveMockExam(BaseActivity activity, String paperId, Object questionList, int id, boolean lunzhen){
        getService().saveMockExam(activity, paperId, questionList, id, lunzhen);
    }

    public static void saveMockExam(BaseActivity activity, String userInMockId, String paperId, int correctCnt, int cnt, long timeStamp, int id, boolean lunzhen){
        getService().saveMockExam(activity, userInMockId, paperId, correctCnt, cnt, timeStamp, id, lunzhen);
    }

    /**
     * The five-argument form carries an extra flag that the four-argument form lacks; each maps to
     * its own service overload, and no default for flag is supplied here.
     */
    public static void getHybridRecord(BaseActivity activity, String paperId, long userInMockId, boolean flag, boolean isLunZhen){
        getService().getHybridRecord(activity, paperId, userInMockId, flag, isLunZhen);
    }

    public static void getHybridRecord(BaseActivity activity, String paperId, long userInMockId, boolean lunzhen){
        getService().getHybridRecord(activity, paperId, userInMockId, lunzhen);
    }

    public static int getShareImgActTypeMokao(){
        return getService().getShareImgActTypeMokao();
    }

    public static int getShareImgActTypeMyInfoInCamp(){
        return getService().getShareImgActTypeMyInfoInCamp();
    }

    public static int getShareImgActTypeCampFinish(){
        return getService().getShareImgActTypeCampFinish();
    }

    public static int getShareImgActTypeCampMission(){
        return getService().getShareImgActTypeCampMission();
    }

    /**
     * subs is forwarded as the same List reference, and this class reads nothing from it, so an
     * empty or null list is dealt with only by the service.
     */
    public static void getSubExamStatus(BaseActivity activity, String paperId, List<Integer> subs, int id, int is){
        getService().getSubExamStatus(activity, paperId, subs, id, is);
    }

    public static void showMockGameShareDialog(BaseActivity activity, String paperId, String userInMockId){
        getService().showMockGameShareDialog(activity, paperId, userInMockId);
    }

    /**
     * isPromote is a boxed Integer, so null reaches the service, whereas getFastSubGoods takes
     * isPromote as a primitive boolean.
     */
    public static void goodsGetItemDetail(BaseActivity activity, String id, Integer isPromote,  String type, String from){
        getService().goodsGetItemDetail(activity, id, isPromote, type, from);
    }

    /**
     * Returns the View the service builds; simpleVideoViewPause and simpleVideoViewReset below
     * accept a plain View together with the activity and forward both.
     */
    public static View createSimpleVideoView(BaseActivity activity, String video, String bg) {
        return getService().createSimpleVideoView(activity, video, bg);
    }

    public static void simpleVideoViewPause(BaseActivity activity, View view) {
        getService().simpleVideoViewPause(activity,view);
    }

    public static void simpleVideoViewReset(BaseActivity activity,View view){
        getService().simpleVideoViewReset(activity,view);
    }

    /**
     * This four-argument form calls its own service method, while the five-argument form below
     * defers to the six-argument one rather than to the service directly.
     */
    public static void checkCoursePackageByPlanDetail(BaseActivity activity, String value, int courseId, Integer studyPlanId){
        getService().checkCoursePackageByPlanDetail(activity,value,courseId,studyPlanId);
    }

    public static void checkCoursePackageByPlanDetail(BaseActivity activity, String value, int courseId, Integer studyPlanId, String start, String end){
        getService().checkCoursePackageByPlanDetail(activity,value,courseId,studyPlanId,start,end);
    }

    /**
     * Supplies null as end and calls the six-argument overload in this class, so the service
     * receives (activity, value, courseId, studyPlanId, start, null); for example, a call with
     * start "2" reaches the service with end null.
     */
    public static void checkCoursePackageByPlanDetail(BaseActivity activity, String value, int courseId, Integer studyPlanId, String start){
        checkCoursePackageByPlanDetail(activity, value, courseId, studyPlanId, start, null);
    }

    public static void getGoodsToCampByGoodsId(BaseActivity activity, String goodsId, int jump){
        getService().getGoodsToCampByGoodsId(activity, goodsId, jump);
    }

    /**
     * Both homeJump forms forward data as an untyped Object; the form with tab maps to a separate
     * service overload, not to this one with a default tab.
     */
    public static void homeJump(BaseActivity activity, Object data){
        getService().homeJump(activity, data);
    }

    public static void homeJump(BaseActivity activity, Object data, int tab){
        getService().homeJump(activity, data, tab);
    }

    public static void goodsJump(BaseActivity activity, String goodsId){
        getService().goodsJump(activity, goodsId);
    }

    /**
     * openMain with and without target reach two service overloads; neither supplies a default for
     * the missing argument here.
     */
    public static void openMain(Context context, int tab){
        getService().openMain(context, tab);
    }

    public static void openMain(Context context, int tab, int target){
        getService().openMain(context, tab, target);
    }

    /**
     * The three lists are forwarded as given; this class does not check that name, ic1 and ic2
     * have equal sizes.
     */
    public static void updateTabbar(List<String> name, List<String> ic1, List<String> ic2){
        getService().updateTabbar(name, ic1, ic2);
    }

    public static void showHomeGuide(Activity activity, int type) {
        getService().showHomeGuide(activity, type);
    }

    /**
     * Of the two goCourseTopic overloads, this one takes planId and id as Strings, and the next
     * takes an int id and a String current; each is forwarded to its own service method.
     */
    public static void goCourseTopic(BaseActivity activity, String planId, String id){
        getService().goCourseTopic(activity, planId, id);
    }

    public static void goCourseTopic(BaseActivity activity, int id, String current){
        getService().goCourseTopic(activity, id, current);
    }

    public static void goCoursePaper(BaseActivity activity, Object courseType){
        getService().goCoursePaper(activity, courseType);
    }

    public static void goCourseCardPractice(Activity activity, String schoolId, int subjectType, int cardId, int actionType, String url, int startIndex){
        getService().goCourseCardPractice(activity, schoolId, subjectType, cardId, actionType, url, startIndex);
    }

    /**
     * Each permission check returns the service's boolean as is, and each accepts any Activity,
     * not only a BaseActivity.
     */
    public static boolean checkPermission(Activity activity){
        return getService().checkPermission(activity);
    }

    public static boolean checkStoragePermission(Activity activity){
        return getService().checkStoragePermission(activity);
    }

    public static boolean checkCameraPermission(Activity activity){
        return getService().checkCameraPermission(activity);
    }

    public static boolean checkLocationPermission(Activity activity){
        return getService().checkLocationPermission(activity);
    }

    public static void getHomePlanToDiary(Context context){
        getService().getHomePlanToDiary(context);
    }

    public static void goToCommentCourse(BaseActivity activity, int type){
        getService().goToCommentCourse(activity, type);
    }

    public static void toCamp(BaseActivity activity, String campType, int campId){
        getService().toCamp(activity, campType, campId);
    }

    public static void notifyAllAppBindWxState(BaseActivity activity, boolean bind){
        getService().notifyAllAppBindWxState(activity, bind);
    }

    public static void getActivationHelp(Activity activity){
        getService().getActivationHelp(activity);
    }

    /**
     * Forwards to the service method checkSpecialPermission; checkSpechialPermission is the name
     * callers of this class must use.
     */
    public static boolean checkSpechialPermission(Activity activity){
        return getService().checkSpecialPermission(activity);
    }

    public static boolean isMockIng(Activity activity, int mockType){
        return getService().isMockIng(activity, mockType);
    }

    public static void homeCheckHonor(Activity activity){
        getService().homeCheckHonor(activity);
    }

    public static void getAdvert(Activity activity, int typeIsSplash){
        getService().getAdvert(activity, typeIsSplash);
    }

    /**
     * Nothing is cached here, so each getTopicType call asks the service anew, including right
     * after updateTopicType.
     */
    public static int getTopicType() {
        return getService().getTopicType();
    }

    public static void updateTopicType(int type) {
        getService().updateTopicType(type);
    }

    public static void changeModeIsLaw(int which) {
        getService().changeModeIsLaw(which);
    }

    public static void getFastSubGoods(Activity activity, int id, boolean isPromote) {
        getService().getFastSubGoods(activity, id, isPromote);
    }

    public static void setSubResultEnterCount(int s) {
        getService().setSubResultEnterCount(s);
    }

    public static void getTopicFor(Activity activity, Object data) {
        getService().getTopicFor(activity, data);
    }

    public static void practiceToPage(Activity activity, int which){
        getService().practiceToPage(activity, which);
    }

    /**
     * Returns the service's HashMap as is; values are declared only as Object, so callers must
     * cast what they read.
     */
    public static HashMap<String, Object> checkPracticeContinue(BaseActivity activity, String tag) {
        return getService().checkPracticeContinue(activity, tag);
    }

    public static int getSmartPracticeSize(Activity activity) {
        return getService().getSmartPracticeSize(activity);
    }

    public static int getTopicMapSize(Activity activity, String what) {
        return getService().getTopicMapSize(activity, what);
    }

    /**
     * timer is passed as a String, and topicId and what as ints, all unchanged; no parsing of
     * timer happens here.
     */
    public static void practiceTopicContinue(Activity activity, String schoolId, String timer, int topicId, int what){
        getService().practiceTopicContinue(activity, schoolId, timer, topicId, what);
    }

    public static void getAward(BaseActivity activity,String content,  String title, String goodsId){
        getService().getAward(activity, content, title, goodsId);
    }

    public static void updateAwardAddress(BaseActivity activity, String content, String huppu){
        getService().updateAwardAddress(activity, content, huppu);
    }

    public static String getAppClientId(){
        return getService().getAppClientId();
    }


    /**
     * Builds a route to "/APP/APP_SERVICE_MAP", calls navigation() on each use, and casts the
     * result to IAppService. A provider that does not implement IAppService makes the cast throw
     * ClassCastException, and a null result makes the caller's method call throw
     * NullPointerException.
     */
    private static IAppService getService() {
        return (IAppService) ARouter.getInstance().build("/APP/APP_SERVICE_MAP").navigation();
    }

}
