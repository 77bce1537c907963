/*
 * Write-only request body: callers set the goods id and the user id, and there are no getters.
 */
package com.sellatia.course.bean;

/**
 * 商品详情请求：商品id与用户id
 */
public class GoodsReq {

    private int id;
    private int ruserId;

    public void setId(int id) {
        this.id = id;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }
}
