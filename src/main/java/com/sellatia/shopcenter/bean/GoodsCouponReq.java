/*
 * Write-only request: the coupon query is narrowed by user, goods and SKU, all as strings, and
 * paged by pageNum and pageRow, which stay 0 unless set.
 */
package com.sellatia.shopcenter.bean;

/**
 * 下单时商品可用/不可用优惠券分页请求
 */
public class GoodsCouponReq {

    private String userId;
    private String goodsId;
    private String skuId;
    private int pageNum;
    private int pageRow;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }
}
