/*
 * Plain data holder for a goods item's group chat entry: goods id, chat QR code, intro text and
 * record id.
 */
package com.sellatia.shop.bean;

/**
 * 加入群聊商品
 */

public class GoodsJoinGroupInfo {

    private Integer goodsId;
    private String chatQrCode;
    private String changeIntro;
    private Integer id;

    public GoodsJoinGroupInfo() {
    }

    /**
     * A null id reads as 0 so callers never unbox null; getGoodsId does the same.
     */
    public Integer getId() {
        return id == null ? 0 : id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getGoodsId() {
        return goodsId == null ? 0 : goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public String getChatQrCode() {
        return chatQrCode;
    }

    public void setChatQrCode(String chatQrCode) {
        this.chatQrCode = chatQrCode;
    }

    public String getChangeIntro() {
        return changeIntro;
    }

    public void setChangeIntro(String changeIntro) {
        this.changeIntro = changeIntro;
    }
}
