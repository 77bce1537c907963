/*
 * Carries the fields of a request that adds a plan, set once through the constructor and exposed
 * as public mutable fields.
 */
package com.sellatia.plan.http.add;

public class AddPlanReq {
    public int planId;
    public int planType;
    public int ruserId;
    public String avatar;
    public int objectId;
    public boolean hasFree;

    /**
     * The parameter order puts objectId before avatar, which differs from the field order, so
     * positional callers must follow this order.
     */
    public AddPlanReq(int planId, int planType, int ruserId, int objectId, String avatar, boolean hasFree) {
        this.planId = planId;
        this.planType = planType;
        this.ruserId = ruserId;
        this.avatar = avatar;
        this.objectId = objectId;
        this.hasFree = hasFree;
    }
}
