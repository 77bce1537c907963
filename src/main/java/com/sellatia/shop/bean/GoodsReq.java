/*
 * Built either with the no-argument constructor plus setters or with both ids at once; there are
 * no getters.
 */
package com.sellatia.shop.bean;

/**
 * 商品请求：商品id与用户id
 */
public class GoodsReq {

    private int id;
    private int ruserId;

    public GoodsReq() {
    }

    public GoodsReq(int id, int ruserId) {
        this.id = id;
        this.ruserId = ruserId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }
}
