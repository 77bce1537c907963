/*
 * Bundles a predicted-score query for one student and mock type.
 */
package com.sellatia.report.http.predict_score;

public class PredictScoreReq {
    /**
     * 班级ID
     */
    public Integer classId;
    /**
     * 学校ID
     */
    public Integer schoolId;
    /**
     * 是否是vip版本
     */
    public Boolean vipFlag;

    /**
     * Field initializers run before this body, so lawType ends up as the passed value while
     * beforeWeeks keeps its default of 1; classId, schoolId and vipFlag stay null.
     */
    public PredictScoreReq(int ruserId, int mockType, int lawType) {
        this.ruserId = ruserId;
        this.mockType = mockType;
        this.lawType = lawType;
    }

    /**
     * 查询时间进度 默认值  本期
     */
    public int beforeWeeks = 1;
    /**
     * 类型
     */
    public int lawType = 1;
    /**
     * 学生ID
     */
    public int ruserId;
    /**
     * 模考类型
     */
    public int mockType;

}
