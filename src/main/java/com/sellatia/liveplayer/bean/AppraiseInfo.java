/*
 * Plain public-field record with no behavior; unset primitive fields read 0 or false.
 */
package com.sellatia.liveplayer.bean;

/**
 * 直播评价信息（与评价请求同字段）；查到即表示已评价
 */
public class AppraiseInfo {
    public int liveId;
    public int userId;
    public String userName;
    public int appraiseStar;
    public boolean hasAnonymous;
    public String appraiseContent;
}
