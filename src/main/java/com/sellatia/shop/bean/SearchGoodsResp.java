/*
 * Read-only holder; callers must null-check the list.
 */
package com.sellatia.shop.bean;

import java.util.List;

/**
 * 按名称搜索商品的分页结果
 */
public class SearchGoodsResp {

    private List<Goods> list;

    public List<Goods> getList() {
        return list;
    }
}
