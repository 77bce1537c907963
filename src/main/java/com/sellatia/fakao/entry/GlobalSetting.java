/*
 * Holds a flat set of settings, mostly int mode flags plus a float speed, a list of year strings
 * and two pack fields. Most members are plain getter and setter pairs with no checks, so any int
 * value is accepted as given. The one getter with logic, getRectPackHasNew, rewrites its own
 * field, so reading it can change the object's state.
 */
package com.sellatia.fakao.entry;

import java.util.List;

public class GlobalSetting {
    private int modeStudy;
    /**
     * These four start non-zero on a new instance (2, 1, 1, 1), while every other int mode field
     * starts at 0. Code that builds a GlobalSetting without calling their setters gets these
     * values.
     */
    private int modePlanWay = 2;
    private int modeAutoPlay = 1;
    private int modeAutoPlayNext = 1 ;
    private int modeCancelWithWindow = 1;

    /**
     * Null until set. The getter hands back the same list reference, so edits through it change
     * this object.
     */
    private List<String> topicYear;
    private int modeIsLaw;
    private int modeOnlyShort;
    /**
     * The only float setting, and it is 0.0f if never set.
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
    /**
     * Boxed Integer, unlike the other flags, so it can be null. The getter folds 0 into null, so
     * it only ever returns null or a non-zero value.
     */
    private Integer rectPackHasNew;
    private List<Integer> rectPackWeights;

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

    /**
     * Reading replaces a stored 0 with null in the field itself, so the object no longer holds 0
     * after the first call. For example, after setRectPackHasNew(0), this getter returns null and
     * every later read of the field also sees null. Non-zero values such as 3 pass through
     * unchanged.
     */
    public Integer getRectPackHasNew() {
        // 0 表示没有新内容，统一按 null 处理
        if(rectPackHasNew != null && rectPackHasNew == 0)
            rectPackHasNew = null;
        return rectPackHasNew;
    }

    public void setRectPackHasNew(Integer rectPackHasNew) {
        this.rectPackHasNew = rectPackHasNew;
    }

    public List<Integer> getRectPackWeights() {
        return rectPackWeights;
    }

    /**
     * Stores the given list reference as is, with no copy and no null check.
     */
    public void setRectPackWeights(List<Integer> rectPackWeights) {
        this.rectPackWeights = rectPackWeights;
    }
}
