/*
 * Bundles the query for a student's totals: start and end days as strings, the student id and a
 * mock type, all set once by the constructor.
 */
package com.sellatia.report.http.predict_score;

public class AllInfoReq {
    /**
     * 起始时间
     */
    public String startDay;
    /**
     * 截止日期
     */
    public String endDay;
    /**
     * 学生ID
     */
    public int ruserId;
    /**
     * 模考类型
     */
    public int mockType;

    public AllInfoReq(String startDay, String endDay, int ruserId, int mockType) {
        this.startDay = startDay;
        this.endDay = endDay;
        this.ruserId = ruserId;
        this.mockType = mockType;
    }
}
