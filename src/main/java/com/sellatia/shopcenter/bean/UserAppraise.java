/*
 * Mostly read-only: only the goods id, name, type name, order id and appraiseId have setters, so
 * an item can be built or updated for the appraise step without touching cover, SKU or price.
 */
package com.sellatia.shopcenter.bean;

/**
 * 我的评价列表项：订单中的商品及其评价id（0为未评价）
 */
public class UserAppraise {

    private String goodsId;
    private String goodsName;
    private String goodsTypeName;
    private String goodsCover;
    private String skuName;
    /**
     * Kept as a Number, so callers choose integer or decimal display.
     */
    private Number payPrice;
    private String orderId;
    private int appraiseId;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }

    public String getGoodsCover() {
        return goodsCover;
    }

    public String getSkuName() {
        return skuName;
    }

    public Number getPayPrice() {
        return payPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getAppraiseId() {
        return appraiseId;
    }

    /**
     * Setting a nonzero id turns the item from pending into appraised, since 0 means there is
     * none.
     */
    public void setAppraiseId(int appraiseId) {
        this.appraiseId = appraiseId;
    }
}
