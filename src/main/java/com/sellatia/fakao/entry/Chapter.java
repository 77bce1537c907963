/*
 * A Serializable chapter of a course: its id, the owning course's id, a name and the cards in it.
 * Serializing a chapter also serializes every Card in cardList, so Card must be serializable for
 * that to work.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A course chapter and its cards.
 */
public class Chapter implements Serializable {
    private int id;
    private int courseId;
    private String name;
    /**
     * Null until set, so read it with a null check.
     */
    private List<Card> cardList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Card> getCardList() {
        return cardList;
    }

    public void setCardList(List<Card> cardList) {
        this.cardList = cardList;
    }
}
