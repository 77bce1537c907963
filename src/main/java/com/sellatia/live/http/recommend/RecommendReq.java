/*
 * Rating request for a live session: star count, content text, user id and name, an anonymity
 * flag, and a system id from AppRouterService.
 */
package com.sellatia.live.http.recommend;

import com.sellatia.routercore.moduleservice.AppRouterService;

public class RecommendReq {
    /**
     * Read from AppRouterService each time an instance is created.
     */
    public String sysId = AppRouterService.getSysId();
    public int liveId, userId, appraiseStar;
    public String userName, appraiseContent;
    public boolean hasAnonymous;

    public RecommendReq(int liveId, int userId, String userName, int appraiseStar, boolean hasAnonymous, String appraiseContent) {
        this.liveId = liveId;
        this.userId = userId;
        this.userName = userName;
        this.appraiseStar = appraiseStar;
        this.hasAnonymous = hasAnonymous;
        this.appraiseContent = appraiseContent;
    }
}
