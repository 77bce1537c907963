/*
 * Carries a ruserId and a userId for a user info request.
 */
package com.sellatia.user.http.userinfo;

public class FormUserInfoReq {

    public int ruserId;

    public int userId;

    public FormUserInfoReq(int ruserId, int userId) {
        this.ruserId = ruserId;
        this.userId = userId;
    }
}
