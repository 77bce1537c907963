/*
 * Holds three ids for a request, assigned once by the constructor in the same order as the fields.
 */
package com.sellatia.plan.http.daytask;

public class DayTaskAddReq {
    public int vipId;
    public int baseId;
    public int versionId;

    public DayTaskAddReq(int vipId, int baseId, int versionId) {
        this.vipId = vipId;
        this.baseId = baseId;
        this.versionId = versionId;
    }
}
