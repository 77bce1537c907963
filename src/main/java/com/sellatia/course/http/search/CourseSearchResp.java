/*
 * One page of CourseEntity results from seachCourseList, with the overall count and page total
 * beside the page number and size.
 */
package com.sellatia.course.http.search;

import com.sellatia.course.http.CourseEntity;

import java.util.List;

public class CourseSearchResp {
    public int totalCount;
    public int totalPage;
    public int pageNum;
    public int pageSize;
    public List<CourseEntity> list;
}
