/*
 * Carries one check-in or homework task: its author name, title, text and link, start, end and
 * creation times, group, and per-user flags. Every accessor is a direct field read or write with
 * no validation or conversion.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A group check-in (打卡) or homework task and how many members finished it.
 */
public class DakaAndHomework implements Serializable {
    private String username;
    /**
     * endDate and beginDate are longs that keep whatever time unit the source supplies, and
     * nothing here checks that beginDate is not after endDate.
     */
    private long endDate;
    private String title;
    private long beginDate;
    private String contentUrl;
    private int readNum;
    /**
     * isDone and isRemind are int flags rather than booleans, so any integer can be stored, and an
     * unset flag reads as 0.
     */
    private int isDone;
    private int swgId;
    private int isRemind;
    private long createTime;
    private String content;
    /**
     * groupId is a String while swgId is an int, so the two ids cannot be swapped without a
     * conversion.
     */
    private String groupId;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    public int getSwgId() {
        return swgId;
    }

    public void setSwgId(int swgId) {
        this.swgId = swgId;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
