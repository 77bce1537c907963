/*
 * Serializable holder of a single goods id for a subjective question package, which reads 0 until
 * set.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A subjective question package and its goods.
 */
public class StopicPackageBean implements Serializable {
    private int goodsId;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
}
