/*
 * Serializable value holder for the share endpoint's response. It carries a sign-up flag, the
 * sign-up and exam window bounds, a currentTime from the same response, the mock type, and image
 * and text fields for display. No method computes anything, and each getter returns its field as
 * stored.
 */
package com.sellatia.mock.http;

import java.io.Serializable;

public class MockShare implements Serializable {

    private boolean hasSign;
    private long signBeginDay;
    private long signEndDay;
    private long examBeginDay;
    private long examEndDay;
    /**
     * The window bounds and currentTime are raw longs with no unit conversion. Carrying
     * currentTime in the same object lets the bounds be compared with a time taken from the same
     * response.
     */
    private long currentTime;
    private String channelImg;
    /**
     * mockType is a bare int whose values are not interpreted in this class. An absent value reads
     * as 0.
     */
    private int mockType;

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    public String getChannelImg() {
        return channelImg;
    }

    public void setChannelImg(String channelImg) {
        this.channelImg = channelImg;
    }

    public boolean isHasSign() {
        return hasSign;
    }

    public void setHasSign(boolean hasSign) {
        this.hasSign = hasSign;
    }

    public long getSignBeginDay() {
        return signBeginDay;
    }

    public void setSignBeginDay(long signBeginDay) {
        this.signBeginDay = signBeginDay;
    }

    public long getSignEndDay() {
        return signEndDay;
    }

    public void setSignEndDay(long signEndDay) {
        this.signEndDay = signEndDay;
    }

    public long getExamBeginDay() {
        return examBeginDay;
    }

    public void setExamBeginDay(long examBeginDay) {
        this.examBeginDay = examBeginDay;
    }

    public long getExamEndDay() {
        return examEndDay;
    }

    public void setExamEndDay(long examEndDay) {
        this.examEndDay = examEndDay;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * These display fields are declared after the methods but behave like the others, and an
     * absent one stays null.
     */
    private String poster;
    private String title;
    private String subTitle;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
