/*
 * Describes one entry in a camp's list of yesterday's best learners: avatar, name, rank and two
 * preformatted strings for rate and score. The strings are shown as given and never computed from
 * numbers here. rank is a plain int that defaults to 0 when unset.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * One of yesterday's best learners of a camp.
 */
public class YesterdayBest implements Serializable {
    private String avatar;
    private String name;
    private String rateString;
    private String scoreString;
    private int rank;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRateString() {
        return rateString;
    }

    public void setRateString(String rateString) {
        this.rateString = rateString;
    }

    public String getScoreString() {
        return scoreString;
    }

    public void setScoreString(String scoreString) {
        this.scoreString = scoreString;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
