/*
 * Builds a payment request for an order number and pay type, with payChannel defaulting to 3. The
 * second constructor also sets payConfigType, which the first leaves null.
 */
package com.sellatia.shopcenter.common.bean.request;

public class PaymentReq {
    /**
     * 订单号
     */
    public String orderNumber;

    /**
     * 支付方式：1微信，2支付宝
     */
    public int payType;

    /**
     * 支付渠道
     */
    public int payChannel = 3;

    /**
     * 返回地址
     */
    public String returnUrl;

    /**
     * 配置类型，用来区分APP内订单，分别是WECHAT_APP_TYPE（微信APP）ALI_APP_TYPE（支付宝APP）
     */
    public String payConfigType;

    public PaymentReq(String orderNumber, int payType) {
        this.orderNumber = orderNumber;
        this.payType = payType;
    }

    public PaymentReq(String orderNumber, int payType, String payConfigType) {
        this.orderNumber = orderNumber;
        this.payType = payType;
        this.payConfigType = payConfigType;
    }
}
