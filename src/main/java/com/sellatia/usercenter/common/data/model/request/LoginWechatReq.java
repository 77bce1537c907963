/*
 * Form data for a login with grant_type wechat, built as a flat string map on top of the inherited
 * client fields.
 */
package com.sellatia.usercenter.common.data.model.request;

import com.sellatia.usercenter.config.LoginConfig;

import java.util.HashMap;
import java.util.Map;

public class LoginWechatReq extends LoginBaseReq{
    public String token;

    public String grant_type = "wechat";
    public String loginType = LoginConfig.LOGIN_TYPE;

    /**
     * Builds a new map on each call, so field changes made afterwards need another call. loginType
     * is stored under both appKey and loginType, and token goes under authCode.
     */
    public Map<String,String> toMap(){
        Map<String, String> map = new HashMap<>();
        map.put("grant_type", grant_type);
        map.put("appKey", loginType);
        map.put("loginType", loginType);
        map.put("authCode", token);
        map.put("client_id", client_id);
        map.put("client_secret", client_secret);
        map.put("sysId",sysId);
        return map;
    }
}
