/*
 * Paging request with page number, rows per page and a user id, all set by the constructor.
 */
package com.sellatia.live.http.course;

public class CourseListReq {
    public int pageNum, pageRow, ruserId;

    public CourseListReq(int pageNum, int pageRow, int ruserId) {
        this.pageNum = pageNum;
        this.pageRow = pageRow;
        this.ruserId = ruserId;
    }
}
