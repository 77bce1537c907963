/*
 * Plain data holder for one customer-service label: every field is set and read straight through
 * its getter and setter, with no checks and no derived values.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A customer-service label: welcome or busy texts and quick answers.
 */
public class CustomerLabel implements Serializable {
    /**
     * Unset int fields such as type and status read as 0, so an absent value cannot be told apart
     * from an explicit 0.
     */
    private int type;
    private int id;
    private String content;
    private String title;
    private int status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
