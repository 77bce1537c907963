/*
 * Holds one row of a ranking: user fields and result counts, each with a plain getter and setter.
 * Nothing is computed here, and fields outside the sample (phone, avatar, name) stay null when
 * they are not supplied.
 */
package com.sellatia.fakao.entry;

public class LawRank
{

    /**
     * costTime : 86400
     * topicNum : 40
     * ruserId : 18
     * rank : 1
     * correctNum : 13
     * userIsVip : 1
     */

    private String phone;
    private int costTime;
    private int topicNum;
    private int ruserId;
    /**
     * rank is a String even though the sample shows 1. Sorting rows by it as text puts "10" before
     * "2", so numeric order needs parsing first.
     */
    private String rank;
    private String avatar;
    /**
     * correctNum and topicNum are ints, so dividing them in Java truncates: the sample's 13/40
     * gives 0 unless one side is cast to double first.
     */
    private int correctNum;
    private int userIsVip;
    private String name;

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public int getCostTime()
    {
        return costTime;
    }

    public void setCostTime(int costTime)
    {
        this.costTime = costTime;
    }

    public int getTopicNum()
    {
        return topicNum;
    }

    public void setTopicNum(int topicNum)
    {
        this.topicNum = topicNum;
    }

    public int getRuserId()
    {
        return ruserId;
    }

    public void setRuserId(int ruserId)
    {
        this.ruserId = ruserId;
    }

    public String getRank()
    {
        return rank;
    }

    public void setRank(String rank)
    {
        this.rank = rank;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public int getCorrectNum()
    {
        return correctNum;
    }

    public void setCorrectNum(int correctNum)
    {
        this.correctNum = correctNum;
    }

    public int getUserIsVip()
    {
        return userIsVip;
    }

    public void setUserIsVip(int userIsVip)
    {
        this.userIsVip = userIsVip;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
