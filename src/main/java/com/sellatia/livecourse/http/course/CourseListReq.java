/*
 * Request body for one page of subscribed live courses, built by LivecourseHttp from the page
 * number, page size and user id.
 */
package com.sellatia.livecourse.http.course;

import com.sellatia.routercore.moduleservice.AppRouterService;

public class CourseListReq {
    /**
     * sysId is read from AppRouterService each time a request is built; the caller does not pass
     * it.
     */
    public String sysId = AppRouterService.getSysId();
    public int    pageNum;//页码
    public int    pageRow;//每页条数
    public int    ruserId;//用户id

    public CourseListReq(int pageNum, int pageRow, int ruserId) {
        this.pageNum = pageNum;
        this.pageRow = pageRow;
        this.ruserId = ruserId;
    }
}
