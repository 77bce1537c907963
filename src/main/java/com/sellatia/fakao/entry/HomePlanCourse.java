/*
 * Carries one course's name, id, total time and card count as a plain getter/setter bean with no
 * logic.
 */
package com.sellatia.fakao.entry;

public class HomePlanCourse
{

    /**
     * courseName : 测试数据
     * totalTime : 0
     * cardCount : 0
     */

    private String courseName;
    private int totalTime;
    private int cardCount;
    /**
     * courseId is absent from the sample in the comment above, so a source without it leaves the
     * field at 0.
     */
    private int courseId;

    public String getCourseName()
    {
        return courseName;
    }

    public void setCourseName(String courseName)
    {
        this.courseName = courseName;
    }

    public int getTotalTime()
    {
        return totalTime;
    }

    public void setTotalTime(int totalTime)
    {
        this.totalTime = totalTime;
    }

    public int getCardCount()
    {
        return cardCount;
    }

    public void setCardCount(int cardCount)
    {
        this.cardCount = cardCount;
    }

    public int getCourseId()
    {
        return courseId;
    }

    public void setCourseId(int courseId)
    {
        this.courseId = courseId;
    }
}
