/*
 * Request holding a user id, a card id and a course id. Each constructor fills a leading part of
 * these in that order and leaves the rest at 0.
 */
package com.sellatia.plan.http.task;

public class CardInfoReq {
    public int ruserId;
    public int cardId;
    public int courseId;

    public CardInfoReq() {
    }

    public CardInfoReq(int ruserId, int cardId) {
        this.ruserId = ruserId;
        this.cardId = cardId;
    }

    public CardInfoReq(int ruserId, int cardId, int courseId) {
        this.ruserId = ruserId;
        this.cardId = cardId;
        this.courseId = courseId;
    }
}
