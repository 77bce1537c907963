/*
 * Shared bean whose setters cover the fields needed to add an appraisal and whose getters cover
 * the star, content and poster shown when reading one. Every id is a string, and no field is
 * validated here.
 */
package com.sellatia.shopcenter.bean;

/**
 * 商品评价（查询与新增共用）
 */
public class GoodsAppraise {

    private String goodsId;
    private String goodsName;
    private String orderId;
    /**
     * Stays 0 until it is set.
     */
    private int appraiseStar;
    private String appraiseContent;
    private String userId;
    private String username;
    private String userAvatar;
    private String userPhone;
    private String sysId;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getAppraiseStar() {
        return appraiseStar;
    }

    public void setAppraiseStar(int appraiseStar) {
        this.appraiseStar = appraiseStar;
    }

    public String getAppraiseContent() {
        return appraiseContent;
    }

    public void setAppraiseContent(String appraiseContent) {
        this.appraiseContent = appraiseContent;
    }

    public String getUsername() {
        return username;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    /**
     * Sets all four user fields in one call so that they come from the same user; only username
     * and avatar have getters.
     */
    public void setUserInfo(String userId, String username, String userAvatar, String userPhone) {
        this.userId = userId;
        this.username = username;
        this.userAvatar = userAvatar;
        this.userPhone = userPhone;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }
}
