/*
 * Plain public-field request for a random test paper, keyed by law type, user, paper type and a
 * today flag, with packId fixed at 1.
 */
package com.sellatia.recite.http.detail;

public class TestRandomReq {

    public int packId = 1;

    public int lawType; //法律类型
    public int ruserId;
    public boolean todayFlag;
    public int mockType;//试卷类型

    public TestRandomReq(boolean todayFlag, int lawType, int ruserId, int mockType) {
        this.todayFlag = todayFlag;
        this.lawType = lawType;
        this.ruserId = ruserId;
        this.mockType = mockType;
    }

}
