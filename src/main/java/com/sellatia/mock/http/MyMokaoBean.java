/*
 * Holds one user's exam results in a serializable bean: exam and status codes, countdown time
 * values, double totals, a nullable Float rate, and lists of two nested element types, ExamIdsBean
 * and RankInfoBean. Unlike MokaoBean, its fields carry no @Mapping tags. Apart from plain
 * accessors, only getPercentString and ExamIdsBean.isObjective compute anything. The outer class
 * and ExamIdsBean each keep recentComplete, computeDeadlineTime and curTime with identical
 * defaults, so those values exist at both levels and are set independently.
 */
package com.sellatia.mock.http;

import java.io.Serializable;
import java.util.List;

/**
 * 我的模考列表
 */
public class MyMokaoBean implements Serializable {
    /**
     * examId, examStatus and recentComplete start at -1 rather than Java's default 0, so a bean
     * that never had them set reads -1, which can be told apart from a real 0.
     */
    private int examId = -1;
    private int examStatus = -1;
    private int recentComplete = -1;
    //用于倒计时
    private long computeDeadlineTime = 0;
    /**
     * curTime and computeDeadlineTime both start at 0; no method in this class combines them, so
     * they come back exactly as set.
     */
    private long curTime = 0;
    private int gameId;
    //成绩数据
    private List<ExamIdsBean> examIds;
    /**
     * The totals are doubles, while per-paper scores in ExamIdsBean are float and rank scores in
     * RankInfoBean are Strings, so moving a value between them may change precision or need
     * parsing.
     */
    private double totalScore;
    //累计得分
    private double myTotalScore;
    private long doneTime;
    /**
     * Boxed so it can be null; getPercentString turns a null rate into "0" instead of unboxing it.
     */
    private Float beyondRate;
    private List<String> points;
    private int type;
    /**
     * Getters and setters for rankInfo, examIds and points pass the list objects themselves, not
     * copies, so edits made through a returned list change this bean.
     */
    private List<RankInfoBean> rankInfo;
    private int competitionId;
    private String content;
    private int isFree;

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
     * Turns beyondRate into a whole percentage string by multiplying by 100 and casting to int,
     * which drops the fraction toward zero. Example: 0.875f gives 87.5, then 87, so "87". There is
     * no rounding or clamping, so 1.5f gives "150" and -0.25f gives "-25".
     */
    public String getPercentString() {
        // Without this check a null rate would throw a NullPointerException when the Float is
        // unboxed for the multiplication.
        if (beyondRate == null) {
            return "0";
        }
        int result = (int)(beyondRate * 100);
        return String.valueOf(result);
    }

    /**后台的游戏id
     * */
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

    public List<RankInfoBean> getRankInfo() {
        return rankInfo;
    }

    public void setRankInfo(List<RankInfoBean> rankInfo) {
        this.rankInfo = rankInfo;
    }

    /**
     * Per-paper entry held in examIds; its recentComplete starts at -1 and its two time values at
     * 0, the same defaults as the outer bean, but the two sets are never synchronized.
     */
    public static class ExamIdsBean implements Serializable {
        private int recentComplete = -1;
        //用于倒计时
        private long computeDeadlineTime = 0;
        private long curTime = 0;
        private int paperTime;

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

        private int number;
        private int examId;
        private int type;
        private int paperId;
        private int examStatus;
        /**
         * score is a float while totalCore is an int; this class never computes a ratio or
         * percentage from them.
         */
        private float score;
        private int totalCore;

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

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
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
         * True only when type equals 1; every other value, including the unset default 0, gives
         * false.
         */
        public boolean isObjective() {
            return type==1;
        }
    }
    /**
     * Serializable, like the other nested types, so a MyMokaoBean whose rankInfo holds entries
     * can be serialized.
     */
    public static class RankInfoBean implements Serializable {
        /**
         * paperId : 卷Id
         * userScore : 成绩
         * totalUser : 排名人数
         * userRank : 排名
         * number : 题号
         * core : 核心分
         */
        private int paperId;
        /**
         * userScore and userRank are held as Strings rather than numbers, so comparing or sorting
         * entries by them needs parsing first; totalUser alone is a long count.
         */
        private String userScore;
        private long totalUser;
        private String userRank;
        private int number;
        private int examStatus;
        private int examId;
        /**
         * No method here combines core with userScore or totalUser; it is read and written only
         * through its own getter and setter.
         */
        private	int core;

        public int getPaperId() {
            return paperId;
        }

        public void setPaperId(int paperId) {
            this.paperId = paperId;
        }

        public int getCore() {
            return core;
        }

        public void setCore(int core) {
            this.core = core;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getExamStatus() {
            return examStatus;
        }

        public void setExamStatus(int examStatus) {
            this.examStatus = examStatus;
        }

        public int getExamId() {
            return examId;
        }

        public void setExamId(int examId) {
            this.examId = examId;
        }

        public long getTotalUser() {
            return totalUser;
        }

        public void setTotalUser(long totalUser) {
            this.totalUser = totalUser;
        }

        public String getUserScore() {
            return userScore;
        }

        public void setUserScore(String userScore) {
            this.userScore = userScore;
        }

        public String getUserRank() {
            return userRank;
        }

        public void setUserRank(String userRank) {
            this.userRank = userRank;
        }
    }
}
