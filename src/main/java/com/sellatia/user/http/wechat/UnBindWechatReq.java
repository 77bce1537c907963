/*
 * Body of unBindWeixin; the field is spelled openId, while WeChatUserInfo uses openid.
 */
package com.sellatia.user.http.wechat;

/**
 * Removes the WeChat account (openId) from the user.
 */
public class UnBindWechatReq {
    public int ruserId;
    public String openId;

    public UnBindWechatReq(int ruserId, String openId) {
        this.ruserId = ruserId;
        this.openId = openId;
    }
}
