/*
 * Carries an answer to a link-mic request: the conference, the user who asked to go on mic, and
 * whether the request is approved.
 */
package com.alibaba.dingpaas.rtc;

/**
 * 审批连麦
 */
public final class ApproveLinkMicReq {

    public String confId;

    /** 上麦人的用户id */
    public String calleeUid;

    /** 是否同意上麦 */
    public boolean approve;

    public ApproveLinkMicReq()
    {
        this.confId = "";
        this.calleeUid = "";
        // Defaults to approval, so a request built with the empty constructor grants the mic
        // unless approve is set to false.
        this.approve = true;
    }

    public ApproveLinkMicReq(
            String confId,
            String calleeUid,
            boolean approve)
    {
        this.confId = confId;
        this.calleeUid = calleeUid;
        this.approve = approve;
    }

    public String getConfId()
    {
        return confId;
    }

    public String getCalleeUid()
    {
        return calleeUid;
    }

    public boolean getApprove()
    {
        return approve;
    }

    @Override
    public String toString()
    {
        return "ApproveLinkMicReq{"
                + "confId=" + confId
                + ",calleeUid=" + calleeUid
                + ",approve=" + approve
                + "}";
    }
}
