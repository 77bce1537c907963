/*
 * Declares the two sides of the analysis screen: the view the activity implements and the
 * presenter that fetches data for it.
 */
package com.sellatia.mock.mockanalyze;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.http.MockAnalyze;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface MockAnalyzeContract {

    interface View extends BaseView {

        //显示当前页面loading提示
        void showCurLoading();

        //取消当前页面loading提示
        void disCurLoading();

        //获取当前activity
        BaseActivity getSelfAct();

        /**
         * 加入生命周期绑定
         */
         <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);

        //获取分析成功
        void analyzeSuc(int listType, MockAnalyze data);

        //设置空数据
        void setEmpty(boolean empty);
    }

    /**
     * The listType passed to getAnalyze comes back unchanged through View.analyzeSuc, which is how
     * the view tells the results of different requests apart.
     */
    interface Presenter extends BasePresenter {

        //跳转商品详情
        void getGoodsDetail(int goodsId);

        //获取分析数据
        void getAnalyze(int listType,int mokaoId,long paperId);
    }
}
