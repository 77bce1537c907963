/*
 * Body for resetLoginPwd carrying phone, password and code. All three are public and stay null
 * until a caller sets them.
 */
package com.sellatia.usercenter.common.data.model.request;

public class ResetLoginPwdReq {
    /**
     * phone : 13443444
     * password : 1222
     * code : 232
     */

    public String phone;
    public String password;
    public String code;


}
