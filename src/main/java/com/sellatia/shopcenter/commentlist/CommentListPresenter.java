/*
 * Fetches one page of appraisals for a given type through ShopCenterHttp and passes the result to
 * the view under the same type. Errors are handled by the shared response-code handler. init and
 * destroy hold no work.
 */
package com.sellatia.shopcenter.commentlist;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.shopcenter.bean.PageListBean;
import com.sellatia.shopcenter.bean.UserAppraise;
import com.sellatia.shopcenter.http.ShopCenterHttp;

public class CommentListPresenter implements CommentListContract.Presenter {
    private final CommentListContract.View mView;

    public CommentListPresenter(CommentListContract.View mView){
        this.mView=mView;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getUserAppraiseList(int type,int pageNum) {
        // The view's lifecycle transformer is applied to the request, so results stop arriving
        // after the view's destroy event; the empty PageListBean only fixes the generic type.
        ShopCenterHttp.getUserAppraiseList(mView.getSelfLifeCycle(new PageListBean<>()),type,pageNum).subscribe(new ApiObserver<BaseResponse<PageListBean<UserAppraise>>>() {
            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }

            @Override
            public void apiSuc(BaseResponse<PageListBean<UserAppraise>> baseResponse) {
                // Passes the type back unchanged so the view can route the page to the matching
                // tab; the data can be null.
                mView.appraiseListResp(type,baseResponse.getData());
            }
        });
    }

}
