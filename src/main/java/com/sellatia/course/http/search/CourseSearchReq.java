/*
 * Search body for seachCourseList; the constructor fills mockType from the current app type and
 * derives needMore from packageType, leaving pageRow and pageNum at 0 for the caller.
 */
package com.sellatia.course.http.search;

import com.sellatia.routercore.moduleservice.AppRouterService;

public class CourseSearchReq {


    public int ruserId;
    public String name;
    public int pageRow;
    public int pageNum;
    public int mockType;
    public Integer packageType;

    public int needMore;

    public CourseSearchReq(int ruserId, String name, Integer packageType) {
        this.mockType = AppRouterService.getCurAppType();
        this.needMore = 1;
        this.ruserId = ruserId;
        this.name = name;
        this.packageType = packageType;
        // needMore is 1 for a null, 0 or 4 packageType and 0 otherwise, e.g. packageType 1 gives
        // 0; this replaces the 1 set above.
        if (packageType == null || packageType == 0|| packageType ==4) {
            this.needMore =1 ;
        } else {
            this.needMore =0 ;
        }

    }

}
