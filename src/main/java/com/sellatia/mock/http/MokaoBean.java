/*
 * Carries the fields of one record as a serializable bean: int counts and status codes, long time
 * values, poster strings, and two nested element types, IndetityBean and Paper, held in lists.
 * Every field, nested ones included, is tagged with @Mapping under a key that equals its own name;
 * the key is a separate string, so renaming a field does not rename its key. Apart from plain
 * accessors, only getPapers, isFinishTest and isSigin compute anything. Paper objects can sit in
 * either the papers or the list field, and getPapers falls back from the first to the second, so
 * readers of papers should use that getter rather than the field.
 */
package com.sellatia.mock.http;

import com.sellatia.dozer.Mapping;

import java.io.Serializable;
import java.util.List;

public class MokaoBean implements Serializable{
    /**
     * Pairs an int id with a name through plain accessors; it is Serializable so the outer bean's
     * identities list does not hold a non-serializable element type.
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
    /**
     * One entry of the outer bean's papers or list field; every field but title is an int, so
     * unset values read 0 and an unset title reads null.
     */
    public static class Paper implements Serializable{
        @Mapping("paperType")
        private int paperType;
        @Mapping("topicNum")
        private int topicNum;
        @Mapping("time")
        private int time;
        @Mapping("title")
        private String title;
        @Mapping("totalCore")
        private int totalCore;
        @Mapping("examId")
        private int examId;
        @Mapping("examStatus")
        private int examStatus;

        @Mapping("number")
        private int number;
        @Mapping("paperId")
        private int paperId;
        //模拟卷时间
        @Mapping("paperTime")
        private int paperTime;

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

        public int getExamId() {
            return examId;
        }

        public void setExamId(int examId) {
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

    //游戏展示结束时间
    @Mapping("showEndDay")
    private long showEndDay = 0;
    //用来记录是否显示homeEnterDesc，默认false
    @Mapping("homeEnterDesc")
    private boolean homeEnterDesc = false;
    @Mapping("gameStatus")
    private int gameStatus;
    @Mapping("type")
    private int type;

    public boolean isHomeEnterDesc() {
        return homeEnterDesc;
    }

    public void setHomeEnterDesc(boolean homeEnterDesc) {
        this.homeEnterDesc = homeEnterDesc;
    }

    @Mapping("inActiveBatch")
    private int inActiveBatch;
    @Mapping("isFree")
    private int isFree;
    //游戏id
    @Mapping("gameId")
    private int gameId;
    /**
     * isExam is held as a raw int; isFinishTest reads it as a boolean, and the raw value stays
     * reachable through getIsExam.
     */
    @Mapping("isExam")
    private int isExam;
    //试卷数量
    @Mapping("paperNum")
    private int paperNum;
    //时间数量
    @Mapping("totalTime")
    private int totalTime;
    @Mapping("id")
    private int id;
    //分数数量
    @Mapping("totalScore")
    private int totalScore;
    @Mapping("competitionId")
    private int competitionId;
    //大赛内部通知
    @Mapping("content")
    private String content;
    //大赛考试结束时间
    @Mapping("examEndDay")
    private long examEndDay;
    //大赛考试开始时间
    @Mapping("examBeginDay")
    private long examBeginDay;
    //大赛报名结束时间
    @Mapping("signEndDay")
    private long signEndDay;
    //大赛报名开始时间
    @Mapping("signBeginDay")
    private long signBeginDay;
    //当前报名人数
    @Mapping("reportUser")
    private int reportUser;
    @Mapping("doneUser")
    private int doneUser;
    //是否学习
    @Mapping("isLearn")
    private int isLearn;
    @Mapping("isSigin")
    private int isSigin;
    /**
     * currentTime is stored beside the sign and exam begin and end values, all as long; no method
     * in this class compares them with each other.
     */
    @Mapping("currentTime")
    private long currentTime;
    @Mapping("poster")
    private String poster;
    @Mapping("webPoster")
    private String webPoster;
    /**
     * poster, webPoster and appPoster are three independent strings; nothing here chooses among
     * them or fills one from another.
     */
    @Mapping("appPoster")
    private String appPoster;
    //身份信息
    @Mapping("identities")
    private List<IndetityBean> identities;

    public int getInActiveBatch() {
        return inActiveBatch;
    }

    public void setInActiveBatch(int inActiveBatch) {
        this.inActiveBatch = inActiveBatch;
    }

    /**
     * Second holder of Paper objects; getPapers returns this list whenever papers is null or
     * empty, so filling either field is enough for callers of getPapers.
     */
    @Mapping("list")
    private List<Paper> list;
    /**
     * Returns the raw list field with no fallback to papers, so it can be null even when papers
     * holds entries.
     */
    public List<Paper> getList() {
        return list;
    }
    public void setList(List<Paper> list) {
        this.list = list;
    }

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

    /**
     * showEndDay starts at 0 from its declaration, so a bean that never had it set returns 0 here.
     */
    public long getShowEndDay() {
        return showEndDay;
    }

    public void setShowEndDay(long showEndDay) {
        this.showEndDay = showEndDay;
    }


    public int getDoneUser() {
        return doneUser;
    }

    public void setDoneUser(int doneUser) {
        this.doneUser = doneUser;
    }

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
     * True only when isExam is exactly 1; 0, 2 or -1 all give false, which differs from isSigin,
     * where any nonzero value counts.
     */
    public boolean isFinishTest(){
        return isExam==1;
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
     * Returns true for any nonzero isSigin, so 1, 2 and -1 all give true and only 0 gives false.
     */
    public boolean isSigin() {
        return isSigin != 0;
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

    @Mapping("totalNumber")
    private int totalNumber;

    public int getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    /**
     * Returns the raw code that isSigin() reduces to a boolean; changing the stored codes affects
     * both readers differently.
     */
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
     * Primary holder of Paper objects; read it through getPapers, because that getter substitutes
     * list when this one is null or empty.
     */
    @Mapping("papers")
    private List<Paper> papers;

    /**
     * Returns papers when it has at least one element, otherwise list as stored. Example: papers
     * empty and list holding 3 entries gives that 3-entry list; papers holding 2 gives those 2 and
     * ignores list. If both are null the result is null, so callers still need a null check. The
     * stored list object itself is returned, so changes made to it change this bean.
     */
    public List<Paper> getPapers() {
        // The null test comes first so that size() is never called on a null list.
        if (papers == null || papers.size() == 0) {
            return list;
        }
        return papers;
    }

    public void setPapers(List<Paper> papers) {
        this.papers = papers;
    }


}
