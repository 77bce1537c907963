/*
 * Holds a batch name and mock type, and can look up the matching batch name in the logged-in
 * user's stored info.
 */
package com.sellatia.shop.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class GoodsMockResp {
    public String batchName;
    public int mockType;

    /**
     * Parses the stored user info JSON on every call and returns the name of the first batch whose
     * mock type equals mockType. It returns an empty string when logged out, when there is no user
     * info or when nothing matches.
     */
    public String queryAlreadyBatchName() {
        if (UserRouterService.isUserLogin() && !TextUtils.isEmpty(UserRouterService.getUserInfo())) {
            UserInfoResp info = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
            if (info != null && info.getBatchList() != null) {
                for (UserInfoResp.Batch batch : info.getBatchList()) {
                    if (batch != null && mockType == batch.getMockType()) {
                        return batch.getBatchName();
                    }
                }
            }
        }
        return "";
    }

    @Override
    public String toString() {
        return String.format("batchName=%s;mockType=%s", batchName, mockType + "");
    }
}
