/*
 * Paged response wrapper that holds only the list, which is returned as-is and may be null.
 */
package com.sellatia.livecourse.http.course;

import java.util.List;

/**
 * 预约直播课分页结果
 */
public class CourseListResp {
    private List<CourseInfo> list;

    public List<CourseInfo> getList() {
        return list;
    }
}
