/*
 * Holds a plan record for one category: a name, a progress summary in ProgressNumBean, and a list
 * of PlanNumListBean options. Each option carries a topic count, a day count, its own categoryId,
 * a completion date and a recommended flag. Nothing is computed here; every member reads or writes
 * one field. The nested beans are Serializable like the outer class, so the whole plan can be
 * serialized together. The field names match the keys in the JSON sample in the class comment.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class MemoryPlan implements Serializable
{

    /**
     * categoryId : 0
     * name :
     * progressNum : {"totalNum":0,"completeNum":0,"remainNum":0,"rate":0}
     * planNumList : [{"topicNum":0,"dayNum":0,"categoryId":0,"completeDate":0,"recommend":true}]
     */

    private int categoryId;
    private String name;
    /**
     * Stored as given. A plan built without setting it returns null from getProgressNum.
     */
    private ProgressNumBean progressNum;
    /**
     * Stored and returned by reference, so edits made through getPlanNumList change this plan's
     * list.
     */
    private List<PlanNumListBean> planNumList;

    public int getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(int categoryId)
    {
        this.categoryId = categoryId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public ProgressNumBean getProgressNum()
    {
        return progressNum;
    }

    public void setProgressNum(ProgressNumBean progressNum)
    {
        this.progressNum = progressNum;
    }

    public List<PlanNumListBean> getPlanNumList()
    {
        return planNumList;
    }

    public void setPlanNumList(List<PlanNumListBean> planNumList)
    {
        this.planNumList = planNumList;
    }

    /**
     * Holds the progress counts and rate for the plan. Each value is stored exactly as set.
     */
    public static class ProgressNumBean implements Serializable
    {
        /**
         * totalNum : 0
         * completeNum : 0
         * remainNum : 0
         * rate : 0
         */

        private int totalNum;
        private int completeNum;
        private int remainNum;
        /**
         * Stored as given rather than computed from completeNum and totalNum. remainNum is
         * likewise not derived from the other two counts. This is the only fractional field in the
         * class.
         */
        private double rate;

        public int getTotalNum()
        {
            return totalNum;
        }

        public void setTotalNum(int totalNum)
        {
            this.totalNum = totalNum;
        }

        public int getCompleteNum()
        {
            return completeNum;
        }

        public void setCompleteNum(int completeNum)
        {
            this.completeNum = completeNum;
        }

        public int getRemainNum()
        {
            return remainNum;
        }

        public void setRemainNum(int remainNum)
        {
            this.remainNum = remainNum;
        }

        public double getRate()
        {
            return rate;
        }

        public void setRate(double rate)
        {
            this.rate = rate;
        }
    }

    /**
     * Holds one plan option. Options keep their order in planNumList, and the recommended flag
     * marks each one separately.
     */
    public static class PlanNumListBean implements Serializable
    {
        /**
         * topicNum : 0
         * dayNum : 0
         * categoryId : 0
         * completeDate : 0
         * recommend : true
         */

        private int topicNum;
        private int dayNum;
        /**
         * Kept per option, apart from the outer plan's categoryId. This class does not keep the
         * two in step.
         */
        private int categoryId;
        /**
         * Held as a long, while every other number in this bean is an int.
         */
        private long completeDate;
        /**
         * Read through isRecommend rather than a get-prefixed getter.
         */
        private boolean recommend;

        public int getTopicNum()
        {
            return topicNum;
        }

        public void setTopicNum(int topicNum)
        {
            this.topicNum = topicNum;
        }

        public int getDayNum()
        {
            return dayNum;
        }

        public void setDayNum(int dayNum)
        {
            this.dayNum = dayNum;
        }

        public int getCategoryId()
        {
            return categoryId;
        }

        public void setCategoryId(int categoryId)
        {
            this.categoryId = categoryId;
        }

        public long getCompleteDate()
        {
            return completeDate;
        }

        public void setCompleteDate(long completeDate)
        {
            this.completeDate = completeDate;
        }

        public boolean isRecommend()
        {
            return recommend;
        }

        public void setRecommend(boolean recommend)
        {
            this.recommend = recommend;
        }
    }
}
