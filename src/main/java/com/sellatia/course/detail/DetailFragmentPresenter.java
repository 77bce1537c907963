/*
 * Runs the course detail fragment's network requests and hands the results to its view. Each
 * request method records a log entry, starts a MonitorTime span, subscribes to a CourseHttp call
 * wrapped in the view's lifecycle transformer, and then ends the span. On success the response
 * data goes to the matching view callback; on failure the error response goes to ResponseCodeDeal
 * and the view is not called. init and destroy only log and time an empty span.
 */
package com.sellatia.course.detail;

import com.sellatia.course.bean.CourseCard;
import com.sellatia.course.bean.SubCourseInfo;
import com.sellatia.course.bean.TeacherInfo;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class DetailFragmentPresenter implements DetailFragmentContract.Presenter {

    /**
     * mView is final and never cleared; stopping callbacks once the view's lifecycle ends is left
     * to the transformer that each request is composed with.
     */
    private final DetailFragmentContract.View mView;

    public DetailFragmentPresenter(DetailFragmentContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
        // Only logs and times; this presenter tracks no subscriptions of its own that would need
        // disposing here.
        LogSaveManager.getInstance().record(4,"/DetailFragmentPresenter","method:destroy");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/course/detail/DetailFragmentPresenter","method:destroy");
    }

    @Override
    public void getCourseDetailById(int coursePkgId, int courseId) {
        LogSaveManager.getInstance().record(4,"/DetailFragmentPresenter","method:getCourseDetailById");
        MonitorTime.start();
        // The empty CourseCard serves only as a type sample for the transformer. The user id is
        // read from UserRouterService each time the method runs.
        CourseHttp.getCourseDetailById(mView.getSelfLifeCycle(new CourseCard()),UserRouterService.getUserId(),coursePkgId,courseId)
                .subscribe(new ApiObserver<BaseResponse<CourseCard>>() {
                    @Override
                    public void apiSuc(BaseResponse<CourseCard> cardListBaseResponse) {
                        mView.getCourseDetail(cardListBaseResponse.getData());

                    }

                    @Override
                    public void apiError(BaseResponse<Object> cardListBaseResponse) {
                        ResponseCodeDeal.dealHttpResponse(cardListBaseResponse);
                    }
                });
        // This end runs as soon as subscribe returns, so the callbacks above fall outside the
        // timed span unless the call delivers its result synchronously.
        MonitorTime.end("com/sellatia/course/detail/DetailFragmentPresenter","method:getCourseDetailById");
    }

    @Override
    public void getSubCourseByCourseId(int courseId) {
        LogSaveManager.getInstance().record(4,"/DetailFragmentPresenter","method:getSubCourseByCourseId");
        MonitorTime.start();
        // The zero-capacity ArrayList serves only as the type sample for a List<SubCourseInfo>
        // response.
        CourseHttp.getSubCourseList(mView.getSelfLifeCycle(new ArrayList<SubCourseInfo>(0)),courseId).subscribe(new ApiObserver<BaseResponse<List<SubCourseInfo>>>() {
            @Override
            public void apiSuc(BaseResponse<List<SubCourseInfo>> listBaseResponse) {
                mView.subCourseList(listBaseResponse.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> listBaseResponse) {
                ResponseCodeDeal.dealHttpResponse(listBaseResponse);
            }
        });
        MonitorTime.end("com/sellatia/course/detail/DetailFragmentPresenter","method:getSubCourseByCourseId");
    }

    @Override
    public void getTeacherDetailByCourseId(int courseId) {
        LogSaveManager.getInstance().record(4,"/DetailFragmentPresenter","method:getTeacherDetailByCourseId");
        MonitorTime.start();
        // Uses the same request pattern as above; the teacher lookup is keyed by course id alone,
        // with no user id.
        CourseHttp.getTeacherDetail(mView.getSelfLifeCycle(new TeacherInfo()),courseId)
                .subscribe(new ApiObserver<BaseResponse<TeacherInfo>>() {
                    @Override
                    public void apiSuc(BaseResponse<TeacherInfo> teacherInfoBaseResponse) {
                        mView.teacherDetailResult(teacherInfoBaseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> teacherInfoBaseResponse) {
                        ResponseCodeDeal.dealHttpResponse(teacherInfoBaseResponse);
                    }
                });
        MonitorTime.end("com/sellatia/course/detail/DetailFragmentPresenter","method:getTeacherDetailByCourseId");
    }

    @Override
    public void init() {
        LogSaveManager.getInstance().record(4,"/DetailFragmentPresenter","method:init");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/course/detail/DetailFragmentPresenter","method:init");
    }

    @Override
    public void saveSubCourse(int planId, Integer courseCode) {
        LogSaveManager.getInstance().record(4,"/DetailFragmentPresenter","method:saveSubCourse");
        MonitorTime.start();
        // planId and courseCode are forwarded as given, together with the current user id. The
        // String body of the response is never read; success only triggers saveSubCourseSuc.
        CourseHttp.saveSubCourse(mView.getSelfLifeCycle(new String()),planId,UserRouterService.getUserId(),courseCode)
                .subscribe(new ApiObserver<BaseResponse<String>>() {
                    @Override
                    public void apiSuc(BaseResponse<String> stringBaseResponse) {
                        mView.saveSubCourseSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> stringBaseResponse) {
                        ResponseCodeDeal.dealHttpResponse(stringBaseResponse);
                    }

                });
        MonitorTime.end("com/sellatia/course/detail/DetailFragmentPresenter","method:saveSubCourse");
    }

}
