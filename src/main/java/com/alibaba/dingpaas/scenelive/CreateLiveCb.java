/*
 * Result callback for creating a live: CreateLiveRsp on success, DPSError on failure.
 */
package com.alibaba.dingpaas.scenelive;

import com.alibaba.dingpaas.base.DPSError;

public interface CreateLiveCb {

    void onSuccess(CreateLiveRsp result);

    void onFailure(DPSError error);
}
