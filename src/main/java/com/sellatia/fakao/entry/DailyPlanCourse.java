/*
 * Groups one named day's cards: a list of Card objects plus two counts, a total and a done number,
 * each set separately by its setter.
 */
package com.sellatia.fakao.entry;

import java.util.List;

public class DailyPlanCourse {
    private String name;
    /**
     * cardNum and doneNum are not derived from dayCardList, so they can differ from its size.
     */
    private int cardNum;
    private int doneNum;
    private List<Card> dayCardList;

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public int getDoneNum() {
        return doneNum;
    }

    public void setDoneNum(int doneNum) {
        this.doneNum = doneNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Card> getDayCardList() {
        return dayCardList;
    }

    public void setDayCardList(List<Card> dayCardList) {
        this.dayCardList = dayCardList;
    }
}
