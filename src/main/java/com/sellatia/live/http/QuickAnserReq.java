/*
 * Request body for a quick answer; sysId is filled from AppRouterService when each instance is
 * created, and the other fields come from the constructor.
 */
package com.sellatia.live.http;

import com.sellatia.routercore.moduleservice.AppRouterService;

public class QuickAnserReq {
    //答案
    public String answer;
    //直播ID
    public int liveId;
    //应用系统ID
    public String sysId= AppRouterService.getSysId();
    //快答题ID
    public String quickId;

    public QuickAnserReq(String quickId, int liveId, String answer) {
        this.answer = answer;
        this.liveId = liveId;
        this.quickId = quickId;
    }
}
