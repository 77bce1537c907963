/*
 * Declares the contract between the goods-search presenter and its view. The presenter runs a
 * keyword search for a page and can cancel it. The view shows and hides loading, updates its hint
 * text and result list, and gives the presenter a lifecycle transformer to bind requests to.
 */
package com.sellatia.shop.searchgoods;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.shop.bean.Goods;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface SearchGoodsContract {
    interface Presenter extends BasePresenter {
        void seach(String keyword, int pageNum, int pageSize);
        void cancel();
    }

    interface View extends BaseView {
        void refresh(String key);

        void loadmore(String key);

        void showCurLoading();

        void disCurLoading();

        /**
         * 更新提示小标题
         */
        void updateControlText(String s);

        /**
         * 更新商品列表
         */
        void updateResultList(int pageNumber, String key, List<Goods> goodsList);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T tf);
    }
}
