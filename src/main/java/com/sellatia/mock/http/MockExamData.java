/*
 * Mutable holder for one exam entry's state: list position, exam id, exam status, latest score,
 * attempt count, completion flag and message. It has no logic beyond its constructors, getters and
 * setters.
 */
package com.sellatia.mock.http;

public class MockExamData {

    private int position;
    private int examId = 0;
    private String msg;
    private double score;//最新一次答卷成绩
    private int times;//已考次数
    /**
     * Both initial values matter: examId starts at 0 and recentComplete at -1, and neither
     * constructor changes recentComplete.
     */
    private int recentComplete = -1;//-1已报名 0未完成 1已完成
    private int examStatus;//试卷状态 1可考 0不可考

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getRecentComplete() {
        return recentComplete;
    }

    public void setRecentComplete(int recentComplete) {
        this.recentComplete = recentComplete;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public MockExamData() {
    }

    /**
     * Sets only position, examId and examStatus. The score, times and msg fields keep their zero
     * or null defaults, and recentComplete stays -1.
     */
    public MockExamData(int position, int examId, int examStatus) {
        this.position = position;
        this.examId = examId;
        this.examStatus = examStatus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
