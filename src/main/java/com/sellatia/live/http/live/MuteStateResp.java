/*
 * Mute state with a type code, an on or off flag and a reason text.
 */
package com.sellatia.live.http.live;

public class MuteStateResp {
    private Integer muteType;   // 0:全员禁言1:助教禁言  2:老师禁言
    private boolean muteAll; // 是否禁言
    private String muteReason; // 禁言理由

    /**
     * Still returns Integer, but an unset type reads as 0, which is the first value the field
     * comment lists.
     */
    public Integer getMuteType() {
        if (muteType == null) return 0;
        return muteType;
    }

    public void setMuteType(Integer muteType) {
        this.muteType = muteType;
    }

    /**
     * muteAll is a primitive, so it reads false when never set.
     */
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
