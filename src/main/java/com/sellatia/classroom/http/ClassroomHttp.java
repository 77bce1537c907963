/*
 * Static gateway to the classroom backend. Each method fetches the ClassroomHttpService instance
 * from the ApiManager singleton, calls one endpoint with the given arguments or with a request
 * object built from them, and returns the resulting Observable. Every chain subscribes on the
 * RxJava io scheduler and is observed on the Android main thread, so results reach callers on the
 * UI thread. A supplied LifecycleTransformer is composed last, tying the stream to that lifecycle.
 * Several methods also add the current app type read from AppRouterService.
 */
package com.sellatia.classroom.http;

import com.sellatia.classroom.http.detail.ListStudentInfo;
import com.sellatia.classroom.http.detail.MockInfo;
import com.sellatia.classroom.http.detail.ScoreInfo;
import com.sellatia.classroom.http.detail.TargetData;
import com.sellatia.classroom.http.fashuo.TodayRankInfo;
import com.sellatia.classroom.http.file.FileInfo;
import com.sellatia.classroom.http.goodClass.ClassInfo;
import com.sellatia.classroom.http.pk.PkDay;
import com.sellatia.classroom.http.pk.PkInfo;
import com.sellatia.classroom.http.pk.StartPkReq;
import com.sellatia.classroom.http.pkhistory.PkRecordReq;
import com.sellatia.classroom.http.pkhistory.PkRecordResp;
import com.sellatia.classroom.http.pkhistory.UserPkData;
import com.sellatia.classroom.http.pkuser.PkUser;
import com.sellatia.classroom.http.pkuser.PkUserFollowReq;
import com.sellatia.classroom.http.pkuser.PkUserReq;
import com.sellatia.classroom.http.plan.HomePlan;
import com.sellatia.classroom.http.rank.RankInfo;
import com.sellatia.classroom.http.record.RecordInfo;
import com.sellatia.classroom.http.skin.SaveSkinReq;
import com.sellatia.classroom.http.skin.SkinInfo;
import com.sellatia.classroom.http.skin.SkinListReq;
import com.sellatia.classroom.http.skin.SkinListResp;
import com.sellatia.classroom.http.student.AwardInfo;
import com.sellatia.classroom.http.student.EditInfoReq;
import com.sellatia.classroom.http.student.FocusReq;
import com.sellatia.classroom.http.student.HonerInfo;
import com.sellatia.classroom.http.student.StudentInfo;
import com.sellatia.classroom.http.student.StudyInfo;
import com.sellatia.classroom.http.student.TopInfo;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ClassroomHttp {

    /**
     * 生成每日目标
     * @return
     */
    public static Observable<BaseResponse<TargetData>> userBatchTarget(LifecycleTransformer<BaseResponse<TargetData>> lifecycleTransformer,int userId,int classroomId,Integer newWord){
        // userId, classroomId and newWord are passed straight to the service. newWord is a boxed
        // Integer, so this wrapper passes a null through unchanged.
        Observable<BaseResponse<TargetData>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).userBatchTarget(userId,classroomId,newWord).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Every method ends with this check. A null transformer returns the chain unbound, so the
        // caller must dispose the subscription itself. Otherwise the stream is bound to the given
        // lifecycle.
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * pk页面的状态
     * @return
     */
    public static Observable<BaseResponse<PkInfo>> getCurPkInfo(LifecycleTransformer<BaseResponse<PkInfo>> lifecycleTransformer,int userId){
        // Has the same shape as getLastPkInfo below, with one userId in and a PkInfo out. The two
        // differ only in the service method they call.
        Observable<BaseResponse<PkInfo>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).getCurPkInfo(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 获取用户最近一次pk状态
     * @return
     */
    public static Observable<BaseResponse<PkInfo>> getLastPkInfo(LifecycleTransformer<BaseResponse<PkInfo>> lifecycleTransformer,int userId){
        // Differs from lastPkInfo further down, which also takes an int time argument.
        Observable<BaseResponse<PkInfo>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).getLastPkInfo(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 获取当前pk的人数
     * @param userId
     * @param batchId
     * @return
     */
    public static Observable<BaseResponse<Integer>> getCurPkCount(LifecycleTransformer<BaseResponse<Integer>> lifecycleTransformer,int userId,int batchId){
        // userId and batchId are forwarded as separate arguments rather than as a request object.
        // The count arrives boxed as an Integer inside the BaseResponse.
        Observable<BaseResponse<Integer>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).getCurPkCount(userId,batchId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }


    /**
     * 查全部
     */
    public static Observable<BaseResponse<List<PkUser>>> selectPkUserByClassId(LifecycleTransformer<BaseResponse<List<PkUser>>> lifecycleTransformer, int current, int batchId, int userId) {
        // PkUserReq takes its values in the order (userId, batchId, current), which is the reverse
        // of this method's parameter order. Keep both in step when editing.
        Observable<BaseResponse<List<PkUser>>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).selectPkUserByClassId(new PkUserReq(userId, batchId, current)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 查关注
     */
    public static Observable<BaseResponse<List<PkUser>>> selectPkUserByAttention(LifecycleTransformer<BaseResponse<List<PkUser>>> lifecycleTransformer, int userId) {
        // Only userId goes into the PkUserFollowReq body. Unlike selectPkUserByClassId, there is
        // no page argument.
        Observable<BaseResponse<List<PkUser>>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).selectPkUserByAttention(new PkUserFollowReq(userId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 开始pk
     */
    public static Observable<BaseResponse<Object>> startPk(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, int objectId, int userId) {
        // StartPkReq takes objectId first and userId second, matching this method's parameter
        // order.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).startPk(new StartPkReq(objectId, userId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * pk记录
     *
     * @param userId
     * @param classId
     * @param page
     * @param currNum
     * @return
     */
    public static Observable<BaseResponse<PkRecordResp>> pkRecord(LifecycleTransformer<BaseResponse<PkRecordResp>> lifecycleTransformer, int userId, int classId, int page, int currNum) {
        // All four values go into a PkRecordReq in parameter order: userId, classId, page,
        // currNum.
        Observable<BaseResponse<PkRecordResp>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).pkRecord(new PkRecordReq(userId, classId, page, currNum)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }


    /**
     * 删除每个pk记录
     *
     * @return
     */
    public static Observable<BaseResponse<Object>> deletePk(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, String id) {
        // The record id is a String here, while the other ids in this class are ints. It is passed
        // to the service without conversion.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).deletePk(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 记录-pk记录头部数据
     *
     * @param userId
     * @return
     */
    public static Observable<BaseResponse<UserPkData>> userPkData(LifecycleTransformer<BaseResponse<UserPkData>> lifecycleTransformer, int userId) {
        // Takes only userId, unlike pkRecord, which also needs classId and the paging values.
        Observable<BaseResponse<UserPkData>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).userPkData(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 记录-获取PK题目日期列表
     */
    public static Observable<BaseResponse<List<PkDay>>> pkDayInfoList(LifecycleTransformer<BaseResponse<List<PkDay>>> lifecycleTransformer, int userId) {
        // Takes only userId and returns the whole List of PkDay entries in one response, with no
        // paging.
        Observable<BaseResponse<List<PkDay>>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).pkDayInfoList(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 获取最近某一天的pk情况
     * @param lifecycleTransformer
     * @param userId
     * @param time
     * @return
     */
    public static Observable<BaseResponse<PkInfo>> lastPkInfo(LifecycleTransformer<BaseResponse<PkInfo>> lifecycleTransformer, int userId, int time) {
        // time is an int here, while the rank queries below take time as a String. Both kinds are
        // forwarded unchanged.
        Observable<BaseResponse<PkInfo>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).lastPkInfo(userId,time).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * Returns ScoreInfo for one classroom. mine is forwarded as a plain int with no check in this
     * wrapper.
     */
    public static Observable<BaseResponse<ScoreInfo>> getScoreRank(LifecycleTransformer<BaseResponse<ScoreInfo>> lifecycleTransformer,int userId,int classroomId,int mine){
        Observable<BaseResponse<ScoreInfo>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).getScoreRank(userId,classroomId,mine).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * compliantFlag and userId are ints, while dateNo is a boxed Integer, so a null date reaches
     * the service as is. All three are passed in that order.
     */
    public static Observable<BaseResponse<HomePlan>> getDayTask(LifecycleTransformer<BaseResponse<HomePlan>> lifecycleTransformer, int compliantFlag, int userId, Integer dateNo) {
        Observable<BaseResponse<HomePlan>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).getDayTask(compliantFlag,userId,dateNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 约战
     * @param lifecycleTransformer
     * @param userId
     * @param id
     * @param targetUserId
     * @return
     */
    public static Observable<BaseResponse<Boolean>> fight(LifecycleTransformer<BaseResponse<Boolean>> lifecycleTransformer, int userId, int id, int targetUserId) {
        // userId, id and targetUserId are sent as separate arguments. The result is a Boolean
        // wrapped in a BaseResponse.
        Observable<BaseResponse<Boolean>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).fight(userId,id,targetUserId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 背诵排行
     * @param lifecycleTransformer
     * @param userId
     * @param id
     * @param page
     * @return
     */
    public static Observable<BaseResponse<List<RankInfo>>> reciteRank(LifecycleTransformer<BaseResponse<List<RankInfo>>> lifecycleTransformer, int userId, int id, int page, String time) {
        // reciteRank, timeRank, topicRank and rateRank share this shape (userId, id, page, String
        // time) and differ only in the endpoint. scoreRank alone has no time argument.
        Observable<BaseResponse<List<RankInfo>>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).reciteRank(userId,id,page,time).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<List<RankInfo>>> scoreRank(LifecycleTransformer<BaseResponse<List<RankInfo>>> lifecycleTransformer, int userId, int id, int page) {
        // The only rank query without a time argument. It forwards userId, id and page.
        Observable<BaseResponse<List<RankInfo>>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).scoreRank(userId,id,page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<List<RankInfo>>> timeRank(LifecycleTransformer<BaseResponse<List<RankInfo>>> lifecycleTransformer, int userId, int id, int page, String time) {
        // Takes the same arguments as reciteRank. The time string is sent unparsed, so its format
        // is whatever the endpoint accepts.
        Observable<BaseResponse<List<RankInfo>>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).timeRank(userId,id,page,time).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<List<RankInfo>>> topicRank(LifecycleTransformer<BaseResponse<List<RankInfo>>> lifecycleTransformer, int userId, int id, int page, String time) {
        // Identical in shape to timeRank; only the service method differs.
        Observable<BaseResponse<List<RankInfo>>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).topicRank(userId,id,page,time).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<List<RankInfo>>> rateRank(LifecycleTransformer<BaseResponse<List<RankInfo>>> lifecycleTransformer, int userId, int id, int page, String time) {
        // The last of the four time-based rank queries. Its arguments pass through in declaration
        // order.
        Observable<BaseResponse<List<RankInfo>>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).rateRank(userId,id,page,time).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 关注
     * @param lifecycleTransformer
     * @return
     */
    public static Observable<BaseResponse<Object>> focus(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, int userId){
        // Builds a FocusReq from userId and the app type read from AppRouterService at call time.
        // The request therefore carries whichever app type is current when this runs.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).focus(new FocusReq(userId, AppRouterService.getCurAppType())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }


    public static Observable<BaseResponse<Object>> unfocus(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, int userId){
        // Sends the same FocusReq body as focus; only the endpoint differs.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).unfocus(new FocusReq(userId, AppRouterService.getCurAppType())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 获取记神文档的目录
     * @return
     */
    public static Observable<BaseResponse<List<FileInfo>>> fileTree(LifecycleTransformer<BaseResponse<List<FileInfo>>> lifecycleTransformer,int userId){
        // The single int argument is forwarded unchanged. The reply is the whole List of FileInfo
        // entries in one response.
        Observable<BaseResponse<List<FileInfo>>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).fileTree(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }


    /**
     * 查询本班级下所有学员的搜索列表
     * @param userId
     * @param classId
     * @param page
     * @return
     */
    public static Observable<BaseResponse<List<ListStudentInfo>>> getClassStudentList(LifecycleTransformer<BaseResponse<List<ListStudentInfo>>> lifecycleTransformer,int userId,int classId,int page){
        // Paged: page travels with userId and classId, so each call returns one page of
        // ListStudentInfo.
        Observable<BaseResponse<List<ListStudentInfo>>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).getClassStudentList(userId,classId,page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<List<ClassInfo>>> findClasses(LifecycleTransformer<BaseResponse<List<ClassInfo>>> lifecycleTransformer,int userId){
        // Takes only userId and returns the List of ClassInfo with no paging.
        Observable<BaseResponse<List<ClassInfo>>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).findClasses(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 查询学生基本信息
     * @param lifecycleTransformer
     * @param userId
     * @param classId
     * @param targetId
     * @return
     */
    public static Observable<BaseResponse<StudentInfo>> studentInfo(LifecycleTransformer<BaseResponse<StudentInfo>> lifecycleTransformer, int userId, int classId, int targetId){
        // userId, classId and targetId are forwarded in that order. All three are plain ints, so
        // the compiler will not catch a swapped argument.
        Observable<BaseResponse<StudentInfo>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).studentInfo(userId,classId,targetId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 查询学习排行
     * @param lifecycleTransformer
     * @param userId
     * @param classId
     * @return
     */
    public static Observable<BaseResponse<TopInfo>> learnInfo(LifecycleTransformer<BaseResponse<TopInfo>> lifecycleTransformer, int userId, int classId){
        // Takes userId and classId and returns a TopInfo. studyInfo below takes the same pair but
        // calls a different endpoint and returns StudyInfo.
        Observable<BaseResponse<TopInfo>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).learnInfo(userId,classId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<StudyInfo>> studyInfo(LifecycleTransformer<BaseResponse<StudyInfo>> lifecycleTransformer, int userId, int classId){
        // Same arguments as learnInfo, but a different endpoint and result type.
        Observable<BaseResponse<StudyInfo>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).studyInfo(userId,classId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<List<HonerInfo>>> honorInfo(LifecycleTransformer<BaseResponse<List<HonerInfo>>> lifecycleTransformer, int userId){
        // Besides userId and the current app type, this passes the fixed value 3 as the third
        // argument. awardInfo below passes 2 in the same position. Callers cannot change either
        // value.
        Observable<BaseResponse<List<HonerInfo>>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).honorInfo(userId, AppRouterService.getCurAppType(),3).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    public static Observable<BaseResponse<List<AwardInfo>>> awardInfo(LifecycleTransformer<BaseResponse<List<AwardInfo>>> lifecycleTransformer, int userId){
        // The constant 2 is hard-coded here and is not exposed as a parameter.
        Observable<BaseResponse<List<AwardInfo>>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).awardInfo(userId, AppRouterService.getCurAppType(),2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 获取用户皮肤信息
     * @param lifecycleTransformer
     * @param userId
     * @return
     */
    public static Observable<BaseResponse<List<SkinInfo>>> userSkinInfo(LifecycleTransformer<BaseResponse<List<SkinInfo>>> lifecycleTransformer, int userId){
        // Sends userId with the current app type from AppRouterService. The reply is a List of
        // SkinInfo.
        Observable<BaseResponse<List<SkinInfo>>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).userSkinInfo(userId,AppRouterService.getCurAppType()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 约战记录
     * @param lifecycleTransformer
     * @param userId
     * @return
     */
    public static Observable<BaseResponse<List<RecordInfo>>> fightList(LifecycleTransformer<BaseResponse<List<RecordInfo>>> lifecycleTransformer, int userId){
        // fightList and visitList take identical arguments (userId plus the current app type) and
        // both return a List of RecordInfo. Only the endpoint differs.
        Observable<BaseResponse<List<RecordInfo>>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).fightList(userId,AppRouterService.getCurAppType()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * ta来访的记录
     * @param lifecycleTransformer
     * @param userId
     * @return
     */
    public static Observable<BaseResponse<List<RecordInfo>>> visitList(LifecycleTransformer<BaseResponse<List<RecordInfo>>> lifecycleTransformer, int userId){
        // Same request shape as fightList, different endpoint.
        Observable<BaseResponse<List<RecordInfo>>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).visitList(userId,AppRouterService.getCurAppType()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 保存皮肤
     * @param lifecycleTransformer
     * @param userId
     * @param borderSkin
     * @param headerSkin
     * @return
     */
    public static Observable<BaseResponse<Object>> saveSkinInfo(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, int userId, int borderSkin, int headerSkin){
        // Builds two index-aligned lists of size 2. skinIds holds [borderSkin, headerSkin] and
        // skinItem holds the fixed [2, 1], so position 0 pairs borderSkin with 2 and position 1
        // pairs headerSkin with 1. For example, borderSkin=7 and headerSkin=9 give ids [7, 9] and
        // items [2, 1].
        List<Integer> skinIds = new ArrayList<>(2);
        skinIds.add(borderSkin);
        skinIds.add(headerSkin);
        List<Integer> skinItem = new ArrayList<>(2);
        // These adds must stay in the same order as the skinIds adds above. Swapping one pair
        // without the other would pair each skin id with the other's item value.
        skinItem.add(2);
        skinItem.add(1);
        // userId, the current app type and both lists go into one SaveSkinReq body.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).saveSkinInfo(new SaveSkinReq(userId, AppRouterService.getCurAppType(),skinIds,skinItem)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 拜访
     * @param lifecycleTransformer
     * @param userId
     * @param targetId
     * @return
     */
    public static Observable<BaseResponse<Object>> visit(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, int userId, int targetId){
        // Unlike most methods here, the app type is passed as a separate third argument rather
        // than inside a request object.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).visit(userId,targetId,AppRouterService.getCurAppType()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }


    /**
     * 编辑个人信息
     * @param lifecycleTransformer
     * @param userId
     * @param info
     * @return
     */
    public static Observable<BaseResponse<Object>> editInfo(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, int userId, String info){
        // info is a free-form String placed in an EditInfoReq together with userId and the current
        // app type. This wrapper applies no length or null check to it.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).editInfo(new EditInfoReq(userId, AppRouterService.getCurAppType(), info)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 皮肤列表
     * @param lifecycleTransformer
     * @param userId
     * @return
     */
    public static Observable<BaseResponse<SkinListResp>> skinList(LifecycleTransformer<BaseResponse<SkinListResp>> lifecycleTransformer, int userId){
        // SkinListReq carries userId and the current app type. Its response, SkinListResp, is a
        // single object, not a list.
        Observable<BaseResponse<SkinListResp>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).skinList(new SkinListReq(userId, AppRouterService.getCurAppType())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 提醒服务端给用户发消息推送
     * @param lifecycleTransformer
     * @param token
     * @return
     */
    public static Observable<BaseResponse<Object>> remindMsg(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, String token){
        // Sends only the token string; this wrapper attaches no userId or app type. The reply is
        // typed as Object.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).remindMsg(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 本班级昨日排行
     * @param lifecycleTransformer
     * @param userId
     * @param classId
     * @param targetId
     * @return
     */
    public static Observable<BaseResponse<TodayRankInfo>> selectLastDayRank(LifecycleTransformer<BaseResponse<TodayRankInfo>> lifecycleTransformer, int userId, int classId, int targetId){
        // userId, classId and targetId are forwarded in that order. The reply is a TodayRankInfo.
        Observable<BaseResponse<TodayRankInfo>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).selectLastDayRank(userId,classId,targetId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }

    /**
     * 查询用户排名超过了全班多少人
     * @param lifecycleTransformer
     * @param userId
     * @param beyondRate  排名
     * @return
     */
    public static Observable<BaseResponse<MockInfo>> selectUserBeyondRate(LifecycleTransformer<BaseResponse<MockInfo>> lifecycleTransformer, int userId, int beyondRate){
        // beyondRate is an int forwarded unchanged with userId. The response is typed MockInfo.
        Observable<BaseResponse<MockInfo>> observable = ApiManager.getInstance().getService(ClassroomHttpService.class).selectUserBeyondRate(userId,beyondRate).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? observable : observable.compose(lifecycleTransformer);
    }
}
