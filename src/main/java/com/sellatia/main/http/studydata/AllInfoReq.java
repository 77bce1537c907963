/*
 * Carries the start and end day, user id, type and batch id for a home-page data request, all set
 * by the constructor. Only batchId and the day strings can be null, because ruserId and mockType
 * are primitives.
 */
package com.sellatia.main.http.studydata;

/**
 * @ClassName: AllInfoReq
 * @Description: 首页数据
 */
public class AllInfoReq {

    /**
     * 开始日期
     */
    public String startDay;
    /**
     * 结束日期
     */
    public String endDay;
    /**
     * 用户id
     */
    public int ruserId;
    /**
     * 高中或研究生
     */
    public int mockType;
    /**
     * 模管id
     */
    public Integer batchId;

    public AllInfoReq(String startDay, String endDay, int ruserId, int mockType, Integer batchId) {
        this.startDay = startDay;
        this.endDay = endDay;
        this.ruserId = ruserId;
        this.mockType = mockType;
        this.batchId = batchId;
    }
}
