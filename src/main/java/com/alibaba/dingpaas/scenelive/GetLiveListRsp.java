/*
 * One page of live list results: the LiveInfoModel entries plus totalCount, hasMore and pageTotal
 * as supplied; none is computed from the others here.
 */
package com.alibaba.dingpaas.scenelive;

import java.util.ArrayList;

public final class GetLiveListRsp {
    /**
     * 直播列表
     */
    public ArrayList<LiveInfoModel> liveList;

    /**
     * 总数
     */
    public int totalCount = 0;

    /**
     * 是否还有下一页
     */
    public boolean hasMore = false;

    /**
     * 总页数
     */
    public int pageTotal = 0;

    public GetLiveListRsp(
            ArrayList<LiveInfoModel> liveList,
            int totalCount,
            boolean hasMore,
            int pageTotal)
    {
        this.liveList = liveList;
        this.totalCount = totalCount;
        this.hasMore = hasMore;
        this.pageTotal = pageTotal;
    }

    /**
     * Leaves liveList null rather than empty, with totalCount 0, hasMore false and pageTotal 0.
     */
    public GetLiveListRsp() {};

    /**
     * Returns the stored list itself, which may be null.
     */
    public ArrayList<LiveInfoModel> getLiveList() {
        return liveList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    @Override
    public String toString() {
        // A default instance prints
        // GetLiveListRsp{liveList=null,totalCount=0,hasMore=false,pageTotal=0}.
        return "GetLiveListRsp{" +
                "liveList=" + liveList +
                ",totalCount=" + totalCount +
                ",hasMore=" + hasMore +
                ",pageTotal=" + pageTotal +
                "}";
    }
}
