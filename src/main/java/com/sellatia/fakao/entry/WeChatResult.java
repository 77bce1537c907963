/*
 * Holds the two fields read from WeChat's oauth code exchange. The snake_case name access_token
 * matches the key in WeChat's JSON response.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * WeChat's answer to the oauth code exchange: the token and openid that /sns/userinfo takes.
 */
public class WeChatResult implements Serializable {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
