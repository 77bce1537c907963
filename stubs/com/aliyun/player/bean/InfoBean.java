// Stand-in for the Aliyun player SDK (not served here): one player info event.
package com.aliyun.player.bean;

public class InfoBean {
    private final InfoCode code;
    private final long extraValue;

    public InfoBean(InfoCode code, long extraValue) {
        this.code = code;
        this.extraValue = extraValue;
    }

    public InfoCode getCode() {
        return code;
    }

    public long getExtraValue() {
        return extraValue;
    }

    /**
     * Always null, unlike the SDK's extra message.
     */
    public String getExtraMsg() {
        return null;
    }
}
