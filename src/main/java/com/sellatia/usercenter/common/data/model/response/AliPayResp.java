/*
 * Read-only holder of the bound Alipay account's union id, nickname and avatar, which exist only
 * behind getters.
 */
package com.sellatia.usercenter.common.data.model.response;

/**
 * Alipay account bound by /zfb/oauth/bind.
 */
public class AliPayResp {
    private String zfbUnionid;
    private String zfbNickname;
    private String zfbAvatar;

    public String getZfbUnionid() {
        return zfbUnionid;
    }

    public String getZfbNickname() {
        return zfbNickname;
    }

    public String getZfbAvatar() {
        return zfbAvatar;
    }
}
