/*
 * Pairs a topic id, 0 by default, with an int array of marks, which is stored and returned by
 * reference.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class LocalDrawTopicMark implements Serializable
{
    private int topicId = 0;
    private int[] marks;

    public LocalDrawTopicMark()
    {

    }

    public LocalDrawTopicMark(int topicId, int[] marks)
    {
        // Keeps the caller's array itself, so later changes to that array show through getMarks.
        this.marks = marks;
        this.topicId = topicId;
    }

    public int[] getMarks()
    {
        return marks;
    }

    public void setMarks(int[] marks)
    {
        this.marks = marks;
    }

    public int getTopicId()
    {
        return topicId;
    }

    public void setTopicId(int topicId)
    {
        this.topicId = topicId;
    }
}
