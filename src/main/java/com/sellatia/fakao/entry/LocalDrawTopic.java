/*
 * Holds the state of one question entry: several integer ids and counters (categoryId, paperId,
 * examId, topicId, topicNum, cardId), the answer text, correctness, score, two marking fields and
 * an exclusion array. Every getter and setter works on its own field, except that note and flag
 * feed one combined value. The class is Serializable, so an entry can be written out as a whole.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class LocalDrawTopic implements Serializable
{
    private int id;
    private int categoryId;
    private int paperId;
    private int examId;
    private int topicNum;
    private int topicId;
    private int isCorrect;
    private int goals;
    private String answer;
    /**
     * Starts at 1. Together with flag it decides the combined value that both getNote and getFlag
     * return.
     */
    private int note = 1;
    private int cardId;
    private int flag = 1;
    /**
     * Holds 26 flags, all false at construction. The getter hands out the live array, and the
     * setter swaps in whatever array it is given, so the caller decides its length and who else
     * shares it.
     */
    private boolean[] answerExcludeFlag = new boolean[26];

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(int categoryId)
    {
        this.categoryId = categoryId;
    }

    public int getPaperId()
    {
        return paperId;
    }

    public void setPaperId(int paperId)
    {
        this.paperId = paperId;
    }

    public int getExamId()
    {
        return examId;
    }

    public void setExamId(int examId)
    {
        this.examId = examId;
    }

    public int getTopicNum()
    {
        return topicNum;
    }

    public void setTopicNum(int topicNum)
    {
        this.topicNum = topicNum;
    }

    public int getTopicId()
    {
        return topicId;
    }

    public void setTopicId(int topicId)
    {
        this.topicId = topicId;
    }

    public String getAnswer()
    {
        return answer;
    }

    public void setAnswer(String answer)
    {
        this.answer = answer;
    }

    public int getGoals()
    {
        return goals;
    }

    public void setGoals(int goals)
    {
        this.goals = goals;
    }

    public int getIsCorrect()
    {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect)
    {
        this.isCorrect = isCorrect;
    }

    public int getNote()
    {
        // Returns 2 when either note or flag is 2, and 1 otherwise. So setNote(2), with flag still
        // at its default 1, also makes getFlag return 2. A stored 0 or 3 reads back as 1.
        return note == 2 || flag == 2 ? 2 : 1;
    }

    public void setNote(int note)
    {
        this.note = note;
    }

    public int getFlag()
    {
        // Uses the same expression as getNote, so the two getters always agree. Calling setFlag(1)
        // does not clear a 2 held by note.
        return note == 2 || flag == 2 ? 2 : 1;
    }

    public void setFlag(int flag)
    {
        this.flag = flag;
    }

    public int getCardId()
    {
        return cardId;
    }

    public void setCardId(int cardId)
    {
        this.cardId = cardId;
    }

    public boolean[] getAnswerExcludeFlag()
    {
        return answerExcludeFlag;
    }

    public void setAnswerExcludeFlag(boolean[] answerExcludeFlag)
    {
        this.answerExcludeFlag = answerExcludeFlag;
    }

}
