/*
 * Generic read-only page; comparing totalCount with the number of items loaded so far shows
 * whether more pages remain.
 */
package com.sellatia.shopcenter.bean;

import java.util.List;

/**
 * 分页结果：当前页、总条数与本页数据
 */
public class PageListBean<T> {

    private int pageNum;
    private int totalCount;
    private List<T> list;

    public int getPageNum() {
        return pageNum;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<T> getList() {
        return list;
    }
}
