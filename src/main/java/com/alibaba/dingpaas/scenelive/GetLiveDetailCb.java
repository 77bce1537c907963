/*
 * Result callback for a live detail lookup: GetLiveDetailRsp on success, DPSError on failure.
 */
package com.alibaba.dingpaas.scenelive;

import com.alibaba.dingpaas.base.DPSError;

public interface GetLiveDetailCb {

    void onSuccess(GetLiveDetailRsp result);

    void onFailure(DPSError error);
}
