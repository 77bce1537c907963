/*
 * Fetches one ticket application's details for the progress screen and passes the data to the
 * view's updateView, or the error text to its fail. It sends the same request as
 * ApplyTicketPresenter.queryTicketDetails, but binds it to the view's lifecycle instead of a
 * progress indicator and shows no toast of its own.
 */
package com.sellatia.shopcenter.ticket.presenter;

import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.AbsPresenter;
import com.sellatia.http.BaseObserverNetapi;
import com.sellatia.http.BaseResponse;
import com.sellatia.shopcenter.common.bean.response.TicketDetails;
import com.sellatia.shopcenter.http.ShopCenterHttp;

/**
 * 发票进度
 */
public class TicketProgressPresenter extends AbsPresenter<TicketProgressPresenter.BaseMvpImpl> {
    public interface BaseMvpImpl extends BaseMvpView {
        void updateView(TicketDetails details);
        void fail(String msg);
    }


    /**
     * 查询申请详情信息
     * @param id 申请单ID
     */
    public void queryTicketDetails(int id) {
        ShopCenterHttp.queryTicketDetails(id)
                .compose(baseView.bindLifecycle())
                .subscribeWith(new BaseObserverNetapi<TicketDetails>() {
                    @Override
                    public void onSuccess(BaseResponse<TicketDetails> response) {
                        baseView.updateView(response.getData());
                    }

                    @Override
                    public void onFailure(BaseResponse<TicketDetails> response, String errMsg, Throwable e) {
                        baseView.fail(errMsg);
                    }
                });
    }
}
