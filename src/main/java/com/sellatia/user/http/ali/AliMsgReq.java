/*
 * Body of getAliAuthInfo; targetId is set at construction.
 */
package com.sellatia.user.http.ali;

/**
 * Asks for the signed Alipay authorisation string of this target (the user id).
 */
public class AliMsgReq {
    public int targetId;

    public AliMsgReq(int targetId) {
        this.targetId = targetId;
    }
}
