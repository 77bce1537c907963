/*
 * Holds practice state as a serializable bundle: the current card, the next card and a next simple
 * card, flags for whether the current card is the last one and whether the report should show,
 * plus the course, a card list, an exam id and a timestamp. Because it is Serializable, every Card
 * and Course it holds must also be serializable at runtime for the whole object to be written.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class  PracticeCardCache implements Serializable {
    //中断退出时才会有
    private Card card;
    private Card nextCard;
    private Card nextSimpleCard;//序列
    /**
     * Both flags start false, so a freshly built cache reads as not last and no report until the
     * setters are called.
     */
    private boolean isLastOne = false;//最后一道
    private boolean isShowReport = false;//显示结果面板

    public Card getNextSimpleCard() {
        return nextSimpleCard;
    }

    public void setNextSimpleCard(Card nextSimpleCard) {
        this.nextSimpleCard = nextSimpleCard;
    }

    public boolean isLastOne() {
        return isLastOne;
    }

    public void setLastOne(boolean lastOne) {
        isLastOne = lastOne;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public Card getNextCard() {
        return nextCard;
    }

    public void setNextCard(Card nextCard) {
        this.nextCard = nextCard;
    }

    //通用
    private Course course;
    private List<Card> cardList;

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    /**
     * Reads the cardList field, and setChapters writes that same field; the list is returned
     * itself, not a copy.
     */
    public List<Card> getChapters() {
        return cardList;
    }

    public void setChapters(List<Card> cardList) {
        this.cardList = cardList;
    }

    /**
     * A long with no unit fixed here, starting at 0.
     */
    private long inActivityTime;//查看解析的时间


    public long getInActivityTime() {
        return inActivityTime;
    }

    public void setInActivityTime(long inActivityTime) {
        this.inActivityTime = inActivityTime;
    }

    private int examId;

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public boolean isShowReport() {
        return isShowReport;
    }

    public void setShowReport(boolean showReport) {
        isShowReport = showReport;
    }
}
