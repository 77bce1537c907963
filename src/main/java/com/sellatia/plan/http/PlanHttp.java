/*
 * Wraps each plan, teacher, task, subscription and exam endpoint of PlanHttpService in a static
 * method that returns a ready-to-subscribe RxJava Observable. Each method builds any request body
 * from its arguments and gets the Retrofit service from ApiManager's shared instance. It runs the
 * call on the IO scheduler and delivers results on the Android main thread. Most methods then
 * compose an optional RxLifecycle transformer so the stream ends with its owner; updateStationMsg
 * and getRecentlyExam skip that step. Two methods read AppRouterService.getCurAppType() to choose
 * which field or endpoint carries the type argument, and taskAdd takes the user id from
 * UserRouterService.
 */
package com.sellatia.plan.http;

import com.sellatia.bean.Card;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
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
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Holds no state; every member is a static factory. Retrofit's RxJava adapter defers the call, so
 * no request goes out until the returned Observable is subscribed, and each new subscription sends
 * it again.
 */
public class PlanHttp {

    /**
     * Builds a TeacherListReq and puts type into exactly one of two fields, leaving the other
     * unset by this method. For example, app type 1 with type 3 sends rangeType 3, while app type
     * 2 with type 3 sends lawType 3.
     */
    public static Observable<BaseResponse<List<TeacherListResp>>> teacherList(LifecycleTransformer<BaseResponse<List<TeacherListResp>>> transformer, int type) {

        TeacherListReq req = new TeacherListReq();
        // Only the value 1 selects rangeType; every other app type, including 0, falls through to
        // lawType.
        if (AppRouterService.getCurAppType() == 1) {
            req.rangeType = type;
        } else {
            req.lawType = type;
        }
        // subscribeOn moves the blocking HTTP call off the caller's thread. observeOn then hands
        // the response, or the error, to the main thread so subscribers can update views directly.
        Observable<BaseResponse<List<TeacherListResp>>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .teacherList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Composed last so the lifecycle binding wraps the whole chain. With a null transformer
        // the stream is left unbound and the subscriber owns its disposal.
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;
    }

    /**
     * Fetches one teacher record; teacherId goes out under the query name id rather than
     * teacherId.
     */
    public static Observable<BaseResponse<TeacherEntity>> teacherInfo(LifecycleTransformer<BaseResponse<TeacherEntity>> transformer, int teacherId) {

        Observable<BaseResponse<TeacherEntity>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .teacherInfo(teacherId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;
    }

    /**
     * Sends planId as the id query parameter together with ruserId, so the same plan may come back
     * with user-specific fields.
     */
    public static Observable<BaseResponse<PlanEntity>> planInfo(LifecycleTransformer<BaseResponse<PlanEntity>> transformer, int planId, int ruserId) {

        Observable<BaseResponse<PlanEntity>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .planInfo(planId, ruserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;
    }

    /**
     * Looks up a plan by class instead of by plan id: classId is passed to planInfoByBatchId and
     * travels as the batchId query parameter.
     */
    public static Observable<BaseResponse<PlanEntity>> planInfoByClassId(LifecycleTransformer<BaseResponse<PlanEntity>> transformer, int classId) {

        Observable<BaseResponse<PlanEntity>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .planInfoByBatchId(classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;
    }

    /**
     * Returns the ordered StepEntity list for one plan, keyed only by planId.
     */
    public static Observable<BaseResponse<List<StepEntity>>> planStepInfo(LifecycleTransformer<BaseResponse<List<StepEntity>>> transformer, int planId) {

        Observable<BaseResponse<List<StepEntity>>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .stepInfo(planId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;
    }

    /**
     * Packs the six arguments into an AddPlanReq in the same order this method receives them and
     * posts it as the request body. The payload is typed Object, so callers look only at the
     * BaseResponse envelope for success.
     */
    public static Observable<BaseResponse<Object>> addPlan(LifecycleTransformer<BaseResponse<Object>> transformer,
                                                           int courseId,
                                                           int ruserId,
                                                           int type,
                                                           int planId,
                                                           String courseName,
                                                           boolean noTask) {

        AddPlanReq addPlanReq = new AddPlanReq(courseId, ruserId, type, planId, courseName, noTask);
        Observable<BaseResponse<Object>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .addPlan(addPlanReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;
    }

    /**
     * Both service methods hit the same path. The branch only decides whether type travels as the
     * rangeType query (app type 1) or the lawType query (any other app type), matching the field
     * choice in teacherList.
     */
    public static Observable<BaseResponse<List<TeacherPlanResp>>> planListByTeacherId(LifecycleTransformer<BaseResponse<List<TeacherPlanResp>>> transformer, int teacherId, int type) {

        // Left unassigned here so each branch can build its own chain before the shared compose
        // step below.
        Observable<BaseResponse<List<TeacherPlanResp>>> http;
        if (AppRouterService.getCurAppType() == 1) {
            http = ApiManager.getInstance().getService(PlanHttpService.class)
                    .planListByTeacherId(teacherId, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            http = ApiManager.getInstance().getService(PlanHttpService.class)
                    .planListByTeacherIdLaw(teacherId, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;
    }

    /**
     * Returns a plain list of strings for ruserId and projectType from the userapi service, not
     * from the study service used by most plan calls.
     */
    public static Observable<BaseResponse<List<String>>> groupInfo(LifecycleTransformer<BaseResponse<List<String>>> transformer,
                                                                             int ruserId, int projectType) {

        Observable<BaseResponse<List<String>>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .groupInfo(ruserId, projectType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;

    }

    /**
     * Wraps ruserId, batchId and the orderJson string in a SubPlanRequest and posts it. orderJson
     * is passed through exactly as given; nothing here parses or checks it.
     */
    public static Observable<BaseResponse<Object>> subPlan(LifecycleTransformer<BaseResponse<Object>> transformer, int ruserId, int batchId, String orderJson) {
        SubPlanRequest request = new SubPlanRequest(ruserId, batchId, orderJson);
        Observable<BaseResponse<Object>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .subPlan(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;
    }

    /**
     * Resolves the goods id linked to batchId through the shopapi service and emits it as a boxed
     * Integer inside BaseResponse.
     */
    public static Observable<BaseResponse<Integer>> goodsIdByBatchId(LifecycleTransformer<BaseResponse<Integer>> transformer, int batchId) {

        Observable<BaseResponse<Integer>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .goodsIdByBatchId(batchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;
    }

    /**
     * Reads subscription state for ruserId and batchId with a GET on the same path that subPlan
     * posts to.
     */
    public static Observable<BaseResponse<SubResp>> checkSub(LifecycleTransformer<BaseResponse<SubResp>> transformer, int ruserId, int batchId) {

        Observable<BaseResponse<SubResp>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .checkSub(ruserId, batchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;
    }

    /**
     * Bundles the four identifiers into a DayHistoryReq body, in the constructor order ruserId,
     * vipId, courseId, batch.
     */
    public static Observable<BaseResponse<List<TaskHistoryInfo>>> historyTask(LifecycleTransformer<BaseResponse<List<TaskHistoryInfo>>> transformer,
                                                                                     int ruserId, int vipId, int courseId, int batch) {

        DayHistoryReq req = new DayHistoryReq(ruserId, vipId, courseId, batch);
        Observable<BaseResponse<List<TaskHistoryInfo>>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .historyTask(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;
    }

    /**
     * Lists the tasks that can be added by calling listCanAddTask with vipId and batch as query
     * parameters. Note that the argument order is swapped between this method (batch, vipId) and
     * the service method (vipId, batch).
     */
    public static Observable<BaseResponse<List<DayTaskItem>>> dayTask(LifecycleTransformer<BaseResponse<List<DayTaskItem>>> transformer, int batch, int vipId, int ruserId, int mappingType) {

        Observable<BaseResponse<List<DayTaskItem>>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .listCanAddTask(vipId, batch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;

    }

    /**
     * Lists the versions under baseId for vipId; both values are sent as query parameters.
     */
    public static Observable<BaseResponse<List<VersionItem>>> listVersionByBaseId(LifecycleTransformer<BaseResponse<List<VersionItem>>> transformer, int baseId, int vipId) {

        Observable<BaseResponse<List<VersionItem>>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .listVersionByBaseId(baseId, vipId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;

    }

    /**
     * The constructor order differs from this method's parameter order: AddTask takes versionId
     * before vipId. For example, taskAdd(t, 7, 3, 1, 1, 30) builds AddTask(3, 7, 1, 1, 30,
     * userId).
     */
    public static Observable<BaseResponse<Object>> taskAdd(LifecycleTransformer<BaseResponse<Object>> transformer, int vipId, int versionId, int taskType, int startDay, int endDay) {

        // Reads the current user id from UserRouterService at call time, so a request built before
        // a user switch still carries the old id.
        AddTask task = new AddTask(versionId, vipId, taskType, startDay, endDay, UserRouterService.getUserId());
        Observable<BaseResponse<Object>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .taskAdd(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;

    }

    /**
     * Posts a DayTaskReq built from ruserId, vipId, courseId and dayNum, then emits the TaskInfo
     * returned by selectRunningTask.
     */
    public static Observable<BaseResponse<TaskInfo>> taskInfo(LifecycleTransformer<BaseResponse<TaskInfo>> transformer, int ruserId, int vipId, int courseId, int dayNum) {

        DayTaskReq req = new DayTaskReq(ruserId, vipId, courseId, dayNum);
        Observable<BaseResponse<TaskInfo>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .taskInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;

    }

    public static Observable<BaseResponse<TaskInfo>> taskInfoNew(LifecycleTransformer<BaseResponse<TaskInfo>> transformer, int baseId, Integer versionId) {

        Observable<BaseResponse<TaskInfo>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .taskInfoNew(baseId, versionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;

    }

    /**
     * The int versionId is boxed into the service's Integer parameter. Unlike taskInfoNew, this
     * means versionId is always present in the URL.
     */
    public static Observable<BaseResponse<TaskInfo>> viewTask(LifecycleTransformer<BaseResponse<TaskInfo>> transformer, int viewType, int versionId) {

        Observable<BaseResponse<TaskInfo>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .viewTask(viewType, versionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;

    }


    /**
     * Posts ruserId and the date string exactly as given; no date format is checked or converted
     * here.
     */
    public static Observable<BaseResponse<TaskRangeInfo>> rangeStudyInfo(LifecycleTransformer<BaseResponse<TaskRangeInfo>> transformer, int ruserId, String date) {

        TaskStudyInfoReq req = new TaskStudyInfoReq(ruserId, date);
        Observable<BaseResponse<TaskRangeInfo>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .rangeStudyInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;

    }

    /**
     * Uses the TaskDayReq constructor that takes a date string, whereas selectTaskDayInfo uses the
     * overload that takes dayNum and dayType.
     */
    public static Observable<BaseResponse<List<TaskDayBean>>> taskDayList(LifecycleTransformer<BaseResponse<List<TaskDayBean>>> transformer,
                                                                          int ruserId, int vipId, int courseId, String date) {

        TaskDayReq req = new TaskDayReq(ruserId, vipId, courseId, date);
        Observable<BaseResponse<List<TaskDayBean>>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .taskDayList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;

    }

    /**
     * Builds TaskDayReq from a day number plus the nullable dayType. The dayType value is passed
     * straight into the request object.
     */
    public static Observable<BaseResponse<TaskDayResp>> selectTaskDayInfo(LifecycleTransformer<BaseResponse<TaskDayResp>> transformer,
                                                                          int ruserId, int vipId, int courseId, int dayNum, Integer dayType) {

        TaskDayReq req = new TaskDayReq(ruserId, vipId, courseId, dayNum, dayType);
        Observable<BaseResponse<TaskDayResp>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .selectTaskDayInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;

    }

    /**
     * Sends the same date-based TaskDayReq shape as taskDayList but posts it to newCompleteTask,
     * which answers with an Integer payload.
     */
    public static Observable<BaseResponse<Integer>> completeTask(LifecycleTransformer<BaseResponse<Integer>> transformer,
                                                                          int ruserId, int vipId, int courseId, String date) {

        TaskDayReq req = new TaskDayReq(ruserId, vipId, courseId, date);
        Observable<BaseResponse<Integer>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .completeTask(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;

    }

    /**
     * Takes no transformer, so the stream is never tied to a lifecycle and whoever subscribes must
     * dispose it. The body is a MsgRequest holding recordId and isRead.
     */
    public static Observable<BaseResponse<Object>> updateStationMsg(int recordId, int isRead) {

        MsgRequest request = new MsgRequest(recordId, isRead);
        Observable<BaseResponse<Object>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .updateStationMsg(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return http;
    }

    /**
     * Posts ruserId and courseId in a CardInfoReq body and emits the shared Card bean from the
     * common bean package.
     */
    public static Observable<BaseResponse<Card>> getCardInfo(LifecycleTransformer<BaseResponse<Card>> transformer,
                                                             int ruserId, int courseId) {

        CardInfoReq req = new CardInfoReq(ruserId, courseId);
        Observable<BaseResponse<Card>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .getCardInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;

    }

    /**
     * Fills PaperExamReq through setters, passing the type list to setTypes as given. Like
     * updateStationMsg, it applies no lifecycle transformer.
     */
    public static Observable<BaseResponse<PaperExam>> getRecentlyExam(int paperId, int ruserId, List<Integer> type) {
        PaperExamReq paperExamReq = new PaperExamReq();
        paperExamReq.setPaperId(paperId);
        paperExamReq.setRuserId(ruserId);
        paperExamReq.setTypes(type);
        Observable<BaseResponse<PaperExam>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .getRecentlyExam(paperExamReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return http;
    }

    /**
     * proId is sent as the subCourseId query parameter; when it is null, Retrofit leaves that
     * parameter off the URL.
     */
    public static Observable<BaseResponse<String>> saveSubCourse(LifecycleTransformer<BaseResponse<String>> transformer,
                                                                                   int courseId, int ruserId, Integer proId) {

        Observable<BaseResponse<String>> http = ApiManager.getInstance().getService(PlanHttpService.class)
                .saveSubCourse(courseId, ruserId, proId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            http = http.compose(transformer);
        }
        return http;
    }


}
