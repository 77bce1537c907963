/*
 * Loads one order's details and, when asked, the QR code for the goods in that order, then passes
 * both to the view in a single updateView call. The two requests are chained with flatMap, because
 * the QR lookup needs the goodsId from a successful details response. Both branches wrap the
 * result in a new BaseResponse that copies the code, message and error data of the details
 * response. As a result, the shared observer decides success or failure from the details call
 * alone. cancelOrder posts a cancel with a progress indicator and reports success only to the
 * optional callback.
 */
package com.sellatia.shopcenter.order.presenter;

import android.util.Pair;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.AbsPresenter;
import com.sellatia.http.BaseObserverNetapi;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.RespCallback;
import com.sellatia.shopcenter.common.bean.response.GoodsQrcodeResp;
import com.sellatia.shopcenter.common.bean.response.OrderDetails;
import com.sellatia.shopcenter.http.ShopCenterHttp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class OrderDetailsPresenter extends AbsPresenter<OrderDetailsPresenter.BaseMvpImpl> {
    public interface BaseMvpImpl extends BaseMvpView {
        void updateView(OrderDetails bean, GoodsQrcodeResp qrcodeResp);
    }


    /**
     * When queryQrcode is false, the second request is never made and the QR half of the pair is
     * null.
     */
    public void queryOrderDetails(String orderNo, boolean queryQrcode) {
        ShopCenterHttp.queryOrderDetails(orderNo)
                .flatMap(new Function<BaseResponse<OrderDetails>, ObservableSource<BaseResponse<Pair<OrderDetails, GoodsQrcodeResp>>>>() {
                    @Override
                    public ObservableSource<BaseResponse<Pair<OrderDetails, GoodsQrcodeResp>>> apply(BaseResponse<OrderDetails> orderResponse) throws Exception {
                        // The QR code is fetched only if it was requested and the details call
                        // succeeded with data; otherwise the details response, failed or not, is
                        // rewrapped and passed straight through with its code intact.
                        if (queryQrcode && orderResponse.isSuc() && orderResponse.getData() != null) {
                            return ShopCenterHttp.queryGoodsQrcode(String.valueOf(orderResponse.getData().goodsId))
                                    .map(new Function<BaseResponse<GoodsQrcodeResp>, BaseResponse<Pair<OrderDetails, GoodsQrcodeResp>>>() {
                                        @Override
                                        public BaseResponse<Pair<OrderDetails, GoodsQrcodeResp>> apply(BaseResponse<GoodsQrcodeResp> qrcodeResponse) throws Exception {
                                            // The status of the combined response is taken from
                                            // the details response, not from the QR response, so a
                                            // failed QR lookup still counts as success and only
                                            // puts that response's data into the second slot.
                                            BaseResponse<Pair<OrderDetails, GoodsQrcodeResp>> qrResult = new BaseResponse<>();
                                            qrResult.setMsg(orderResponse.getMsg());
                                            qrResult.setCode(orderResponse.getCode());
                                            qrResult.setErrData(orderResponse.getErrData());
                                            qrResult.setData(new Pair<>(orderResponse.getData(), qrcodeResponse.getData()));
                                            return qrResult;
                                        }
                                    });
                        } else {
                            BaseResponse<Pair<OrderDetails, GoodsQrcodeResp>> qrResult = new BaseResponse<>();
                            qrResult.setMsg(orderResponse.getMsg());
                            qrResult.setCode(orderResponse.getCode());
                            qrResult.setErrData(orderResponse.getErrData());
                            qrResult.setData(new Pair<>(orderResponse.getData(), null));
                            // Observable.just gives this branch the same stream type as the QR
                            // branch, which is what flatMap needs.
                            return Observable.just(qrResult);
                        }
                    }
                })
                .compose(baseView.bindProgress())
                .subscribeWith(new BaseObserverNetapi<Pair<OrderDetails, GoodsQrcodeResp>>() {
                    @Override
                    public void onSuccess(BaseResponse<Pair<OrderDetails, GoodsQrcodeResp>> pairBaseResponse) {
                        // first is the order details; second is the QR result, or null when no QR
                        // lookup ran.
                        baseView.updateView(pairBaseResponse.getData().first, pairBaseResponse.getData().second);
                    }

                    @Override
                    public void onFailure(BaseResponse<Pair<OrderDetails, GoodsQrcodeResp>> response, String msg, Throwable e) {
                        ToastUtils.showShort(msg);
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
        // Same flow as the cancel on the order list: a null callback is allowed, and a failure
        // only shows a toast.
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
