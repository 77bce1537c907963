/*
 * Describes one question bank package for a list: display name, cover, intro, ids and purchase
 * state. It is a plain serializable bean whose accessors only copy fields, so it derives nothing
 * and checks nothing.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A purchased question bank package.
 */
public class TopicListBean implements Serializable {
    private String showName;
    private String cover;
    /**
     * An int kept beside the boolean hasBuy. The two are set separately, and nothing here keeps
     * them consistent.
     */
    private int isPay;
    /**
     * A long with no unit conversion here; any expiry test against it is done by the code that
     * reads it.
     */
    private long endTime;
    private String intro;
    private int goodsId;
    private int id;
    private boolean hasBuy;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isHasBuy() {
        return hasBuy;
    }

    public void setHasBuy(boolean hasBuy) {
        this.hasBuy = hasBuy;
    }
}
