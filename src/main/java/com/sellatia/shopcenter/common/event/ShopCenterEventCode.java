/*
 * Shop center event codes, each an anonymous subclass carrying a numeric id; the private
 * constructor confines new codes to this class.
 */
package com.sellatia.shopcenter.common.event;

import com.sellatia.rx.event.RxEventCode;

public abstract class ShopCenterEventCode extends RxEventCode {

    /**
     * 支付完成
     */
    public static ShopCenterEventCode SHOPEVENT_PAYMENT_SUCCESS = new ShopCenterEventCode(10001) {
    };

    private ShopCenterEventCode(int i) {
        super(i);
    }

}
