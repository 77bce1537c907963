/*
 * A Serializable record of one advert: the image to show, plus a forward type, code and URL that
 * describe where a tap leads. It only stores values. Which of forwardCode or url applies for a
 * given forwardType is decided by the code that reads it.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * An advert (image) and where tapping it leads (forwardType / forwardCode / url).
 */
public class AdvertBean implements Serializable {
    private String imageUrl;
    private int id;
    /**
     * An int code interpreted by the reader; it defaults to 0 when never set.
     */
    private int forwardType;
    private String forwardCode;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getForwardType() {
        return forwardType;
    }

    public void setForwardType(int forwardType) {
        this.forwardType = forwardType;
    }

    public String getForwardCode() {
        return forwardCode;
    }

    public void setForwardCode(String forwardCode) {
        this.forwardCode = forwardCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
