/*
 * Holds one page of MyCourseBean entries together with its paging counts.
 */
package com.sellatia.course.http.mycourse;

import java.util.List;

public class MyCourseBuyResp {
    public int totalCount;
    public int totalPage;
    public int pageNum;
    public int pageSize;
    public List<MyCourseBean> list;
}
