/*
 * Retrofit service interface for the live course endpoints: a POST that sends the page request
 * object as the body, and a GET that passes the course package check values as query parameters.
 */
package com.sellatia.livecourse.http;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.livecourse.http.course.CourseListReq;
import com.sellatia.livecourse.http.course.CourseListResp;
import com.sellatia.livecourse.http.course.CoursePkgAuth;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LivecourseHttpService {
    /**
     * As an interface field this is static final, read from Config once when the interface is
     * initialized and tagged with the module name through BaseUrl.
     */
    @BaseUrl(moduleName = "com.sellatia.livecourse")
    String mBaseUrl = Config.getStudyUrl();

    /**
     * 获取订阅直播课列表
     *
     * @param courseListReq
     * @return
     */
    @POST("/courseapi/course/listUserCourseSubscribePage")
    Observable<BaseResponse<CourseListResp>> listSubscribeLive(@Body CourseListReq courseListReq);

    /**
     * 校验课程包课程权限
     *
     * @param ruserId
     * @param studyPlanId
     * @param coursePackageId
     * @param objectId
     * @return
     */
    @GET("/courseapi/coursePackageAuthority/v4/getAuthCheckLock")
    Observable<BaseResponse<CoursePkgAuth>> checkCoursePkgAuth(@Query("ruserId") int ruserId, @Query("studyPlanId") Integer studyPlanId, @Query("coursePackageId") int coursePackageId, @Query("objectId") int objectId);
}
