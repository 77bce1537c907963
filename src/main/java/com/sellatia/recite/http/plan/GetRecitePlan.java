/*
 * Request body for a user's recite plan under one law type; packId defaults to 1.
 */
package com.sellatia.recite.http.plan;

public class GetRecitePlan {

    public GetRecitePlan(int lawType, int ruserId) {
        this.lawType = lawType;
        this.ruserId = ruserId;
    }

    public int ruserId;
    public int lawType;
    public int packId = 1;
}
