/*
 * Stores a help-centre entry's id, parent id, type, text and a boolean flag, with getters and
 * setters that copy values straight in and out.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A help-centre question; type 3 entries are offered as quick questions in the service chat.
 */
public class FaqBean implements Serializable {
    private int id;
    private int parentId;
    private int type;
    private String content;
    /**
     * reQuestion is read through isReQuestion, following the JavaBean naming for boolean getters,
     * and it reads false until set.
     */
    private boolean reQuestion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isReQuestion() {
        return reQuestion;
    }

    public void setReQuestion(boolean reQuestion) {
        this.reQuestion = reQuestion;
    }
}
