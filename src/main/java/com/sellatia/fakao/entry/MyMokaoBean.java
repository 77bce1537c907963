/*
 * Describes one mock exam entry as a serializable record: scores, completion time, a ranking rate,
 * point texts and a list of per-paper ExamIdsBean items. It also holds deadline and clock values
 * for the combined subjective/objective set. Besides accessors, it derives only a percentage
 * string from beyondRate. Several ints start at -1 instead of 0, so an unset value can be told
 * apart from a real 0, such as examStatus 0 for an unfinished paper.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class MyMokaoBean implements Serializable {

    private int competitionId;
    private String content;
    private double totalScore;
    private double myTotalScore;
    private long doneTime;//完成时间(时间戳)
    /**
     * -1 marks that no exam ID has been set.
     */
    private int examId = -1;
    /**
     * Starts at -1 because 0 is a real status, so any code that branches on it must also handle
     * -1.
     */
    private int examStatus = -1;//卷子状态(未做完题目 0，未批改 1，已批改 2）
    /**
     * A boxed Float, so an absent rate can stay null; getPercentString turns null into "0".
     */
    private Float beyondRate;
    private List<String> points;
    private List<ExamIdsBean> examIds;
    private int gameId;
    private int type;
    private int isFree; // 0免费  1收费
    /**
     * -1 means that neither 1 nor 0 has been set.
     */
    private int recentComplete = -1; //是否已完成 主客观套卷第三行按钮  1 直接入口   0 进入选择卷子界面
    /**
     * 0 when not set, the same as an unset curTime, so the two compare equal until both are filled
     * in.
     */
    private long computeDeadlineTime = 0;  //主客观套卷第二卷计算截止时间
    private long curTime = 0;   //主客观套卷当前系统时间

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public long getComputeDeadlineTime() {
        return computeDeadlineTime;
    }

    public void setComputeDeadlineTime(long computeDeadlineTime) {
        this.computeDeadlineTime = computeDeadlineTime;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public int getRecentComplete() {
        return recentComplete;
    }

    public void setRecentComplete(int recentComplete) {
        this.recentComplete = recentComplete;
    }

    public int getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public double getMyTotalScore() {
        return myTotalScore;
    }

    public void setMyTotalScore(double myTotalScore) {
        this.myTotalScore = myTotalScore;
    }

    public long getDoneTime() {
        return doneTime;
    }

    public void setDoneTime(long doneTime) {
        this.doneTime = doneTime;
    }

    public Float getBeyondRate() {
        return beyondRate;
    }

    public void setBeyondRate(Float beyondRate) {
        this.beyondRate = beyondRate;
    }

    public List<String> getPoints() {
        return points;
    }

    public void setPoints(List<String> points) {
        this.points = points;
    }

    public List<ExamIdsBean> getExamIds() {
        return examIds;
    }

    public void setExamIds(List<ExamIdsBean> examIds) {
        this.examIds = examIds;
    }

    /**
     * Scales beyondRate by 100 and truncates toward zero rather than rounding: 0.853f becomes 85.3
     * and then "85", 0.999f becomes "99", and a null rate becomes "0". No "%" sign is appended.
     */
    public String getPercentString() {

        String percent;

        if (beyondRate == null) {
            percent = "0";
        } else {
            int count = (int) (beyondRate * 100f);
            percent = String.valueOf(count);
        }

        return percent;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    /**
     * One paper inside examIds. It must stay Serializable, or serializing an outer MyMokaoBean
     * whose list holds it fails.
     */
    public static class ExamIdsBean implements Serializable {

        private int examId;
        private int score;
        private int type;
        private int number;
        private int totalCore;
        private int paperId;
        private int paperTime;
        /**
         * Unlike the outer class, this starts at 0, so an unset status reads the same as a paper
         * whose questions are not finished.
         */
        private int examStatus;//(未做完题目 0，未批改 1，已批改 2）
        private int recentComplete = -1; //是否已完成 主客观套卷第三行按钮  1 直接入口   0 进入选择卷子界面
        private long computeDeadlineTime = 0;//主客观套卷第二卷计算截止时间
        private long curTime = 0;//主客观套卷当前系统时间

        public int getRecentComplete() {
            return recentComplete;
        }

        public void setRecentComplete(int recentComplete) {
            this.recentComplete = recentComplete;
        }

        public long getComputeDeadlineTime() {
            return computeDeadlineTime;
        }

        public void setComputeDeadlineTime(long computeDeadlineTime) {
            this.computeDeadlineTime = computeDeadlineTime;
        }

        public long getCurTime() {
            return curTime;
        }

        public void setCurTime(long curTime) {
            this.curTime = curTime;
        }

        public int getPaperTime() {
            return paperTime;
        }

        public void setPaperTime(int paperTime) {
            this.paperTime = paperTime;
        }

        public int getPaperId() {
            return paperId;
        }

        public void setPaperId(int paperId) {
            this.paperId = paperId;
        }

        public int getExamStatus() {
            return examStatus;
        }

        public void setExamStatus(int examStatus) {
            this.examStatus = examStatus;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getTotalCore() {
            return totalCore;
        }

        public void setTotalCore(int totalCore) {
            this.totalCore = totalCore;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getExamId() {
            return examId;
        }

        public void setExamId(int examId) {
            this.examId = examId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * True only when type is exactly 1; the unset value 0 and any other type count as not
         * objective.
         */
        public boolean isObjective() {
            return type == 1;
        }
    }
}
