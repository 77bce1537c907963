/*
 * Holds target settings in primitive fields, so its numbers are never null. They read 0 unless
 * set, except the two outer recitationPack fields, which start at 30 and 15. A VipStanderd carries
 * target values, and a FreeStandBean carries minimum and suggested bounds plus an honor rule
 * string. Both are plain references that read null until set, so callers must check them before
 * use. Getters return stored values with no scaling, so scoreRate stays whatever double was
 * stored.
 */
package com.sellatia.main.http.studydata;

public class TargetForSetInfo {

    /**
     * Stored as an int, not a boolean. Its values are not checked here, so any int is accepted.
     */
    private int isSetStandard;
    private double scoreRate;
    private int topicNum;
    private int useTime;
    private FreeStandBean freeStand;
    private VipStanderd vipStand;


    /**
     * Also an int with no range check, defaulting to 0.
     */
    private int isSubjective;
    /**
     * 背题宫格学习目标时长
     */
    private int recitationPackLearnTime = 30;
    /**
     * 背题宫格学习目标最少累计巩固掌握题目数量
     */
    private int recitationPackTopicNum = 15;

    /**
     * Returns 30 when no setter has run, because of the field initializer; an explicit setter call
     * with 0 replaces that default.
     */
    public int getRecitationPackLearnTime() {
        return recitationPackLearnTime;
    }

    public void setRecitationPackLearnTime(int recitationPackLearnTime) {
        this.recitationPackLearnTime = recitationPackLearnTime;
    }

    /**
     * Returns 15 by default, for the same reason.
     */
    public int getRecitationPackTopicNum() {
        return recitationPackTopicNum;
    }

    public void setRecitationPackTopicNum(int recitationPackTopicNum) {
        this.recitationPackTopicNum = recitationPackTopicNum;
    }

    public int getIsSetStandard() {
        return isSetStandard;
    }

    public void setIsSetStandard(int isSetStandard) {
        this.isSetStandard = isSetStandard;
    }

    public double getScoreRate() {
        return scoreRate;
    }

    public void setScoreRate(double scoreRate) {
        this.scoreRate = scoreRate;
    }

    /**
     * May return null, since vipStand has no initializer and no fallback like
     * StudyData.getStandard.
     */
    public VipStanderd getVipStand() {
        return vipStand;
    }

    public void setVipStand(VipStanderd vipStand) {
        this.vipStand = vipStand;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    /**
     * May also return null until setFreeStand is called.
     */
    public FreeStandBean getFreeStand() {
        return freeStand;
    }

    public void setFreeStand(FreeStandBean freeStand) {
        this.freeStand = freeStand;
    }

    public int getIsSubjective() {
        return isSubjective;
    }

    public void setIsSubjective(int isSubjective) {
        this.isSubjective = isSubjective;
    }

    /**
     * Its recitationPack fields have no initializers, so they read 0 rather than the outer class's
     * 30 and 15, and a fresh instance reports all zeros.
     */
    public static class VipStanderd {

        private int topicNum;
        private int useTime;
        private double scoreRate;
        /**
         * 背题宫格学习目标时长
         */
        private int recitationPackLearnTime;
        /**
         * 背题宫格学习目标最少累计巩固掌握题目数量
         */
        private int recitationPackTopicNum;

        public int getRecitationPackLearnTime() {
            return recitationPackLearnTime;
        }

        public void setRecitationPackLearnTime(int recitationPackLearnTime) {
            this.recitationPackLearnTime = recitationPackLearnTime;
        }

        public int getRecitationPackTopicNum() {
            return recitationPackTopicNum;
        }

        public void setRecitationPackTopicNum(int recitationPackTopicNum) {
            this.recitationPackTopicNum = recitationPackTopicNum;
        }

        public double getScoreRate() {
            return scoreRate;
        }

        public void setScoreRate(double scoreRate) {
            this.scoreRate = scoreRate;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }
    }

    /**
     * Groups min and suggest values for score rate, topic count, learn time and subjective topic
     * count. None are checked against each other, so a min above its matching suggest value is
     * stored as given.
     */
    public static class FreeStandBean {
        /**
         * 背题宫格模式-荣誉规则
         */
        private String honorRule;

        /**
         * These score rates are doubles, and the getters apply no scaling.
         */
        private double minScoreRate;
        private int minTopicNum;
        private int minLearnTime;
        private int suggestSubjectiveTopicNum;
        private int suggestLearnTime;
        private double suggestScoreRate;
        private int suggestTopicNum;
        /**
         * 主观题数量指标
         */
        private int minSubjectiveTopicNum;

        public int getMinSubjectiveTopicNum() {
            return minSubjectiveTopicNum;
        }

        public void setMinSubjectiveTopicNum(int minSubjectiveTopicNum) {
            this.minSubjectiveTopicNum = minSubjectiveTopicNum;
        }

        /**
         * honorRule is the only String field in this bean and reads null until set.
         */
        public String getHonorRule() {
            return honorRule;
        }

        public void setHonorRule(String honorRule) {
            this.honorRule = honorRule;
        }

        public int getSuggestLearnTime() {
            return suggestLearnTime;
        }

        public void setSuggestLearnTime(int suggestLearnTime) {
            this.suggestLearnTime = suggestLearnTime;
        }

        public double getMinScoreRate() {
            return minScoreRate;
        }

        public void setMinScoreRate(double minScoreRate) {
            this.minScoreRate = minScoreRate;
        }


        public int getMinTopicNum() {
            return minTopicNum;
        }

        public void setMinTopicNum(int minTopicNum) {
            this.minTopicNum = minTopicNum;
        }

        public double getSuggestScoreRate() {
            return suggestScoreRate;
        }

        public void setSuggestScoreRate(double suggestScoreRate) {
            this.suggestScoreRate = suggestScoreRate;
        }

        public int getMinLearnTime() {
            return minLearnTime;
        }

        public void setMinLearnTime(int minLearnTime) {
            this.minLearnTime = minLearnTime;
        }

        public int getSuggestSubjectiveTopicNum() {
            return suggestSubjectiveTopicNum;
        }

        public void setSuggestSubjectiveTopicNum(int suggestSubjectiveTopicNum) {
            this.suggestSubjectiveTopicNum = suggestSubjectiveTopicNum;
        }

        public int getSuggestTopicNum() {
            return suggestTopicNum;
        }

        public void setSuggestTopicNum(int suggestTopicNum) {
            this.suggestTopicNum = suggestTopicNum;
        }
    }
}
