/*
 * Body of commitAliAuthInfo: the user id and auth code, both fixed when constructed.
 */
package com.sellatia.user.http.ali;

/**
 * Binds the Alipay account behind this auth code to the user.
 */
public class AliReq {
    public int ruserId;
    public String authCode;

    public AliReq(int ruserId, String authCode) {
        this.ruserId = ruserId;
        this.authCode = authCode;
    }
}
