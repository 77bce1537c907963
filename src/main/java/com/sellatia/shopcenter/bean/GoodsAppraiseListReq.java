/*
 * Write-only paging request keyed by user, goods and system ids as strings; pageNum and pageRow
 * remain 0 unless their setters run.
 */
package com.sellatia.shopcenter.bean;

/**
 * 商品评价分页请求
 */
public class GoodsAppraiseListReq {

    private String userId;
    private String goodsId;
    private String sysId;
    private int pageNum;
    private int pageRow;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }
}
