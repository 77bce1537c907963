/*
 * Builds a follow request from a target id and mock type, filling the requester id from
 * UserRouterService at construction time.
 */
package com.sellatia.classroom.http.student;

import com.sellatia.routercore.moduleservice.UserRouterService;

public class FocusReq {
    public int followId;
    public int mockType;
    public int ruserId;
    public FocusReq(int followId, int mockType) {
        this.followId = followId;
        this.mockType = mockType;
        ruserId= UserRouterService.getUserInfoForumId();
    }
}
