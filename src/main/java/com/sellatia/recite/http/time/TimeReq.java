/*
 * Request body reporting a user's study time for a law type.
 */
package com.sellatia.recite.http.time;

import com.sellatia.routercore.moduleservice.AppRouterService;

public class TimeReq {

    public TimeReq(int lawType, int ruserId, int time) {
        this.lawType = lawType;
        this.studyTime = time;
        this.ruserId = ruserId;
        // mockType is taken from the router's current app type, not from the caller, and packId
        // stays null.
        mockType = AppRouterService.getCurAppType();
    }

    public Integer packId;
    public int lawType;
    public int studyTime;
    public int ruserId;
    public int mockType;
}
