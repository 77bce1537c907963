/*
 * The getter returns the list as stored, which may be null.
 */
package com.sellatia.shop.bean;

import java.util.List;

/**
 * 商品评价分页结果
 */
public class GoodsCommentResp {

    private List<GoodsComment> list;

    public List<GoodsComment> getList() {
        return list;
    }
}
