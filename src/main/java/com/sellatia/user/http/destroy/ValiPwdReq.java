/*
 * Pairs a phone number with a password for a password check request.
 */
package com.sellatia.user.http.destroy;

public class ValiPwdReq {
    public String phone;
    public String password;

    public ValiPwdReq(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
