/*
 * Holds the global study and playback settings as a plain bean, where each value is read and
 * written only through its own getter and setter pair, with no checks or conversion between them.
 * Four int fields start with non-zero values. Every other int and the float start at zero, and
 * topicYear starts as null, until a setter or a deserializer fills them.
 */
package com.sellatia.course.global;

import java.util.List;

public class GetGlobalSettingResponse {
    /**
     * Starts at 2 rather than zero, so a response that never sets this field still reports 2.
     */
    private int modePlanWay = 2;
    /**
     * This field and the next two start at 1, so they read as 1 unless a setter replaces them.
     */
    private int modeAutoPlay = 1;
    private int modeAutoPlayNext = 1;
    private int modeCancelWithWindow = 1;
    /**
     * Holds years as strings here, while GlobalSettingRequest sends topic years as a List of
     * Integer, so code copying between the two must convert each element.
     */
    private List<String> topicYear;
    /**
     * Like the int fields after it, this has no initializer and so reads 0 until set.
     */
    private int modeIsLaw;
    private int modeOnlyShort;
    /**
     * This is the only non-integer setting; with no initializer it reads 0.0f until set.
     */
    private float modeSpeed;
    private int modeNight;
    private int modeFontSize;
    private int modeDownloadTopic;
    private int modeDownloadNote;
    private int modeSeeAnswer;
    private int modeDrawTopicNum;
    private int modeAutoPage;
    private int modeRemoveWrong;
    private int modeStudy;

    public int getModePlanWay() {
        return modePlanWay;
    }

    public void setModePlanWay(int modePlanWay) {
        this.modePlanWay = modePlanWay;
    }

    public int getModeAutoPlay() {
        return modeAutoPlay;
    }

    public void setModeAutoPlay(int modeAutoPlay) {
        this.modeAutoPlay = modeAutoPlay;
    }

    public int getModeAutoPlayNext() {
        return modeAutoPlayNext;
    }

    public void setModeAutoPlayNext(int modeAutoPlayNext) {
        this.modeAutoPlayNext = modeAutoPlayNext;
    }

    public int getModeCancelWithWindow() {
        return modeCancelWithWindow;
    }

    public void setModeCancelWithWindow(int modeCancelWithWindow) {
        this.modeCancelWithWindow = modeCancelWithWindow;
    }

    public List<String> getTopicYear() {
        return topicYear;
    }

    /**
     * Keeps the given list reference itself, so later changes made to that list show through
     * getTopicYear.
     */
    public void setTopicYear(List<String> topicYear) {
        this.topicYear = topicYear;
    }

    public int getModeIsLaw() {
        return modeIsLaw;
    }

    public void setModeIsLaw(int modeIsLaw) {
        this.modeIsLaw = modeIsLaw;
    }

    public int getModeOnlyShort() {
        return modeOnlyShort;
    }

    public void setModeOnlyShort(int modeOnlyShort) {
        this.modeOnlyShort = modeOnlyShort;
    }

    public float getModeSpeed() {
        return modeSpeed;
    }

    public void setModeSpeed(float modeSpeed) {
        this.modeSpeed = modeSpeed;
    }

    public int getModeNight() {
        return modeNight;
    }

    public void setModeNight(int modeNight) {
        this.modeNight = modeNight;
    }

    public int getModeFontSize() {
        return modeFontSize;
    }

    public void setModeFontSize(int modeFontSize) {
        this.modeFontSize = modeFontSize;
    }

    public int getModeDownloadTopic() {
        return modeDownloadTopic;
    }

    public void setModeDownloadTopic(int modeDownloadTopic) {
        this.modeDownloadTopic = modeDownloadTopic;
    }

    public int getModeDownloadNote() {
        return modeDownloadNote;
    }

    public void setModeDownloadNote(int modeDownloadNote) {
        this.modeDownloadNote = modeDownloadNote;
    }

    public int getModeSeeAnswer() {
        return modeSeeAnswer;
    }

    public void setModeSeeAnswer(int modeSeeAnswer) {
        this.modeSeeAnswer = modeSeeAnswer;
    }

    public int getModeDrawTopicNum() {
        return modeDrawTopicNum;
    }

    public void setModeDrawTopicNum(int modeDrawTopicNum) {
        this.modeDrawTopicNum = modeDrawTopicNum;
    }

    public int getModeAutoPage() {
        return modeAutoPage;
    }

    public void setModeAutoPage(int modeAutoPage) {
        this.modeAutoPage = modeAutoPage;
    }

    public int getModeRemoveWrong() {
        return modeRemoveWrong;
    }

    public void setModeRemoveWrong(int modeRemoveWrong) {
        this.modeRemoveWrong = modeRemoveWrong;
    }

    public int getModeStudy() {
        return modeStudy;
    }

    public void setModeStudy(int modeStudy) {
        this.modeStudy = modeStudy;
    }
}
