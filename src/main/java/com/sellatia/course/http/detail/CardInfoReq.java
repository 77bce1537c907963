/*
 * Body for getCardInfo. Every constructor sets source to "android", and the two-argument form
 * leaves courseId at 0. setSource is the only shown way to send a different source.
 */
package com.sellatia.course.http.detail;

public class CardInfoReq {
    public String source;
    public int ruserId;
    public int cardId;
    public int courseId;

    public CardInfoReq() {
        this.source = "android";
    }

    public CardInfoReq(int ruserId, int cardId) {
        this.source = "android";
        this.ruserId = ruserId;
        this.cardId = cardId;
    }
    public CardInfoReq(int ruserId, int cardId, int courseId) {
        this.source = "android";
        this.ruserId = ruserId;
        this.cardId = cardId;
        this.courseId = courseId;
    }

    /**
     * 设置来源
     */
    public void setSource(String source){
        this.source = source;
    }

}
