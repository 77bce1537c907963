/*
 * Requests a change of link-mic state in the conference named by confId, with apply choosing
 * whether to go on mic.
 */
package com.alibaba.dingpaas.rtc;

/**
 * 申请连麦请求结构
 */
public final class ApplyLinkMicReq {

    public String confId;

    /** 是否申请上麦 */
    public boolean apply;

    public ApplyLinkMicReq()
    {
        this.confId = "";
        // Defaults to true, so a request built empty asks to go on mic unless apply is cleared.
        this.apply = true;
    }

    public ApplyLinkMicReq(
            String confId,
            boolean apply)
    {
        this.confId = confId;
        this.apply = apply;
    }

    public String getConfId()
    {
        return confId;
    }

    public boolean getApply()
    {
        return apply;
    }

    @Override
    public String toString()
    {
        return "ApplyLinkMicReq{"
                + "confId=" + confId
                + ",apply=" + apply
                + "}";
    }
}
