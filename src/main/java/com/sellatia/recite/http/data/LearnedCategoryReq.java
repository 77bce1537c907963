/*
 * Request fields set from the constructor; packId stays 1, and mockType is supplied by the caller.
 */
package com.sellatia.recite.http.data;

public class LearnedCategoryReq {

    public int lawType;
    public int ruserId;
    public int packId = 1;
    public int mockType;

    public LearnedCategoryReq(int lawType, int ruserId, int mockType) {
        this.lawType = lawType;
        this.ruserId = ruserId;
        this.mockType = mockType;
    }
}
