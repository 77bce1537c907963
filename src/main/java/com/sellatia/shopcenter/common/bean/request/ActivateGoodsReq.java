/*
 * Builds the request body for activating goods by code. The constructor takes only the code, and
 * the optional setters return this so calls can be chained.
 */
package com.sellatia.shopcenter.common.bean.request;

import java.util.Map;

/**
 * 激活商品接口，如：激活美术组合课
 */
public class ActivateGoodsReq {
    /**
     * 激活码
     */
    public String activationCode;
    /**
     * 收货者：物理商品才要传
     */
    public String receiveUser;
    /**
     * 收货者手机号：物理商品才要传
     */
    public String receivePhone;
    /**
     * 收货地址：物理商品才要传
     */
    public String receiveAddress;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 捎带的数据标识
     */
    public Map<String, Object> attach;

    public ActivateGoodsReq(String activationCode) {
        this.activationCode = activationCode;
    }

    /**
     * Per the field docs, these are needed only for physical goods; any not set stay null.
     */
    public ActivateGoodsReq setReceiverInfo(String receiveUser, String receivePhone, String receiveAddress) {
        this.receiveUser = receiveUser;
        this.receivePhone = receivePhone;
        this.receiveAddress = receiveAddress;
        return this;
    }

    /**
     * Stores the caller's map reference itself, so the caller's later changes to that map show up
     * here.
     */
    public ActivateGoodsReq setAttachInf(Map<String, Object> attach) {
        this.attach = attach;
        return this;
    }
}
