/*
 * Bundles the parameters of a score analysis query: how many weeks back, the student id, the mock
 * type and the school score, all fixed by the constructor.
 */
package com.sellatia.report.http.predict_score;

public class AnalisReq {
    /**
     * 查询时间进度
     */
    public int beforeWeeks;
    /**
     * 考生id
     */
    public int ruserId;
    /**
     * 类型
     */
    public int mockType;
    /**
     * 选学校分数
     */
    public int schoolScore;

    public AnalisReq(int beforeWeeks, int ruserId, int mockType, int schoolScore) {
        this.beforeWeeks = beforeWeeks;
        this.ruserId = ruserId;
        this.mockType = mockType;
        this.schoolScore = schoolScore;
    }
}
