package com.sellatia.recite.detail;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.recite.ReciteKV;
import com.sellatia.recite.http.ReciteHttp;
import com.sellatia.recite.http.cata.ReciteNotTestResp;
import com.sellatia.recite.http.detail.DetailListResp;
import com.sellatia.recite.http.detail.TopicDetail;
import com.sellatia.routercore.moduleservice.UserRouterService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ReciteDetailPresenter implements ReciteDetailContract.Presenter {

    private ReciteDetailContract.View mView;
    public ReciteDetailPresenter(ReciteDetailContract.View reciteSearchView){
        mView = reciteSearchView;
    }

    @Override
    public void init() {

    }

    @Override
    public void listTopic(int packId, int rectType, Integer status, List<Integer> topicIds, boolean showLoading) {
        Observable<BaseResponse<List<TopicDetail>>> observable = ReciteHttp.listTopic(mView.getSelfLifeCycle(new ArrayList<>(0)), UserRouterService.getUserId(), packId, rectType, status, topicIds, ReciteKV.getRectPackHasNew(packId), ReciteKV.getRectPackWeights(packId));
        if (observable != null){
            if (showLoading){
                mView.showCurLoading();
            }
            observable.subscribe(new ApiObserver<BaseResponse<List<TopicDetail>>>() {
                @Override
                public void apiSuc(BaseResponse<List<TopicDetail>> response) {
                    mView.disCurLoading();
                    mView.topicList(response.getData());
                }

                @Override
                public void apiError(BaseResponse<Object> response) {
                    mView.disCurLoading();
                    ResponseCodeDeal.dealHttpResponse(response);
                    mView.topicList(new ArrayList<>());
                }
            });
        }
    }

    @Override
    public void listTestRandomTopic(boolean isNew, int count, boolean showLoading) {
        Observable<BaseResponse<List<TopicDetail>>> observable = ReciteHttp.getTestRandomTopicList(mView.getSelfLifeCycle(new ArrayList<>(0)), UserRouterService.getUserId(), count, isNew);
        if (observable != null){
            if (showLoading){
                mView.showCurLoading();
            }
            observable.subscribe(new ApiObserver<BaseResponse<List<TopicDetail>>>() {
                @Override
                public void apiSuc(BaseResponse<List<TopicDetail>> response) {
                    mView.disCurLoading();
                    mView.topicList(response.getData());
                }

                @Override
                public void apiError(BaseResponse<Object> response) {
                    mView.disCurLoading();
                    ResponseCodeDeal.dealHttpResponse(response);
                    mView.topicList(new ArrayList<>());
                }
            });
        }
    }

    @Override
    public void listRememberModeTopic(int packId, boolean showLoading, List<Integer> topicIds) {
        Observable<BaseResponse<List<TopicDetail>>> observable = ReciteHttp.listRememberModeTopic(mView.getSelfLifeCycle(new ArrayList<>(0)), packId, UserRouterService.getUserId(), null, null, topicIds);
        if (observable != null){
            if (showLoading){
                mView.showCurLoading();
            }
            observable.subscribe(new ApiObserver<BaseResponse<List<TopicDetail>>>() {
                @Override
                public void apiSuc(BaseResponse<List<TopicDetail>> response) {
                    mView.disCurLoading();
                    mView.topicList(response.getData());
                }

                @Override
                public void apiError(BaseResponse<Object> response) {
                    mView.disCurLoading();
                    ResponseCodeDeal.dealHttpResponse(response);
                    mView.topicList(new ArrayList<>());
                }
            });
        }
    }


    @Override
    public void checkTodayRandom(boolean isNew, int packId) {
        ReciteHttp.getReciteNotTest(mView.getSelfLifeCycle(new ReciteNotTestResp()), UserRouterService.getUserId(), packId, isNew)
                .subscribe(new ApiObserver<BaseResponse<ReciteNotTestResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<ReciteNotTestResp> response) {
                        mView.updateCheckTest(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                        mView.updateCheckTest(null);
                    }
                });

    }

    @Override
    public void listTopicImg(int packId, int rectType, Integer status, int cataId, List<Integer> topicIds, boolean showLoading) {
        Observable<BaseResponse<DetailListResp>> observable = ReciteHttp.listTopicImg(mView.getSelfLifeCycle(new DetailListResp()), UserRouterService.getUserId(), packId, rectType, status, cataId, topicIds, ReciteKV.getRectPackHasNew(packId), ReciteKV.getRectPackWeights(packId));
        if (observable != null){
            if (showLoading){
                mView.showCurLoading();
            }
            observable.subscribe(new ApiObserver<BaseResponse<DetailListResp>>() {
                @Override
                public void apiSuc(BaseResponse<DetailListResp> response) {
                    mView.disCurLoading();
                    mView.topicListImg(response.getData());
                }

                @Override
                public void apiError(BaseResponse<Object> response) {
                    mView.disCurLoading();
                    ResponseCodeDeal.dealHttpResponse(response);
                    mView.topicListImg(null);
                }
            });
        }
    }

    @Override
    public void addSign(int packId, int topicId){
        ReciteHttp.addSing(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(), packId, topicId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.updateAddOrRemoveFavor(true, topicId);
                        ToastUtils.showShort("收藏成功");
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });

    }

    @Override
    public void removeSign(int packId, int topicId) {
        ReciteHttp.removeSign(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(), packId, topicId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.updateAddOrRemoveFavor(false, topicId);
                        ToastUtils.showShort("取消收藏");
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void nextTestRandom(int packId, boolean isNew) {
        mView.showCurLoading();
        ReciteHttp.getReciteNotTest(mView.getSelfLifeCycle(new ReciteNotTestResp()), UserRouterService.getUserId(), packId, isNew)
                .subscribe(new ApiObserver<BaseResponse<ReciteNotTestResp>>() {
                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }

                    @Override
                    public void apiSuc(BaseResponse<ReciteNotTestResp> response) {
                        mView.disCurLoading();
                        mView.updateTestContinueData(response.getData());
                    }
                });
    }

    @Override
    public void destroy() {

    }
}
