/*
 * Carries one daily question's title, a numeric id and separate URLs for the question and its
 * answer; every field is stored and returned unchanged with no validation, and the string fields
 * start as null.
 */
package com.sellatia.fakao.entry;

public class PostDailyQuestion {
    private String answerUrl;
    private String questionUrl;
    private int ppdtId;
    private String title;

    public String getAnswerUrl() {
        return answerUrl;
    }

    public void setAnswerUrl(String answerUrl) {
        this.answerUrl = answerUrl;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }

    public int getPpdtId() {
        return ppdtId;
    }

    public void setPpdtId(int ppdtId) {
        this.ppdtId = ppdtId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
