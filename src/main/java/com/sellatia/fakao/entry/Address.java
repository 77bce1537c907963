/*
 * A plain Serializable holder for one delivery address, with a getter and setter per field and no
 * checks or derived values. The area is kept as separate province, city and district strings
 * beside a free-text detail, so any joined display form is built by whoever reads it.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A delivery address of the user; isDefault 1 marks the default one.
 */
public class Address implements Serializable {
    /**
     * Record id, 0 until set, because an int field defaults to 0.
     */
    private int id;
    private String username;
    private String receiver;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String detail;
    /**
     * Any value other than 1 reads as not default, and a new object starts at 0, so an address is
     * not the default until this is set.
     */
    private int isDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
