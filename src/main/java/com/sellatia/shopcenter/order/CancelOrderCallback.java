/*
 * Turns a successful cancel into a reload of the details screen in its cancelled state.
 */
package com.sellatia.shopcenter.order;

import com.sellatia.http.RespCallback;

/**
 * Result handler for the cancel request started from the confirm dialog.
 */
class CancelOrderCallback extends RespCallback<Object> {


    final CancelOrderConfirmAction outer;

    CancelOrderCallback(CancelOrderConfirmAction outer) {
        this.outer = outer;
    }

    @Override
    public void success(Object data) {
        // Switches the screen to the cancelled mode, type 3, before recreating. It also stores
        // status 3 so that back reports the cancellation.
        this.outer.orderDetailsActivity.getIntent().putExtra("status", 3).putExtra("type", 3);
        // recreate keeps the same intent, so the new instance reads the extras put just above.
        this.outer.orderDetailsActivity.recreate();
    }
}
