/*
 * Declares both sides of the goods comment screen. The view shows and hides loading, receives a
 * page of appraisals, and supplies the lifecycle transformer for requests. The presenter fetches
 * one page by goods id, page number and page size.
 */
package com.sellatia.shopcenter.goodscomment;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.shopcenter.bean.GoodsAppraise;
import com.sellatia.shopcenter.bean.PageListBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface GoodsCommentContract {
    interface View extends BaseView {
        void disCurLoading();

        void goodsCommentList(PageListBean<GoodsAppraise> bean);
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();
    }

    interface Presenter extends BasePresenter {
        //获取商品感言列表
        void getGoodsCommentList(String goodsId, int pageNum, int pageSize);
    }
}
