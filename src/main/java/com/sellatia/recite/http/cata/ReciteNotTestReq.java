/*
 * Request fields set straight from the arguments. Here mockType is supplied by the caller, and
 * packId stays 1 unless changed.
 */
package com.sellatia.recite.http.cata;

public class ReciteNotTestReq {
    public int lawType;
    public boolean todayFlag;
    public int ruserId;
    public int mockType;
    public int packId = 1;

    public ReciteNotTestReq(int lawType, boolean todayFlag, int ruserId, int mockType) {
        this.lawType = lawType;
        this.todayFlag = todayFlag;
        this.ruserId = ruserId;
        this.mockType = mockType;
    }
}
