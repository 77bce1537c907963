/*
 * Holds the link, id and title of one daily question as a plain serializable record; setters store
 * values unchecked, so null strings pass through to callers.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A daily question posted in a group.
 */
public class DailyQuestion implements Serializable {
    private String contentUrl;
    /**
     * An id left unset reads as 0.
     */
    private int id;
    private String title;

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
