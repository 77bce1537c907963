/*
 * Coupon record with id, name, price, start and end times, an intro text and two state codes. It
 * has no setters or constructor arguments, so the fields keep Java defaults (0, null) until filled
 * some other way.
 */
package com.sellatia.bean;

/**
 * 优惠券
 */
public class Coupon {
    private int id;
    private String name;
    private float price;
    private long startTime;
    private long endTime;
    private String intro;
    private int status;//4已使用
    private int alreadyGet;//1已领取

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getIntro() {
        return intro;
    }

    public int getStatus() {
        return status;
    }

    public int getAlreadyGet() {
        return alreadyGet;
    }
}
