/*
 * Request with the user and law type. Its pack field is named recitationPackId and fixed at 1.
 */
package com.sellatia.recite.http.data;

public class PlanProgressReq {
    public int ruserId;
    public int lawType;
    public int recitationPackId = 1;

    public PlanProgressReq(int ruserId, int lawType) {
        this.ruserId = ruserId;
        this.lawType = lawType;
    }
}
