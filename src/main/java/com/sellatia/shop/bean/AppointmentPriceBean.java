/*
 * Mutable price and flag holder for an appointment screen, read and written only through plain
 * getters and setters with no validation or derived values. The int flags (hasIm, mockType,
 * alreadyAddGoodsNotify) start at 0 and the numeric prices start at 0.0 until a setter or a
 * deserializer fills them. The string goods numbers start as null.
 */
package com.sellatia.shop.bean;

public class AppointmentPriceBean {

    /**
     * Stored as double, while both order prices below are float, so callers that mix them should
     * expect widening when comparing.
     */
    private double appointCrashPrice;

    private String appointmentHint;

    private String iosGoodsNumber;


    private String ipadGoodsNumber;


    private int hasIm;

    /**
     * Float precision, so a value such as 19.9 is held only approximately.
     */
    private float orderPrice;

    private int mockType;

    /**
     * Separate from orderPrice, letting the iOS price differ from the general one.
     */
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
