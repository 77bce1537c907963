/*
 * Request carrying a live course id, a user id and a system id that is read from AppRouterService.
 */
package com.sellatia.live.http.course;

import com.sellatia.routercore.moduleservice.AppRouterService;

public class CourseInfoReq {
    /**
     * The field initializer calls getSysId once per new instance, before the constructor body
     * runs, so each request takes the value current at its creation.
     */
    public String sysId = AppRouterService.getSysId();
    public int liveCourseId;
    public int userId;

    public CourseInfoReq(int liveCourseId, int userId) {
        this.liveCourseId = liveCourseId;
        this.userId = userId;
    }
}
