/*
 * Carries a phone for a code request; ruserId stays null unless assigned directly.
 */
package com.sellatia.user.http.user;

public class CodeReq {
    public String phone;
    public String ruserId;

    public CodeReq(String phone) {
        this.phone = phone;
    }
}
