/*
 * Data holder for one appointment record: ids, names, phones, a cover, batch and goods details,
 * several int flags and two long timestamps, with one getter and setter per field and no logic or
 * checks between them.
 */
package com.sellatia.fakao.entry;

public class AppointmentBean {
    private int batch;
    private String batchName;
    private String cover;
    /**
     * Both timestamps are longs stored as given; no unit, ordering between them or update on
     * change is enforced here.
     */
    private long createTime;
    private int goodsId;
    private String goodsName;
    /**
     * The only boxed field: it can hold null, so a caller that unboxes getGroupNumber into an int
     * gets a NullPointerException when no value was set or received.
     */
    private Integer groupNumber;
    /**
     * hasIm, isDropOut and showActivate are kept as raw ints; nothing here limits them to 0 or 1
     * or turns them into booleans, so callers decide what each value means.
     */
    private int hasIm;
    private int id;
    private int isDropOut;
    /**
     * phone and ruserPhone are separate strings with no format check; setting one never changes
     * the other.
     */
    private String phone;
    private int ruserId;
    private String ruserName;
    private String ruserPhone;
    private int showActivate;
    private long updateTime;

    public int getHasIm() {
        return hasIm;
    }

    public void setHasIm(int hasIm) {
        this.hasIm = hasIm;
    }

    public int getIsDropOut() {
        return isDropOut;
    }

    public void setIsDropOut(int isDropOut) {
        this.isDropOut = isDropOut;
    }

    public Integer getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(Integer groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getBatch() {
        return batch;
    }

    public void setBatch(int batch) {
        this.batch = batch;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public String getRuserPhone() {
        return ruserPhone;
    }

    public void setRuserPhone(String ruserPhone) {
        this.ruserPhone = ruserPhone;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getShowActivate() {
        return showActivate;
    }

    public void setShowActivate(int showActivate) {
        this.showActivate = showActivate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRuserName() {
        return ruserName;
    }

    public void setRuserName(String ruserName) {
        this.ruserName = ruserName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
