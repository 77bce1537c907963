/*
 * Drives a paged order list and order cancellation for a list screen. queryOrderList fetches one
 * page of the configured user's orders, filtered by orderStatus. It sends both success and failure
 * through a single updateView call and flags page 1 as a refresh. cancelOrder reports success only
 * through the caller's callback, and failure only as a toast.
 */
package com.sellatia.shopcenter.order.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.AbsPresenter;
import com.sellatia.common.bean.BaseListBody;
import com.sellatia.http.BaseObserverNetapi;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.RespCallback;
import com.sellatia.shopcenter.ShopCenterConfig;
import com.sellatia.shopcenter.common.bean.response.MineOrder;
import com.sellatia.shopcenter.http.ShopCenterHttp;

/**
 * Description:我的订单/订单列表
 */
public class MineOrderPresenter extends AbsPresenter<MineOrderPresenter.BaseMvpImpl> {
    public interface BaseMvpImpl extends BaseMvpView {
        void updateView(boolean isSuc, boolean refresh, BaseListBody<MineOrder> resp);
    }

    /**
     * The list request is bound to the view lifecycle but shows no progress indicator, unlike
     * cancelOrder.
     */
    public void queryOrderList(int orderStatus, int pageNum) {
        ShopCenterHttp.queryOrderList(ShopCenterConfig.getInstance().getCfg().getUserId(), orderStatus, pageNum)
                .compose(baseView.bindLifecycle())
                .subscribeWith(new BaseObserverNetapi<BaseListBody<MineOrder>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseListBody<MineOrder>> response) {
                        // refresh is true only for pageNum 1; e.g. pageNum 3 gives false, and the
                        // view receives the page data together with that flag.
                        baseView.updateView(true, pageNum == 1, response.getData());
                    }

                    @Override
                    public void onFailure(BaseResponse<BaseListBody<MineOrder>> response, String msg, Throwable e) {
                        // Failure still reaches updateView, with isSuc false, the same refresh
                        // rule, and whatever data the failed response carries.
                        baseView.updateView(false, pageNum == 1, response.getData());
                    }
                });
    }

    /**
     * 取消订单
     *
     * @param orderNo
     * @param callback
     */
    public void cancelOrder(String orderNo, RespCallback<Object> callback) {
        // The callback may be null; in that case a successful cancel gives no signal beyond the
        // progress indicator ending, and only a failure shows anything to the user.
        ShopCenterHttp.cancelOrder(orderNo)
                .compose(baseView.bindProgress())
                .subscribeWith(new BaseObserverNetapi<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (callback != null) {
                            callback.success(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(BaseResponse<Object> response, String msg, Throwable e) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

}
