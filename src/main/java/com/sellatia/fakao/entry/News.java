/*
 * Stores a news item's picture and link as two strings passed through unchanged; both are null
 * until set.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A news item with picture and link.
 */
public class News implements Serializable {
    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
