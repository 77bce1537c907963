/*
 * Paging query for lives: a status filter plus a page number and a page size, all plain ints.
 */
package com.alibaba.dingpaas.scenelive;

public final class GetLiveListReq {
    /**
     * 直播 状态
     */
    public int status = 0;

    /**
     * 当前页数
     */
    public int pageNumber = 1;

    /**
     * 每页条数
     */
    public int pageSize = 0;

    public GetLiveListReq(
            int status,
            int pageNumber,
            int pageSize)
    {
        // Arguments go in the order status, pageNumber, pageSize and are stored unchanged.
        this.status = status;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    /**
     * Keeps the declared defaults status 0, pageNumber 1 and pageSize 0, so new
     * GetLiveListReq().toString() gives GetLiveListReq{status=0,pageNumber=1,pageSize=0}.
     */
    public GetLiveListReq() {};

    public int getStatus() {
        return status;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public String toString() {
        return "GetLiveListReq{" +
                "status=" + status +
                ",pageNumber=" + pageNumber +
                ",pageSize=" + pageSize +
                "}";
    }
}
