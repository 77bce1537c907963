/*
 * Serializable profile of a forum user: follow counts and flags, a VIP flag, avatar and badge
 * images, and phone fields. getFocusTime derives readable text from createTime, and isVip turns
 * the numeric flag into a boolean; every other member only stores and returns values.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ForumUser implements Serializable{
    private String avatar;
    private String badgeAvatar;
    private String infoAge;
    /**
     * alreadyInvite and alreadyFollow are int, not boolean, and no method in this class reads them
     * as flags.
     */
    private int alreadyInvite;
    private int followCount;
    private int alreadyFollow;
    private String name;
    private int id;
    /**
     * phone and userPhone are separate fields with no link in this class, so setting one leaves
     * the other unchanged.
     */
    private String phone;
    private String labelName;
    private int ruserId;
    private int followMeCount;
    private int followId;
    private int userIsVip;
    private long createTime;
    private String userPhone;

    /**
     * Date reads createTime as milliseconds since the epoch, and the text is produced in the JVM's
     * default time zone, so the same value prints differently under different zone settings. A new
     * SimpleDateFormat is built on each call because that class keeps mutable state and is not
     * thread-safe. An unset createTime of 0 prints the epoch instant in local time.
     */
    public String getFocusTime() {
        Date d = new Date(createTime);
        // With this all-numeric pattern, Locale.CHINA only fixes locale-dependent symbols. The
        // output is a four-digit year, month and day, then a 24-hour time with seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        return sdf.format(d);
    }

    public String getBadgeAvatar() {
        return badgeAvatar;
    }

    public void setBadgeAvatar(String badgeAvatar) {
        this.badgeAvatar = badgeAvatar;
    }

    /**
     * Only the exact value 1 counts as VIP; 0, 2 or -1 all give false.
     */
    public boolean isVip() {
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
