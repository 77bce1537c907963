/*
 * Holds the token data for a call: the token, media config, gslb, appId, a timestamp and a nonce.
 * Every field is public and can also be read through a getter. toString joins all six fields into
 * a single line.
 */
package com.alibaba.dingpaas.rtc;

/**
 * token数据
 */
public final class TokenInfo {
    /**
     * 令牌
     */
    public String token;
    /**
     * 媒体能力点
     */
    public String mediaConfig;
    /**
     * gslb 地址
     */
    public String gslb;
    /**
     * AppId
     */
    public String appId;
    /**
     * 时间戳
     */
    public long timestamp;
    /**
     * 随机字符串
     */
    public String nonce;

    /**
     * Starts every string at "" and timestamp at 0, so a default instance holds no nulls.
     */
    public TokenInfo() { this.token = ""; this.mediaConfig = ""; this.gslb = ""; this.appId = ""; this.timestamp = 0; this.nonce = ""; }

    /**
     * Stores each argument exactly as passed, with no checks, so nulls or a zero timestamp pass
     * through unchanged.
     */
    public TokenInfo(String token,
                     String mediaConfig,
                     String gslb,
                     String appId,
                     long timestamp,
                     String nonce) {
        this.token = token;
        this.mediaConfig = mediaConfig;
        this.gslb = gslb;
        this.appId = appId;
        this.timestamp = timestamp;
        this.nonce = nonce;
    }

    public String getToken() {
        return token;
    }

    public String getMediaConfig() {
        return mediaConfig;
    }

    public String getGslb() {
        return gslb;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns the raw long exactly as stored; nothing here fixes its unit or range.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getNonce() {
        return nonce;
    }

    /**
     * Prints the token and nonce values in full along with the other fields, as in
     * "TokenInfo{token=…,nonce=…}".
     */
    @Override
    public String toString() {
        return "TokenInfo{" +
                "token=" + token +
                ",mediaConfig=" + mediaConfig +
                ",gslb=" + gslb +
                ",appId=" + appId +
                ",timestamp=" + timestamp +
                ",nonce=" + nonce +
                "}";
    }
}
