/*
 * Runs search requests through SearchHttp and hands the results to the view. Each request is bound
 * to the view's lifecycle through getSelfLifeCycle. The three paged searches set the empty-state
 * text and end loading on both success and failure, deliver the list on success, and show the
 * error only when isMsg is set. searchLaw also records the server's total count, which isShowMore
 * reads, so show-more reflects only the latest searchLaw reply and the adapter uses it to decide
 * on its "more" button.
 */
package com.sellatia.search.search;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.search.http.SearchHttp;
import com.sellatia.search.http.all.AllLawResponse;
import com.sellatia.search.http.all.AllSubjectiveResponse;
import com.sellatia.search.http.all.AllTopicResponse;
import com.sellatia.search.http.law.LawResponse;

public class SearchPresenter implements SearchContract.Presenter {
    private final SearchContract.View mView;
    /**
     * Total law count from the last successful searchLaw; 0 before any reply and while a new one
     * is pending.
     */
    private int mLawCount = 0;

    public SearchPresenter(SearchContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isVIP() {
        // App type 1 checks the subjective VIP flag, any other type checks the second VIP flag;
        // either counts only when it equals 1.
        if (AppRouterService.getCurAppType() == 1) {
            return UserRouterService.getIsSubjectiveVip() == 1;
        } else {
            return UserRouterService.getIsVip2() == 1;
        }
    }

    @Override
    public void searchAllTopic(String key, int page, int pageSize, boolean isMsg) {
        // The new response instance only supplies the type T for the lifecycle transformer.
        SearchHttp.searchALLTopic(mView.getSelfLifeCycle(new AllTopicResponse()),
                key, page, pageSize)
                .subscribe(new ApiObserver<BaseResponse<AllTopicResponse>>() {
                    @Override
                    public void apiSuc(BaseResponse<AllTopicResponse> response) {
                        // The empty text is set before the list is delivered, on success as on
                        // failure.
                        mView.emptyNull("搜索结果为空，请重新输入搜索条件");
                        mView.disCurLoading();
                        mView.dealTopicList(response.getData().getList());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.emptyNull("搜索结果为空，请重新输入搜索条件");
                        mView.disCurLoading();
                        // isMsg is captured by the observer, so it applies to the reply of this
                        // call only.
                        if (isMsg) {
                            ResponseCodeDeal.dealHttpResponse(response);
                        }
                    }
                });
    }

    @Override
    public void searchAllSubjective(String key, int page, int pageSize, boolean isMsg) {
        SearchHttp.searchALLSubjective(mView.getSelfLifeCycle(new AllSubjectiveResponse()),
                key, page, pageSize)
                .subscribe(new ApiObserver<BaseResponse<AllSubjectiveResponse>>() {
                    @Override
                    public void apiSuc(BaseResponse<AllSubjectiveResponse> response) {
                        mView.emptyNull("搜索结果为空，请重新输入搜索条件");
                        mView.disCurLoading();
                        mView.dealSubjectiveList(response.getData().getList());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.emptyNull("搜索结果为空，请重新输入搜索条件");
                        mView.disCurLoading();
                        if (isMsg) {
                            ResponseCodeDeal.dealHttpResponse(response);
                        }
                    }
                });
    }

    @Override
    public void searchAllLaw(String key, int page, int pageSize, boolean isMsg) {
        SearchHttp.searchALLLaw(mView.getSelfLifeCycle(new AllLawResponse()), key, page, pageSize)
                .subscribe(new ApiObserver<BaseResponse<AllLawResponse>>() {
                    @Override
                    public void apiSuc(BaseResponse<AllLawResponse> response) {
                        mView.emptyNull("搜索结果为空，请重新输入搜索条件");
                        mView.disCurLoading();
                        mView.dealLawList(response.getData().getList());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.emptyNull("搜索结果为空，请重新输入搜索条件");
                        mView.disCurLoading();
                        if (isMsg) {
                            ResponseCodeDeal.dealHttpResponse(response);
                        }
                    }
                });
    }

    @Override
    public void searchLaw(String key, boolean isMsg) {
        // Reset first so isShowMore is false while the request runs and stays false if it fails.
        mLawCount = 0;
        SearchHttp.searchLawItem(mView.getSelfLifeCycle(new LawResponse()), key)
                .subscribe(new ApiObserver<BaseResponse<LawResponse>>() {
                    @Override
                    public void apiSuc(BaseResponse<LawResponse> response) {
                        // Unlike the paged searches, this path sets no empty-state text.
                        mView.disCurLoading();
                        // The server total can exceed the list size; a total of 8 makes isShowMore
                        // true even if only 5 laws came back.
                        mLawCount = response.getData().getTotalCount();
                        mView.dealLawList(response.getData().getList());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        if (isMsg) {
                            ResponseCodeDeal.dealHttpResponse(response);
                        }
                    }
                });
    }

    @Override
    public boolean isShowMore() {
        // Strictly above 5: a total of 5 gives false, 6 gives true.
        return mLawCount > 5;
    }

    @Override
    public boolean isUserLogin() {
        return UserRouterService.isUserLogin();
    }
}
