/*
 * Mutable bean: every field has a getter and setter and none is checked, so any field, titleId
 * included, may be null.
 */
package com.sellatia.search.http.law;

/**
 * A law search hit: with a titleId it is a whole law (department law), without one a single
 * article, shown with its title and article number (contentOrder).
 */
public class Law {
    private String titleId;
    private String title;
    private String content;
    /**
     * Kept as a string, so the article number is shown as given and never parsed as a number.
     */
    private String contentOrder;

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentOrder() {
        return contentOrder;
    }

    public void setContentOrder(String contentOrder) {
        this.contentOrder = contentOrder;
    }
}
