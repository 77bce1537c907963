/*
 * Holds one reply record: author details, like and dislike counters, int flags for visibility,
 * deletion, vip and special-user status, and a nested PostBean for the post it belongs to. Besides
 * plain accessors it derives display text. getShowContent hides deleted content, getZanString and
 * getCaiString shorten goodCount and badCount through getCountString, and PostBean builds a text
 * summary followed by one numbered placeholder per image. Flags are stored as ints, and the
 * boolean helpers isSpUser and isVip treat only the value 1 as true.
 */
package com.sellatia.fakao.entry;

import android.text.TextUtils;

public class MyComment {

    private int id;
    private String avatar;
    private String phone;
    private String content;  //如果isDelete 1 回复正常显示content 0 回复已被删除
    private int goodCount;
    private int badCount;
    private int postId;
    private int position;
    private int isVisible;
    private String ruserName;
    private int ruserId;

    private int subReplyCount;
    private String labelName;
    private String searchType; //指 1 二级回复页面

    private int personStatus; // 指 1 个人中心
    private int replyType;

    private String specialLabel;//特殊用户
    private int isSpecialUser; //1 特殊用户, 0 普通用户
    private int userIsVip; //表示该用户是否是vip, 是1 否0

    private String badgeAvatar; //个人中心

    public String getBadgeAvatar() {
        return badgeAvatar;
    }

    public void setBadgeAvatar(String badgeAvatar) {
        this.badgeAvatar = badgeAvatar;
    }

    /**
     * Only exactly 1 counts as special; 0, 2 or -1 all read as an ordinary user.
     */
    public boolean isSpUser() {
        return isSpecialUser == 1;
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

    /**
     * Same rule as isSpUser: userIsVip must be exactly 1 for true.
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

    public int getPersonStatus() {
        return personStatus;
    }

    public void setPersonStatus(int personStatus) {
        this.personStatus = personStatus;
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

    private int isDelete;  //指 isVisible = 1  ，isDelete 表示是否被删除 0 删除 1 正常
    private int tipStatus;  //1 反馈, 0 不是反馈
    private int autoStatus;  //1 为机器回复，默认0

    public int getTipStatus() {
        return tipStatus;
    }

    public void setTipStatus(int tipStatus) {
        this.tipStatus = tipStatus;
    }

    public int getSubReplyCount() {
        return subReplyCount;
    }

    public void setSubReplyCount(int subReplyCount) {
        this.subReplyCount = subReplyCount;
    }

    public int getAutoStatus() {
        return autoStatus;
    }

    public void setAutoStatus(int autoStatus) {
        this.autoStatus = autoStatus;
    }

    private PostBean post;  //帖子对象

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    private long updateTime;
    private long createTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int plateId) {
        this.postId = plateId;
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

    public String getContent() {
        return content;
    }

    /**
     * Tests isDelete, not isVisible. Only isDelete == 1 returns content; 0 or any other value
     * returns the fixed deletion notice. A record whose isDelete was never set keeps the int
     * default 0 and therefore shows as deleted.
     */
    public String getShowContent() {
        return isDelete == 1 ? content : "该回复已被删除";
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getBadCount() {
        return badCount;
    }

    public void setBadCount(int badCount) {
        this.badCount = badCount;
    }

    private int postUser;

    public int getPostUser() {
        return postUser;
    }

    public void setPostUser(int postUser) {
        this.postUser = postUser;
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

    public int getGoodCount() {
        return goodCount;
    }

    /**
     * Shortens the like count through getCountString; goodCount 12345 becomes 1.2万, and
     * getCaiString does the same for badCount.
     */
    public String getZanString() {
        return getCountString(goodCount);
    }

    public String getCaiString() {
        return getCountString(badCount);
    }

    /**
     * Below 10000 it returns the plain decimal, negatives included. From 10000 up it truncates to
     * thousands, prints whole 万 from lastCount / 10, and adds one decimal digit from the last
     * digit of lastCount unless that digit is 0. Traces: 12345 gives lastCount 12 and 1.2万; 20000
     * gives 20 and 2万; 19999 gives 19 and 1.9万, so values are cut off, not rounded.
     */
    private String getCountString(int cont) {
        if (cont < 10000) {
            return cont + "";
        } else {
            int lastCount = cont / 1000;
            String temp = String.valueOf(lastCount);
            // The last character of the thousands count is the tenths-of-万 digit. Because cont is
            // at least 10000, lastCount is at least 10, so temp always has two or more characters
            // and the substring index stays valid.
            String mo = temp.substring(temp.length() - 1);
            if ("0".equals(mo)) {
                return String.valueOf(lastCount / 10) + "万";
            } else {
                return String.valueOf((lastCount / 10)) + "." + mo + "万";
            }
        }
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

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String label) {
        this.labelName = label;
    }

    private int replyChoice; //是否精选1是

    public int getReplyChoice() {
        return replyChoice;
    }

    public void setReplyChoice(int replyChoice) {
        this.replyChoice = replyChoice;
    }

    public PostBean getPost() {
        return post;
    }

    public void setPost(PostBean post) {
        this.post = post;
    }

    /**
     * Summary of the post a reply belongs to; getImageUrls and getSubContentWithImg turn a null or
     * empty imageUrls into empty output.
     */
    public static class PostBean {
        private int id;  //帖子id

        private String labelName;
        private String subjectLabel; //topicType 帖子类型 1 提问帖 2 晒圈帖 3 我的帖子不需要

        private String subContent;
        private String imageUrls;
        private int plantId;

        private String avatar;
        private int isDelete;
        private int isVisible;
        private String ruserName;
        private int ruserId;

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String label) {
            this.labelName = label;
        }

        public String getSubjectLabel() {
            return subjectLabel;
        }

        public void setSubjectLabel(String subjectLabel) {
            this.subjectLabel = subjectLabel;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getIsDelete() {   //1 表示 帖子正常显示 0 表示 删除
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public int getIsVisible() {
            return isVisible;
        }

        public void setIsVisible(int isVisible) {
            this.isVisible = isVisible;
        }

        public String getRuserName() {
            return ruserName;
        }

        public void setRuserName(String ruserName) {
            this.ruserName = ruserName;
        }

        public int getRuserId() {
            return ruserId;
        }

        public void setRuserId(int ruserId) {
            this.ruserId = ruserId;
        }

        /**
         * TextUtils.isEmpty is true for both null and zero length, so callers get an empty string
         * instead of null.
         */
        public String getImageUrls() {
            return TextUtils.isEmpty(imageUrls) ? "" : imageUrls;
        }

        public void setImageUrls(String imageUrls) {
            this.imageUrls = imageUrls;
        }

        public int getPlantId() {
            return plantId;
        }

        public void setPlantId(int plantId) {
            this.plantId = plantId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSubContent() {
            return subContent;
        }

        public void setSubContent(String subContent) {
            this.subContent = subContent;
        }


        /**
         * Starts with subContent, or nothing when it is null or empty. If imageUrls is a non-empty
         * comma-separated list, it then appends a newline and one 「图片n」 marker per segment,
         * numbered from 1. Example: subContent hi with imageUrls a.jpg,b.jpg gives hi, a line
         * break, then 「图片1」「图片2」.
         */
        public String getSubContentWithImg() {
            StringBuilder content = new StringBuilder();
            content.append(TextUtils.isEmpty(subContent) ? "" : subContent);
            if (!TextUtils.isEmpty(imageUrls)) {
                String[] imgArr = imageUrls.split(",");
                // String.split drops trailing empty strings, so an imageUrls made only of commas
                // yields length 0 and adds neither a newline nor markers. Empty segments between
                // commas still count: a,,b gives three markers.
                if (imgArr.length > 0) {
                    // The newline goes in only after real text, so a post with images but no text
                    // starts directly with the markers.
                    if (!TextUtils.isEmpty(subContent)) {
                        content.append("\n");
                    }
                    //「图片1」「图片2」「图片3」
                    for (int i = 1; i <= imgArr.length; ++i) {
                        content.append("「图片").append(i).append("」");
                    }
                }
            }
            return content.toString();
        }

    }
}
