/*
 * Fetches one shipment's details by order number and company through ShopCenterHttp and hands the
 * data to the attached view's updateView. A failure only shows a short toast with the message, and
 * the view gets no callback.
 */
package com.sellatia.shopcenter.logistics.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.AbsPresenter;
import com.sellatia.http.BaseObserverNetapi;
import com.sellatia.http.BaseResponse;
import com.sellatia.shopcenter.common.bean.response.LogisticsDetails;
import com.sellatia.shopcenter.http.ShopCenterHttp;

public class LogisticsDetailsPresenter extends AbsPresenter<LogisticsDetailsPresenter.BaseMvpImpl> {
    public interface BaseMvpImpl extends BaseMvpView {
        void updateView(LogisticsDetails logisticsDetails);
    }

    public void queryLogisticsDetails(String orderNum, String company) {
        // The request is composed with the view's bindLifecycle transformer before subscribing, so
        // baseView must be attached when this is called.
        ShopCenterHttp.queryLogisticsDetails(orderNum, company)
                .compose(baseView.bindLifecycle())
                .subscribeWith(new BaseObserverNetapi<LogisticsDetails>() {
                    @Override
                    public void onSuccess(BaseResponse<LogisticsDetails> response) {
                        // The response data is passed on unchecked, so the view must cope with a
                        // null value.
                        baseView.updateView(response.getData());
                    }

                    @Override
                    public void onFailure(BaseResponse<LogisticsDetails> response, String msg, Throwable e) {
                        ToastUtils.showShort(msg);
                    }
                });
    }
}
