/*
 * Request body holding an app key, a device id and a user token, all public fields assigned only
 * by the constructor.
 */
package com.sellatia.im.bean;

/**
 * 获取聊天室 token 的请求
 */
public class AuthTokenReq {
    public String appKey;
    public String deviceId;
    public String token;

    public AuthTokenReq(String appKey, String deviceId, String token) {
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.token = token;
    }
}
