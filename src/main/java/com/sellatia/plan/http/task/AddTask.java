/*
 * Request body for adding a task, holding six ids set through one constructor.
 */
package com.sellatia.plan.http.task;

public class AddTask {
    public int vipId;
    public int baseId;
    public int versionId;
    public int packageId;
    public int addType;
    public int ruserId;

    /**
     * Here baseId comes before vipId and addType before packageId, which differs from the field
     * order.
     */
    public AddTask(int baseId, int vipId, int versionId, int addType, int packageId, int ruserId) {
        this.vipId = vipId;
        this.baseId = baseId;
        this.versionId = versionId;
        this.addType = addType;
        this.packageId = packageId;
        this.ruserId = ruserId;
    }
}
