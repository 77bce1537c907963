/*
 * Response fields returned for an activated code, including order id, goods, batch and coupon.
 */
package com.sellatia.shop.bean;

import com.sellatia.bean.Coupon;

public class ActiveCodeResp {

    public int orderId;

    public int checkType;

    public Goods goods;

    public int batch;

    public Coupon goodsCoupon;

    public int bindingWechat;

    public int mockType;
}
