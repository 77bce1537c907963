/*
 * Holds one reply in a post thread as a Serializable bean. It carries ids for the post, author and
 * parent, like and dislike counters, int status codes and display fields. Most methods are plain
 * accessors. The rest derive values from the stored fields: refreshGood copies vote state from
 * another reply, getZanString and getCaiString format the two counters through getCountString, and
 * isSpUser and isVip turn 0/1 ints into booleans. Flags are kept as ints, so values other than 0
 * and 1 are stored unchanged.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, which keeps Java serialization working; a new field of a
 * non-serializable type would make serializing a Reply fail.
 */
public class Reply implements Serializable {

    /**
     * 获赞的徽章
     */
    private String badgeAvatar;
    /**
     * 已经关注
     */
    private int alreadyFollow;
    /**
     * 已经点赞
     */
    private int alreadyGood;
    /**
     * 已经点踩
     */
    private int alreadyBad;
    private String labelName;
    private String searchType;
    private int id;
    /**
     * 帖子id
     */
    private int postId;
    /**
     * 帖子的楼主id（评论的所有者）
     */
    private int postUser;
    private int replyType;
    /**
     * 用户id
     */
    private int ruserId;
    /**
     * 用户名称
     */
    private String ruserName;
    /**
     * 父级id 即回复的谁
     */
    private int parentId;
    private int position;
    private int autoStatus;
    private int personStatus;
    /**
     * 更新用户名
     */
    private String updateUserName;
    /**
     * 内容
     */
    private String content;
    /**
     * 赞
     */
    private int goodCount;
    /**
     * 坏评
     */
    private int badCount;
    /**
     * 提示
     */
    private int tipStatus;
    /**
     * 子评论数量
     */
    private int subReplyCount;
    private int isDelete;
    /**
     * 创建者
     */
    private int createUser;
    private String phone;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 更新用户
     */
    private int updateUser;
    private String avatar;
    /**
     * 更新时间
     */
    private long updateTime;
    private int replyChoice;
    /**
     * 如果是sp用户，0->普通用户；1->sp用户
     */
    private int isSpecialUser;

    /**
     * 展示的sp用户名
     */
    private String specialLabel;
    /**
     * 该用户是否vip 0 不是,1 是
     */
    private int userIsVip;
    /**
     * 是否可见
     */
    private int isVisible;

    /**
     * Kept separate from parentId; nothing in this class fills one from the other.
     */
    private int replyUserId;
    private String replyUserName;


    public void refreshGood(Reply reply){
        // Copies only goodCount, badCount, alreadyBad and alreadyGood from the given reply,
        // leaving id, content and every other field unchanged, so this object keeps its identity
        // while its vote state updates. A null argument throws NullPointerException at the first
        // getter call.
        goodCount = reply.getGoodCount();
        badCount = reply.getBadCount();
        alreadyBad = reply.getAlreadyBad();
        alreadyGood = reply.getAlreadyGood();
    }

    public String getBadgeAvatar() {
        return badgeAvatar;
    }

    public void setBadgeAvatar(String badgeAvatar) {
        this.badgeAvatar = badgeAvatar;
    }

    public int getIsSpecialUser() {
        return isSpecialUser;
    }

    public void setIsSpecialUser(int isSpecialUser) {
        this.isSpecialUser = isSpecialUser;
    }

    public String getSpecialLabel() {
        return specialLabel;
    }

    public void setSpecialLabel(String specialLabel) {
        this.specialLabel = specialLabel;
    }

    public boolean isSpUser() {
        // True only for exactly 1; 0 and any other code give false.
        return isSpecialUser == 1;
    }

    public boolean isVip() {
        // Same rule for userIsVip: true only for 1.
        return userIsVip == 1;
    }

    public int getUserIsVip() {
        return userIsVip;
    }

    public void setUserIsVip(int userIsVip) {
        this.userIsVip = userIsVip;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public int getAlreadyFollow() {
        return alreadyFollow;
    }

    public void setAlreadyFollow(int alreadyFollow) {
        this.alreadyFollow = alreadyFollow;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public int getAlreadyGood() {
        return alreadyGood;
    }

    public void setAlreadyGood(int alreadyGood) {
        this.alreadyGood = alreadyGood;
    }

    public int getAlreadyBad() {
        return alreadyBad;
    }

    public void setAlreadyBad(int alreadyBad) {
        this.alreadyBad = alreadyBad;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getZanString(){
        // Formats goodCount through getCountString; getCaiString does the same for badCount.
        return getCountString(goodCount);
    }

    public String getCaiString(){
        return getCountString(badCount);
    }

    // 10000 and above are shown in 万 with one decimal digit
    private String getCountString(int good) {
        // Values below 10000, including 0 and negatives, are returned as the plain number.
        // Otherwise good/10000 gives the whole part and the last digit of good/1000 gives the
        // single decimal, using integer division, which truncates rather than rounds. Examples:
        // 12345 gives 12, hence "1.2万"; 19999 gives 19, hence "1.9万"; 123456 gives 123, hence
        // "12.3万".
        if (good < 10000){
            return good + "";
        }else{
            String goodString = String.valueOf(good/1000);
            // The last digit of good/1000 is the thousands digit, which is also the first decimal
            // place of good/10000.
            String last = goodString.substring(goodString.length() - 1);
            if ("0".equals(last)) {
                // A zero decimal is dropped instead of being shown as ".0"; for example, 20500
                // gives 20 and returns "2万".
                return String.valueOf(good / 10000) + "万";
            }else return String.valueOf(good / 10000) + "." + last + "万";
        }
    }

    public int getPersonStatus() {
        return personStatus;
    }

    public void setPersonStatus(int personStatus) {
        this.personStatus = personStatus;
    }

    public int getSubReplyCount() {
        return subReplyCount;
    }

    public void setSubReplyCount(int subReplyCount) {
        this.subReplyCount = subReplyCount;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public String getContent() {
        return content;
    }

    public String getShowContent() {
        return isDelete == 1 ? content : "该回复已被删除";
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPostUser() {
        return postUser;
    }

    public void setPostUser(int postUser) {
        this.postUser = postUser;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getTipStatus() {
        return tipStatus;
    }

    public void setTipStatus(int tipStatus) {
        this.tipStatus = tipStatus;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    public int getAutoStatus() {
        return autoStatus;
    }

    public void setAutoStatus(int autoStatus) {
        this.autoStatus = autoStatus;
    }

    public int getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(int updateUser) {
        this.updateUser = updateUser;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getBadCount() {
        return badCount;
    }

    public void setBadCount(int badCount) {
        this.badCount = badCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getCreateUser() {
        return createUser;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getRuserName() {
        return ruserName;
    }

    public void setRuserName(String ruserName) {
        this.ruserName = ruserName;
    }

    public int getReplyChoice() {
        return replyChoice;
    }

    public void setReplyChoice(int replyChoice) {
        this.replyChoice = replyChoice;
    }

}
