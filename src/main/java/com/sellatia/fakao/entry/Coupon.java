/*
 * A Serializable coupon with its value, its validity window and the user's state for it
 * (alreadyGet, status, collectId). It has accessors only; nothing here checks whether a given time
 * falls between startTime and endTime.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A shop coupon: its value, validity and whether the user already took it.
 */
public class Coupon implements Serializable {
    private int id;
    /**
     * A double amount, so it carries binary rounding, e.g. 0.1 + 0.2 is not exactly 0.3; format it
     * before showing it as money.
     */
    private double price;
    private String name;
    private long startTime;
    private long endTime;
    private String intro;
    /**
     * An int flag rather than a boolean; it defaults to 0 until set.
     */
    private int alreadyGet;
    private int status;
    /**
     * A separate id from id; the two must not be used in place of each other.
     */
    private int collectId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getAlreadyGet() {
        return alreadyGet;
    }

    public void setAlreadyGet(int alreadyGet) {
        this.alreadyGet = alreadyGet;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }
}
