/*
 * Holds one batch record for a user, with ids, names, chat ids, a class date and two flags, and
 * works out how many whole days remain until the class date. It is Serializable with a fixed
 * serialVersionUID. Three String getters return an empty string instead of null.
 */
package com.sellatia.user.http.classes;

import java.io.Serializable;

public class ClassesItem implements Serializable {

    /**
     * Keep this value fixed: changing it makes instances serialized earlier fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 2490242719129082569L;

    private int batchId;
    private int ruserId;
    private String batchName;
    private int mockType;
    private String weWorkUserId;
    private String chatId;
    /**
     * Time value that endOpenDay compares against currentTime; the day divisor treats both as
     * milliseconds.
     */
    private long classDate;
    private boolean hasUnifyClass;
    private boolean hasJoinChat;
    private String encryptContent;

    /**
     * 加密内容
     */
    public String getEncryptContent() {
        return encryptContent;
    }

    public void setEncryptContent(String encryptContent) {
        this.encryptContent = encryptContent;
    }

    /**
     * 结束天数
     *
     * @param currentTime 当前时间
     */
    public int endOpenDay(long currentTime) {
        // Rounds the remaining time up to whole days. A gap of 129,600,000 ms (1.5 days) gives 1
        // full day plus a 43,200,000 ms remainder, so 2. Exactly 86,400,000 ms gives 1.
        long diffTime = classDate - currentTime;
        // A class date at or before currentTime gives 0 rather than a negative count.
        if (diffTime <= 0) {
            return 0;
        }
        long openDay = diffTime / (24 * 60 * 60 * 1000);
        if (diffTime % (24 * 60 * 60 * 1000) > 0) {
            openDay += 1;
        }
        if (openDay < 1) {
            return 0;
        }
        return (int)openDay;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public String getBatchName() {
        // Null maps to an empty string here, as in getWeWorkUserId and getChatId, so callers need
        // no null check.
        return batchName == null ? "" : batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    public String getWeWorkUserId() {
        return weWorkUserId == null ? "" : weWorkUserId;
    }

    public void setWeWorkUserId(String weWorkUserId) {
        this.weWorkUserId = weWorkUserId;
    }

    public String getChatId() {
        return chatId == null ? "" : chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public long getClassDate() {
        return classDate;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
    }

    public boolean isHasUnifyClass() {
        return hasUnifyClass;
    }

    public void setHasUnifyClass(boolean hasUnifyClass) {
        this.hasUnifyClass = hasUnifyClass;
    }

    public boolean isHasJoinChat() {
        return hasJoinChat;
    }

    public void setHasJoinChat(boolean hasJoinChat) {
        this.hasJoinChat = hasJoinChat;
    }
}
