/*
 * Fetches one page of a goods item's appraisals and hands it to the view. The view's own lifecycle
 * transformer is passed into ShopCenterHttp before subscribing. On success, goodsCommentList
 * receives the response data. On error, ResponseCodeDeal handles the response first, then the view
 * gets null so it can close its refresh and update the empty state. init and destroy do nothing,
 * since the presenter holds no state besides the view.
 */
package com.sellatia.shopcenter.goodscomment;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.shopcenter.bean.GoodsAppraise;
import com.sellatia.shopcenter.bean.PageListBean;
import com.sellatia.shopcenter.http.ShopCenterHttp;

public class GoodsCommentPresenter implements GoodsCommentContract.Presenter {
    private final GoodsCommentContract.View mView;

    public GoodsCommentPresenter(GoodsCommentContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getGoodsCommentList(String goodsId, int pageNum, int pageSize) {
        // new PageListBean<>() only fixes the type argument of getSelfLifeCycle, and the shown
        // view implementation ignores its contents.
        ShopCenterHttp.getGoodsAppraiseList(mView.getSelfLifeCycle(new PageListBean<>()), goodsId, pageNum, pageSize)
                .subscribe(new ApiObserver<BaseResponse<PageListBean<GoodsAppraise>>>() {
                    @Override
                    public void apiError(BaseResponse<Object> resp) {
                        ResponseCodeDeal.dealHttpResponse(resp);
                        mView.goodsCommentList(null);
                    }

                    @Override
                    public void apiSuc(BaseResponse<PageListBean<GoodsAppraise>> resp) {
                        // Only a non-null response reaches the view, and its data may itself be
                        // null, which goodsCommentList treats like an error.
                        if (resp != null) {
                            mView.goodsCommentList(resp.getData());
                        }
                    }
                });
    }
}
