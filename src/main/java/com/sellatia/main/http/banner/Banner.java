/*
 * Rotation entry read from a response, with getters only. forwardType is kept as a String, so code
 * that branches on it must parse or compare text, and a missing value is null.
 */
package com.sellatia.main.http.banner;

/**
 * A home rotation entry: url is the picture, content its text; forwardType (a number as text),
 * forwardCode and forwardContent say where a tap leads.
 */
public class Banner {
    private Integer id;
    private String url;
    private String content;
    private String forwardType;
    private String forwardCode;
    private String forwardContent;

    public Integer getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getForwardType() {
        return forwardType;
    }

    public String getForwardCode() {
        return forwardCode;
    }

    public String getForwardContent() {
        return forwardContent;
    }
}
