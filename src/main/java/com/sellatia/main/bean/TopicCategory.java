/*
 * Question-bank option with setters for id, content and the selection flag, so screens can build
 * or toggle entries as well as read them.
 */
package com.sellatia.main.bean;

/**
 * A question bank offered on the first-start screens; mockType 3 is subjective. selected is kept
 * locally only.
 */
public class TopicCategory {
    private Integer id;
    private String content;
    /**
     * mockType is a primitive, so a missing value reads 0 rather than null.
     */
    private int mockType;
    private String url;
    /**
     * selected starts false for every freshly read entry.
     */
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMockType() {
        return mockType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
