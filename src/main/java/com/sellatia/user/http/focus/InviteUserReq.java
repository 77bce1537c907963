/*
 * Carries ruserId, ruserName, postId and inviteId, all set by the single constructor, for an
 * invite request.
 */
package com.sellatia.user.http.focus;

public class InviteUserReq {

    public int ruserId;
    public String ruserName;
    public int postId;
    public int inviteId;

    public InviteUserReq(int ruserId, String ruserName, int postId, int inviteId) {
        this.ruserId = ruserId;
        this.ruserName = ruserName;
        this.postId = postId;
        this.inviteId = inviteId;
    }
}
