/*
 * Retrofit declarations for the course, shop, file, user and study endpoints. Each method maps to
 * one HTTP call whose reply is wrapped in BaseResponse and handed back as an RxJava Observable, so
 * no request goes out until something subscribes. GET methods send their arguments as query
 * parameters. POST methods send one request object from the detail, mycourse or search packages as
 * the body. Boxed Integer parameters let a caller pass null to leave that query parameter out. The
 * only field is the base URL constant taken from Config.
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
import com.sellatia.course.global.GetGlobalSettingResponse;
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
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.http.CourseComment;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CourseHttpService {
    /**
     * Interface fields are implicitly static and final, so Config.getStudyUrl() runs once, when
     * the interface is first initialised, and later changes in Config are not seen here.
     */
    @BaseUrl(moduleName = "com.sellatia.course")
    String mUrl = Config.getStudyUrl();


    /**
     * The query parameters go in this order: ruserId, studyPlanId, coursePackageId, objectId.
     * studyPlanId is a boxed Integer, so null leaves it out of the URL. CoursePkgAuthReq carries
     * the same four fields.
     */
    @GET("/courseapi/coursePackageAuthority/v4/getAuthCheckLock") // 课程包鉴权
    Observable<BaseResponse<CoursePkgAuth>> checkCoursePkgAuth(@Query("ruserId") int ruserId, @Query("studyPlanId") Integer studyPlanId, @Query("coursePackageId") int coursePackageId, @Query("objectId") int objectId);

    /**
     * Unlike checkCoursePkgAuth, coursePackageId comes first and ruserId second, so positional
     * calls must follow this order; the result is a bare Integer rather than a CoursePkgAuth.
     */
    @GET("/courseapi/coursePackageAuthority/v4/getAuth") // 课程包鉴权
    Observable<BaseResponse<Integer>> checkCourseAuth(@Query("coursePackageId") int coursePackageId, @Query("ruserId") int ruserId, @Query("studyPlanId") Integer studyPlanId);

    @GET("/shopapi/goodsItem/checkGoodsOnSale") // 商品是否在售
    Observable<BaseResponse<Boolean>> checkGoodsOnSale(@Query("goodsId") int goodsId, @Query("typeStr") String typeStr);

    @GET("/courseapi/coursePackageAuthority/v4/deleteValidAuth") // 删除我的有效课程包
    Observable<BaseResponse<Object>> delCoursePkg(@Query("id") int id, @Query("ruserId") int ruserId);

    /**
     * Every CardInfoReq constructor sets source to "android", so the body always names a source
     * unless setSource changes it.
     */
    @POST("/courseapi/card/info")
    Observable<BaseResponse<Card>> getCardInfo(@Body CardInfoReq cardInfoReq);

    @GET("/courseapi/ruserCourseAppraise/v4/getRuserCourseAppraiseByPackId")
    Observable<BaseResponse<List<CourseComment>>> getCourseCommentList(@Query("packId") int courseId);

    /**
     * Shares CourseDetailReq with getCoursePdfList; coursePackageId stays 0 unless
     * setCoursePackageId is called before the call is made.
     */
    @POST("/courseapi/studyUserCourse/userCourseHasCards")
    Observable<BaseResponse<CourseCard>> getCourseDetailById(@Body CourseDetailReq courseDetailReq);

    @GET("/courseapi/coursePackage/v4/getGoodsCoursePackageDtoByPackId")
    Observable<BaseResponse<CoursePackageDetailResp>> getCoursePackageDetail(@Query("coursePackageId") int id, @Query("ruserId") int ruserId, @Query("studyPlanId") int studyPlanId);

    @POST("/courseapi/coursePdf/selectPdfByCourseId")
    Observable<BaseResponse<ArrayList<CoursePdf>>> getCoursePdfList(@Body CourseDetailReq courseDetailReq);

    /**
     * Takes one CoursePdfReq (id plus ruserId) and returns a single String, whereas
     * getCoursePdfUrlList below returns CoursePdf objects for a batch request.
     */
    @POST("/fileapi/pdf/lectureAddWaterMark")
    Observable<BaseResponse<String>> getCoursePdfUrl(@Body CoursePdfReq coursePdfReq);

    @POST("/fileapi/pdf/lectureAddWaterMarkList")
    Observable<BaseResponse<ArrayList<CoursePdf>>> getCoursePdfUrlList(@Body CoursePdfListReq coursePdfListReq);

    @POST("/userapi/setting/getGlobalSetting")
    Observable<BaseResponse<GetGlobalSettingResponse>> getGlobalSetting(@Body GlobalSettingRequest request);

    @POST("/shopapi/goodsItem/listGoodsItemSingleForFront")
    Observable<BaseResponse<Goods>> getGoodsDetail(@Body GoodsReq goodsReq);

    @POST("/courseapi/studyUserPlan/v4/user/study")
    Observable<BaseResponse<Object>> saveStudyRecord(@Body StudyRecordReq studyRecordReq);

    @POST("/studyNewApi/exam/v4/getRecentlyExam")
    Observable<BaseResponse<PaperExam>> getRecentlyExam(@Body PaperExamReq paperExamReq);

    @GET("/courseapi/course/v4/getStudySubCourseByCourseId") // 获取子课程列表
    Observable<BaseResponse<List<SubCourseInfo>>> getSubCourseList(@Query("courseId") int courseId);

    @GET("/courseapi/course/v4/getStudyTeacherByCourseId") // 课程讲师
    Observable<BaseResponse<TeacherInfo>> getTeacherDetail(@Query("courseId") int courseId);

    /**
     * Both overloads hit the same path; Retrofit writes an int or a String ruserId into the query
     * string the same way, so the caller can use whichever form it already holds.
     */
    @GET("/courseapi/coursePackageAuthority/v4/updateCoursePackStudyTime") // 更新课程包学习时间
    Observable<BaseResponse<Object>> updateMyCourseList(@Query("coursePackageId") int coursePackageId, @Query("ruserId") int ruserId);

    @GET("/courseapi/coursePackageAuthority/v4/updateCoursePackStudyTime") // 更新课程包学习时间
    Observable<BaseResponse<Object>> updateMyCourseList(@Query("coursePackageId") int coursePackageId, @Query("ruserId") String ruserId);

    @GET("/courseapi/coursePackageAuthority/v4/updatePlanCoursePackStudyTime") // 更新计划课程包学习时间
    Observable<BaseResponse<Object>> updateMyPlanCourse(@Query("coursePackageId") int coursePackageId, @Query("ruserId") String ruserId);

    /**
     * deleteAuth and deleteCampAuth differ only in path prefix; a null id drops the id parameter
     * from the URL.
     */
    @GET("/courseapi/coursePackageAuthority/v4/deleteAuth") // 删除过期课程包
    Observable<BaseResponse<Object>> deleteAuth(@Query("id") Integer id);

    @GET("/courseapi/specialAuth/v4/deleteAuth") // 删除过期训练营
    Observable<BaseResponse<Object>> deleteCampAuth(@Query("id") Integer id);

    /**
     * myCampList and myCourseBuyList share MyCourseBuyReq and MyCourseBuyResp and differ only in
     * path, so one request object can drive either list.
     */
    @POST("/courseapi/specialCourse/v4/getMySpecialCourse") // 我的训练营
    Observable<BaseResponse<MyCourseBuyResp>> myCampList(@Body MyCourseBuyReq req);

    @POST("/courseapi/coursePackage/v4/getMyBuyCoursePackage") // 我购买的课程
    Observable<BaseResponse<MyCourseBuyResp>> myCourseBuyList(@Body MyCourseBuyReq req);

    @POST("/courseapi/coursePackage/v4/getMyPlanCoursePackage") // 计划内的课程
    Observable<BaseResponse<List<MyCourseBean>>> myCoursePlanList(@Body MyCoursePlanReq req);

    @GET("/userapi/fk/user/join/chat")
    Observable<BaseResponse<List<String>>> groupInfo(@Query("ruserId") int ruserId, @Query("projectType") int projectType);

    @GET("/studyNewApi/userTopic/v4/listTopicByCardId")
    Observable<BaseResponse<CourseCardTopicDetail>> listTopicByCardId(@Query("cardId") int cardId);

    /**
     * CourseSearchReq fixes needMore and mockType in its constructor, so callers supply only
     * ruserId, name, packageType and the paging fields.
     */
    @POST("/courseapi/coursePackage/v4/getMyCoursePackage") // 搜索课程(可按名字搜索)
    Observable<BaseResponse<CourseSearchResp>> seachCourseList(@Body CourseSearchReq courseSearchReq);

    @GET("/courseapi/coursePackageAuthority/v4/addAuth") // 添加免费课程包
    Observable<BaseResponse<String>> joinFreeCoursePkg(@Query("ruserId") int ruserId, @Query("coursePackageId") int coursePackageId, @Query("studyPlanId") int studyPlanId);

    /**
     * subCourseId is boxed, so passing null omits it from the query.
     */
    @GET("/courseapi/course/v4/saveChangCourse") // 切换子课程
    Observable<BaseResponse<String>> saveSubCourse(@Query("courseId") int courseId, @Query("ruserId") int ruserId, @Query("subCourseId") Integer subCourseId);

    @POST("userapi/setting/setGlobalSetting")
    Observable<BaseResponse<Object>> setGlobalSetting(@Body GlobalSettingRequest request);

    /**
     * 当前学习计划；vipId 为空时不按VIP批次筛选
     */
    @GET("/studyNewApi/study/plan/user/study")
    Observable<BaseResponse<HomePlan>> getHomePlan(@Query("ruserId") int ruserId, @Query("rangeType") int rangeType, @Query("vipId") Integer vipId);

}
