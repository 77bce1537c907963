/*
 * Body of checkFirstPhoneCode; it identifies the phone by the user id alone.
 */
package com.sellatia.user.http.vericode;

/**
 * Checks the code sent to the user's current phone (first step of a phone change).
 */
public class CheckFirstPhoneCodeReq {
    public int ruserId;
    public String code;

    public CheckFirstPhoneCodeReq(int ruserId, String code) {
        this.ruserId = ruserId;
        this.code = code;
    }
}
