/*
 * Read-only holder of the bound WeChat account's union id and nickname, exposed only through
 * getters.
 */
package com.sellatia.usercenter.common.data.model.response;

/**
 * WeChat account bound by /front/user/bindAndUpdateWeChat.
 */
public class WechatResp {
    private String unionid;
    private String nickName;

    public String getUnionid() {
        return unionid;
    }

    public String getNickName() {
        return nickName;
    }
}
