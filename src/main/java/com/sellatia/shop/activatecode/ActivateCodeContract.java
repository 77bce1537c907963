/*
 * Defines the two sides of the activation-code screen: the Presenter requests issued by the
 * Activity and the View callbacks through which results come back.
 */
package com.sellatia.shop.activatecode;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.shop.bean.ActiveCodeResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface ActivateCodeContract {

    interface Presenter extends BasePresenter{
        void loadWebInfo();

        /**
         * addressId is null on the first attempt and holds the chosen address id when the code is
         * resubmitted after address selection.
         */
        void postActiveCode(String code, Long addressId);
        void postActiveInnerClassCode(String code);
        void loadAddressList(BaseActivity context, String action);

    }
    /**
     * Callbacks the presenter invokes on the screen, including the lifecycle transformer it uses
     * to bind its requests.
     */
    interface View extends BaseView{
        //初始化Web
        void initWebview();
        //更新WEB
        void updateWebData(String url);
        //关闭加载
        void disCurLoading();
        //显示加载
        void showCurLoading();
        //激活成功
        void activeResult(String code, ActiveCodeResp activeCode);
        //激活内部课程
        void activeInnerClassResult(String time);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        //普通商品需要填写地址
        void normalGoodsNeedAddress();

    }
}
