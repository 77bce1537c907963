/*
 * Serializable reply to a shop help query: a hint text, an int customField, a needIm flag and a
 * list of ShopFaq question and answer pairs, all returned as set.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A shop customer-service reply: a hint and the matching questions; needIm offers a human agent.
 */
public class ShopFaqBean implements Serializable {
    private String hint;
    private int customField;
    /**
     * Defaults to false when never set.
     */
    private boolean needIm;
    /**
     * Null until setList runs, so callers must check it before iterating.
     */
    private List<ShopFaq> list;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getCustomField() {
        return customField;
    }

    public void setCustomField(int customField) {
        this.customField = customField;
    }

    public boolean isNeedIm() {
        return needIm;
    }

    public void setNeedIm(boolean needIm) {
        this.needIm = needIm;
    }

    public List<ShopFaq> getList() {
        return list;
    }

    public void setList(List<ShopFaq> list) {
        this.list = list;
    }

    /**
     * Each pair keeps its question and answer as plain strings; nothing here matches user input
     * against question.
     */
    public static class ShopFaq implements Serializable {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
