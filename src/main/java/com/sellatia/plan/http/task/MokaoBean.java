/*
 * Holds one mock exam record: its sign-up and exam windows as long values, its papers and
 * identities, its poster texts and its status codes. Each field carries a @Mapping key that
 * matches its own name, and the nested IndetityBean and Paper types follow the same pattern. Most
 * accessors are plain. The ones with logic are getPapers, which falls back from papers to list,
 * and isFinishTest and isSigin, which turn integer flags into booleans. The class and both nested
 * types are marked Serializable.
 */
package com.sellatia.plan.http.task;

import com.sellatia.dozer.Mapping;

import java.io.Serializable;
import java.util.List;

/**
 * Flags such as isExam, isSigin, isFree and isLearn are kept as int codes, and only isExam and
 * isSigin have boolean views.
 */
public class MokaoBean implements Serializable {
    /**
     * Time points such as examEndDay, examBeginDay, signBeginDay, signEndDay, currentTime and
     * showEndDay are stored as long, with no unit conversion anywhere in this class.
     */
    @Mapping("examEndDay")
    private long examEndDay;
    @Mapping("reportUser")
    private int reportUser;
    @Mapping("examBeginDay")
    private long examBeginDay;
    /**
     * Primary paper list. getPapers returns it only when it is non-null and non-empty.
     */
    @Mapping("papers")
    private List<Paper> papers;
    @Mapping("paperNum")
    private int paperNum;
    @Mapping("poster")
    private String poster;
    @Mapping("webPoster")
    private String webPoster;
    @Mapping("appPoster")
    private String appPoster;
    @Mapping("signBeginDay")
    private long signBeginDay;
    /**
     * Each entry pairs an identity name with an identity id.
     */
    @Mapping("identities")
    private List<IndetityBean> identities;

    @Mapping("type")
    private int type;

    @Mapping("id")
    private int id;
    @Mapping("isExam")
    private int isExam;
    @Mapping("signEndDay")
    private long signEndDay;
    @Mapping("currentTime")
    private long currentTime;
    @Mapping("totalTime")
    private int totalTime;
    @Mapping("totalScore")
    private int totalScore;
    /**
     * Int flag read by isSigin(), where any non-zero value, including negatives, counts as true.
     */
    @Mapping("isSigin")
    private int isSigin;
    @Mapping("competitionId")
    private int competitionId;
    @Mapping("totalNumber")
    private int totalNumber;

    @Mapping("isFree")
    private int isFree;
    /**
     * The explicit 0 here and the false below match Java's defaults, so a newly built instance
     * holds the same values either way.
     */
    @Mapping("showEndDay")
    private long showEndDay = 0l;

    @Mapping("homeEnterDesc")
    private boolean homeEnterDesc = false;

    @Mapping("inActiveBatch")
    private int inActiveBatch;

    public boolean isHomeEnterDesc() {
        return homeEnterDesc;
    }

    public void setHomeEnterDesc(boolean homeEnterDesc) {
        this.homeEnterDesc = homeEnterDesc;
    }

    public int getInActiveBatch() {
        return inActiveBatch;
    }

    public void setInActiveBatch(int inActiveBatch) {
        this.inActiveBatch = inActiveBatch;
    }

    /**
     * Fallback paper list that getPapers returns when papers is null or empty. Although it is
     * declared among the accessors, it is an ordinary instance field.
     */
    @Mapping("list")
    private List<Paper> list ;

    public List<Paper> getList() {
        return list;
    }

    /**
     * Filling this list only changes what getPapers returns when papers is null or empty.
     */
    public void setList(List<Paper> list) {
        this.list = list;
    }

    @Mapping("gameId")
    private int gameId;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    @Mapping("isLearn")
    private int isLearn;


    public int getIsLearn() {
        return isLearn;
    }

    public void setIsLearn(int isLearn) {
        this.isLearn = isLearn;
    }

    public long getShowEndDay() {
        return showEndDay;
    }

    public void setShowEndDay(long showEndDay) {
        this.showEndDay = showEndDay;
    }

    @Mapping("doneUser")
    private int doneUser;

    public int getDoneUser() {
        return doneUser;
    }

    public void setDoneUser(int doneUser) {
        this.doneUser = doneUser;
    }

    @Mapping("gameStatus")
    private int gameStatus;

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * True only when isExam equals 1; a value of 0, 2 or any other code gives false.
     */
    public boolean isFinishTest() {
        return isExam == 1;
    }

    /**
     * Raw code behind isFinishTest.
     */
    public int getIsExam() {
        return isExam;
    }

    public int getReportUser() {
        return reportUser;
    }

    public void setReportUser(int reportUser) {
        this.reportUser = reportUser;
    }

    /**
     * Setting 1 makes isFinishTest return true, and any other value makes it return false.
     */
    public void setIsExam(int isExam) {
        this.isExam = isExam;
    }

    /**
     * Boolean view of isSigin, while getIsSigin returns the raw int. For example, isSigin 3 gives
     * true and 0 gives false.
     */
    public boolean isSigin() {
        return isSigin == 0 ? false : true;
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

    /**
     * Changes the value that isSigin() converts, so setting 0 makes it return false.
     */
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

    /**
     * The content field is declared after its accessors, which has no effect on them.
     */
    @Mapping("content")
    private String content;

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
     * Returns papers when it has at least one element, and otherwise list, which may itself be
     * null. For example, an empty papers with a list of two papers returns the two-paper list.
     */
    public List<Paper> getPapers() {
        return papers == null || papers.size() == 0?list:papers;
    }

    /**
     * Setting null or an empty list makes getPapers fall back to list; this setter does not touch
     * list.
     */
    public void setPapers(List<Paper> papers) {
        this.papers = papers;
    }

    /**
     * Identity option, named by identityName and numbered by identityId.
     */
    public static class IndetityBean implements Serializable {
        @Mapping("identityName")
        private String identityName;
        @Mapping("identityId")
        private int identityId;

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

    /**
     * One paper entry with its paperId, number, examId, title, paperTime, paperType, topicNum,
     * totalCore, examStatus and time values.
     */
    public static class Paper implements Serializable {
        @Mapping("paperId")
        private int paperId;
        @Mapping("number")
        private int number;

        /**
         * Boxed, unlike the other numeric fields, so it can be null. Callers that unbox the result
         * of getExamId need a null check.
         */
        @Mapping("examId")
        private Integer examId;
        @Mapping("title")
        private String title;
        @Mapping("paperTime")
        private int paperTime;
        @Mapping("paperType")
        private int paperType;
        @Mapping("topicNum")
        private int topicNum;
        @Mapping("totalCore")
        private int totalCore;

        @Mapping("examStatus")
        private int examStatus;

        @Mapping("time")
        private int time;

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
    }
}
