/*
 * Carries one exam or competition record as a Serializable bean. It holds integer ids and status
 * flags, long timestamps for sign-up, exam and display windows plus the server time, two paper
 * lists, poster strings and identity entries, and uses the nested Paper and IndetityBean types for
 * list items. Every field carries a @Mapping annotation whose value is that field's own name. Most
 * members are plain getters and setters, while isFinishTest, isSigin and getPapers derive their
 * answers from the stored fields. No method enforces a call order, so any setter may run at any
 * time.
 */
package com.sellatia.fakao.entry;

import com.sellatia.dozer.Mapping;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable reaches into the held values: every object in list, papers and identities must
 * itself be Serializable, which both nested classes are. A new field of a non-serializable type
 * would make Java serialization of the whole bean throw NotSerializableException.
 */
public class MokaoBean implements Serializable {

    @Mapping("id")
    private int id;
    @Mapping("type")
    private int type;
    @Mapping("gameId")
    private int gameId;

    @Mapping("isLearn")
    private int isLearn; // 是否听课 1是 0否

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getIsLearn() {
        return isLearn;
    }

    public void setIsLearn(int isLearn) {
        this.isLearn = isLearn;
    }

    public int getDoneUser() {
        return doneUser;
    }

    public void setDoneUser(int doneUser) {
        this.doneUser = doneUser;
    }

    @Mapping("doneUser")
    private int doneUser;

    public int getGameStatus() {  //游戏结束状态 0 未开始  1 进行中   2 已结束
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    @Mapping("gameStatus")
    private int gameStatus;

    @Mapping("isFree")
    private int isFree;
    @Mapping("isExam")
    private int isExam;

    @Mapping("reportUser")
    private int reportUser;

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

    public int getIsExam() {
        return isExam;
    }

    public int getReportUser() {
        return reportUser;
    }

    public void setReportUser(int reportUser) {
        this.reportUser = reportUser;
    }

    public void setIsExam(int isExam) {
        this.isExam = isExam;
    }

    /**
     * Only an isExam of exactly 1 counts as finished; 0, 2 or any other value gives false, which
     * is stricter than isSigin().
     */
    public boolean isFinishTest() {
        return isExam == 1;
    }

    @Mapping("isSigin")
    private int isSigin;
    /**
     * These long timestamps, like signBeginDay, signEndDay, showEndDay and currentTime, are only
     * stored and returned; no method in this class compares them.
     */
    @Mapping("examEndDay")
    private long examEndDay;

    /**
     * Returns the raw list field even when papers is filled; getPapers is the accessor that picks
     * between the two.
     */
    public List<Paper> getList() {
        return list;
    }

    public void setList(List<Paper> list) {
        this.list = list;
    }

    @Mapping("list")
    private List<Paper> list; //套题集合(线下面对面的)

    public long getShowEndDay() {
        return showEndDay;
    }

    public void setShowEndDay(long showEndDay) {
        this.showEndDay = showEndDay;
    }

    /**
     * The explicit 0 equals Java's default for long, so an instance whose key is never filled
     * reads 0 either way; the false on homeEnterDesc below works the same.
     */
    @Mapping("showEndDay")
    private long showEndDay = 0;
    @Mapping("totalNumber")
    private int totalNumber;
    @Mapping("competitionId")
    private int competitionId;
    @Mapping("totalTime")
    private int totalTime;
    @Mapping("totalScore")
    private int totalScore;
    @Mapping("content")
    private String content;

    @Mapping("homeEnterDesc")
    private boolean homeEnterDesc = false;

    public boolean isHomeEnterDesc() {
        return homeEnterDesc;
    }

    public void setHomeEnterDesc(boolean homeEnterDesc) {
        this.homeEnterDesc = homeEnterDesc;
    }

    @Mapping("signEndDay")
    private long signEndDay; //报名结束时间

    @Mapping("currentTime")
    private long currentTime; //服务器当前时间
    @Mapping("examBeginDay")
    private long examBeginDay;
    @Mapping("paperNum")
    private int paperNum;

    /**
     * Prefers papers and falls back to list when papers is null or has no elements. The fallback
     * is returned unchanged, so the result is still null when both are unset. Example: papers
     * empty and list holding 3 papers returns those 3; papers holding 2 returns those 2 and
     * ignores list.
     */
    public List<Paper> getPapers() {
        return papers == null ||
                papers.size() == 0 ? list : papers;
    }

    public void setPapers(List<Paper> papers) {
        this.papers = papers;
    }

    @Mapping("papers")
    private List<Paper> papers; //套题集合


    @Mapping("poster")
    private String poster;

    @Mapping("webPoster")
    private String webPoster;//竞赛的web端海报
    @Mapping("appPoster")
    private String appPoster;//转发app端海报
    @Mapping("inActiveBatch") //1 在活动批次, 0 各种原因不在活动批次
    private int inActiveBatch;

    public int getInActiveBatch() {
        return inActiveBatch;
    }

    public void setInActiveBatch(int inActiveBatch) {
        this.inActiveBatch = inActiveBatch;
    }

    @Mapping("signBeginDay")
    private long signBeginDay;
    @Mapping("identities")
    private List<IndetityBean> identities;
    public int getId() {
        return id;
    }
    /**
     * Any non-zero value reads as true, so a stored 2 or -1 yields true here, while getIsSigin
     * hands back the raw int.
     */
    public boolean isSigin() {
        return isSigin != 0;
    }
    public void setId(int id) {
        this.id = id;
    }
    public long getExamEndDay() {
        return examEndDay;
    }
    public void setExamEndDay(long examEndDay) {
        this.examEndDay = examEndDay;
    }
    public int getTotalNumber() {
        return totalNumber;
    }
    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }
    public int getCompetitionId() {
        return competitionId;
    }
    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }
    public int getIsSigin() {
        return isSigin;
    }
    public void setIsSigin(int isSigin) {
        this.isSigin = isSigin;
    }
    public int getTotalTime() {
        return totalTime;
    }
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
    public int getTotalScore() {
        return totalScore;
    }
    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public long getSignEndDay() {
        return signEndDay;
    }
    public void setSignEndDay(long signEndDay) {
        this.signEndDay = signEndDay;
    }
    public long getCurrentTime() {
        return currentTime;
    }
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
    public long getExamBeginDay() {
        return examBeginDay;
    }
    public void setExamBeginDay(long examBeginDay) {
        this.examBeginDay = examBeginDay;
    }
    public int getPaperNum() {
        return paperNum;
    }
    public void setPaperNum(int paperNum) {
        this.paperNum = paperNum;
    }
    public String getPoster() {
        return poster;
    }
    public void setPoster(String poster) {
        this.poster = poster;
    }
    public String getWebPoster() {
        return webPoster;
    }
    public void setWebPoster(String webPoster) {
        this.webPoster = webPoster;
    }
    public String getAppPoster() {
        return appPoster;
    }
    public void setAppPoster(String appPoster) {
        this.appPoster = appPoster;
    }
    public long getSignBeginDay() {
        return signBeginDay;
    }
    public void setSignBeginDay(long signBeginDay) {
        this.signBeginDay = signBeginDay;
    }

    public List<IndetityBean> getIdentities() {
        return identities;
    }

    public void setIdentities(List<IndetityBean> identities) {
        this.identities = identities;
    }
    /**
     * One entry of list or papers, Serializable so it survives serialization of the outer bean.
     */
    public static class Paper implements Serializable {
        @Mapping("paperId")
        private int paperId;
        @Mapping("paperTime")
        private int paperTime;
        public int getPaperId() {
            return paperId;
        }
        public void setPaperId(int paperId) {
            this.paperId = paperId;
        }
        public int getPaperTime() {
            return paperTime;
        }
        public void setPaperTime(int paperTime) {
            this.paperTime = paperTime;
        }
        public int getNumber() {
            return number;
        }
        public void setNumber(int number) {
            this.number = number;
        }
        public int getPaperType() {
            return paperType;
        }
        public void setPaperType(int paperType) {
            this.paperType = paperType;
        }
        public int getTopicNum() {
            return topicNum;
        }
        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }
        @Mapping("number")
        private int number; //套题编号
        @Mapping("paperType")
        private int paperType;
        @Mapping("topicNum")
        private int topicNum;
        /**
         * A boxed Integer, unlike the other numbers here, so it can be null; unboxing the result
         * of getExamId into an int then throws NullPointerException.
         */
        @Mapping("examId")
        private Integer examId;
        @Mapping("examStatus")
        private int examStatus;
        @Mapping("time")
        private int time;
        @Mapping("title")
        private String title;
        @Mapping("totalCore")
        private int totalCore;
        public Integer getExamId() {
            return examId;
        }
        public void setExamId(Integer examId) {
            this.examId = examId;
        }
        public int getExamStatus() {
            return examStatus;
        }
        public void setExamStatus(int examStatus) {
            this.examStatus = examStatus;
        }
        public int getTime() {
            return time;
        }
        public void setTime(int time) {
            this.time = time;
        }
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public int getTotalCore() {
            return totalCore;
        }
        public void setTotalCore(int totalCore) {
            this.totalCore = totalCore;
        }
    }

    /**
     * One entry of identities, pairing an integer id with a display name, Serializable for the
     * same reason as Paper.
     */
    public static class IndetityBean implements Serializable{
        @Mapping("identityId")
        private int identityId;
        @Mapping("identityName")
        private String identityName;
        public String getIdentityName() {
            return identityName;
        }
        public void setIdentityName(String identityName) {
            this.identityName = identityName;
        }
        public int getIdentityId() {
            return identityId;
        }
        public void setIdentityId(int identityId) {
            this.identityId = identityId;
        }
    }
}
