/*
 * Builds the form fields of a one-key login from the SDK token, the fixed grant type and login
 * type, and the inherited client id, secret and system id.
 */
package com.sellatia.usercenter.common.data.model.request;

import com.sellatia.usercenter.config.LoginConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * One-key grant of /oauth/token; token is the carrier token from the number-auth SDK.
 */
public class LoginOnekeyReq extends LoginBaseReq {
    public String token;
    public String grant_type = "one_key";
    public String loginType = LoginConfig.LOGIN_TYPE;

    /**
     * Every key is put even when its value is null, so an unset token ends up as a null entry in
     * the HashMap.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("grant_type", grant_type);
        map.put("loginType", loginType);
        map.put("token", token);
        map.put("client_id", client_id);
        map.put("client_secret", client_secret);
        map.put("sysId", sysId);
        return map;
    }
}
