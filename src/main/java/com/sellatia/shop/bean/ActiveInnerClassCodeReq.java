/*
 * Request body pairing a user id with an order string taken at construction.
 */
package com.sellatia.shop.bean;

public class ActiveInnerClassCodeReq {

    public int ruserId;

    public String taobaoOrder;

    public ActiveInnerClassCodeReq(int ruserId, String taobaoOrder) {
        this.ruserId = ruserId;
        this.taobaoOrder = taobaoOrder;
    }
}
