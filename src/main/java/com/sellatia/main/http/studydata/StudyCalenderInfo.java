/*
 * Holds one calendar day of study results, with every value boxed so that absent ones stay null.
 * Getters replace null with defaults: zero for numbers, false for flags, "" for the day, and the
 * "--:--" placeholder for empty time strings. isNull lets callers still ask whether a studied
 * value was really absent rather than zero. Fields are private, so all reads go through these
 * defaults or isNull.
 */
package com.sellatia.main.http.studydata;

import android.text.TextUtils;

public class StudyCalenderInfo {
    /**
     *             "day": "20200323",
     *             "firstTime": 1590375611835,
     *             "lastTime": 1590377742209,
     *             "studyTime": 2018,
     *             "topicOk": false,
     *             "timeOk": false,
     *             "scoreRate": 64,
     *             "topicNum": 34,
     *             "rateOk": false,
     *             "ruserId": 10000006
     */

    /**
     * 背题刷题-学习时长
     */
    private Integer recitationPackLearnTime;
    /**
     * 背题刷题-答题数量
     */
    private Integer recitationPackTopicNum;
    /**
     * 第一题答题时间
     */
    private String firstTime;
    /**
     * 最后一题答题时间
     */
    private String lastTime;
    /**
     * 答题时长
     */
    private Integer studyTime;
    /**
     * 是否达到目标题量
     */
    private Boolean topicOk;
    /**
     * 是否达到目标学习时长
     */
    private Boolean timeOk;
    /**
     * 正确率
     */
    private Float scoreRate;
    /**
     * 做题数
     */
    private Integer topicNum;
    /**
     * 是否达到目标正确率
     */
    private Boolean rateOk;
    /**
     * 用户id
     */
    private Integer ruserId;
    /**
     * 哪一天
     */
    private String day;

    public int getRecitationPackLearnTime() {
        return recitationPackLearnTime == null ? 0 : recitationPackLearnTime;
    }

    public void setRecitationPackLearnTime(Integer recitationPackLearnTime) {
        this.recitationPackLearnTime = recitationPackLearnTime;
    }

    public int getRecitationPackTopicNum() {
        return recitationPackTopicNum == null ? 0: recitationPackTopicNum;
    }

    public void setRecitationPackTopicNum(Integer recitationPackTopicNum) {
        this.recitationPackTopicNum = recitationPackTopicNum;
    }
    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one yields "--:--". Any other
     * text, even a blank space, is returned unchanged.
     */
    public String getFirstTime() {
        return TextUtils.isEmpty(firstTime) ? "--:--" : firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getLastTime() {
        return TextUtils.isEmpty(lastTime) ? "--:--" : lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getStudyTime() {
        return studyTime == null ? 0 : studyTime;
    }

    /**
     * Code 1 checks studyTime, 2 checks topicNum and 3 checks scoreRate; any other code returns
     * true. For example, isNull(2) with topicNum unset returns true while getTopicNum returns 0,
     * which separates a missing count from a real zero.
     */
    public boolean isNull(int type) {
        if (type == 1) {
            return studyTime == null;
        } else if (type == 2){
            return topicNum == null;
        } else if(type == 3){
            return scoreRate == null;
        }
        return true;
    }

    public void setStudyTime(Integer studyTime) {
        this.studyTime = studyTime;
    }

    /**
     * A null Boolean reads false, so an unknown flag looks the same as a goal not reached. timeOk
     * and rateOk follow the same rule.
     */
    public boolean getTopicOk() {
        return topicOk == null ? false : topicOk;
    }

    public void setTopicOk(Boolean topicOk) {
        this.topicOk = topicOk;
    }

    public boolean getTimeOk() {
        return timeOk == null ? false : timeOk;
    }

    public void setTimeOk(Boolean timeOk) {
        this.timeOk = timeOk;
    }

    public float getScoreRate() {
        return scoreRate == null ? 0 : scoreRate;
    }

    public void setScoreRate(Float scoreRate) {
        this.scoreRate = scoreRate;
    }

    public int getTopicNum() {
        return topicNum == null ? 0 : topicNum;
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    public boolean getRateOk() {
        return rateOk == null ? false : rateOk;
    }

    public void setRateOk(Boolean rateOk) {
        this.rateOk = rateOk;
    }

    public int getRuserId() {
        return ruserId == null ? 0 : ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }

    /**
     * Only null becomes "". A stored empty string is returned as is, so both cases reach callers
     * as "".
     */
    public String getDay() {
        return day == null ? "" : day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
