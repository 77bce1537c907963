/*
 * Holds price and goods data for an appointment: a double price, two float order prices, two goods
 * number strings, a hint and int flags, each exposed by a plain getter and setter.
 */
package com.sellatia.fakao.entry;

public class AppointmentPriceBean {
    /**
     * Stored as a double while both order prices are floats, so copying this value into one of
     * them needs a narrowing cast and loses precision.
     */
    private double appointCrashPrice;
    private String appointmentHint;
    private String iosGoodsNumber;
    private String ipadGoodsNumber;
    private int hasIm;
    /**
     * orderPrice and iosOrderPrice are independent fields; setting one never derives or updates
     * the other.
     */
    private float orderPrice;
    /**
     * mockType, hasIm and alreadyAddGoodsNotify are raw ints with no range check; they read 0
     * until set.
     */
    private int mockType;
    private float iosOrderPrice;
    private int alreadyAddGoodsNotify;

    public double getAppointCrashPrice() {
        return appointCrashPrice;
    }

    public void setAppointCrashPrice(double appointCrashPrice) {
        this.appointCrashPrice = appointCrashPrice;
    }

    public String getAppointmentHint() {
        return appointmentHint;
    }

    public void setAppointmentHint(String appointmentHint) {
        this.appointmentHint = appointmentHint;
    }

    public String getIosGoodsNumber() {
        return iosGoodsNumber;
    }

    public void setIosGoodsNumber(String iosGoodsNumber) {
        this.iosGoodsNumber = iosGoodsNumber;
    }

    public String getIpadGoodsNumber() {
        return ipadGoodsNumber;
    }

    public void setIpadGoodsNumber(String ipadGoodsNumber) {
        this.ipadGoodsNumber = ipadGoodsNumber;
    }

    public int getHasIm() {
        return hasIm;
    }

    public void setHasIm(int hasIm) {
        this.hasIm = hasIm;
    }

    public float getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(float orderPrice) {
        this.orderPrice = orderPrice;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    public float getIosOrderPrice() {
        return iosOrderPrice;
    }

    public void setIosOrderPrice(float iosOrderPrice) {
        this.iosOrderPrice = iosOrderPrice;
    }

    public int getAlreadyAddGoodsNotify() {
        return alreadyAddGoodsNotify;
    }

    public void setAlreadyAddGoodsNotify(int alreadyAddGoodsNotify) {
        this.alreadyAddGoodsNotify = alreadyAddGoodsNotify;
    }
}
