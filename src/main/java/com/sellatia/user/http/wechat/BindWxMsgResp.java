/*
 * Answer of wxInfo and getBindWxInfo; both fields are public and mutable.
 */
package com.sellatia.user.http.wechat;

/**
 * The WeChat account bound to the user; unionid is empty when none is.
 */
public class BindWxMsgResp {
    public String unionid;
    public String nickname;
}
