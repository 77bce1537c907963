/*
 * Request body pairing a phone number with a user name; both fields are public and set once by the
 * constructor.
 */
package com.sellatia.http;

/**
 * 发送验证码请求
 */
public class SendCodeReq {
    public String telephone;
    public String username;

    public SendCodeReq(String telephone, String username) {
        this.telephone = telephone;
        this.username = username;
    }
}
