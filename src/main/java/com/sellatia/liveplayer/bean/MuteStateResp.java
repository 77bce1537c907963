/*
 * Carries a mute state: mute type, a global mute flag and a reason.
 */
package com.sellatia.liveplayer.bean;

/**
 * 禁言状态
 */

public class MuteStateResp {

    private Integer muteType; //禁言类别
    private boolean muteAll; //是否全局禁言
    private String muteReason; //禁言原因

    /**
     * Returns 0 when no type was set. muteAll defaults to false and muteReason to null.
     */
    public Integer getMuteType() {
        return muteType == null ? 0 : muteType;
    }

    public void setMuteType(Integer muteType) {
        this.muteType = muteType;
    }

    public boolean isMuteAll() {
        return muteAll;
    }

    public void setMuteAll(boolean muteAll) {
        this.muteAll = muteAll;
    }

    public String getMuteReason() {
        return muteReason;
    }

    public void setMuteReason(String muteReason) {
        this.muteReason = muteReason;
    }
}
