/*
 * Request body whose id list is set once by the constructor and never changed afterwards.
 */
package com.sellatia.course.http.detail;

import java.util.List;

/**
 * 批量获取讲义（加水印）链接
 */
public class CoursePdfListReq {

    private List<Integer> ids;

    public CoursePdfListReq(List<Integer> ids) {
        this.ids = ids;
    }
}
