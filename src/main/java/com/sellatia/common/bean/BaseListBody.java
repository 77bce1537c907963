/*
 * Holds one page of a paged list result, with its counts for paging.
 */
package com.sellatia.common.bean;

import java.util.List;

public class BaseListBody<T> {
    public int totalCount;
    public int totalPage;
    public int pageNum;
    public String pageSize;
    public List<T> list;

    /**
     * Page 2 of 3 gives true, and page 3 of 3 gives false.
     */
    public boolean isNextPage() {
        return pageNum < totalPage;
    }

    public boolean isEmpty() {
        return totalCount == 0;
    }
}
