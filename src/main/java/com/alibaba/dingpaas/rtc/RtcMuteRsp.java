/*
 * Response to a mute operation that carries no fields; toString prints an empty body.
 */
package com.alibaba.dingpaas.rtc;

/**
 * 麦克风开关/扬声器开关应答
 */
public final class RtcMuteRsp {

    public RtcMuteRsp() {}


    @Override
    public String toString() {
        return "RtcMuteRsp{" +
                "}";
    }

}
