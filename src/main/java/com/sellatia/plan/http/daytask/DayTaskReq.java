/*
 * Request body with the same fields as DayHistoryReq: four ids from the constructor, plus
 * versionCode and source set by initializers.
 */
package com.sellatia.plan.http.daytask;

import com.blankj.utilcode.util.AppUtils;

public class DayTaskReq {
    public int vipId;
    public int batch;
    public int mockType;
    public int ruserId;

    /**
     * Taken from the running app's version code at construction, while source is the fixed text
     * "android".
     */
    public int versionCode = AppUtils.getAppVersionCode();
    public String source = "android";

    public DayTaskReq(int vipId, int batch, int mockType, int ruserId) {
        this.vipId = vipId;
        this.batch = batch;
        this.mockType = mockType;
        this.ruserId = ruserId;
    }
}
