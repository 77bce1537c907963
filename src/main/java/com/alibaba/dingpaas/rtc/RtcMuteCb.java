/*
 * Receives the result of a mute operation: onFailure with an error, or onSuccess with a response.
 */
package com.alibaba.dingpaas.rtc;

import com.alibaba.dingpaas.base.DPSError;

public interface RtcMuteCb {
    void onFailure(DPSError error);
    void onSuccess(RtcMuteRsp response);
}
