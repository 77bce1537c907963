/*
 * Keeps the raw payInfo JSON and turns it into the string each payment SDK takes.
 */
package com.sellatia.shopcenter.common.bean.response;

import com.google.gson.JsonElement;

/**
 * 预支付参数。payInfo：支付宝为订单串；微信为对象
 * {appid, partnerid, prepayid, noncestr, timestamp, package, sign}。
 */
public class PaymentParmas {

    private JsonElement payInfo;

    /**
     * 交给支付宝SDK的订单串
     */
    public String toAliPayParmas() {
        // getAsString works only when payInfo is a JSON primitive, as it is for the Alipay order
        // string.
        return payInfo == null || payInfo.isJsonNull() ? null : payInfo.getAsString();
    }

    /**
     * 交给微信支付的参数JSON
     */
    public String toWechatPayParmas() {
        // toString serializes the whole object back into compact JSON.
        return payInfo == null || payInfo.isJsonNull() ? null : payInfo.toString();
    }
}
