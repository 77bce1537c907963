/*
 * Request body for the booking POST, holding the user id, batch id and phone exactly as passed to
 * the constructor.
 */
package com.sellatia.classes.http.introduce;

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
