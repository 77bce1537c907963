/*
 * Builds a paged ranking query for one student: the constructors copy the ids, filters and week
 * offset, and wrap the page number and mock type in a PageQo.
 */
package com.sellatia.report.http.predict_score;

import java.util.List;

public class RankReq {
    /**
     * 查询分页
     */
    public PageQo pageQo;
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
     * 查询时间进度
     */
    public Integer beforeWeeks;
    /**
     * 开始日期
     */
    public String startDay;
    /**
     * Neither constructor sets this list, so it stays null until assigned directly.
     */
    public List<Integer> ruserIds;

    /**
     * Uses the two-argument PageQo, so rows per page stay at the default 20; for example, pageNum
     * 2 and mockType 3 give a pageQo of 2, 20, 3. The mock type is held both here and in pageQo.
     */
    public RankReq(int ruserId, int pageNum, int mockType, Integer classId, Integer schoolId, Boolean vipFlag, Integer beforeWeeks) {
        this.ruserId = ruserId;
        this.pageQo = new RankReq.PageQo(pageNum, mockType);
        this.mockType = mockType;
        this.classId = classId;
        this.schoolId = schoolId;
        this.vipFlag = vipFlag;
        this.beforeWeeks = beforeWeeks;
    }
    public RankReq(int ruserId, int pageNum, int pageRow, int mockType, Integer classId, Integer schoolId, Boolean vipFlag, Integer beforeWeeks) {
        this.ruserId = ruserId;
        this.pageQo = new RankReq.PageQo(pageNum, pageRow, mockType);
        this.mockType = mockType;
        this.classId = classId;
        this.schoolId = schoolId;
        this.vipFlag = vipFlag;
        this.beforeWeeks = beforeWeeks;
    }
    /**
     * 学生ID
     */
    public int ruserId;
    /**
     * 模考类型
     */
    public int mockType;

    /**
     * Page settings; the pageRow initializer runs before either constructor body, so the
     * three-argument form replaces 20 with the given count.
     */
    public static class PageQo{
        public PageQo(int pageNum, int mockType){
            this.pageNum = pageNum;
            this.mockType = mockType;
        }
        public PageQo(int pageNum, int pageRow, int mockType){
            this.pageNum = pageNum;
            this.mockType = mockType;
            this.pageRow = pageRow;
        }
        /**
         * 当前页
         */
        public int pageNum;
        /**
         * 每页查询行数
         */
        public int pageRow = 20;
        /**
         * 模考类型
         */
        public int mockType;
    }
}
