/*
 * Drives the recite catalogue screen. Each call reads the user id from UserRouterService and
 * per-category values from ReciteKV, sends a ReciteHttp request and hands the result to the view.
 * Network calls are wrapped in showCurLoading and disCurLoading. Errors go to ResponseCodeDeal
 * before the view gets an empty or zero result, where one is sent.
 */
package com.sellatia.recite.catalogue;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.recite.ReciteKV;
import com.sellatia.recite.http.ReciteHttp;
import com.sellatia.recite.http.cata.CataItem;
import com.sellatia.recite.http.cata.ReciteNotTestResp;
import com.sellatia.recite.http.detail.TopicDetail;
import com.sellatia.routercore.moduleservice.UserRouterService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class CataloguePresenter implements CatalogueContract.Presenter{

    /**
     * The view that every request reports back to, fixed at construction.
     */
    private final CatalogueContract.View mView;

    public CataloguePresenter(CatalogueContract.View view){
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadCata(int categoryId, int examRate) {
        // Stays null for any examRate outside 1 to 7; then no loading indicator is shown, no
        // request is sent and the view is not updated.
        Observable<BaseResponse<List<CataItem>>> observable = null;
        // An empty list of the response data type, passed only to getSelfLifeCycle; the other
        // requests likewise pass a value of their own data type (new Integer(0), new
        // ReciteNotTestResp()).
        List<CataItem> params = new ArrayList<>(0);
        // Every case sends the same user id, category id and stored has-new and weights values for
        // the category; only the trailing values differ, e.g. examRate 2 sends 0, and examRate 3
        // sends 4, 8 and 16 together, the three values that cases 5, 6 and 7 send one at a time.
        switch (examRate) {
            case 1:
                observable = ReciteHttp.loadCataList(mView.getSelfLifeCycle(params), UserRouterService.getUserId(),
                        categoryId, ReciteKV.getRectPackHasNew(categoryId), ReciteKV.getRectPackWeights(categoryId),1);
                break;
            case 2:
                observable = ReciteHttp.loadCataList(mView.getSelfLifeCycle(params), UserRouterService.getUserId(),
                        categoryId, ReciteKV.getRectPackHasNew(categoryId), ReciteKV.getRectPackWeights(categoryId),0);
                break;
            case 3:
                observable = ReciteHttp.loadCataList(mView.getSelfLifeCycle(params), UserRouterService.getUserId(),
                        categoryId, ReciteKV.getRectPackHasNew(categoryId), ReciteKV.getRectPackWeights(categoryId),4,8,16);
                break;
            case 4:
                observable = ReciteHttp.loadCataList(mView.getSelfLifeCycle(params), UserRouterService.getUserId(),
                        categoryId, ReciteKV.getRectPackHasNew(categoryId), ReciteKV.getRectPackWeights(categoryId),2);
                break;
            case 5:
                observable = ReciteHttp.loadCataList(mView.getSelfLifeCycle(params), UserRouterService.getUserId(),
                        categoryId, ReciteKV.getRectPackHasNew(categoryId), ReciteKV.getRectPackWeights(categoryId),4);
                break;
            case 6:
                observable = ReciteHttp.loadCataList(mView.getSelfLifeCycle(params), UserRouterService.getUserId(),
                        categoryId, ReciteKV.getRectPackHasNew(categoryId), ReciteKV.getRectPackWeights(categoryId),8);
                break;
            case 7:
                observable = ReciteHttp.loadCataList(mView.getSelfLifeCycle(params), UserRouterService.getUserId(),
                        categoryId, ReciteKV.getRectPackHasNew(categoryId), ReciteKV.getRectPackWeights(categoryId),16);
                break;
        }
        if(observable != null) {
            mView.showCurLoading();
            observable.subscribe(new ApiObserver<BaseResponse<List<CataItem>>>() {
                @Override
                public void apiSuc(BaseResponse<List<CataItem>> o) {
                    mView.disCurLoading();
                    mView.updateCataList(o.getData());
                }

                @Override
                public void apiError(BaseResponse<Object> o) {
                    mView.disCurLoading();
                    ResponseCodeDeal.dealHttpResponse(o);
                    // The view gets null on failure, so updateCataList must accept a null list.
                    mView.updateCataList(null);
                }
            });
        }
    }

    @Override
    public void delCata(int categoryId, List<CataItem> delList) {
        mView.showCurLoading();
        ReciteHttp.deleteCataList(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(),categoryId, delList)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> o) {
                        // The view hears which items were removed only after the server accepts
                        // the deletion, and gets the same list that was sent; on error delSuc is
                        // not called.
                        mView.delSuc(delList);
                        mView.disCurLoading();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> o) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(o);
                    }
                });
    }

    @Override
    public void loadContinuData(int flag, int categoryId, boolean isYouXiu) {
        // Only flags 1 and 3 load anything; any other flag returns without touching the view, and
        // loadLastStep uses the same two flags.
        if(flag == 1) {
            mView.showCurLoading();
            ReciteHttp.getRememberModeNum(mView.getSelfLifeCycle(new Integer(0)),
                    categoryId, null, UserRouterService.getUserId(),null
            ).subscribe(new ApiObserver<BaseResponse<Integer>>() {
                @Override
                public void apiSuc(BaseResponse<Integer> o) {
                    mView.disCurLoading();
                    // A missing count is reported as 0, as is a failed request, so either outcome
                    // gives the view a number.
                    if(o.getData() != null) {
                        mView.updateReciteContinueData(o.getData());
                    }else{
                        mView.updateReciteContinueData(0);
                    }
                }

                @Override
                public void apiError(BaseResponse<Object> o) {
                    mView.disCurLoading();
                    ResponseCodeDeal.dealHttpResponse(o);
                    mView.updateReciteContinueData(0);
                }
            });
        }else if(flag == 3){
            mView.showCurLoading();
            ReciteHttp.getReciteNotTest(mView.getSelfLifeCycle(new ReciteNotTestResp()),
                    UserRouterService.getUserId(),categoryId, isYouXiu)
                    .subscribe(new ApiObserver<BaseResponse<ReciteNotTestResp>>() {
                        // Unlike the count branch, a failure here sends nothing to
                        // updateTestContinueData.
                        @Override
                        public void apiError(BaseResponse<Object> o) {
                            mView.disCurLoading();
                            ResponseCodeDeal.dealHttpResponse(o);
                        }

                        @Override
                        public void apiSuc(BaseResponse<ReciteNotTestResp> o) {
                            mView.disCurLoading();
                            mView.updateTestContinueData(o.getData());
                        }
                    });
        }
    }

    @Override
    public void loadLastStep(int flag, int categoryId) {
        // Reads only the locally stored last position, with no request and no loading indicator;
        // flag 1 uses the recite entries and flag 3 the test entries of the same category.
        if (flag == 1) {
            TopicDetail topicDetail = ReciteKV.getLastTopicDetail(categoryId);
            mView.updateLastStep(topicDetail, ReciteKV.getLastCategoryName(categoryId), ReciteKV.getLastCategoryId(categoryId)
            ,ReciteKV.getLastCurSize(categoryId), ReciteKV.getLastTotalSize(categoryId));
        }else if (flag == 3){
            TopicDetail topicDetail = ReciteKV.getLastTestTopicDetail(categoryId);
            mView.updateLastStep(topicDetail, ReciteKV.getLastTestCategoryName(categoryId), ReciteKV.getLastTestCategoryId(categoryId)
                    ,ReciteKV.getLastTestCurSize(categoryId), ReciteKV.getLastTestTotalSize(categoryId));
        }
    }
}
