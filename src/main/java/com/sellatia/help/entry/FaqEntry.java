/*
 * Plain data holder with no logic of its own. Every field except icon and url has a setter, so
 * those two can only come from wherever the fields are written directly. Until their setters are
 * called, the local fields hold their defaults, 0 and false.
 */
package com.sellatia.help.entry;

/**
 * One help-center entry as the server sends it; type 1 is a grid tile, 2 a list question, any other
 * a complaint category. resId and reQuestion are set locally only.
 */
public class FaqEntry {
    private int id;
    private int parentId;
    /**
     * Compared as a plain int; any value other than 1 or 2 falls into the last group.
     */
    private int type;
    private String content;
    private String subContent;
    private String icon;
    private String url;
    private int resId;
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

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isReQuestion() {
        return reQuestion;
    }

    public void setReQuestion(boolean reQuestion) {
        this.reQuestion = reQuestion;
    }
}
