/*
 * Runs a keyword goods search through ShopHttp and passes the returned list to the view. Each
 * seach call stores the keyword and clears the cancel flag. Both response callbacks hide loading,
 * then update the list only if their keyword still equals the latest one and cancel has not been
 * called since.
 */
package com.sellatia.shop.searchgoods;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.SearchGoodsResp;
import com.sellatia.shop.http.ShopHttp;

public class SearchGoodsPresenter implements SearchGoodsContract.Presenter {

    private String mKeyword = "";
    private final SearchGoodsContract.View mView;
    private boolean mIsCancel = false;

    public SearchGoodsPresenter(SearchGoodsContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void seach(final String key, final int pageNumber, final int pageSize) {
        mView.showCurLoading();
        mIsCancel = false;
        mKeyword = key;
        // The view's lifecycle transformer ties the request to the view's lifecycle; the new
        // SearchGoodsResp only fixes the generic type.
        ShopHttp.searchGoodsByName(mView.getSelfLifeCycle(new SearchGoodsResp()), mKeyword, UserRouterService.getUserId(), AppRouterService.getCurAppType())
                .subscribe(new ApiObserver<BaseResponse<SearchGoodsResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<SearchGoodsResp> resp) {
                        mView.disCurLoading();
                        // Stale check: if the user searches "a" and then "ab" before the first
                        // reply arrives, mKeyword becomes "ab", so the reply for "a" is ignored.
                        if (key.equals(mKeyword) && !mIsCancel) {
                            if (resp.getData() != null) {
                                mView.updateResultList(pageNumber, key, resp.getData().getList());
                            } else {
                                mView.updateResultList(pageNumber, key, null);
                            }
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> resp) {
                        mView.disCurLoading();

                        ResponseCodeDeal.dealHttpResponse(resp);

                        if (key.equals(mKeyword) && !mIsCancel) {
                            mView.updateResultList(pageNumber, key, null);
                        }
                    }
                });
    }

    @Override
    public void cancel() {
        // Only blocks delivery to the list; the request keeps running, and loading is still hidden
        // when it ends.
        mIsCancel = true;
    }

}
