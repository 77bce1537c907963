/*
 * Builds the request body for creating an order. The constructor fixes the goods, sku, user and
 * sysId, and paySource defaults to "android". Optional setters add delivery details and a coupon,
 * each returning this for chaining.
 */
package com.sellatia.shopcenter.common.bean.request;

public class CreateOrderReq {
    /**
     * 商品id
     */
    public int goodsId;

    // 规格id
    public int skuId;
    /**
     * 用户id
     */
    public String userId;

    /**
     * 收货人地址
     */
    public String receiveAddress;

    /**
     * 收货人
     */
    public String receiveUser;

    /**
     * 收货人手机号
     */
    public String receivePhone;

    /**
     * 用户使用的优惠券id
     */
    public String userCouponId;

    /**
     * 支付来源：android/ios
     */
    public String paySource = "android";

    /**
     * 平台标识，
     */
    public String sysId;

    public CreateOrderReq(int goodsId, int skuId, String userId, String sysId) {
        this.goodsId = goodsId;
        this.skuId = skuId;
        this.userId = userId;
        this.sysId = sysId;
    }

    /**
     * The arguments come in the order user, phone, address; the assignment order inside does not
     * matter.
     */
    public CreateOrderReq setReceiveInfo(String receiveUser, String receivePhone, String receiveAddress) {
        this.receiveUser = receiveUser;
        this.receiveAddress = receiveAddress;
        this.receivePhone = receivePhone;
        return this;
    }

    /**
     * A zero or negative id leaves userCouponId as it was, which is null unless set earlier. A
     * positive id such as 12 is stored as the string "12".
     */
    public CreateOrderReq setCouponId(int couponId) {
        if (couponId > 0) {
            this.userCouponId = "" + couponId;
        }
        return this;
    }
}
