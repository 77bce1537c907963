/*
 * Collects one submission of answers as a mutable payload: the identifiers of what is answered,
 * the time spent, and a list of AnswersBean entries, each holding an answer string and a question
 * id. A nested SaveResultBean, when set, carries the exam to save into, with examId starting at
 * -1, plus a map of string keys to string values. Nothing here validates or derives fields.
 * Callers fill the fields through setters and read them back through getters.
 */
package com.sellatia.fakao.entry;

import java.util.List;
import java.util.Map;

public class PostSubAnswer {
    private int asyncType;//异步方式

    public int getAsyncType() {
        return asyncType;
    }

    public void setAsyncType(int asyncType) {
        this.asyncType = asyncType;
    }

    /**
     * Null until setSaveResult is called; getSaveResult then returns that same object, so later
     * edits to it are seen through this payload.
     */
    private SaveResultBean saveResult;

    private int cardId;
    private int courseId;
    /**
     * Explicitly 0, which is also the int default, so a payload that never calls setForce reads 0.
     */
    private int force = 0;

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public void setSaveResult(SaveResultBean saveResult) {
        this.saveResult = saveResult;
    }

    private int costTime;
    private int stopicId;
    private int ruserId;
    private int style;
    private int mockType;
    private String source;
    private int type;
    /**
     * Null until set; getAnswers returns the stored list itself, so adding to it changes this
     * payload.
     */
    private List<AnswersBean> answers;
    private int versionCode;

    public SaveResultBean getSaveResult() {
        return saveResult;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public int getStopicId() {
        return stopicId;
    }

    public void setStopicId(int stopicId) {
        this.stopicId = stopicId;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public List<AnswersBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswersBean> answers) {
        this.answers = answers;
    }

    public static class SaveResultBean {
        private int costTime;
        /**
         * The -1 default is applied at construction, so only an explicit setExamId with an
         * existing id switches to the save-into-existing case.
         */
        private int examId = -1;//创建新考试传-1，保存到已有考试传已有

        public int getCostTime() {
            return costTime;
        }

        public void setCostTime(int costTime) {
            this.costTime = costTime;
        }

        public int getExamId() {
            return examId;
        }

        public void setExamId(int examId) {
            this.examId = examId;
        }

        public Map<String, String> getQuestionMap() {
            return questionMap;
        }

        public void setQuestionMap(Map<String, String> questionMap) {
            this.questionMap = questionMap;
        }

        /**
         * Null until set; the getter returns the stored map itself, not a copy.
         */
        private Map<String, String> questionMap;

    }

    /**
     * One entry of the answers list, pairing an answer string with an int squestionId; both are
     * stored as given.
     */
    public static class AnswersBean {
        private String answer;
        private int squestionId;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getSquestionId() {
            return squestionId;
        }

        public void setSquestionId(int squestionId) {
            this.squestionId = squestionId;
        }
    }
}
