/*
 * Sends a ticket application and loads an existing application's details, each through a
 * ShopCenterHttp request that is composed with the view's progress binding and then subscribed
 * with a BaseObserverNetapi. Submission results go to a caller-supplied callback, while detail
 * results go to the attached view's updateView or fail. Both methods read baseView before the
 * request starts, so a view must be attached first.
 */
package com.sellatia.shopcenter.ticket.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.AbsPresenter;
import com.sellatia.http.BaseObserverNetapi;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.RespCallback;
import com.sellatia.shopcenter.common.bean.request.ApplyTicketReq;
import com.sellatia.shopcenter.common.bean.response.TicketDetails;
import com.sellatia.shopcenter.http.ShopCenterHttp;

public class ApplyTicketPresenter extends AbsPresenter<ApplyTicketPresenter.BaseMvpImpl> {
    public interface BaseMvpImpl extends BaseMvpView {
        void fail(String msg);
        void updateView(TicketDetails ticketDetails);
    }

    /**
     * 提交申请
     * @param applyTicketReq 提交申请参数
     */
    public void applyTicket(ApplyTicketReq applyTicketReq, RespCallback<Object> callback) {
        // callback may be null; on success its data is passed on only when a callback is given. On
        // failure the error text is shown as a short toast, and neither the callback nor the view
        // hears about it.
        ShopCenterHttp.applyTicket(applyTicketReq)
                .compose(baseView.bindProgress())
                .subscribeWith(new BaseObserverNetapi<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (callback != null) {
                            callback.success(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(BaseResponse<Object> response, String errMsg, Throwable e) {
                        ToastUtils.showShort(errMsg);
                    }
                });
    }


    /**
     * 查询申请详情信息
     * @param id 申请单ID
     */
    public void queryTicketDetails(int id) {
        ShopCenterHttp.queryTicketDetails(id)
                .compose(baseView.bindProgress(false))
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
