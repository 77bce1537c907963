/*
 * Plain mutable holder for an in-progress subjective answer session. It keeps time counters and a
 * map from integer keys to AnswerBean entries, each holding an answer string, an id and a state.
 * Nothing here computes or validates; callers read and write every value through the getters and
 * setters.
 */
package com.sellatia.fakao.entry;

import java.util.Map;

public class SubjectiveCache {
    /**
     * Five int type codes, 1 through 5, declared on the class; no member of this class reads them,
     * so their meaning comes from the code that uses them.
     */
    public static int typeMock = 3;
    public static int typeSmallCourse = 2;
    public static int typePractice = 1;
    public static int typeCardPractice = 4;
    public static int typeCaseTopic = 5;
    //做题时间
    private int topicTime;
    //答题时间
    private int answerTime;
    //退到后台的时间
    private int inActivityTime = 0;
    //提交记录的时间
    private int subCostTime = 0;
    /**
     * Null until setAnswerBeanMap is called; the getter returns the same map instance that was
     * set, so changes made through either side are shared.
     */
    private Map<Integer, AnswerBean> answerBeanMap;

    public int getTopicTime() {
        return topicTime;
    }

    public void setTopicTime(int topicTime) {
        this.topicTime = topicTime;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public int getInActivityTime() {
        return inActivityTime;
    }

    public void setInActivityTime(int inActivityTime) {
        this.inActivityTime = inActivityTime;
    }

    public Map<Integer, AnswerBean> getAnswerBeanMap() {
        return answerBeanMap;
    }

    public void setAnswerBeanMap(Map<Integer, AnswerBean> answerBeanMap) {
        this.answerBeanMap = answerBeanMap;
    }

    /**
     * Static nested, so it can be created without a SubjectiveCache instance; the no-argument
     * constructor leaves answer null and qId and state at 0.
     */
    public static class AnswerBean {
        private int state;

        public AnswerBean(){

        }

        /**
         * Sets only answer and qId; state keeps its default 0 until setState is called.
         */
        public AnswerBean(String answer,int qId){
            this.answer = answer;
            this.qId = qId;
        }

        private String answer;
        private int qId;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getqId() {
            return qId;
        }

        public void setqId(int qId) {
            this.qId = qId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
