/*
 * Acts as the presenter for the main fragment. Each public method logs its name, starts a timer,
 * then starts a MainHttp request or a router-service call, and ends the timer. The request's
 * observer later hands either the result or null to a view callback, keyed by the caller's type
 * slot. Success handlers usually dismiss that slot's loading state before delivering data. Error
 * handlers pass the response to ResponseCodeDeal. The practice list is cached in MainKv, so a
 * failed request can still show the last saved list, and vipId is the one piece of mutable state,
 * written by getHomePlan just before its request.
 */
package com.sellatia.main.main;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.MainKv;
import com.sellatia.main.bean.HomeCountTime;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.http.ExtraResponse;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.http.banner.Banner;
import com.sellatia.main.http.lawmain.TargetSchoolResp;
import com.sellatia.main.http.main.PracticeExtra;
import com.sellatia.main.http.main.PracticeListResp;
import com.sellatia.main.http.studydata.StudyData;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.ReciteRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

/**
 * Every observer callback writes back through the single view given to the constructor.
 */
public class MainFragmentPresenter implements MainFragmentContract.Presenter {
    private final MainFragmentContract.View mView;

    public MainFragmentPresenter(MainFragmentContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void init() {
        // The same log-and-time pattern opens every method. init does no other work, so start and
        // end run back to back.
        LogSaveManager.getInstance().record(4,"/MainFragmentPresenter","method:init");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:init");
    }

    @Override
    public void listTreeCategoryAndTopicNum(boolean b, Integer bin, Integer lawId) {
        LogSaveManager.getInstance().record(4,"/MainFragmentPresenter","method:listTreeCategoryAndTopicNum");
        MonitorTime.start();
        // Passes null as the first argument, where most requests here pass the view's lifecycle
        // object.
        MainHttp.listTreeCategoryAndTopicNum(null, b, bin, lawId)
                .subscribe(new ApiObserver<ExtraResponse<List<PracticeListResp>, PracticeExtra>>() {
                    @Override
                    public void apiSuc(ExtraResponse<List<PracticeListResp>, PracticeExtra> baseResponse) {
                        // The view gets the data first. Then a non-null list replaces the cached
                        // copy, while a null list leaves the earlier cache in place.
                        mView.practiceListResult(baseResponse.getData(), baseResponse.getExtraData());
                       if (baseResponse.getData() != null) MainKv.savePracticeList(baseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        // After a failed request the last cached list is shown with null extra
                        // data, so the screen still gets a list if one was saved before.
                        List<PracticeListResp> practiceLists = MainKv.getPracticeList();
                        mView.practiceListResult(practiceLists, null);
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }
                });
        // This is reached once subscribe returns, not inside the observer callbacks, so the
        // measured span does not wait for apiSuc or apiError.
        MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:listTreeCategoryAndTopicNum");

    }

    @Override
    public void destroy() {
        LogSaveManager.getInstance().record(4,"/MainFragmentPresenter","method:destroy");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:destroy");
    }

    @Override
    public void getReciteProgress(int mLawType) {
        LogSaveManager.getInstance().record(4,"/MainFragmentPresenter","method:getReciteProgress");
        MonitorTime.start();
        // Delegates to the recite router with the activity, an action string and the user id. No
        // result comes back to this presenter here.
        ReciteRouterService.getReciteProgress(mView.getSelfActivity(),"ACTION_MAIN_LAWMAIN_RECITE_PROGRESS", UserRouterService.getUserId(), mLawType);
        MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:getReciteProgress");
    }

    @Override
    public void checkReciteAuth(int mLawType) {
        LogSaveManager.getInstance().record(4,"/MainFragmentPresenter","method:checkReciteAuth");
        MonitorTime.start();
        // Asks the server whether the user may use recite for this law type. getPlanDto runs only
        // when the answer is true.
        MainHttp.getReciteRuserAuth(mView.getSelfLifeCycle(false),mLawType, UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }

                    @Override
                    public void apiSuc(BaseResponse<Boolean> response) {
                        // A false answer shows a short toast instead of opening the plan.
                        if (response.getData()) {
                            getPlanDto(mLawType);
                        } else {
                            // 用户未授权认证
                            ToastUtils.showShort("[主观题背诵]正在内测中，敬请期待。请参与活动获得内测资格。");
                        }

                    }
                });
        MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:checkReciteAuth");

    }

    @Override
    public void getPlanDto(int mLawType) {
        LogSaveManager.getInstance().record(4,"/MainFragmentPresenter","method:getPlanDto");
        MonitorTime.start();
        // Like getReciteProgress, this only forwards the activity, a fixed action string, the user
        // id and the law type to the recite router.
        ReciteRouterService.getPlanDto(mView.getSelfActivity(),"ACTION_MAIN_LAWMAIN_RECITE_MAJOR", UserRouterService.getUserId(),mLawType);
        MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:getPlanDto");
    }

    @Override
    public void getHomePlan(int type) {
        LogSaveManager.getInstance().record(4,"/MainFragmentPresenter","method:getHomePlan");
        MonitorTime.start();
        // Logged-out users get a null plan at once, with no request and no disCurLoading call.
        if (!UserRouterService.isUserLogin()) {
            mView.homePlan(type, null);
            MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:getHomePlan");
            return;
        }

        // A vip id is looked up only for app type 2 when the vip2 flag is 1. Every other case sets
        // vipId to null before the request.
        if(AppRouterService.getCurAppType() == 2 && UserRouterService.getIsVip2() == 1){
            // The user info is held as a JSON string and is parsed with Gson into UserInfoResp on
            // each call.
            UserInfoResp userInfo = GsonUtils.fromJson(UserRouterService.getUserInfo(),UserInfoResp.class);
            // Scans all batches and keeps the vip id of the last one whose mock type is 2. For
            // example, batches with mock types 2 (id 5), 1 (id 7) and 2 (id 9) give 9. If none
            // matches, vipId keeps whatever value it held before this call.
            for (UserInfoResp.Batch bat:userInfo.getBatchList()) {
                if(bat.getMockType() == 2){
                    vipId = bat.getVipId();
                }
            }
        }else {
            vipId = null;
        }
        // Sends the user id, the fixed value 1 and vipId. An empty HomePlan is handed to the
        // view's lifecycle helper.
        MainHttp.getHomePlan(mView.getSelfLifeCycle(new HomePlan()), UserRouterService.getUserId(),1,vipId)
                .subscribe(new ApiObserver<BaseResponse<HomePlan>>() {
                    @Override
                    public void apiSuc(BaseResponse<HomePlan> response) {
                        mView.disCurLoading(type);
                        mView.homePlan(type, response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // The error path mirrors the success path but delivers a null plan, then
                        // passes the response to ResponseCodeDeal.
                        mView.disCurLoading(type);
                        mView.homePlan(type, null);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
        MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:getHomePlan");

    }

    @Override
    public void getRuserLearnOfToday(final int type) {
        LogSaveManager.getInstance().record(4,"/MainFragmentPresenter","method:getRuserLearnOfToday");
        MonitorTime.start();
        // Sends the current app type together with the user id.
        MainHttp.getRuserLearnOfToday(mView.getSelfLifeCycle(new StudyData()), UserRouterService.getUserId(), AppRouterService.getCurAppType())
                .subscribe(new ApiObserver<BaseResponse<StudyData>>() {
                    @Override
                    public void apiSuc(BaseResponse<StudyData> response) {
                        mView.disCurLoading(type);
                        mView.updateStudyData(type, response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // On error the view receives null before loading is dismissed, the reverse
                        // of the order used on success.
                        mView.updateStudyData(type, null);
                        mView.disCurLoading(type);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
        MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:getRuserLearnOfToday");

    }

    @Override
    public void getHomeCountTime(final int type) {
        LogSaveManager.getInstance().record(4,"/MainFragmentPresenter","method:getHomeCountTime");
        MonitorTime.start();
        // This is the only home request here that sends neither a user id nor an app type.
        MainHttp.getHomeCountTime(mView.getSelfLifeCycle(new ArrayList<HomeCountTime>(0)))
                .subscribe(new ApiObserver<BaseResponse<List<HomeCountTime>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<HomeCountTime>> response) {
                        mView.disCurLoading(type);
                        mView.homeCountTime(type, response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // Failure only dismisses loading and handles the response code.
                        // homeCountTime is not called on this path.
                        mView.disCurLoading(type);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
        MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:getHomeCountTime");

    }

    @Override
    public void getHomeOtherPlan(final int type) {
        LogSaveManager.getInstance().record(4,"/MainFragmentPresenter","method:getHomeOtherPlan");
        MonitorTime.start();
        MainHttp.getHomeOtherPlan(mView.getSelfLifeCycle(new HomePlan()), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<HomePlan>>() {
                    @Override
                    public void apiSuc(BaseResponse<HomePlan> response) {
                        mView.disCurLoading(type);
                        mView.homeOtherPlan(type, response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // The error path sends a null plan but does not call disCurLoading, unlike
                        // the success path.
                        mView.homeOtherPlan(type, null);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
        MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:getHomeOtherPlan");

    }

    @Override
    public void getOpenClassInfo(final int type) {
        LogSaveManager.getInstance().record(4,"/MainFragmentPresenter","method:getOpenClassInfo");
        MonitorTime.start();
        // The fixed value 1 is the only request argument besides the lifecycle object.
        MainHttp.getOpenClassInfo(mView.getSelfLifeCycle(new OpenClassInfo()), 1)
                .subscribe(new ApiObserver<BaseResponse<OpenClassInfo>>() {
                    @Override
                    public void apiSuc(BaseResponse<OpenClassInfo> response) {
                        mView.disCurLoading(type);
                        mView.openClassInfo(type, response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.openClassInfo(type, null);
                        mView.disCurLoading(type);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
        MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:getOpenClassInfo");

    }

    @Override
    public void getTargetSchool(final int type) {
        LogSaveManager.getInstance().record(4,"/MainFragmentPresenter","method:getTargetSchool");
        MonitorTime.start();
        // This is the only method that turns the slot's loading state on itself before requesting.
        mView.showCurLoading(type);
        MainHttp.getTargetSchool(mView.getSelfLifeCycle(new TargetSchoolResp()), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<TargetSchoolResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<TargetSchoolResp> targetSchoolRespBaseResponse) {
                        mView.disCurLoading(type);
                        // A school counts as set only when data exists and its id is positive. For
                        // example, an id of 0 or a null body both send null to the view.
                        if (targetSchoolRespBaseResponse.getData() != null && targetSchoolRespBaseResponse.getData().getTargetSchoolId() > 0) {
                            mView.updateTargetSchool(type, targetSchoolRespBaseResponse.getData().getTargetSchool());
                        } else {
                            mView.updateTargetSchool(type, null);
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading(type);
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                        // The view is cleared only after the response code has been handled.
                        mView.updateTargetSchool(type,null);
                    }
                });
        MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:getTargetSchool");

    }

    @Override
    public void getHomeRecommend(final int type) {
        LogSaveManager.getInstance().record(4,"/MainFragmentPresenter","method:getHomeRecommend");
        MonitorTime.start();
        // Logged-out users get the loading dismissed and no recommendResult call.
        if (!UserRouterService.isUserLogin()) {
            mView.disCurLoading(type);
            MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:getHomeRecommend");
            return;
        }
        // type is used both as the server query and as the view slot.
        MainHttp.getHomeRecommend(mView.getSelfLifeCycle(new ArrayList<HomeRecommend>(0)), UserRouterService.getUserId(), type)
                .subscribe(new ApiObserver<BaseResponse<List<HomeRecommend>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<HomeRecommend>> response) {
                        mView.disCurLoading(type);
                        mView.recommendResult(type, response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading(type);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
        MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:getHomeRecommend");

    }

    @Override
    public void getHomeRecommend(final int type, int pageNum, int pageSize) {
        LogSaveManager.getInstance().record(4,"/MainFragmentPresenter","method:getHomeRecommend");
        MonitorTime.start();
        MainHttp.listStudyRotationByType(mView.getSelfLifeCycle(new ArrayList<Banner>(0)), pageNum, pageSize, AppRouterService.getCurAppType())
                .subscribe(new ApiObserver<BaseResponse<List<Banner>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<Banner>> banner) {
                        // recommends stays null when the banner list is null, so the view then
                        // receives null rather than an empty list.
                        List<HomeRecommend> recommends = null;
                        if (banner.getData() != null) {
                            // Sized to the banner count, so an empty banner list yields an empty,
                            // non-null list.
                            recommends = new ArrayList<>(banner.getData().size());
                            Banner _banner;
                            HomeRecommend _bean;
                            for (int i = 0; i < banner.getData().size(); i++) {
                                _banner = banner.getData().get(i);
                                // Every converted item is constructed with 1. The banner's url
                                // becomes the item's content, and the banner's content becomes its
                                // cover.
                                _bean = new HomeRecommend(1);
                                _bean.setId(_banner.getId());
                                _bean.setContent(_banner.getUrl());
                                _bean.setCover(_banner.getContent());
                                _bean.setForwardCode(_banner.getForwardCode());
                                _bean.setForwardContent(_banner.getForwardContent());
                                // forwardType arrives as a string and is parsed to an int; for
                                // example, "3" gives sub type 3.
                                _bean.setSubType(Integer.parseInt(_banner.getForwardType()));
                                recommends.add(_bean);
                            }
                        }
                        mView.disCurLoading(type);
                        mView.recommendResult(type, recommends);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading(type);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
        MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:getHomeRecommend");

    }

    @Override
    public void getHomeSubRecommend(final int type) {
        LogSaveManager.getInstance().record(4,"/MainFragmentPresenter","method:getHomeSubRecommend");
        MonitorTime.start();
        // Logged-out users get nothing, not even a loading dismissal.
        if (!UserRouterService.isUserLogin()) {
            MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:getHomeSubRecommend");
            return ;
        }
        MainHttp.getHomeRecommend(mView.getSelfLifeCycle(new ArrayList<HomeRecommend>(0)), UserRouterService.getUserId(), type)
                .subscribe(new ApiObserver<BaseResponse<List<HomeRecommend>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<HomeRecommend>> response) {
                        // Results always go to slot 0 whatever type was requested, so type only
                        // selects the server query.
                        mView.disCurLoading(0);
                        mView.recommendResult(0, response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading(0);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
        MonitorTime.end("com/sellatia/main/main/MainFragmentPresenter","method:getHomeSubRecommend");


    }
    /**
     * Written only by getHomePlan and read by its request. It is kept between calls as presenter
     * state.
     */
    Integer vipId = null;

}
