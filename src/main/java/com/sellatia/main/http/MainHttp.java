/*
 * Wraps calls to the MainHttpService interface in static methods that return an RxJava Observable,
 * with work done on the io scheduler and results delivered on the Android main thread. Each method
 * gets the service through the ApiManager singleton and calls one service method, either with the
 * caller's arguments or with a request object built from them. It then attaches the schedulers.
 * Most methods also bind the stream to a caller lifecycle through an optional RxLifecycle
 * transformer; updateMyCourseList, checkCoursePkgAuth and getSubjectListByCategoryId return the
 * stream without one.
 */
package com.sellatia.main.http;

import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.bean.CoursePkgAuth;
import com.sellatia.main.bean.HomeCountTime;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.bean.ReferenceReq;
import com.sellatia.main.bean.SourceItemReq;
import com.sellatia.main.bean.SourceItemResp;
import com.sellatia.main.bean.SourceTitleReq;
import com.sellatia.main.bean.SourceTitleResp;
import com.sellatia.main.bean.SubCategoryReq;
import com.sellatia.main.bean.SubCategoryResult;
import com.sellatia.main.bean.SubListReq;
import com.sellatia.main.bean.SubListResult;
import com.sellatia.main.bean.TopicCategory;
import com.sellatia.main.bean.TopicListBean;
import com.sellatia.main.http.banner.Banner;
import com.sellatia.main.http.casepractice.PermissinReq;
import com.sellatia.main.http.casepractice.PermissionResp;
import com.sellatia.main.http.casepractice.PracticeItem;
import com.sellatia.main.http.diary.DiaryBean;
import com.sellatia.main.http.diary.DiaryListReq;
import com.sellatia.main.http.diary.DiaryListResp;
import com.sellatia.main.http.diary.DiaryReq;
import com.sellatia.main.http.lawmain.PredictScoreReq;
import com.sellatia.main.http.lawmain.PredictScoreResp;
import com.sellatia.main.http.lawmain.TargetSchoolResp;
import com.sellatia.main.http.main.PracticeExtra;
import com.sellatia.main.http.main.PracticeListReq;
import com.sellatia.main.http.main.PracticeListResp;
import com.sellatia.fakao.entry.UserHonerEntity;
import com.sellatia.main.http.recite.AuthReq;
import com.sellatia.main.http.studydata.AllInfo;
import com.sellatia.main.http.studydata.AllInfoReq;
import com.sellatia.main.http.studydata.DiaryData;
import com.sellatia.main.http.studydata.HonerInfo;
import com.sellatia.main.http.studydata.StudyCalenderInfo;
import com.sellatia.main.http.studydata.StudyCalenderReq;
import com.sellatia.main.http.studydata.StudyData;
import com.sellatia.main.http.studydata.StudyDataReq;
import com.sellatia.main.http.studydata.TargetData;
import com.sellatia.main.http.studydata.TargetForSetInfo;
import com.sellatia.main.http.studydata.TargetSetReq;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Has no fields and only static methods, so the methods share no state here and can be called in
 * any order. Each call goes through ApiManager and the service again, and nothing is cached in
 * this class.
 */
public class MainHttp {

    //推荐好课
    public static Observable<BaseResponse<List<HomeRecommend>>> getHomeRecommend(LifecycleTransformer<BaseResponse<List<HomeRecommend>>> transformer,int limit, int page) {
        // The order of the scheduler calls matters. subscribeOn runs the work done on subscription
        // on the io scheduler, and observeOn moves emissions to the Android main thread, so
        // subscribers can touch views directly. limit and page reach the service unchanged, so
        // limit 10 and page 2 arrive as 10 and 2.
        Observable<BaseResponse<List<HomeRecommend>>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .getHomeRecommend(limit, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // A non-null transformer ties the stream to the caller's lifecycle, and compose comes
        // after observeOn so the binding covers the whole chain. With null the step is skipped,
        // and the caller must dispose the subscription itself. Every method below that takes a
        // transformer uses this same null check.
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }


    /**
     * Adds the current app type from AppRouterService as the second service argument, so the
     * caller gives only the user id.
     */
    public static Observable<BaseResponse<UserHonerEntity>> getUserHoner(LifecycleTransformer<BaseResponse<UserHonerEntity>> transformer, int userId) {

        Observable<BaseResponse<UserHonerEntity>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .getUserHoner(userId, AppRouterService.getCurAppType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    //首页获取某时间段的学习计划（单时间段）
    public static Observable<BaseResponse<HomePlan>> getHomePlan(LifecycleTransformer<BaseResponse<HomePlan>> transformer, int day, int getPlanType, Integer notInId) {
        // notInId is a boxed Integer and may be null; it is passed to the service as is, after day
        // and getPlanType.
        Observable<BaseResponse<HomePlan>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .getHomePlan(day, getPlanType, notInId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    /**
     * Fetches a HomePlan by user batch id alone, without the day and plan type that getHomePlan
     * sends.
     */
    public static Observable<BaseResponse<HomePlan>> getHomeOtherPlan(LifecycleTransformer<BaseResponse<HomePlan>> transformer, int userBatchId) {
        Observable<BaseResponse<HomePlan>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .getHomeOtherPlan(userBatchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    //获取考试时间倒计时
    public static Observable<BaseResponse<List<HomeCountTime>>> getHomeCountTime(LifecycleTransformer<BaseResponse<List<HomeCountTime>>> transformer) {
        // Needs no arguments besides the transformer, and the service returns the whole list of
        // HomeCountTime entries in one response.
        Observable<BaseResponse<List<HomeCountTime>>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .getHomeCountTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    //获取公开课内容
    public static Observable<BaseResponse<OpenClassInfo>> getOpenClassInfo(LifecycleTransformer<BaseResponse<OpenClassInfo>> transformer, int openClassId) {
        // openClassId goes to the service unchanged as the only argument.
        Observable<BaseResponse<OpenClassInfo>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .getOpenClassInfo(openClassId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    //获取主题配置
    public static Observable<BaseResponse<List<TopicCategory>>> getTopicCategory(LifecycleTransformer<BaseResponse<List<TopicCategory>>> transformer, String key) {
        // The key string is passed straight through, and null or empty keys are not checked here.
        Observable<BaseResponse<List<TopicCategory>>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .getTopicCategory(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    //保存用户备考方向
    public static Observable<BaseResponse<String>> postUserReference(LifecycleTransformer<BaseResponse<String>> transformer, int ruserId, int type, String reference) {
        // Packs user id, type and reference into one ReferenceReq, in that constructor order, and
        // sends that single object instead of three separate arguments.
        ReferenceReq req = new ReferenceReq(ruserId, type, reference);
        Observable<BaseResponse<String>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .postUserReference(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    /**
     * 激活课程更新我的课程列表
     *
     * @param ruserId   用户ID
     * @param goodsId   商品ID
     */
    public static Observable<BaseResponse<Object>> updateMyCourseList(int ruserId, int goodsId) {
        // There is no transformer parameter, so this stream is never bound to a lifecycle here.
        // The caller must keep the Disposable and dispose it, or the result is still delivered on
        // the main thread after the screen has gone.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .updateMyCourseList(ruserId, goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    //法宝弹出窗口获取标题
    public static Observable<BaseResponse<List<SourceTitleResp>>> getSourceTitle(LifecycleTransformer<BaseResponse<List<SourceTitleResp>>> transformer, Integer ruserId) {
        // The boxed user id is wrapped in a SourceTitleReq. A null id is not rejected here and
        // goes into the request as null.
        Observable<BaseResponse<List<SourceTitleResp>>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .getSourceTitle(new SourceTitleReq(ruserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    //法宝弹出窗口获取具体内容
    public static Observable<BaseResponse<SourceItemResp>> getSourceItem(LifecycleTransformer<BaseResponse<SourceItemResp>> transformer, Integer ruserId, List<Integer> ids, int page, int size, Integer type) {
        // ids, page, size and type all go into one SourceItemReq together with the user id. A call
        // for page 1 with size 20 sends 1 and 20 in that object next to the id list.
        Observable<BaseResponse<SourceItemResp>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .getSourceItem(new SourceItemReq(ruserId, ids, page, size, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    //检查是否购买课程包
    public static Observable<BaseResponse<CoursePkgAuth>> checkCoursePkgAuth(int ruserId, Integer coursePkgId, int businessType, int appType) {
        // Like updateMyCourseList, this returns an unbound stream. Here appType comes from the
        // caller, whereas getUserHoner and diaryList read it from AppRouterService.
        Observable<BaseResponse<CoursePkgAuth>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .checkCoursePkgAuth(ruserId, coursePkgId, businessType, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    //获取法律案例实践概述
    public static Observable<BaseResponse<PermissionResp>> selectCaseInfo(LifecycleTransformer<BaseResponse<PermissionResp>> transformer, Integer ruserId) {
        // The boxed user id is the only value placed in the PermissinReq sent to the service.
        Observable<BaseResponse<PermissionResp>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .selectCaseInfo(new PermissinReq(ruserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    //获取副分类树
    public static Observable<BaseResponse<List<SubCategoryResult>>> getSubCategoryTree(LifecycleTransformer<BaseResponse<List<SubCategoryResult>>> transformer, Integer categoryId, String keyword) {
        // Sends category id and keyword together in one SubCategoryReq, and the keyword is not
        // checked for null or empty here.
        Observable<BaseResponse<List<SubCategoryResult>>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .getSubCategoryTree(new SubCategoryReq(categoryId, keyword))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    //获取专题课程包
    public static Observable<BaseResponse<TopicListBean>> getTopicPackage(LifecycleTransformer<BaseResponse<TopicListBean>> transformer, Integer categoryId) {
        // Reuses SubCategoryReq through its one-argument constructor, so only the category id is
        // set, and no keyword is sent as in getSubCategoryTree.
        Observable<BaseResponse<TopicListBean>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .getTopicPackage(new SubCategoryReq(categoryId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    /**
     * Identifies the user by the String userNo instead of the int ids used by the other methods,
     * and the response body is a single Integer.
     */
    public static Observable<BaseResponse<Integer>> selectOrderCount(LifecycleTransformer<BaseResponse<Integer>> transformer, String userNo) {
        Observable<BaseResponse<Integer>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .selectOrderCount(userNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    //根据战队获取课程包专题
    public static Observable<BaseResponse<SubListResult>> getSubjectListByCategoryId(int categoryId, int page, int size) {
        // Builds a SubListReq from category id, page and size in that order. Like
        // updateMyCourseList there is no transformer, so the caller is responsible for disposal.
        SubListReq req = new SubListReq(categoryId, page, size);
        Observable<BaseResponse<SubListResult>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .getSubjectListByCategoryId(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    /**
     * Passes the boxed user id directly as a plain argument, while selectCaseInfo wraps the same
     * kind of id in a request object.
     */
    public static Observable<BaseResponse<List<PracticeItem>>> listCaseCategoryProgress(LifecycleTransformer<BaseResponse<List<PracticeItem>>> transformer, Integer ruserId) {
        Observable<BaseResponse<List<PracticeItem>>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .listCaseCategoryProgress(ruserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    //查询用户背诵模块权限
    public static Observable<BaseResponse<Boolean>> getReciteRuserAuth(LifecycleTransformer<BaseResponse<Boolean>> transformer, int userId, int courseId) {
        // Wraps user id and course id in an AuthReq in that order, and the response body is a
        // Boolean.
        Observable<BaseResponse<Boolean>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .getReciteRuserAuth(new AuthReq(userId, courseId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    /**
     * 学情统计接口
     */

    //获取今日学习时长以及正确率
    public static Observable<BaseResponse<StudyData>> getRuserLearnOfToday(LifecycleTransformer<BaseResponse<StudyData>> transformer, int ruserId, int userBatchId) {
        // ruserId and userBatchId go to the service as two plain arguments, in the order they are
        // given here.
        Observable<BaseResponse<StudyData>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .getRuserLearnOfToday(ruserId, userBatchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }
    //获取轮播列表
    public static Observable<BaseResponse<List<Banner>>> listStudyRotationByType(LifecycleTransformer<BaseResponse<List<Banner>>> transformer, int rotationType, int rotationState, int rotationTime) {
        // The three int values reach the service unchanged in the order type, state, time, with no
        // range checks in this method.
        Observable<BaseResponse<List<Banner>>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .listStudyRotationByType(rotationType, rotationState, rotationTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    /**
     * The user id is wrapped in a StudyDataReq instead of being sent as a plain argument.
     */
    public static Observable<BaseResponse<DiaryData>> listLearnDayMainInfo(LifecycleTransformer<BaseResponse<DiaryData>> transformer, int userId) {
        Observable<BaseResponse<DiaryData>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .listLearnDayMainInfo(new StudyDataReq(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }
    //获取目标
    public static Observable<BaseResponse<TargetData>> userBatchTarget(LifecycleTransformer<BaseResponse<TargetData>> transformer, int batchId, int userId, Integer pkgId){
        // This method receives batchId before userId, but the service receives userId first and
        // batchId second. So userBatchTarget(t, 7, 42, null) sends user 42 and batch 7, with pkgId
        // passed through as null.
        Observable<BaseResponse<TargetData>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .userBatchTarget(userId, batchId, pkgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    public static Observable<BaseResponse<AllInfo>> loadStudyDataAllInfo(LifecycleTransformer<BaseResponse<AllInfo>> transformer,
                                                                              String startTime, String endTime, int batchId, int ruserId,
                                                                              Integer planId){
        // Start and end times travel as Strings in an AllInfoReq with batch id, user id and the
        // optional planId, in that order. Nothing here parses or range-checks the times, so the
        // format is whatever the caller supplies.
        Observable<BaseResponse<AllInfo>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .loadStudyDataAllInfo(new AllInfoReq(startTime, endTime, batchId, ruserId, planId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    /**
     * The only method whose stream carries an ExtraResponse instead of a BaseResponse, holding the
     * list of PracticeListResp entries together with a PracticeExtra value.
     */
    public static Observable<ExtraResponse<List<PracticeListResp>, PracticeExtra>> listTreeCategoryAndTopicNum(LifecycleTransformer<ExtraResponse<List<PracticeListResp>, PracticeExtra>> transformer, boolean needSubjectTree, Integer ruserId, Integer isVariant) {
        // The request is filled through setters rather than a constructor, and each argument is
        // set once before the service call. The boxed ruserId and isVariant may be null and are
        // set as given.
        PracticeListReq req = new PracticeListReq();
        req.setNeedSubjectTree(needSubjectTree);
        req.setRuserId(ruserId);
        req.setIsVariant(isVariant);
        Observable<ExtraResponse<List<PracticeListResp>, PracticeExtra>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .listTreeCategoryAndTopicNum(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    public static Observable<BaseResponse<TargetForSetInfo>> selectTheDayTargetForSet(LifecycleTransformer<BaseResponse<TargetForSetInfo>> transformer,
            int userId, int batchId, int dateTime){
        // dateTime is a plain int passed unchanged, with user id and batch id in the same order as
        // this method's parameters.
        Observable<BaseResponse<TargetForSetInfo>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .selectTheDayTargetForSet(userId, batchId, dateTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    public static Observable<BaseResponse<Object>> setTarget(LifecycleTransformer<BaseResponse<Object>> transformer, int userId,
                                                                int batchId, int targetType, String targetId, int target, Integer bigPlanId,
                                                                Integer subPlanId, Integer planId){
        // Eight values go into one TargetSetReq in parameter order. targetId is a String while
        // target is an int, and the three plan ids are boxed Integers that may be null.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .setTarget(new TargetSetReq(userId, batchId, targetType, targetId, target, bigPlanId, subPlanId, planId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    public static Observable<BaseResponse<List<StudyCalenderInfo>>> loadStudyDataByCalender(LifecycleTransformer<BaseResponse<List<StudyCalenderInfo>>> transformer,
                                                                                           String startTime, String endTime, Integer userId, Integer batchId,
                                                                                           Integer planId){
        // Works like loadStudyDataAllInfo, but StudyCalenderReq takes user id before batch id,
        // while AllInfoReq takes batch id first. Keep these orders apart when editing either call.
        Observable<BaseResponse<List<StudyCalenderInfo>>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .loadStudyDataByCalender(new StudyCalenderReq(startTime, endTime, userId, batchId, planId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    /**
     * All three arguments are boxed Integers passed directly, and appType comes from the caller
     * instead of from AppRouterService.
     */
    public static Observable<BaseResponse<List<HonerInfo>>> honorInfo(LifecycleTransformer<BaseResponse<List<HonerInfo>>> transformer, Integer appType, Integer ruserId, Integer userBatchId){
        Observable<BaseResponse<List<HonerInfo>>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .honorInfo(appType, ruserId, userBatchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    //日记列表
    public static Observable<BaseResponse<DiaryListResp>> diaryList(LifecycleTransformer<BaseResponse<DiaryListResp>> transformer, int userId, int limit, int page) {
        // AppRouterService supplies the app type as the last DiaryListReq field, after userId,
        // limit and page. So diaryList(t, 42, 20, 1) sends user 42, limit 20, page 1 and the
        // current app type.
        DiaryListReq diaryListReq = new DiaryListReq(userId, limit, page, AppRouterService.getCurAppType());
        Observable<BaseResponse<DiaryListResp>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .diaryList(diaryListReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    //保存日记
    public static Observable<BaseResponse<Boolean>> saveDairy(LifecycleTransformer<BaseResponse<Boolean>> transformer, DiaryReq request) {
        // The caller builds the DiaryReq, and it is sent to the service without changes.
        Observable<BaseResponse<Boolean>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .saveDairy(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }
    //更新日记
    public static Observable<BaseResponse<Boolean>> updateDairy(LifecycleTransformer<BaseResponse<Boolean>> transformer, DiaryReq request) {
        // Uses the same DiaryReq type as saveDairy, and only the service method called differs.
        Observable<BaseResponse<Boolean>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .updateDairy(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }
    //查看日记详情
    public static Observable<BaseResponse<DiaryBean>> diaryDetail(LifecycleTransformer<BaseResponse<DiaryBean>> transformer, int diaryId) {
        // The diary id is sent as a plain int, and the response body is the DiaryBean for that id.
        Observable<BaseResponse<DiaryBean>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .diaryDetail(diaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }
    //删除日记
    public static Observable<BaseResponse<Boolean>> diaryDelete(LifecycleTransformer<BaseResponse<Boolean>> transformer, int diaryId) {
        // Takes the same plain diary id as diaryDetail, but the response body is a Boolean.
        Observable<BaseResponse<Boolean>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .diaryDelete(diaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    public static Observable<BaseResponse<TargetSchoolResp>> getTargetSchool(LifecycleTransformer<BaseResponse<TargetSchoolResp>> transformer, int ruserId) {
        // ruserId reaches the service unchanged as the only argument.
        Observable<BaseResponse<TargetSchoolResp>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .getTargetSchool(ruserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    public static Observable<BaseResponse<PredictScoreResp>> getUserPredictScore(LifecycleTransformer<BaseResponse<PredictScoreResp>> transformer, int ruserId, int userBatchId){
        // User id and batch id are wrapped in a PredictScoreReq in that order, instead of being
        // sent as plain arguments.
        Observable<BaseResponse<PredictScoreResp>> observable = ApiManager.getInstance().getService(MainHttpService.class)
                .getUserPredictScore(new PredictScoreReq(ruserId, userBatchId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }
}
