/*
 * Holds the user's global settings as returned by the server. Each mode is a plain number and the
 * topic years are strings. Besides the getters and setters, getKeyValue lets callers read any
 * declared field by its name.
 */
package com.sellatia.setting.http.global;

import java.lang.reflect.Field;
import java.util.List;

public class GetGlobalSettingResponse {
    /**
     * 学习模式
     */
    private int modeStudy;

    /**
     * 抽题条数
     */
    private int modeDrawTopicNum;

    /**
     * 自动翻页
     */
    private int modeAutoPage;

    /**
     * 自动移除错题
     */
    private int modeRemoveWrong;

    /**
     * 导出设置-下载题目
     */
    private int modeDownloadTopic;

    /**
     * 导出设置-下载笔记
     */
    private int modeDownloadNote;

    /**
     * 字体大小
     */
    private int modeFontSize;

    /**
     * 看答案选项
     */
    private int modeSeeAnswer;

    /**
     * 夜间模式
     */
    private int modeNight;

    /**
     * 语音-读数倍速
     */
    private float modeSpeed;

    /**
     * 语音-只读简述
     */
    private int modeOnlyShort;

    /**
     * 是否只抽法律
     */
    private int modeIsLaw;

    /**
     * 年份
     */
    private List<String> topicYear;

    /**
     * This may be null when the response omits the years; GlobalSetPresenter passes it to JSON as
     * it is received.
     */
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

    /**
     * This is the only floating-point setting, so getKeyValue returns it boxed as a Float while
     * every other mode comes back as an Integer.
     */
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
     * The key is looked up among this class's declared fields and the value is returned boxed; for
     * example, getKeyValue("modeNight") gives an Integer. Private fields are readable here because
     * the reflective access comes from the declaring class itself.
     */
    public Object getKeyValue(String key) {

        try {
            Field declaredField = getClass().getDeclaredField(key);
            Object value = declaredField.get(this);
            return value;
        } catch (Exception e) {

        }
        return null;
    }

}
