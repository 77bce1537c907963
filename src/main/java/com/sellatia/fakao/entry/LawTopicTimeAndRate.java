/*
 * Holds timing and rate statistics keyed by operateId and mockType. getTopicNum derives a topic
 * count from minTime.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class LawTopicTimeAndRate implements Serializable
{
    private int operateId;
    private int mockType;

    private int minTime;

    private int avgTime;

    private double avgRate;

    private double maxRate;


    public int getAvgTime()
    {
        return this.avgTime;
    }

    public void setAvgTime(int avgTime)
    {
        this.avgTime = avgTime;
    }

    public int getOperateId()
    {
        return operateId;
    }

    public void setOperateId(int operateId)
    {
        this.operateId = operateId;
    }

    public int getMinTime()
    {
        return this.minTime;
    }

    public void setMinTime(int minTime)
    {
        this.minTime = minTime;
    }

    public double getAvgRate()
    {
        return this.avgRate;
    }

    public void setAvgRate(double avgRate)
    {
        this.avgRate = avgRate;
    }

    public double getMaxRate()
    {
        return this.maxRate;
    }

    public void setMaxRate(double maxRate)
    {
        this.maxRate = maxRate;
    }


    public int getMockType()
    {
        return this.mockType;
    }

    public void setMockType(int mockType)
    {
        this.mockType = mockType;
    }

    /**
     * Returns ceil(baseTime / minTime), where baseTime is 60 * exeTime when exeTime > 0 and
     * otherwise 60. For example, exeTime 5 and minTime 45 give 300/45 = 6.67, which rounds up to
     * 7. When minTime is 0 or less, the call first writes 60 into the field, so a later getMinTime
     * also returns 60.
     */
    public int getTopicNum(int exeTime){
        double baseTime = 60;
        if(exeTime >0){
            baseTime = 60*exeTime;
        }

        if(minTime <=0){
            minTime = 60;
        }


        return (int) Math.ceil(baseTime/minTime);
    }
}
