/*
 * Request body carrying the user's identity and profile for a mute-state query.
 */
package com.sellatia.liveplayer.bean;

/**
 * 查询用户禁言状态
 */
public class MuteStateReq {
    public int userId;
    public String nickName;
    public int liveId;
    public int sysId; // 系统来源
    public int identity; // 1讲师 2助教 3vip 4学员
    public String avatar;

    /**
     * Every field is stored as given and none is validated.
     */
    public MuteStateReq(int userId, String nickName, int liveId, int sysId, int identity, String avatar) {
        this.userId = userId;
        this.nickName = nickName;
        this.liveId = liveId;
        this.sysId = sysId;
        this.identity = identity;
        this.avatar = avatar;
    }
}
