/*
 * Write-only request: setters fill the user, goods and paging fields, and nothing reads them here.
 */
package com.sellatia.shop.bean;

/**
 * 商品评价分页请求
 */
public class GoodsCommentReq {

    private int ruserId;
    private int goodsId;
    /**
     * pageNum and pageRow stay 0 if their setters are not called.
     */
    private int pageNum;
    private int pageRow;

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }
}
