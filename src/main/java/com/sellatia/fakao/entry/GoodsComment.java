/*
 * Holds one goods comment: the commenter's avatar and name, creation time, rating, text, the reply
 * and an image link. Fields are copied straight in and out with no formatting or checks.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A buyer's comment on goods and the shop's reply.
 */
public class GoodsComment implements Serializable {
    private String avatar;
    private String name;
    private long createTime;
    /**
     * appraise is a float, so ratings can carry fractions such as 4.5, and nothing here bounds its
     * range.
     */
    private float appraise;
    private String content;
    /**
     * answer stays null until a setter call stores one.
     */
    private String answer;
    private String imageUrl;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public float getAppraise() {
        return appraise;
    }

    public void setAppraise(float appraise) {
        this.appraise = appraise;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
