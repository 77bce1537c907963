/*
 * Declares the Retrofit endpoints behind PlanHttp: each method maps to one HTTP GET or POST and
 * returns an RxJava Observable of a BaseResponse wrapping the decoded payload. @Query arguments
 * become URL query parameters, and @Body arguments are serialized by the converter configured on
 * ApiManager's Retrofit instance. Paths that start with a slash resolve against the host of the
 * base URL and replace any path it carries. That lets one interface reach the studyNewApi,
 * userapi, shopapi and courseapi prefixes.
 */
package com.sellatia.plan.http;

import com.sellatia.bean.Card;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.plan.http.add.AddPlanReq;
import com.sellatia.plan.http.course.StepEntity;
import com.sellatia.plan.http.dayhistory.DayHistoryReq;
import com.sellatia.plan.http.daytask.DayTaskItem;
import com.sellatia.plan.http.daytask.DayTaskReq;
import com.sellatia.plan.http.daytask.TaskDayReq;
import com.sellatia.plan.http.plan.PlanEntity;
import com.sellatia.plan.http.sub.SubPlanRequest;
import com.sellatia.plan.http.sub.SubResp;
import com.sellatia.plan.http.task.AddTask;
import com.sellatia.plan.http.task.CardInfoReq;
import com.sellatia.plan.http.task.MsgRequest;
import com.sellatia.plan.http.task.PaperExam;
import com.sellatia.plan.http.task.PaperExamReq;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskDayResp;
import com.sellatia.plan.http.task.TaskHistoryInfo;
import com.sellatia.plan.http.task.TaskInfo;
import com.sellatia.plan.http.task.TaskRangeInfo;
import com.sellatia.plan.http.task.TaskStudyInfoReq;
import com.sellatia.plan.http.teacher.TeacherEntity;
import com.sellatia.plan.http.teacher.TeacherPlanResp;
import com.sellatia.plan.http.teacherlist.TeacherListReq;
import com.sellatia.plan.http.teacherlist.TeacherListResp;
import com.sellatia.plan.http.version.VersionItem;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PlanHttpService {

    @BaseUrl(moduleName = "com.sellatia.plan")
    String mUrl = Config.getStudyUrl();
    /**
     * The parameter is named type but carries the whole TeacherListReq, whose rangeType or lawType
     * field PlanHttp fills.
     */
    @POST("/studyNewApi/v4/study/teacher/front/list")
    Observable<BaseResponse<List<TeacherListResp>>> teacherList(@Body TeacherListReq type);

    /**
     * The Java parameter is teacherId, but it goes out under the query name id.
     */
    @GET("/studyNewApi/v4/study/teacher/planTeacherInfo")
    Observable<BaseResponse<TeacherEntity>> teacherInfo(@Query("id") int teacherId);

    @GET("/studyNewApi/study/plan/info")
    Observable<BaseResponse<PlanEntity>> planInfo(@Query("id") int planId, @Query("ruserId") int ruserId);

    /**
     * The Java parameter is classId, but it travels as the batchId query parameter.
     */
    @GET("/studyNewApi/study/plan/batchInfo")
    Observable<BaseResponse<PlanEntity>> planInfoByBatchId(@Query("batchId") int classId);

    @GET("/studyNewApi/v4/study/plan/stage")
    Observable<BaseResponse<List<StepEntity>>> stepInfo(@Query("planId") int planId);

    @POST("/studyNewApi/study/plan/user/course/plan")
    Observable<BaseResponse<Object>> addPlan(@Body AddPlanReq addPlanReq);

    /**
     * This method and planListByTeacherIdLaw share one path and differ only in the query name that
     * carries type: rangeType here, lawType there.
     */
    @GET("/studyNewApi/study/plan/selectPlanByTeacherIds")
    Observable<BaseResponse<List<TeacherPlanResp>>> planListByTeacherId(@Query("teacherId") int teacherId, @Query("rangeType") int type);

    @GET("/studyNewApi/study/plan/selectPlanByTeacherIds")
    Observable<BaseResponse<List<TeacherPlanResp>>> planListByTeacherIdLaw(@Query("teacherId") int teacherId, @Query("lawType") int type);

    @GET("/userapi/fk/user/join/chat")
    Observable<BaseResponse<List<String>>> groupInfo(@Query("ruserId") int ruserId, @Query("projectType") int projectType);

    /**
     * subPlan posts an order to this path, while checkSub below reads from the same path with GET.
     */
    @POST("/userapi/v4/ruser/batch/order")
    Observable<BaseResponse<Object>> subPlan(@Body SubPlanRequest request);

    @GET("/shopapi/goodsItem/selectGoodsIdByBatchId")
    Observable<BaseResponse<Integer>> goodsIdByBatchId(@Query("batchId") int batchId);

    @GET("/userapi/v4/ruser/batch/order")
    Observable<BaseResponse<SubResp>> checkSub(@Query("ruserId") int ruserId, @Query("batchId") int batchId);

    @POST("/courseapi/taskBaseRuser/v4/newHistoryTask")
    Observable<BaseResponse<List<TaskHistoryInfo>>> historyTask(@Body DayHistoryReq req);

    @GET("/courseapi/taskBaseRuser/v4/newListCanAddTask")
    Observable<BaseResponse<List<DayTaskItem>>> listCanAddTask(@Query("vipId") int vipId, @Query("batch") int batch);

    @GET("/courseapi/taskVersion/v4/listVersionByBaseId")
    Observable<BaseResponse<List<VersionItem>>> listVersionByBaseId(@Query("baseId") int baseId, @Query("vipId") int vipId);

    @POST("/courseapi/taskBaseRuser/v4/addUserTask")
    Observable<BaseResponse<Object>> taskAdd(@Body AddTask addTask);

    @POST("/courseapi/taskBaseRuser/v4/selectRunningTask")
    Observable<BaseResponse<TaskInfo>> taskInfo(@Body DayTaskReq dayTaskReq);

    /**
     * versionId is an Integer, so a null value is left out of the query string instead of being
     * sent.
     */
    @GET("/courseapi/taskBaseRuser/v4/selectUserTask")
    Observable<BaseResponse<TaskInfo>> taskInfoNew(@Query("vipId") int vipId, @Query("versionId") Integer versionId);

    /**
     * Declared with Integer, so a null would drop versionId, but PlanHttp.viewTask always passes
     * an int.
     */
    @GET("/courseapi/taskVersion/v4/viewTask")
    Observable<BaseResponse<TaskInfo>> viewTask(@Query("viewType") int viewType, @Query("versionId") Integer versionId);

    @POST("/studyNewApi/learnDayTimeRuser/rangeStudyInfo")
    Observable<BaseResponse<TaskRangeInfo>> rangeStudyInfo(@Body TaskStudyInfoReq req);

    @POST("/courseapi/taskBaseRuser/v4/listDetailForDay")
    Observable<BaseResponse<List<TaskDayBean>>> taskDayList(@Body TaskDayReq req);

    @POST("/courseapi/taskBaseRuser/v4/selectTaskDayInfo")
    Observable<BaseResponse<TaskDayResp>> selectTaskDayInfo(@Body TaskDayReq req);

    @POST("/courseapi/taskBaseRuser/v4/newCompleteTask")
    Observable<BaseResponse<Integer>> completeTask(@Body TaskDayReq req);

    /**
     * This path has no leading slash, so Retrofit appends it to the base URL's path rather than to
     * the host root as the other endpoints do.
     */
    @POST("studyNewApi/stationRecord/updateIsRead")
    Observable<BaseResponse<Object>> updateStationMsg(@Body MsgRequest request);

    @POST("/courseapi/card/info")
    Observable<BaseResponse<Card>> getCardInfo(@Body CardInfoReq req);

    @POST("/studyNewApi/exam/v4/getRecentlyExam")
    Observable<BaseResponse<PaperExam>> getRecentlyExam(@Body PaperExamReq req);

    /**
     * Three query values: proId travels as subCourseId and is omitted from the URL when null.
     */
    @GET("/courseapi/course/v4/saveChangCourse")
    public Observable<BaseResponse<String>> saveSubCourse(@Query("courseId") int courseId,
                                                           @Query("ruserId") int ruserId,
                                                           @Query("subCourseId") Integer proId);
}
