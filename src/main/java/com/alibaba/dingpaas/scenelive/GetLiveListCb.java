/*
 * Result callback for a live list query: GetLiveListRsp on success, DPSError on failure.
 */
package com.alibaba.dingpaas.scenelive;

import com.alibaba.dingpaas.base.DPSError;

public interface GetLiveListCb {

    void onSuccess(GetLiveListRsp result);

    void onFailure(DPSError error);
}
