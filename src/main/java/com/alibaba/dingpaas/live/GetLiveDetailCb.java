package com.alibaba.dingpaas.live;

import com.alibaba.dingpaas.base.DPSError;

/**
 * getLiveDetail
 */
public interface GetLiveDetailCb {

    /**
     * onSuccess
     */
    void onSuccess(LiveDetail detail);

    /**
     * onFailure
     */
    void onFailure(DPSError error);
}
