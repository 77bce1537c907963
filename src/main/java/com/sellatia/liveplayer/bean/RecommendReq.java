/*
 * Request parameters for a lesson review: session and user ids, the reviewer's nickname, star
 * count, anonymity flag and review text, plus the system id string.
 */
package com.sellatia.liveplayer.bean;

import com.sellatia.liveplayer.LiveConfig;

/**
 * 课程评价请求参数
 */

public class RecommendReq {
    public int liveId; //课次ID
    public int userId; //用户ID
    public String userName;//评价人昵称
    public int appraiseStar; //综合评价：星星数
    public boolean hasAnonymous; //是否匿名评论标识
    public String appraiseContent; //综合评价：评价内容
    public String sysId = LiveConfig.SYS_ID + ""; //系统来源

    /**
     * Copies each value unchanged. sysId is filled from LiveConfig when the object is built.
     */
    public RecommendReq(int liveId, int userId, String userName, int appraiseStar, boolean hasAnonymous, String appraiseContent) {
        this.liveId = liveId;
        this.userId = userId;
        this.userName = userName;
        this.appraiseStar = appraiseStar;
        this.hasAnonymous = hasAnonymous;
        this.appraiseContent = appraiseContent;
    }
}
