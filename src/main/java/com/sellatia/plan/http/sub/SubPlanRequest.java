/*
 * Request carrying a user id, a batch id and a phone number, each set once by the constructor.
 */
package com.sellatia.plan.http.sub;

public class SubPlanRequest {
    public int ruserId;
    public int batchId;
    public String phone;

    public SubPlanRequest(int ruserId, int batchId, String phone) {
        this.ruserId = ruserId;
        this.batchId = batchId;
        this.phone = phone;
    }
}
