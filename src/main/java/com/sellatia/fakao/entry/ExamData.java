/*
 * Mutable record of one exam entry: its position, id, status, message, score and attempt count. It
 * has no logic beyond getters and setters.
 */
package com.sellatia.fakao.entry;

public class ExamData {

    private int position;

    private int examId = 0;

    /**
     * recentComplete starts at -1 rather than 0, so an instance where it was never set can be told
     * apart from one set to 0. examId starts at 0.
     */
    private int recentComplete = -1;

    private int examStatus;

    private String msg;

    private double score;

    private int times;

    public ExamData() {

    }

    /**
     * Sets only position, examId and examStatus. msg stays null, score 0.0, times 0 and
     * recentComplete -1.
     */
    public ExamData(int position, int examId, int examStatus) {
        this.position = position;
        this.examId = examId;
        this.examStatus = examStatus;
    }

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
