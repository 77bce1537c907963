/*
 * Decides what the buy action does once the server has reported on unpaid orders. With no pending
 * order, it either opens the order page directly, for a single SKU or a free goods, or shows a
 * fresh SKU picker. With a pending order, it offers to cancel that order or to pay it. All state
 * comes from the goods detail activity it was built with: goodsDetail, uri and skuSelectDialog.
 */
package com.sellatia.shopcenter.goodsdetail;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.shopcenter.dialog.SkuSelectDialog;
import com.sellatia.shopcenter.http.ShopCenterHttp;
import com.sellatia.shopcenter.order.CreateOrderActivity;
import com.sellatia.shopcenter.order.PaymentActivity;
import com.sellatia.widget.dialog.DialogHint;

/**
 * Handles the pending-order check before buying: empty data means no unpaid order, otherwise data
 * is that order's id.
 */
class PendingOrderCheckObserver extends ApiObserver<BaseResponse<String>> {

    /**
     * Source of goodsDetail and uri, and owner of skuSelectDialog, which this observer replaces.
     */
    final GoodsDetailActivity detailActivity;


    PendingOrderCheckObserver(GoodsDetailActivity activity) {
        detailActivity = activity;
    }


    @Override
    public void apiError(BaseResponse<Object> response) {
        // Errors go to the shared response-code handler, and no navigation happens.
        ResponseCodeDeal.dealHttpResponse(response);
    }

    @Override
    public void apiSuc(BaseResponse<String> response) {

        if (response != null) {
            if (TextUtils.isEmpty(response.getData())) {

                // Stays 0 unless the goods is free and a SKU is flagged default; with no flag the
                // first SKU is used.
                int index = 0;
                if (detailActivity.goodsDetail.isHasFree()) {
                    // Example: a free goods with SKUs A, B (default) and C gives index 1; if no
                    // SKU is flagged, index stays 0.
                    for (int i = 0; i < detailActivity.goodsDetail.getSkuVos().size(); i++) {
                        if (detailActivity.goodsDetail.getSkuVos().get(i).isHasDefault()) {
                            index = i;
                            break;
                        }
                    }
                }

                // One SKU or a free goods skips the picker and opens the order page with that
                // index.
                if (detailActivity.goodsDetail.getSkuVos().size() == 1 || detailActivity.goodsDetail.isHasFree()) {
                    CreateOrderActivity.open(detailActivity, detailActivity.goodsDetail, index, detailActivity.uri);
                } else {
                    // 处理sku选择弹窗
                    if (detailActivity.skuSelectDialog != null && detailActivity.skuSelectDialog.isShowing()) {
                        detailActivity.skuSelectDialog.dismiss();
                        detailActivity.skuSelectDialog = null;
                    }

                    detailActivity.skuSelectDialog = new SkuSelectDialog(detailActivity, detailActivity.goodsDetail, detailActivity.uri);
                    detailActivity.skuSelectDialog.show();
                }
            } else {
                // An unpaid order exists: the user may cancel it or go to pay it using the
                // returned order id.
                DialogHint.showDialog(detailActivity,
                        "",
                        "该商品还有待支付的订单，是否支付",
                        "取消订单",
                        "立即支付",
                        () -> {
                            // The cancel request uses the order id from the outer response;
                            // success only shows a toast, and the detail screen stays as it is.
                            ShopCenterHttp.cancelOrder(response.getData()).subscribe(new ApiObserver<BaseResponse<Object>>() {
                                @Override
                                public void apiError(BaseResponse<Object> response) {
                                    ResponseCodeDeal.dealHttpResponse(response);
                                }

                                @Override
                                public void apiSuc(BaseResponse<Object> response) {
                                    ToastUtils.showShort("取消成功");
                                }
                            });
                        },
                        () -> {
                            // Pays the existing order by its id instead of creating a new one.
                            PaymentActivity.open(detailActivity, response.getData(), "订单中心", null);
                        }
                );

            }
        } else {
            // A null response is reported as bad data rather than treated as having no pending
            // order.
            ToastUtils.showShort("接口数据返回异常");
        }

    }
}
