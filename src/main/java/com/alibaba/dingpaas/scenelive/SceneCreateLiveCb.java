/*
 * Result callback: SceneCreateLiveRsp on success, DPSError on failure.
 */
package com.alibaba.dingpaas.scenelive;

import com.alibaba.dingpaas.base.DPSError;

public interface SceneCreateLiveCb {

    void onSuccess(SceneCreateLiveRsp result);

    void onFailure(DPSError error);
}
