/*
 * Body for sendMsgcode. Callers build it through the static factories, since both fields are
 * private and have no setters. Each factory fills in the phone and picks the type string that
 * selects the kind of code.
 */
package com.sellatia.usercenter.common.data.model.request;

public class SendMsgcodeReq {

    private String type;
    private String phone;

    public static SendMsgcodeReq createLoginRegister(String phone){
        SendMsgcodeReq req = new SendMsgcodeReq();
        req.type = "login_register";
        req.phone = phone;
        return req;
    }

    public static SendMsgcodeReq createRestLoginPwd(String phone){
        SendMsgcodeReq req = new SendMsgcodeReq();
        req.type = "change_password";
        req.phone = phone;
        return req;
    }
    /**
     * Unlike the other two factories, this one uses the caller's type exactly as given, so it
     * supports any kind the server accepts.
     */
    public static SendMsgcodeReq createUpdatePhone(String phone, String type){
        SendMsgcodeReq req = new SendMsgcodeReq();
        req.type = type;
        req.phone = phone;
        return req;
    }





}
