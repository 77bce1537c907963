/*
 * Loads one page of the user's ticket applications, filtered by status. Every outcome goes to the
 * view through one updateView call that carries a success flag, a first-page flag and the response
 * body. The request is bound to the view's lifecycle rather than to a progress indicator.
 */
package com.sellatia.shopcenter.ticket.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.AbsPresenter;
import com.sellatia.common.bean.BaseListBody;
import com.sellatia.http.BaseObserverNetapi;
import com.sellatia.http.BaseResponse;
import com.sellatia.shopcenter.common.bean.response.MineTicket;
import com.sellatia.shopcenter.http.ShopCenterHttp;

/**
 * 我的发票申请相关逻辑
 */
public class MineTicketPresenter extends AbsPresenter<MineTicketPresenter.BaseMvpImpl> {
    public interface BaseMvpImpl extends BaseMvpView {
        void updateView(boolean isSuccess, boolean firstPage, BaseListBody<MineTicket> body);
    }


    /**
     * 分页查询我的申请单
     * @param pageStatus 状态筛选：审批中，已拒绝
     * @param pageNum 页数
     */
    public void queryTicketList(final int pageStatus, final int pageNum) {
        ShopCenterHttp.queryTicketList(pageStatus, pageNum)
                .compose(baseView.bindLifecycle())
                .subscribeWith(new BaseObserverNetapi<BaseListBody<MineTicket>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseListBody<MineTicket>> response) {
                        // pageNum == 1 is the only first-page test, so paging must start at 1; a
                        // request for page 0 reports firstPage false.
                        baseView.updateView(true, pageNum == 1,response.getData());
                    }

                    @Override
                    public void onFailure(BaseResponse<BaseListBody<MineTicket>> response, String errMsg, Throwable e) {
                        ToastUtils.showShort(errMsg);
                        // Failure toasts the error and still calls updateView, with isSuccess
                        // false and the failed response's data.
                        baseView.updateView(false, pageNum == 1,response.getData());
                    }
                });
    }
}
