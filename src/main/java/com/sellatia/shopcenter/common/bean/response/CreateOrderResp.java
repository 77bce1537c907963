/*
 * Plain holder of an order's number, numeric id and paid flag.
 */
package com.sellatia.shopcenter.common.bean.response;

public class CreateOrderResp {

    public String orderNumber;
    public boolean hasPay;
    public int orderId;

    public CreateOrderResp() {
    }
}
