/*
 * Request body of four caller-supplied ids plus versionCode and source, which field initializers
 * fill in before the constructor body runs.
 */
package com.sellatia.plan.http.dayhistory;

import com.blankj.utilcode.util.AppUtils;

public class DayHistoryReq {
    public int vipId;
    public int batch;
    public int mockType;
    public int ruserId;

    /**
     * Read from AppUtils each time an instance is built, not passed in by the caller.
     */
    public int versionCode = AppUtils.getAppVersionCode();
    public String source = "android";

    public DayHistoryReq(int vipId, int batch, int mockType, int ruserId) {
        this.vipId = vipId;
        this.batch = batch;
        this.mockType = mockType;
        this.ruserId = ruserId;
    }
}
