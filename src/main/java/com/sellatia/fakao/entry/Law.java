/*
 * Holds one law-article result as four strings: a title id, the title, the article content and its
 * order text.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A law article found by the law search.
 */
public class Law implements Serializable {
    /**
     * titleId and contentOrder are Strings, not numbers, so comparing them as text puts "10"
     * before "9".
     */
    private String titleId;
    private String content;
    private String title;
    private String contentOrder;

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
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

    public String getContentOrder() {
        return contentOrder;
    }

    public void setContentOrder(String contentOrder) {
        this.contentOrder = contentOrder;
    }
}
