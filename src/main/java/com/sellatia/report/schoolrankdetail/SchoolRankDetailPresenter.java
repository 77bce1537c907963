/*
 * Loads the detail screen's data and pushes each result into the view. The four loaders share one
 * shape: show the loading indicator, start a ReportHttp request tied to the view's lifecycle, then
 * hide the indicator and make exactly one view update, whether the request succeeds or fails.
 * Failure paths send an empty list or null instead of skipping the update, so the view must handle
 * those values. Apart from the view reference there is no shared state, so the loaders can be
 * called in any order.
 */
package com.sellatia.report.schoolrankdetail;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.report.http.ReportHttp;
import com.sellatia.report.http.predict_score.PredictScoreResp;
import com.sellatia.report.http.predict_score.RankResp;
import com.sellatia.report.http.school.SchoolListResp;
import com.sellatia.report.http.school.SchoolMap;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.ClassroomRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;

public class SchoolRankDetailPresenter implements SchoolRankDetailContract.Presenter {
    /**
     * Only state held; every callback reaches the screen through this reference.
     */
    private final SchoolRankDetailContract.View mView;

    public SchoolRankDetailPresenter(SchoolRankDetailContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Hands the follow action to ClassroomRouterService, passing the view's activity and the
     * contract's ACTION_REPORT_RANK_FOCUS action name.
     */
    @Override
    public void focus(int userId) {
        ClassroomRouterService.focusUser(mView.getSelf(), SchoolRankDetailContract.ACTION_REPORT_RANK_FOCUS, userId);
    }

    @Override
    public void loadStudentRankListBySchoolId(int schoolId) {
        mView.showCurLoading();
        // The new RankResp() argument only fixes the generic type of getSelfLifeCycle, which ties
        // the request to the view's lifecycle. Unlike the other loaders this one sends no law
        // type; school id sits among fixed literal arguments.
        ReportHttp.getPredictRank(
                mView.getSelfLifeCycle(new RankResp()),
                UserRouterService.getUserId(),
                1,
                5,
                AppRouterService.getCurAppType(),
                null,
                schoolId,
                null,
                1)
                .subscribe(new ApiObserver<BaseResponse<RankResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<RankResp> response) {
                        mView.disCurLoading();
                        // A successful response with no data sends an empty list, as the error path does.
                        if (response.getData() != null) {
                            mView.updateRankList(response.getData().getList());
                        } else {
                            mView.updateRankList(new ArrayList<>(0));
                        }
                    }

                    // Server errors go to ResponseCodeDeal first, then the view still gets an
                    // empty list, so the rank section is cleared rather than left showing old
                    // rows.
                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                        mView.updateRankList(new ArrayList<>(0));
                    }
                });
    }

    @Override
    public void loadMyRankState(int lawType, int schoolId) {
        mView.showCurLoading();
        // Combines user id, app type, law type and school id into one request for the user's own
        // rank state.
        ReportHttp.getUserPredictScoreBySchoolId(
                mView.getSelfLifeCycle(new PredictScoreResp()),
                UserRouterService.getUserId(),
                AppRouterService.getCurAppType(),
                lawType,
                schoolId
        ).subscribe(new ApiObserver<BaseResponse<PredictScoreResp>>() {
            @Override
            public void apiSuc(BaseResponse<PredictScoreResp> response) {
                mView.disCurLoading();
                // getData() may be null, and it is passed on unchanged.
                mView.updateRankState(response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                mView.updateRankState(null);
            }
        });
    }

    @Override
    public void loadSchoolList(int lawType, int schoolId) {
        mView.showCurLoading();
        // Sends only the school id, the law type and the literal 3, with no user id or app type.
        ReportHttp.getSchoolList(
                mView.getSelfLifeCycle(new SchoolListResp()),
                schoolId,
                lawType,
                3
        ).subscribe(new ApiObserver<BaseResponse<SchoolListResp>>() {
            @Override
            public void apiSuc(BaseResponse<SchoolListResp> response) {
                mView.disCurLoading();
                // A missing payload becomes null here, not an empty list as in the student rank
                // loader, so updateSchoolList must accept null.
                if (response.getData() != null) {
                    mView.updateSchoolList(response.getData().getList());
                } else {
                    mView.updateSchoolList(null);
                }
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
                mView.updateSchoolList(null);
            }
        });
    }

    @Override
    public void loadSchoolDetail(int lawType, int schoolId) {
        mView.showCurLoading();
        // Uses the same four identifying arguments as loadMyRankState, but fetches the school map.
        ReportHttp.getSchoolMap(
                mView.getSelfLifeCycle(new SchoolMap()),
                UserRouterService.getUserId(),
                AppRouterService.getCurAppType(),
                lawType,
                schoolId
        ).subscribe(new ApiObserver<BaseResponse<SchoolMap>>() {
            @Override
            public void apiSuc(BaseResponse<SchoolMap> response) {
                mView.disCurLoading();
                // Data is forwarded as is, so updateSchoolMap sees null both for an empty success
                // and, below, for an error.
                mView.updateSchoolMap(response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
                mView.updateSchoolMap(null);
            }
        });
    }
}
