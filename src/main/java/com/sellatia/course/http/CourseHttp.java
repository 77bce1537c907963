/*
 * Wraps course-related calls on CourseHttpService in Observables that run the request on the
 * RxJava IO scheduler and deliver results on the Android main thread. Methods that take a
 * LifecycleTransformer compose it last and skip it when it is null. The other methods return the
 * bare threaded stream and leave disposal to the subscriber. Several methods first pack their
 * arguments into a request object, and the my-course list methods read the user id from
 * UserCenterService instead of taking it as an argument. Every method asks the ApiManager
 * singleton for the service on each call.
 */
package com.sellatia.course.http;

import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.bean.CoursePdf;
import com.sellatia.course.bean.Card;
import com.sellatia.course.bean.CourseCard;
import com.sellatia.course.bean.CourseCardTopicDetail;
import com.sellatia.course.bean.CoursePkgAuth;
import com.sellatia.course.bean.Goods;
import com.sellatia.course.bean.GoodsReq;
import com.sellatia.course.bean.HomePlan;
import com.sellatia.course.bean.PaperExam;
import com.sellatia.course.bean.SubCourseInfo;
import com.sellatia.course.bean.TeacherInfo;
import com.sellatia.course.global.GlobalSettingRequest;
import com.sellatia.course.http.detail.CardInfoReq;
import com.sellatia.course.http.detail.CourseDetailReq;
import com.sellatia.course.http.detail.CoursePdfListReq;
import com.sellatia.course.http.detail.CoursePdfReq;
import com.sellatia.course.http.detail.PaperExamReq;
import com.sellatia.course.http.detail.StudyRecordReq;
import com.sellatia.course.http.mycourse.MyCourseBean;
import com.sellatia.course.http.mycourse.MyCourseBuyReq;
import com.sellatia.course.http.mycourse.MyCourseBuyResp;
import com.sellatia.course.http.mycourse.MyCoursePlanReq;
import com.sellatia.course.http.search.CourseSearchReq;
import com.sellatia.course.http.search.CourseSearchResp;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.CourseComment;
import com.sellatia.usercenter.impl.UserCenterService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CourseHttp {
    /**
     * 搜索课程、专题、头衔列表
     *
     * @param resultKey
     * @param key
     * @param ruserId
     * @param pageNum
     * @param pageRow
     * @return
     */
    public static Observable<BaseResponse<CourseSearchResp>> seachCourseList(LifecycleTransformer<BaseResponse<CourseSearchResp>> resultKey, String key, int ruserId, int pageNum, int pageRow, Integer type) {
        // type is an Integer here and may be null. pageNum and pageRow are not constructor
        // arguments, so they are assigned on the request afterwards.
        CourseSearchReq req = new CourseSearchReq(ruserId, key, type);
        req.pageNum = pageNum;
        req.pageRow = pageRow;
        // subscribeOn puts the network work on the IO scheduler, and observeOn moves each emission
        // to the main thread, so subscribers can touch views directly.
        Observable<BaseResponse<CourseSearchResp>> observable = ApiManager.getInstance().getService(CourseHttpService.class).seachCourseList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // compose comes after the thread switches, so the lifecycle transformer wraps the whole
        // chain. A null transformer leaves the stream unbound, and the caller must then dispose
        // it.
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    /**
     * 获取课程包列表详情
     *
     * @param resultKey
     * @param courseId
     * @param ruserId
     * @return
     */
    public static Observable<BaseResponse<CoursePackageDetailResp>> getCoursePackageDetail(LifecycleTransformer<BaseResponse<CoursePackageDetailResp>> resultKey, int courseId, int ruserId, int pkgType) {
        // courseId, ruserId and pkgType go to the service as separate arguments rather than
        // through a request object.
        Observable<BaseResponse<CoursePackageDetailResp>> observable = ApiManager.getInstance().getService(CourseHttpService.class).getCoursePackageDetail(courseId, ruserId, pkgType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    /**
     * 加入免费课程
     *
     * @param resultKey
     * @param ruserId
     * @param ids
     * @param type
     * @return
     */
    public static Observable<BaseResponse<String>> joinFreeCoursePkg(LifecycleTransformer<BaseResponse<String>> resultKey, int ruserId, int ids, int type) {
        Observable<BaseResponse<String>> observable = ApiManager.getInstance().getService(CourseHttpService.class).joinFreeCoursePkg(ruserId, ids, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    /**
     * 获取评论
     *
     * @param resultKey
     * @param courseId
     * @return
     */
    public static Observable<BaseResponse<List<CourseComment>>> getCourseCommentList(LifecycleTransformer<BaseResponse<List<CourseComment>>> resultKey, int courseId) {
        Observable<BaseResponse<List<CourseComment>>> observable = ApiManager.getInstance().getService(CourseHttpService.class).getCourseCommentList(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    /**
     * 拆分课程
     *
     * @param resultKey
     * @param id
     * @return
     */
    public static Observable<BaseResponse<List<SubCourseInfo>>> getSubCourseList(LifecycleTransformer<BaseResponse<List<SubCourseInfo>>> resultKey, int id) {
        Observable<BaseResponse<List<SubCourseInfo>>> observable = ApiManager.getInstance().getService(CourseHttpService.class).getSubCourseList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    /**
     * 保存子课程
     *
     * @param resultKey
     * @param id
     * @param ruserId
     * @param subCourses
     * @return
     */
    public static Observable<BaseResponse<String>> saveSubCourse(LifecycleTransformer<BaseResponse<String>> resultKey, int id, int ruserId, Integer subCourses) {
        // subCourses is a boxed Integer and may be null. It is handed to the service as is,
        // without a check here.
        Observable<BaseResponse<String>> observable = ApiManager.getInstance().getService(CourseHttpService.class).saveSubCourse(id, ruserId, subCourses)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    public static Observable<BaseResponse<CourseCard>> getCourseDetailById(LifecycleTransformer<BaseResponse<CourseCard>> resultKey, int id, int ruserId, int packageId) {
        // This two-argument constructor takes the course id and the user id, so the package id is
        // set on the request afterwards.
        CourseDetailReq req = new CourseDetailReq(id, ruserId);
        req.setCoursePackageId(packageId);
        Observable<BaseResponse<CourseCard>> observable = ApiManager.getInstance().getService(CourseHttpService.class).getCourseDetailById(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    public static Observable<BaseResponse<Card>> getCardInfo(LifecycleTransformer<BaseResponse<Card>> resultKey, int id, int ruserId) {
        // getCardInfo and getCardInfoRefresh call the same service method. This one uses the
        // two-argument CardInfoReq and leaves type to whatever that constructor sets.
        CardInfoReq req = new CardInfoReq(id, ruserId);
        Observable<BaseResponse<Card>> observable = ApiManager.getInstance().getService(CourseHttpService.class).getCardInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    public static Observable<BaseResponse<Card>> getCardInfoRefresh(LifecycleTransformer<BaseResponse<Card>> resultKey, int id, int ruserId, int type) {
        // Builds the same request as getCardInfo but through the three-argument constructor, which
        // adds type.
        CardInfoReq req = new CardInfoReq(id, ruserId, type);
        Observable<BaseResponse<Card>> observable = ApiManager.getInstance().getService(CourseHttpService.class).getCardInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    /**
     * 课程权限验证
     *
     * @param resultKey
     * @param questionSetId
     * @param ruserId
     * @param courseType
     * @return
     */
    public static Observable<BaseResponse<Integer>> checkCourseAuth(LifecycleTransformer<BaseResponse<Integer>> resultKey, int questionSetId, int ruserId, Integer courseType) {
        // The service takes the user id first and the question set id second, the reverse of this
        // method's parameters, so keep that mapping when editing either side.
        Observable<BaseResponse<Integer>> observable = ApiManager.getInstance().getService(CourseHttpService.class).checkCourseAuth(ruserId, questionSetId, courseType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    /**
     * 权限验证
     *
     * @param objectId
     * @param objecType
     * @param ruserId
     * @param type
     * @return
     */
    public static Observable<BaseResponse<CoursePkgAuth>> checkCoursePkgAuth(int objectId, Integer objecType, int ruserId, int type) {
        // There is no LifecycleTransformer parameter, so callers must dispose the subscription
        // themselves or compose their own transformer onto the returned stream.
        Observable<BaseResponse<CoursePkgAuth>> observable = ApiManager.getInstance().getService(CourseHttpService.class).checkCoursePkgAuth(objectId, objecType, ruserId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }


    /**
     * 获取pdflist
     *
     * @param resultKey
     * @param ruserId
     * @param courseId
     * @return
     */
    public static Observable<BaseResponse<ArrayList<CoursePdf>>> getCoursePdfList(LifecycleTransformer<BaseResponse<ArrayList<CoursePdf>>> resultKey, int ruserId, int courseId) {
        CourseDetailReq req = new CourseDetailReq(ruserId, courseId);
        Observable<BaseResponse<ArrayList<CoursePdf>>> observable = ApiManager.getInstance().getService(CourseHttpService.class).getCoursePdfList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }


    /**
     * 获取pdf链接
     *
     * @param resultKey
     * @param resourceIds
     * @return
     */
    public static Observable<BaseResponse<ArrayList<CoursePdf>>> getCoursePdfUrlList(LifecycleTransformer<BaseResponse<ArrayList<CoursePdf>>> resultKey, List<Integer> resourceIds) {
        // Sends the whole resourceIds list in one request and gets back one list of CoursePdf.
        CoursePdfListReq req = new CoursePdfListReq(resourceIds);
        Observable<BaseResponse<ArrayList<CoursePdf>>> observable = ApiManager.getInstance().getService(CourseHttpService.class).getCoursePdfUrlList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    public static Observable<BaseResponse<String>> getCoursePdfUrl(LifecycleTransformer<BaseResponse<String>> resultKey, int ruserId, int resourceId) {
        // CoursePdfReq is filled through setters with the user id and a single resource id. The
        // response body is a single String rather than a list.
        CoursePdfReq req = new CoursePdfReq();
        req.setRuserId(ruserId);
        req.setId(resourceId);
        Observable<BaseResponse<String>> observable = ApiManager.getInstance().getService(CourseHttpService.class).getCoursePdfUrl(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    public static Observable<BaseResponse<Object>> saveStudyRecord(StudyRecordReq req) {
        // Takes a request the caller has already built and binds to no lifecycle, so the call
        // keeps going after the starting screen ends unless the subscription is disposed.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(CourseHttpService.class).saveStudyRecord(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public static Observable<BaseResponse<List<String>>> groupInfo(LifecycleTransformer<BaseResponse<List<String>>> resultKey, int ruserId, int courseId) {
        // Both ids go to the service as separate arguments, and the payload is a list of strings.
        Observable<BaseResponse<List<String>>> observable = ApiManager.getInstance().getService(CourseHttpService.class).groupInfo(ruserId, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    public static Observable<BaseResponse<TeacherInfo>> getTeacherDetail(LifecycleTransformer<BaseResponse<TeacherInfo>> resultKey, int teacherId) {
        // Looks up one teacher by id alone, with no user id sent.
        Observable<BaseResponse<TeacherInfo>> observable = ApiManager.getInstance().getService(CourseHttpService.class).getTeacherDetail(teacherId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    public static Observable<BaseResponse<CourseCardTopicDetail>> listTopicByCardId(int cardId) {
        // Returns the bare threaded stream, so the caller is responsible for disposal.
        Observable<BaseResponse<CourseCardTopicDetail>> observable = ApiManager.getInstance().getService(CourseHttpService.class).listTopicByCardId(cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public static Observable<BaseResponse<Object>> updateMyCourseList(int ruserId, int coursePackageId) {
        // In this overload both arguments are ints, with the user id first and the package id
        // second. The String overload below takes them the other way round, and Java picks between
        // the two by the type of the second argument.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(CourseHttpService.class).updateMyCourseList(ruserId, coursePackageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public static Observable<BaseResponse<Object>> updateMyCourseList(int coursePackageId, String ruserId) {
        // Returns the chain directly. Here the package id comes first and the user id is a String.
        return ApiManager.getInstance().getService(CourseHttpService.class).updateMyCourseList(coursePackageId, ruserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新计划课程包学习时间，无生命周期绑定
     */
    public static Observable<BaseResponse<Object>> updateMyPlanCourse(int coursePackageId, String ruserId) {
        // Like the String overload above, this passes the package id first and the user id as a
        // String.
        return ApiManager.getInstance().getService(CourseHttpService.class).updateMyPlanCourse(coursePackageId, ruserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除过期课程包权限
     */
    public static Observable<BaseResponse<Object>> deleteAuth(LifecycleTransformer<BaseResponse<Object>> resultKey, Integer authId) {
        // authId is a boxed Integer that reaches the service as is, so a null id is not stopped
        // here.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(CourseHttpService.class).deleteAuth(authId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    /**
     * 删除过期训练营权限
     */
    public static Observable<BaseResponse<Object>> deleteCampAuth(LifecycleTransformer<BaseResponse<Object>> resultKey, Integer authId) {
        // Has the same shape as deleteAuth but calls the camp-specific service method.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(CourseHttpService.class).deleteCampAuth(authId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    /**
     * 我的训练营（当前用户，分页）
     */
    public static Observable<BaseResponse<MyCourseBuyResp>> myCampList(LifecycleTransformer<BaseResponse<MyCourseBuyResp>> resultKey, String keyword, int pageNum, int pageRow) {
        // The user id is whatever UserCenterService.getUserId returns at call time. The keyword
        // goes through the constructor, and paging is set through setters.
        MyCourseBuyReq req = new MyCourseBuyReq(keyword, UserCenterService.getUserId());
        req.setPageNum(pageNum);
        req.setPageRow(pageRow);
        Observable<BaseResponse<MyCourseBuyResp>> observable = ApiManager.getInstance().getService(CourseHttpService.class).myCampList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    /**
     * 我购买的课程（当前用户，分页）；packageType 为空时不按类型筛选
     */
    public static Observable<BaseResponse<MyCourseBuyResp>> myCourseBuyList(LifecycleTransformer<BaseResponse<MyCourseBuyResp>> resultKey, String keyword, Integer packageType, int pageNum, int pageRow) {
        // The three-argument constructor adds packageType. Apart from that, the request is built
        // like the one in myCampList but goes to a different service method.
        MyCourseBuyReq req = new MyCourseBuyReq(keyword, UserCenterService.getUserId(), packageType);
        req.setPageNum(pageNum);
        req.setPageRow(pageRow);
        Observable<BaseResponse<MyCourseBuyResp>> observable = ApiManager.getInstance().getService(CourseHttpService.class).myCourseBuyList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    /**
     * 计划内的课程（当前用户）；非VIP计划时包含试听课
     */
    public static Observable<BaseResponse<List<MyCourseBean>>> myCoursePlanList(LifecycleTransformer<BaseResponse<List<MyCourseBean>>> resultKey, String keyword, Integer packageType, Long endTime, boolean hasFree, Integer planId) {
        // Every field is set through a setter, including the nullable endTime and planId. The user
        // id is again taken from UserCenterService rather than passed in.
        MyCoursePlanReq req = new MyCoursePlanReq();
        req.setPackName(keyword);
        req.setRuserId(UserCenterService.getUserId());
        req.setPackageType(packageType);
        req.setEndTime(endTime);
        req.setHasFree(hasFree);
        req.setPlanId(planId);
        Observable<BaseResponse<List<MyCourseBean>>> observable = ApiManager.getInstance().getService(CourseHttpService.class).myCoursePlanList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    public static Observable<BaseResponse<Boolean>> checkGoodsOnSale(int goodsId, String classId) {
        // goodsId is an int while classId is a String, and the answer is a Boolean wrapped in
        // BaseResponse.
        Observable<BaseResponse<Boolean>> observable = ApiManager.getInstance().getService(CourseHttpService.class).checkGoodsOnSale(goodsId,classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public static Observable<BaseResponse<Object>> delCoursePkg(int ruserId, int coursePackageId){
        // This deletion call has no lifecycle binding, so the caller must keep the subscription
        // and dispose it.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(CourseHttpService.class).delCoursePkg(ruserId, coursePackageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public static Observable<BaseResponse<PaperExam>> getRecentlyExam(int paperId, int ruserId, List<Integer> types){
        // Packs the paper id, the user id and the list of types into a PaperExamReq before
        // sending.
        PaperExamReq req = new PaperExamReq();
        req.setPaperId(paperId);
        req.setRuserId(ruserId);
        req.setTypes(types);
        Observable<BaseResponse<PaperExam>> observable = ApiManager.getInstance().getService(CourseHttpService.class).getRecentlyExam(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public static Observable<BaseResponse<Object>> setGlobalSetting(GlobalSettingRequest request){
        // Sends the GlobalSettingRequest as the caller filled it, for example through setKeyValue,
        // with no lifecycle binding.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(CourseHttpService.class).setGlobalSetting(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public static Observable<BaseResponse<Goods>>getGoodsDetail(LifecycleTransformer<BaseResponse<Goods>> resultKey, int ruserId, int goodsId){
        // GoodsReq carries the user id and the goods id, the latter through setId.
        GoodsReq req = new GoodsReq();
        req.setRuserId(ruserId);
        req.setId(goodsId);
        Observable<BaseResponse<Goods>> observable = ApiManager.getInstance().getService(CourseHttpService.class).getGoodsDetail(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }

    public static Observable<BaseResponse<HomePlan>> getHomePlan(LifecycleTransformer<BaseResponse<HomePlan>> resultKey, int ruserId, int rangeType, Integer vipId) {
        // vipId is an Integer and may be null. It goes to the service beside the user id and
        // rangeType as a separate argument.
        Observable<BaseResponse<HomePlan>> observable = ApiManager.getInstance().getService(CourseHttpService.class).getHomePlan(ruserId, rangeType, vipId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (resultKey != null) {
            observable = observable.compose(resultKey);
        }
        return observable;
    }
}
