/*
 * Chat message shared by saving and paged loading. Public fields match the chat event's names. The
 * private fields are read through accessors, and two transient flags hold state used only for
 * display.
 */
package com.sellatia.liveplayer.bean;

/**
 * 直播间聊天消息。公开字段与聊天事件同名，保存和分页查询都用这个结构。
 */
public class ImMsg {
    public String topicId;
    public String commentId;
    public int type;
    public String content;
    public String creatorNick;
    public String creatorOpenId;
    /**
     * Boxed so that a missing time is null. getCreateAt maps null to 0, so callers always get a
     * number.
     */
    public Long createAt;
    /**
     * Only a getter exists, so seq is set by parsing.
     */
    private Integer seq; // 分页游标
    private String creatorAvatar;
    private int identity; // 1讲师 2助教 3vip 4学员
    private boolean hasSysMsg;
    // 以下只用于界面显示，不上传
    private transient boolean showTime;
    /**
     * Defaults to true, so messages built by parsing count as sent until setSendSuc(false) is
     * called.
     */
    private transient boolean sendSuc = true;

    public Integer getSeq() {
        return seq;
    }

    public long getCreateAt() {
        // For example, a message without a time returns 0 rather than throwing on unboxing.
        if (createAt == null) return 0;
        return createAt;
    }

    public String getCreatorAvatar() {
        return creatorAvatar;
    }

    public void setCreatorAvatar(String creatorAvatar) {
        this.creatorAvatar = creatorAvatar;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public boolean isHasSysMsg() {
        return hasSysMsg;
    }

    public void setHasSysMsg(boolean hasSysMsg) {
        this.hasSysMsg = hasSysMsg;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public boolean isSendSuc() {
        return sendSuc;
    }

    public void setSendSuc(boolean sendSuc) {
        this.sendSuc = sendSuc;
    }
}
