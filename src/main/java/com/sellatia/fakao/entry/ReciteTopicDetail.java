/*
 * Serializable detail of one recitation topic: descriptive strings (names, course, chapter,
 * number, summary, memory method, audio URL), a suggested time, plan-state ints and flags,
 * neighbour ids and the list of CardVosBean knowledge cards. Every field is a plain value returned
 * unchanged, and none is derived from another; for example study is not computed from the cards'
 * grasp marks. prevTopicId and nextTopicId are plain ids that read 0 when unset.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A recitation topic with its knowledge cards (cardVos) and where it stands in the user's plan.
 */
public class ReciteTopicDetail implements Serializable {
    private int topicId;
    private String topicName;
    private String topicTitle;
    private String courseName;
    private String categoryName;
    private String course;
    private String chapter;
    /**
     * topicNumber is a String, so it sorts as text: "10" comes before "9" unless it is converted
     * to a number first.
     */
    private String topicNumber;
    /** 建议背诵时长，秒 */
    private int time;
    private String summary;
    private String audioUrl;
    private String memoryMethod;
    /** 1 重点 */
    private int weight;
    /**
     * turn and planType are the same kind of int as in RecitePlan.TopicsBean and are passed
     * through unchanged.
     */
    private int turn;
    /** 2 已学完 */
    private int study;
    private int planType;
    private int prevTopicId;
    private int nextTopicId;
    /**
     * All flags from here on default to false, so an object built without them reads as not
     * deleted, not a first entry, not in today's plan, not collected and without a plan.
     */
    private boolean hasDelete;
    private boolean firstEntry;
    private boolean todayPlan;
    private boolean hasCollect;
    private boolean hasPlan;
    /**
     * Cards keep list order; null until setCardVos runs.
     */
    private List<CardVosBean> cardVos;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(String topicNumber) {
        this.topicNumber = topicNumber;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getMemoryMethod() {
        return memoryMethod;
    }

    public void setMemoryMethod(String memoryMethod) {
        this.memoryMethod = memoryMethod;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getTurn() {
        return turn;
    }

    public void setTurn(int turn) {
        this.turn = turn;
    }

    public int getStudy() {
        return study;
    }

    public void setStudy(int study) {
        this.study = study;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public int getPrevTopicId() {
        return prevTopicId;
    }

    public void setPrevTopicId(int prevTopicId) {
        this.prevTopicId = prevTopicId;
    }

    public int getNextTopicId() {
        return nextTopicId;
    }

    public void setNextTopicId(int nextTopicId) {
        this.nextTopicId = nextTopicId;
    }

    public boolean isHasDelete() {
        return hasDelete;
    }

    public void setHasDelete(boolean hasDelete) {
        this.hasDelete = hasDelete;
    }

    public boolean isFirstEntry() {
        return firstEntry;
    }

    public void setFirstEntry(boolean firstEntry) {
        this.firstEntry = firstEntry;
    }

    public boolean isTodayPlan() {
        return todayPlan;
    }

    public void setTodayPlan(boolean todayPlan) {
        this.todayPlan = todayPlan;
    }

    public boolean isHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
    }

    public boolean isHasPlan() {
        return hasPlan;
    }

    public void setHasPlan(boolean hasPlan) {
        this.hasPlan = hasPlan;
    }

    /**
     * Returns the stored list itself, so changing a card's grasp through it changes this topic's
     * data too.
     */
    public List<CardVosBean> getCardVos() {
        return cardVos;
    }

    public void setCardVos(List<CardVosBean> cardVos) {
        this.cardVos = cardVos;
    }

    /**
     * One knowledge card of the topic; grasp is the user's mark, 0 none, 1 mastered, 2 not yet.
     */
    public static class CardVosBean implements Serializable {
        private int id;
        private String keyWord;
        private String answer;
        /**
         * A new card reads 0, the no-mark value, and setGrasp stores any int without limiting it
         * to 0, 1 or 2.
         */
        private int grasp;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getGrasp() {
            return grasp;
        }

        public void setGrasp(int grasp) {
            this.grasp = grasp;
        }
    }
}
