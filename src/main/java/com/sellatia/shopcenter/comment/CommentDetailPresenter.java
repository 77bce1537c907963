/*
 * Runs the two network calls for the appraise screen and forwards their results to the view.
 * getAppraiseInfo fetches an appraise by id and passes its data to appraiseInfo. addGoodsAppraise
 * stamps the submitted appraise with the current user and system id from ShopCenterConfig, posts
 * it, and passes the returned id to appraiseSuc. Both requests are wrapped in the view's lifecycle
 * transformer, and error responses are handed to ResponseCodeDeal.
 */
package com.sellatia.shopcenter.comment;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.shopcenter.ShopCenterConfig;
import com.sellatia.shopcenter.bean.GoodsAppraise;
import com.sellatia.shopcenter.http.ShopCenterHttp;

public class CommentDetailPresenter implements CommentDetailContract.Presenter {

    private final CommentDetailContract.View mView;

    public CommentDetailPresenter(CommentDetailContract.View view) {
        this.mView = view;
    }

    /**
     * Has no setup or teardown, since the view's lifecycle transformer already ends open requests.
     */
    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getAppraiseInfo(String appraiseId) {
        // The new GoodsAppraise only selects the generic type of the transformer.
        ShopCenterHttp.getAppraiseInfo(mView.getSelfLifeCycle(new GoodsAppraise()), appraiseId)
                .subscribe(new ApiObserver<BaseResponse<GoodsAppraise>>() {
                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                    }

                    @Override
                    public void apiSuc(BaseResponse<GoodsAppraise> response) {
                        mView.appraiseInfo(response.getData());
                    }
                });
    }

    @Override
    public void addGoodsAppraise(GoodsAppraise goodsAppraise) {
        // The caller's object is changed in place before it is sent.
        goodsAppraise.setUserInfo(
                ShopCenterConfig.getInstance().getCfg().getUserId(),
                ShopCenterConfig.getInstance().getCfg().getUserName(),
                ShopCenterConfig.getInstance().getCfg().getUserAvatar(),
                ShopCenterConfig.getInstance().getCfg().getUserPhone()
        );
        goodsAppraise.setSysId(ShopCenterConfig.getInstance().getCfg().getSysId());

        // new Integer(0) likewise only fixes the transformer's type to Integer.
        ShopCenterHttp.addGoodsAppraise(mView.getSelfLifeCycle(new Integer(0)),
                goodsAppraise)
                .subscribe(new ApiObserver<BaseResponse<Integer>>() {
                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                    }

                    @Override
                    public void apiSuc(BaseResponse<Integer> response) {
                        // The data may be null; the view turns null into 0.
                        mView.appraiseSuc(response.getData());
                    }
                });
    }
}
