/*
 * Read-only form of a saved address as the server returns it. There are no setters or
 * constructors, so the fields are filled only by Gson parsing, which is what the SerializedName
 * annotation targets.
 */
package com.sellatia.address.http;

import com.google.gson.annotations.SerializedName;

/**
 * 收货地址（用户中心地址表的一行）
 */
public class AddressEntity {

    private long id;
    private int ruserId;
    /**
     * 收货人（新增时以 username 提交）、联系电话
     */
    @SerializedName(value = "receiver", alternate = "username")
    private String receiver;
    private String phone;
    private String province;
    private String city;
    private String district;
    /**
     * 详细地址
     */
    private String detail;
    /**
     * 是否默认：1是；0否
     */
    private int isDefault;

    public long getId() {
        return id;
    }

    public int getRuserId() {
        return ruserId;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDetail() {
        return detail;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
