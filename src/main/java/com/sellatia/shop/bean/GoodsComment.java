/*
 * Read-only view of one comment: every field has a getter and none has a setter.
 */
package com.sellatia.shop.bean;

/**
 * 商品评价：评价人、星级、内容、图片（逗号分隔）与商家回复
 */
public class GoodsComment {

    private String name;
    private String avatar;
    /**
     * The star rating, held as a whole number.
     */
    private int appraise;
    private String content;
    /**
     * Must be split on commas to get the individual image URLs.
     */
    private String imageUrl;
    private String answer;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAppraise() {
        return appraise;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAnswer() {
        return answer;
    }
}
