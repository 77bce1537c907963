/*
 * Body of newCheckSecondCodeAndUpdatePhone. The constructor takes phone first, then the user id
 * and code.
 */
package com.sellatia.user.http.vericode;

/**
 * Checks the code of the new phone and moves the account to it; phone arrives already encoded.
 */
public class CheckSecondPhoneCodeReq {
    public String phone;
    public int ruserId;
    public String code;

    public CheckSecondPhoneCodeReq(String phone, int ruserId, String code) {
        this.phone = phone;
        this.ruserId = ruserId;
        this.code = code;
    }
}
