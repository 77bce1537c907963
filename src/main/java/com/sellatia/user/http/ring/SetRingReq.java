/*
 * Carries a ruserId; ldtbId and ldtbAvatar stay 0 and null until assigned directly.
 */
package com.sellatia.user.http.ring;

public class SetRingReq {
    public int ruserId;
    public int ldtbId;
    public String ldtbAvatar;

    public SetRingReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
