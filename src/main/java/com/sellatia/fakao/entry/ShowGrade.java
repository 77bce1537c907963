/*
 * Serializable display row for one score: name, label name, total, avatar and a mainUrl string,
 * with getters returning what the setters stored.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A classmate's exam score shown on a class page.
 */
public class ShowGrade implements Serializable {
    private String name;
    private String labelName;
    /**
     * A whole number that reads 0 when never set.
     */
    private int total;
    private String avatar;
    /**
     * mainUrl is kept beside avatar as a separate string; this class does not choose between them.
     */
    private String mainUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }
}
