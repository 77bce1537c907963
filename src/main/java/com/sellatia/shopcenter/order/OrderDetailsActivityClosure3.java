package com.sellatia.shopcenter.order;

import com.sellatia.callback.Action1;

/**
 * Callback run when the user confirms cancelling the order shown in the details screen; the cancel
 * result is handled by OrderDetailsActivityClosure3x1.
 */
class OrderDetailsActivityClosure3 implements Action1<Object> {
    final OrderDetailsActivity orderDetailsActivity;

    OrderDetailsActivityClosure3(OrderDetailsActivity orderDetailsActivity) {
        this.orderDetailsActivity = orderDetailsActivity;
    }

    @Override
    public void invoke(Object obj) {
        this.orderDetailsActivity.presenter.cancelOrder(this.orderDetailsActivity.orderNumber, new OrderDetailsActivityClosure3x1(this));
    }
}
