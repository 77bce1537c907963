/*
 * Serializable, deprecated record of a camp or course offer: ids, names, cover and poster, pay
 * window and timestamps, price data and int status codes. Most members only get or set one field;
 * three add logic: canBuy turns canPay into a boolean, getPriceString adds a charge to price and
 * formats it through DeviceUtil, and getCampId picks specialId over id. Deprecation is a
 * compile-time warning only, so existing callers still build and run.
 */
package com.sellatia.fakao.entry;

import com.sellatia.fakao.util.DeviceUtil;

import java.io.Serializable;

@Deprecated
public class Camp implements Serializable {

    /**
     * Status-like fields such as needAddress, expiredStatus and isFree are plain ints with no
     * range check and read 0 until set.
     */
    private int needAddress;
    private int expiredStatus;
    private int isFree;
    /**
     * Time fields mix types: most are longs, but finalExamTime and expiredTime are ints, so
     * storing a large long value in them needs a narrowing cast.
     */
    private long validTime;
    private String courseNotice;
    private int type;
    private int finalExamTime;
    private long payDeadline;
    private int specialId;
    private int userStatus;
    private int canPay;
    private String iosGoodsId;
    private long payEndTime;
    private long updateTime;
    private int expiredTime;
    private int maxPerson;
    private String poster;
    private String cover;
    private String courseName;
    private int payNum;

    private float iosPrice;
    private long createTime;

    public int getNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(int needAddress) {
        this.needAddress = needAddress;
    }

    public int getExpiredStatus() {
        return expiredStatus;
    }

    public void setExpiredStatus(int expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public String getCourseNotice() {
        return courseNotice;
    }

    public void setCourseNotice(String courseNotice) {
        this.courseNotice = courseNotice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFinalExamTime() {
        return finalExamTime;
    }

    public void setFinalExamTime(int finalExamTime) {
        this.finalExamTime = finalExamTime;
    }

    public long getPayDeadline() {
        return payDeadline;
    }

    public void setPayDeadline(long payDeadline) {
        this.payDeadline = payDeadline;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getCanPay() {
        return canPay;
    }

    /**
     * True only when canPay is exactly 1; 0, 2 or any negative value all give false.
     */
    public boolean canBuy(){
        return canPay==1;
    }

    public void setCanPay(int canPay) {
        this.canPay = canPay;
    }

    public String getIosGoodsId() {
        return iosGoodsId;
    }

    public void setIosGoodsId(String iosGoodsId) {
        this.iosGoodsId = iosGoodsId;
    }

    public long getPayEndTime() {
        return payEndTime;
    }

    public void setPayEndTime(long payEndTime) {
        this.payEndTime = payEndTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public int getMaxPerson() {
        return maxPerson;
    }

    public void setMaxPerson(int maxPerson) {
        this.maxPerson = maxPerson;
    }


    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getPayNum() {
        return payNum;
    }

    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }



    public float getIosPrice() {
        return iosPrice;
    }

    public void setIosPrice(float iosPrice) {
        this.iosPrice = iosPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    /**
     * Kept as a float; getPrice returns it without the charge that getPriceString adds.
     */
    private float price;

    public float getPrice() {
        return price;
    }

    /**
     * Adds iosChargeAdd to price in float arithmetic, then passes the sum and 2 to
     * DeviceUtil.getFloatString; for example price 9.9 with iosChargeAdd 3 sends about 12.9. With
     * iosChargeAdd 0 the stored price is passed unchanged.
     */
    public String getPriceString(int iosChargeAdd){
        return DeviceUtil.getFloatString(price+iosChargeAdd,2);
    }

    public void setPrice(float price) {
        this.price = price;
    }

    private String name;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPayStartTime() {
        return payStartTime;
    }

    public void setPayStartTime(long payStartTime) {
        this.payStartTime = payStartTime;
    }

    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Prefers specialId when it is positive and falls back to id otherwise: specialId 5 with id 12
     * gives 5, while specialId 0 or negative with id 12 gives 12. Callers that need the raw id
     * should use getId instead.
     */
    public int getCampId() {
        return specialId>0?specialId:id;
    }

    /**
     * Read by getCampId whenever specialId is not positive.
     */
    private int id;
    private long payStartTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * position and courseId are plain ints stored as given; neither is tied to id or specialId.
     */
    private int position;

    private int courseId;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    /**
     * status and payStatus are separate from userStatus and canPay; setting one never updates
     * another, and canBuy reads only canPay.
     */
    private int status;
    private int payStatus;

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * notice and courseNotice are two distinct strings; neither getter falls back to the other
     * when null.
     */
    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
}
