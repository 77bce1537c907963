/*
 * Carries the date range, batch id, type and user id for a study calendar request, all set by the
 * constructor. Every field is an object type and may be null, and the constructor's argument order
 * differs from that of AllInfoReq.
 */
package com.sellatia.main.http.studydata;

/**
 * @ClassName: StudyCalenderReq
 * @Description: 学习日历请求
 */
public class StudyCalenderReq {
    /**
     * 开始日期
     */
    public String startDay;
    /**
     * 结束日期
     */
    public String endDay;
    /**
     * 模管id
     */
    public Integer batchId;
    /**
     * 高中或研究生
     */
    public Integer mockType;
    /**
     * 用户id
     */
    public Integer ruserId;

    public StudyCalenderReq(String startDay, String endDay, Integer batchId, Integer mockType, Integer ruserId) {
        this.startDay = startDay;
        this.endDay = endDay;
        this.batchId = batchId;
        this.mockType = mockType;
        this.ruserId = ruserId;
    }
}
