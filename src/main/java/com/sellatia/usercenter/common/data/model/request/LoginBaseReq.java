/*
 * Base for login requests: each instance copies the client id, client secret and system id from
 * LoginConfig when it is constructed, and the subclasses put them into their maps.
 */
package com.sellatia.usercenter.common.data.model.request;

import com.sellatia.usercenter.config.LoginConfig;

public class LoginBaseReq {
    public String client_id = LoginConfig.CLIENT_ID;
    public String client_secret = LoginConfig.CLIENT_SECRET;
    public String sysId = LoginConfig.SYS_ID;
}
