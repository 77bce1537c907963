/*
 * Immutable chat message payload: the four values are fixed in the constructor and can only be
 * read back through getters. The identity value is kept as a string, not a number.
 */
package com.sellatia.im.bean;

/**
 * 聊天消息内容，以 JSON 作为评论正文收发。identity：1 老师 2 助教 3 VIP 4 普通用户
 */
public class IMMsg {
    private String content;
    private String creatorAvatar;
    private String creatorNick;
    private String identity;

    /**
     * Values are stored exactly as given and nothing is checked, so a null argument comes back as
     * null from its getter.
     */
    public IMMsg(String content, String creatorAvatar, String creatorNick, String identity) {
        this.content = content;
        this.creatorAvatar = creatorAvatar;
        this.creatorNick = creatorNick;
        this.identity = identity;
    }

    public String getContent() {
        return content;
    }

    public String getCreatorAvatar() {
        return creatorAvatar;
    }

    public String getCreatorNick() {
        return creatorNick;
    }

    public String getIdentity() {
        return identity;
    }
}
