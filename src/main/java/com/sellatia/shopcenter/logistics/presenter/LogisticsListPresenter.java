/*
 * Queries logistics entries by phone through ShopCenterHttp. Success data goes to the view's
 * updateView, and failures go to fail with the response code and message. LogisticsListActivity
 * feeds this from its keyword field.
 */
package com.sellatia.shopcenter.logistics.presenter;

import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.AbsPresenter;
import com.sellatia.http.BaseObserverNetapi;
import com.sellatia.http.BaseResponse;
import com.sellatia.shopcenter.common.bean.response.LogisticsItem;
import com.sellatia.shopcenter.http.ShopCenterHttp;

import java.util.List;

public class LogisticsListPresenter extends AbsPresenter<LogisticsListPresenter.BaseMvpImpl> {
    public interface BaseMvpImpl extends BaseMvpView {
        void fail(int code, String msg);
        void updateView(List<LogisticsItem> list);
    }

    public void queryLogisticsList(String phone) {
        ShopCenterHttp.queryLogisticsList(phone)
                .compose(baseView.bindLifecycle())
                .subscribeWith(new BaseObserverNetapi<List<LogisticsItem>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<LogisticsItem>> response) {
                        // The list may be null or empty; LogisticsListActivity shows its empty
                        // state for both.
                        baseView.updateView(response.getData());
                    }

                    @Override
                    public void onFailure(BaseResponse<List<LogisticsItem>> response, String msg, Throwable e) {
                        // The code is read from the failure response; the listing screen ignores
                        // both code and message and only shows its error state.
                        baseView.fail(response.getCode(), msg);
                    }
                });
    }

}
