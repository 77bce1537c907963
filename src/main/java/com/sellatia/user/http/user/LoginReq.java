/*
 * Holds login inputs. Each constructor fills one subset: nothing, an accessToken, or phone with
 * password. The other String fields stay null until assigned directly.
 */
package com.sellatia.user.http.user;

public class LoginReq {

    public String accessToken;

    public String unionid;

    public String ruserId;

    public String code;

    /**
     * 手机号
     */
    public String phone;
    /**
     * 密码
     */
    public String password;

    public LoginReq() {
    }

    public LoginReq(String accessToken) {
        this.accessToken = accessToken;
    }

    public LoginReq(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
