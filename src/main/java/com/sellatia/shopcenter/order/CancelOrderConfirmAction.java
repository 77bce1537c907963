/*
 * Holds the details activity so that both the cancel request and its callback can reach its
 * presenter, order number and intent.
 */
package com.sellatia.shopcenter.order;

import com.sellatia.callback.Action1;

/**
 * Callback run when the user confirms cancelling the order shown in the details screen; the cancel
 * result is handled by CancelOrderCallback.
 */
class CancelOrderConfirmAction implements Action1<Object> {
    final OrderDetailsActivity orderDetailsActivity;

    CancelOrderConfirmAction(OrderDetailsActivity orderDetailsActivity) {
        this.orderDetailsActivity = orderDetailsActivity;
    }

    @Override
    public void invoke(Object obj) {
        // obj is ignored; the order number is read when the user confirms, not when the action is
        // built.
        this.orderDetailsActivity.presenter.cancelOrder(this.orderDetailsActivity.orderNumber, new CancelOrderCallback(this));
    }
}
