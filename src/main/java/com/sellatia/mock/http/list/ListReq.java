/*
 * Paged list request with a boxed ruserId that can be null, a listType, and the pageNum and
 * pageRow paging values.
 */
package com.sellatia.mock.http.list;

public class ListReq {
    public Integer ruserId;
    public int listType;
    public int pageNum;
    public int pageRow;

    public ListReq(Integer ruserId, int listType, int pageNum, int pageRow) {
        this.ruserId = ruserId;
        this.listType = listType;
        this.pageNum = pageNum;
        this.pageRow = pageRow;
    }
}
