/*
 * Integer live-state codes; the values aren't chronological: waiting is 2, live is 1.
 */
package com.sellatia.live.http;

public interface LiveStatus {
    //直播未开播
    public final int STATUS_WAIT=2;
    //直播中
    public final int STATUS_ING=1;
    //直播已结束
    public final int STATUS_END=3;
    //直播失效
    public final int STATUS_INVALIDATE=4;
}
