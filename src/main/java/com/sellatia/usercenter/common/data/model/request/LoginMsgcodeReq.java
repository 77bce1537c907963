/*
 * Builds the form fields of an SMS-code login from the caller's phone and code, the fixed grant
 * type and login type, and the client id, secret and system id inherited from LoginBaseReq.
 */
package com.sellatia.usercenter.common.data.model.request;

import com.sellatia.usercenter.config.LoginConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * SMS-code grant of /oauth/token; the code was sent with type "login_register", so an unknown
 * phone is registered on the way.
 */
public class LoginMsgcodeReq extends LoginBaseReq {
    public String phone;
    public String code;
    public String grant_type = "sms_code";
    /**
     * Copied from LoginConfig when the object is created, so a later change to LOGIN_TYPE does not
     * affect requests that already exist.
     */
    public String loginType = LoginConfig.LOGIN_TYPE;

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("grant_type", grant_type);
        map.put("loginType", loginType);
        map.put("phone", phone);
        map.put("code", code);
        map.put("client_id", client_id);
        map.put("client_secret", client_secret);
        map.put("sysId", sysId);
        return map;
    }
}
