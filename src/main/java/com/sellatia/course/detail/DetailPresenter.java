/*
 * Connects the course detail screen to the course HTTP API. Each public method starts one request
 * through CourseHttp and hands the decoded data back to the view through a matching callback. Most
 * methods show the view's loading indicator while the request runs. The only state is the view
 * reference, fixed at construction, so the methods can be called in any order and each result
 * arrives on its own. Failures go to ResponseCodeDeal for common handling, and two methods also
 * pass the view an empty or null result.
 */
package com.sellatia.course.detail;

import com.sellatia.bean.CoursePdf;
import com.sellatia.course.bean.CourseCard;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.course.http.detail.StudyRecordReq;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class DetailPresenter implements DetailContract.Presenter{

    /**
     * Set once in the constructor; the request callbacks below report to this view.
     */
    private final DetailContract.View mView;

    public DetailPresenter(DetailContract.View mView) {
        this.mView = mView;

    }

    /**
     * No setup or teardown is needed, because the presenter keeps no state beyond the view.
     */
    @Override
    public void init() {

    }

    @Override
    public void destroy() {
    }

    @Override
    public void getCourseDetailById(int courseId, int cardId) {
        // The indicator is shown before the request and cleared in both the success and error
        // callbacks.
        mView.showCurLoading();
        // The user id comes from the user module's router service; courseId and cardId are sent
        // unchanged.
        CourseHttp.getCourseDetailById(mView.getSelfLifeCycle(new CourseCard()),
                UserRouterService.getUserId(), courseId, cardId)
                .subscribe(new ApiObserver<BaseResponse<CourseCard>>() {
                    @Override
                    public void apiSuc(BaseResponse<CourseCard> courseCardBaseResponse) {
                        mView.disCurLoading();
                        // getData() goes to the view unchecked, so the view gets whatever the
                        // response body holds.
                        mView.getCourseDetail(courseCardBaseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }
                });
    }

    @Override
    public void getCoursePdfList(int cardId) {
        mView.showCurLoading();
        CourseHttp.getCoursePdfList(mView.getSelfLifeCycle(new ArrayList<CoursePdf>()), UserRouterService.getUserId(), cardId)
                .subscribe(new ApiObserver<BaseResponse<ArrayList<CoursePdf>>>() {
                    @Override
                    public void apiSuc(BaseResponse<ArrayList<CoursePdf>> coursePdfBaseResponse) {
                        mView.disCurLoading();
                        mView.getCoursePdfList(coursePdfBaseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }
                });
    }

    @Override
    public void getCoursePdfUrlList(final List<Integer> ids) {
        mView.showCurLoading();
        CourseHttp.getCoursePdfUrlList(mView.getSelfLifeCycle(new ArrayList<CoursePdf>()), ids
        )
                .subscribe(new ApiObserver<BaseResponse<ArrayList<CoursePdf>>>() {
                    @Override
                    public void apiSuc(BaseResponse<ArrayList<CoursePdf>> coursePdfBaseResponse) {
                        mView.disCurLoading();
                        mView.getCoursePdfUrlList(coursePdfBaseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                        // After common error handling, an empty list is delivered, so the view
                        // receives a result with zero URLs on failure as well as on success.
                        mView.getCoursePdfUrlList(new ArrayList<CoursePdf>());
                    }
                });
    }

    @Override
    public void getCoursePdfUrl(final CoursePdf coursePdf, final int position) {
        mView.showCurLoading();
        // Only the PDF's id is sent; the returned URL is written into the same CoursePdf object
        // the caller passed.
        CourseHttp.getCoursePdfUrl(mView.getSelfLifeCycle(new String()), UserRouterService.getUserId(), coursePdf.getId())
                .subscribe(new ApiObserver<BaseResponse<String>>() {
                    @Override
                    public void apiSuc(BaseResponse<String> stringBaseResponse) {
                        mView.disCurLoading();
                        // This changes the caller's object in place before returning it with its
                        // position, so every other reference to that object also sees the URL.
                        coursePdf.setCoursePdfUrl(stringBaseResponse.getData());
                        mView.getCoursePdfUrl(coursePdf, position);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();
                        // On failure the view gets null with the original position, so it must
                        // treat a null CoursePdf as a failed lookup for that position.
                        mView.getCoursePdfUrl(null, position);
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }
                });
    }

    @Override
    public void saveStudyRecord(StudyRecordReq studyRecordReq) {
        // Runs with no loading indicator and no lifecycle argument, and a success is ignored; only
        // errors are passed to common handling.
        CourseHttp.saveStudyRecord(studyRecordReq).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
            }

            @Override
            public void apiSuc(BaseResponse<Object> objectBaseResponse) {

            }
        });
    }

    @Override
    public void checkCourseAuth(int courseId, Integer cardId) {
        // Runs without the loading indicator. The view only hears of a success, when it receives
        // the Integer from the response; errors go only to common handling. cardId is an Integer
        // and is passed on as given.
        CourseHttp.checkCourseAuth(mView.getSelfLifeCycle(new Integer(0)),
                UserRouterService.getUserId(), courseId, cardId)
                .subscribe(new ApiObserver<BaseResponse<Integer>>() {
                    @Override
                    public void apiSuc(BaseResponse<Integer> integerBaseResponse) {
                        mView.courseAuthResult(integerBaseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }
                });

    }
}
