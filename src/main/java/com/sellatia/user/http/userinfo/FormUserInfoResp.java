/*
 * Holds one user's profile and follow data, plus a selection flag, and formats createTime for
 * display. Most accessors are plain get and set pairs. isVip and getFocusTime derive their values
 * from userIsVip and createTime, and the String getters return null as stored.
 */
package com.sellatia.user.http.userinfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Serializable without an explicit serialVersionUID, so the JVM derives one from the class shape,
 * and adding or removing fields changes it.
 */
public class FormUserInfoResp implements Serializable {

    /**
     * Starts false on each new instance and changes only through setSelect.
     */
    private boolean isSelect = false;
    private int alreadyFollow;
    private int id;
    private int followId;
    private int ruserId;
    private String name;
    private String userPhone;
    private String phone;
    private String avatar;
    private int userIsVip;
    private String infoAge;
    private String labelName;
    private int followCount;
    private int followMeCount;
    private int alreadyInvite;
    /**
     * Milliseconds since the epoch, as passed to new Date(long) in getFocusTime.
     */
    private long createTime;
    private String badgeAvatar;

    public String getFocusTime(){
        // A createTime of 0 formats as 1970-01-01 00:00:00 only when the device time zone is UTC;
        // otherwise the hour shifts by the zone offset.
        Date currentTIme = new Date(createTime);
        // A new formatter on each call, since SimpleDateFormat keeps mutable state and must not be
        // shared across threads. Locale.CHINA fixes the locale, while the time zone stays the
        // device default.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(currentTIme);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getBadgeAvatar() {
        return badgeAvatar;
    }

    public void setBadgeAvatar(String badgeAvatar) {
        this.badgeAvatar = badgeAvatar;
    }

    /**
     * Only the exact value 1 counts as VIP; 0, 2 or any other number returns false, while
     * getUserIsVip still exposes the raw code.
     */
    public boolean isVip(){
        return userIsVip == 1;
    }
    public int getUserIsVip() {
        return userIsVip;
    }

    public void setUserIsVip(int userIsVip) {
        this.userIsVip = userIsVip;
    }

    public String getInfoAge() {
        return infoAge;
    }

    public void setInfoAge(String infoAge) {
        this.infoAge = infoAge;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getAlreadyInvite() {
        return alreadyInvite;
    }

    public void setAlreadyInvite(int alreadyInvite) {
        this.alreadyInvite = alreadyInvite;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getFollowMeCount() {
        return followMeCount;
    }

    public void setFollowMeCount(int followMeCount) {
        this.followMeCount = followMeCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFollowId() {
        return followId;
    }

    public void setFollowId(int followId) {
        this.followId = followId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getAlreadyFollow() {
        return alreadyFollow;
    }

    public void setAlreadyFollow(int alreadyFollow) {
        this.alreadyFollow = alreadyFollow;
    }
}
