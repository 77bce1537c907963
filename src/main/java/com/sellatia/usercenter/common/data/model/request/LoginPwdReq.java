/*
 * Builds the form fields of a password login from the username and hashed password, the fixed
 * grant and login types, and the inherited client credentials and system id.
 */
package com.sellatia.usercenter.common.data.model.request;

import com.sellatia.usercenter.config.LoginConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Password grant of /oauth/token; password is already MD5-hashed by the caller.
 */
public class LoginPwdReq extends LoginBaseReq {
    public String username;
    public String password;
    public String grant_type = "password";
    public String loginType = LoginConfig.LOGIN_TYPE;

    /**
     * A fresh map is made on each call, so later changes to the fields show up the next time toMap
     * is called.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("grant_type", grant_type);
        map.put("loginType", loginType);
        map.put("username", username);
        map.put("password", password);
        map.put("client_id", client_id);
        map.put("client_secret", client_secret);
        map.put("sysId", sysId);
        return map;
    }
}
