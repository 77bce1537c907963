/*
 * Body of getSecondPhoneCode; it carries only the new phone, with no user id.
 */
package com.sellatia.user.http.vericode;

/**
 * Asks for a code on the new phone (second step of a phone change).
 */
public class GetSecondCodeReq {
    public String phone;

    public GetSecondCodeReq(String phone) {
        this.phone = phone;
    }
}
