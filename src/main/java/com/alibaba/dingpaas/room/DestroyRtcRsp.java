/*
 * Field-less response for destroying an Rtc; toString always yields DestroyRtcRsp{}.
 */
package com.alibaba.dingpaas.room;

/**
 * 销毁Rtc
 **/
public final class DestroyRtcRsp {

    public DestroyRtcRsp(
    ) {
    }

    @Override
    public String toString() {
        return "DestroyRtcRsp{" +
        "}";
    }
}
