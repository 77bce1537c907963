/*
 * Carries the anchor, nickname, title, planned window and extension text that createRtc hands to
 * native code, as public mutable fields with empty-string and zero defaults.
 */
package com.alibaba.dingpaas.room;

/**
 * 创建Rtc
 **/
public final class CreateRtcReq {
    /**
     * 主播id，为空则使用当前用户id，不为空则要求当前用户为房主
     **/
    public String anchorId = "";

    /**
     * 主播昵称，为空则使用昵称，不为空则要求当前用户为房主
     **/
    public String anchorNickname = "";

    /**
     * 标题
     **/
    public String title = "";

    /**
     * 预计开始时间，UTC时间戳，单位秒
     **/
    public long preStartTime = 0;

    /**
     * 预计结束时间，UTC时间戳，单位秒
     **/
    public long preEndTime = 0;

    /**
     * 扩展字段，用户自定义数据，创建人的客户端能直接收到内容
     **/
    public String extension = "";

    /**
     * Parameter order matters: title sits third and the two long times follow, so a one-hour
     * window is passed as start, then start plus 3600 seconds; values are stored unchecked, nulls
     * included.
     */
    public CreateRtcReq(
            String anchorId,
            String anchorNickname,
            String title,
            long preStartTime,
            long preEndTime,
            String extension) {
        this.anchorId = anchorId;
        this.anchorNickname = anchorNickname;
        this.title = title;
        this.preStartTime = preStartTime;
        this.preEndTime = preEndTime;
        this.extension = extension;
    }

    /**
     * Keeps anchorId and anchorNickname empty, which is the case the field notes tie to the
     * current user's own identity.
     */
    public CreateRtcReq() {
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorNickname() {
        return anchorNickname;
    }

    public String getTitle() {
        return title;
    }

    public long getPreStartTime() {
        return preStartTime;
    }

    public long getPreEndTime() {
        return preEndTime;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * String concatenation prints a null field as null, for example extension=null.
     */
    @Override
    public String toString() {
        return "CreateRtcReq{" +
                "anchorId=" + anchorId +
                ",anchorNickname=" + anchorNickname +
                ",title=" + title +
                ",preStartTime=" + preStartTime +
                ",preEndTime=" + preEndTime +
                ",extension=" + extension +
                "}";
    }
}
