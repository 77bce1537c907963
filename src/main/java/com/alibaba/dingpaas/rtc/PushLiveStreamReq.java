/*
 * Asks to push a conference's stream to an RTMP address at a given resolution type.
 */
package com.alibaba.dingpaas.rtc;

/**
 * 开启rtmp推流请求结构
 */
public final class PushLiveStreamReq {

    /** 推流会议id */
    public String confId;

    /** 推流地址 */
    public String rtmpUrl;

    /** 推流分辨率 */
    public int resolutionType;

    public PushLiveStreamReq()
    {
        this.confId = "";
        this.rtmpUrl = "";
        // The resolution type defaults to 1, unlike the zero default of most ints in this package;
        // no value is range-checked.
        this.resolutionType = 1;
    }

    public PushLiveStreamReq(
            String confId,
            String rtmpUrl,
            int resolutionType)
    {
        this.confId = confId;
        // The URL is stored as given, with no format check.
        this.rtmpUrl = rtmpUrl;
        this.resolutionType = resolutionType;
    }

    public String getConfId()
    {
        return confId;
    }

    public String getRtmpUrl()
    {
        return rtmpUrl;
    }

    public int getResolutionType()
    {
        return resolutionType;
    }

    @Override
    public String toString()
    {
        return "PushLiveStreamReq{"
                + "confId=" + confId
                + ",rtmpUrl=" + rtmpUrl
                + ",resolutionType=" + resolutionType
                + "}";
    }
}
