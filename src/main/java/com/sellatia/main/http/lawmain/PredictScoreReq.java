/*
 * Request carrying ruserId and mockType; beforeWeeks is 1 unless a caller reassigns the public
 * field.
 */
package com.sellatia.main.http.lawmain;

public class PredictScoreReq {

    public int ruserId;
    public int mockType;
    public int beforeWeeks = 1;

    public PredictScoreReq(int ruserId, int mockType) {
        this.ruserId = ruserId;
        this.mockType = mockType;
    }
}
