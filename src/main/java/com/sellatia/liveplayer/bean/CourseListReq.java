/*
 * Paging request for the rotating course list, holding page number, page size and user id as
 * passed to the constructor.
 */
package com.sellatia.liveplayer.bean;

/**
 * 轮播课程列表请求参数
 */

public class CourseListReq {
    public int pageNum; //页码
    public int pageRow; //每页数量
    public int ruserId; //用户ID

    public CourseListReq(int pageNum, int pageRow, int ruserId) {
        this.pageNum = pageNum;
        this.pageRow = pageRow;
        this.ruserId = ruserId;
    }
}
