/*
 * Public fields named as the JSON keys, so they bind without mapping.
 */
package com.sellatia.user.http.user;

/**
 * WeChat profile of the authorised account, as WeChat's userinfo call returns it.
 */
public class WeChatUserInfo {
    public String openid;
    public String unionid;
    public String nickname;
    public String headimgurl;
    public int sex;
}
