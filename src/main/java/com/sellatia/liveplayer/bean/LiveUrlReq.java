/*
 * Request body pairing a live id with a quality code.
 */
package com.sellatia.liveplayer.bean;

/**
 * 直播播放地址请求，baseCode为清晰度编码（如hd-RTS）
 */
public class LiveUrlReq {
    public int liveId;
    public String baseCode;

    public LiveUrlReq(int liveId, String baseCode) {
        this.liveId = liveId;
        this.baseCode = baseCode;
    }
}
