/*
 * Form data for binding a phone during a wechat login. It adds phone and code to the fields of a
 * wechat login request.
 */
package com.sellatia.usercenter.common.data.model.request;

import com.sellatia.usercenter.config.LoginConfig;

import java.util.HashMap;
import java.util.Map;

public class WechatBindPhoneReq extends LoginBaseReq{
    public String token;
    public String phone;
    public String code;

    public String grant_type = "wechat";
    public String loginType = LoginConfig.LOGIN_TYPE;

    /**
     * Keys match LoginWechatReq.toMap except that there is no appKey entry and code and phone are
     * added. A new map is built on each call.
     */
    public Map<String,String> toMap(){
        Map<String, String> map = new HashMap<>();
        map.put("grant_type", grant_type);
        map.put("loginType", loginType);
        map.put("authCode", token);
        map.put("code", code);
        map.put("phone", phone);
        map.put("client_id", client_id);
        map.put("client_secret", client_secret);
        map.put("sysId",sysId);
        return map;
    }
}
