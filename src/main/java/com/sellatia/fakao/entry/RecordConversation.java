/*
 * Serializable search result for one chat partner: the partner id tId, nickname and avatar, a
 * match count num and the matched RecordMessage list.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Chat-history search result for one friend or group: how many records matched and the records.
 */
public class RecordConversation implements Serializable {
    private int tId;
    private String nickName;
    private String avatar;
    /**
     * num is held separately from messages and never derived from its size, so the count and the
     * list length can differ.
     */
    private int num;
    private List<RecordMessage> messages;

    public int getTId() {
        return tId;
    }

    public void setTId(int tId) {
        this.tId = tId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<RecordMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<RecordMessage> messages) {
        this.messages = messages;
    }
}
