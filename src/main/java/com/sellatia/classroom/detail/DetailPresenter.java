/*
 * Loads everything the class detail screen shows and pushes each result to the view. loadData
 * derives a mockType from the app type and apiNum, then finds the matching batch and vipId in the
 * cached user info. It then starts one request per section: mock rate, study target, PK, day task,
 * score or rank, and student list. Each request shows the loading indicator, hides it in both
 * callbacks, and on success passes the data to one view update method. Failures go to
 * ResponseCodeDeal. oil sends a separate request and reports success to the view at once.
 */
package com.sellatia.classroom.detail;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.detail.ListStudentInfo;
import com.sellatia.classroom.http.detail.MockInfo;
import com.sellatia.classroom.http.detail.ScoreInfo;
import com.sellatia.classroom.http.detail.TargetData;
import com.sellatia.classroom.http.fashuo.TodayRankInfo;
import com.sellatia.classroom.http.pk.PkInfo;
import com.sellatia.classroom.http.plan.HomePlan;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.ReportRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级详情
 */
public class DetailPresenter implements DetailContract.Presenter {

    /**
     * Every loader and their network callbacks report to this one view; it also supplies the
     * lifecycle binding passed to each request.
     */
    private final DetailContract.View mView;

    public DetailPresenter(DetailContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    /**
     * All requests are started one after another without waiting, so their results can reach the
     * view in any order.
     */
    @Override
    public void loadData(int classRoomId, int classId, int apiNum) {
        // Example: app type 1 with apiNum 1 gives 1, app type 1 with apiNum 2 gives 3, and any
        // other app type gives 2 whatever apiNum is.
        int mockType;
        if (AppRouterService.getCurAppType() == 1) {
            if (apiNum == 1) {
                mockType = 1;
            } else {
                mockType = 3;
            }
        } else {
            mockType = 2;
        }
        // Both stay null when no batch in the user's list has a matching mockType. Null is then
        // passed on as it is, except to the mock info, which needs a batch.
        Integer batch = null;
        Integer vipId = null;

        // User info is kept as a JSON string by the user service and is parsed with Gson again on
        // each load.
        UserInfoResp userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
        List<UserInfoResp.Batch> batches = userInfoResp.getBatchList();
        // The loop has no break, so if several batches share the mockType, the last one in the
        // list supplies both vipId and batch.
        for (UserInfoResp.Batch batch_ : batches) {
            if (batch_.getMockType() == mockType) {
                vipId = batch_.getVipId();
                batch = batch_.getBatch();
            }
        }

        // loadMockInfo takes an int, so it only runs when a batch matched; otherwise the mock layout is reset.
        if (batch != null) {
            loadMockInfo(batch);
        } else {
            mView.updateMockLayout(null);
        }

        // The study target request is sent even when batch is null, unlike the mock info request.
        loadStudyInfo(mockType, batch);

        loadPkInfo();

        // vipId may still be null here and is passed to the day task request unchanged.
        loadTaskInfo(apiNum, vipId);

        // This uses the same app type test as mockType: type 1 loads the score rank, and other
        // types load the daily rank plus a score and rank request through the report service,
        // tagged with its action string.
        if (AppRouterService.getCurAppType() == 1) {
            loadScoreInfo(classRoomId, mockType);
        } else {
            loadFashuoRankInfo(classRoomId, mockType);
            ReportRouterService.loadPrescoreAndRankByClassId(mView.getSelf(), "ACTION_CLASSROOM_DETAIL_SCORE_RANK", classRoomId, apiNum);
        }

        // The student list is requested by classRoomId, which arrives here as the classId
        // parameter.
        loadStudentInfo(classRoomId, mockType);
    }

    private void loadMockInfo(int batch) {
        mView.showCurLoading();
        // The response type instance passed to getSelfLifeCycle matches the observer's data type;
        // each loader below does the same.
        ClassroomHttp.selectUserBeyondRate(mView.getSelfLifeCycle(new MockInfo()),
                UserRouterService.getUserId(),
                batch)
                .subscribe(new ApiObserver<BaseResponse<MockInfo>>() {
                    @Override
                    public void apiSuc(BaseResponse<MockInfo> o) {
                        mView.disCurLoading();
                        mView.updateMockLayout(o.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> o) {
                        mView.disCurLoading();
                        // The mock layout is cleared on error as well, so it does not keep data
                        // from an earlier load.
                        mView.updateMockLayout(null);
                        ResponseCodeDeal.dealHttpResponse(o);
                    }
                });
    }

    private void loadStudyInfo(int mockType, Integer batch) {
        mView.showCurLoading();
        ClassroomHttp.userBatchTarget(mView.getSelfLifeCycle(new TargetData()),
                UserRouterService.getUserId(),
                mockType,
                batch)
                .subscribe(new ApiObserver<BaseResponse<TargetData>>() {
                    @Override
                    public void apiSuc(BaseResponse<TargetData> o) {
                        mView.disCurLoading();
                        mView.updateStudyInfo(o.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> o) {
                        mView.disCurLoading();
                        // On error the study section is left as it was; only the loading indicator
                        // is dismissed.
                        ResponseCodeDeal.dealHttpResponse(o);
                    }
                });
    }

    private void loadPkInfo() {
        mView.showCurLoading();
        ClassroomHttp.lastPkInfo(mView.getSelfLifeCycle(new PkInfo()),
                UserRouterService.getUserId(),
                AppRouterService.getCurAppType())
                .subscribe(new ApiObserver<BaseResponse<PkInfo>>() {
                    @Override
                    public void apiSuc(BaseResponse<PkInfo> o) {
                        mView.disCurLoading();
                        mView.updatePkInfo(o.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> o) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(o);
                    }
                });
    }

    private void loadTaskInfo(int apiNum, Integer vipId) {
        mView.showCurLoading();
        ClassroomHttp.getDayTask(mView.getSelfLifeCycle(new HomePlan()),
                UserRouterService.getUserId(),
                apiNum,
                vipId)
                .subscribe(new ApiObserver<BaseResponse<HomePlan>>() {
                    @Override
                    public void apiSuc(BaseResponse<HomePlan> o) {
                        mView.disCurLoading();
                        mView.updateDayTaskInfo(o.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> o) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(o);
                    }
                });
    }

    /**
     * uuid receives the classRoomId from loadData.
     */
    private void loadScoreInfo(int uuid, int mockType) {
        mView.showCurLoading();
        ClassroomHttp.getScoreRank(mView.getSelfLifeCycle(new ScoreInfo()),
                uuid,
                UserRouterService.getUserId(),
                mockType)
                .subscribe(new ApiObserver<BaseResponse<ScoreInfo>>() {
                    @Override
                    public void apiSuc(BaseResponse<ScoreInfo> o) {
                        mView.disCurLoading();
                        mView.updateScoreInfo(o.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> o) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(o);
                    }
                });
    }

    /**
     * Same shape as loadScoreInfo, but the user id comes first and the class id last in the
     * request.
     */
    private void loadFashuoRankInfo(int uuid, int mockType) {
        mView.showCurLoading();
        ClassroomHttp.selectLastDayRank(mView.getSelfLifeCycle(new TodayRankInfo()),
                UserRouterService.getUserId(),
                mockType,
                uuid)
                .subscribe(new ApiObserver<BaseResponse<TodayRankInfo>>() {
                    @Override
                    public void apiSuc(BaseResponse<TodayRankInfo> o) {
                        mView.disCurLoading();
                        mView.updateFashuoRankInfo(o.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> o) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(o);
                    }
                });
    }

    private void loadStudentInfo(int classId, int mockType) {
        mView.showCurLoading();
        // A zero-capacity list stands in for the list response type, as a fresh instance does in
        // the other loaders.
        ClassroomHttp.getClassStudentList(mView.getSelfLifeCycle(new ArrayList<>(0)),
                classId,
                UserRouterService.getUserId(),
                mockType)
                .subscribe(new ApiObserver<BaseResponse<List<ListStudentInfo>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<ListStudentInfo>> o) {
                        mView.disCurLoading();
                        // 班级没有同学或加载失败时显示空视图
                        mView.emptyStatus(o.getData() == null || o.getData().isEmpty());
                        // This is still called when the data is null, so updateStudentInfo must
                        // accept null.
                        mView.updateStudentInfo(o.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> o) {
                        mView.disCurLoading();
                        // Only the empty state is set here; updateStudentInfo is not called, so
                        // the list keeps whatever it showed before.
                        mView.emptyStatus(true);
                        ResponseCodeDeal.dealHttpResponse(o);
                    }
                });
    }

    @Override
    public void destroy() {

    }

    /**
     * Sends the fight request for id, and both of its callbacks ignore the result, errors
     * included.
     */
    @Override
    public void oil(int id) {
        ClassroomHttp.fight(mView.getSelfLifeCycle(new Boolean(true)),
                id,
                UserRouterService.getUserId(),
                AppRouterService.getCurAppType()).subscribe(new ApiObserver<BaseResponse<Boolean>>() {
            @Override
            public void apiSuc(BaseResponse<Boolean> o) {

            }

            @Override
            public void apiError(BaseResponse<Object> o) {

            }
        });
        // Runs right after subscribing, before any response arrives, so the view hears of success
        // whatever the request's outcome.
        mView.oilSuc(id);
    }
}
