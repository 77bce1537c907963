/*
 * Holds study-target settings: an overall score rate, topic count and use time, a flag for whether
 * a standard is set, a subjective flag, and two recitation values, plus two nested parameter
 * groups. VipStanderd repeats the score-rate, topic, time and recitation fields for one group.
 * FreeStandBean gives minimum and suggested pairs for score rate, topic count, learn time and
 * subjective topic count, together with a text rule. The class only stores values; which group
 * applies is decided by its callers.
 */
package com.sellatia.fakao.entry;

public class TargetForSet {

    /**
     * An int flag; nothing here limits it to 0 or 1.
     */
    private int isSetStandard;
    /**
     * No range check; any double, including a negative one, is stored as given.
     */
    private double scoreRate;
    /**
     * vipStand and freeStand stay null until set, so callers must check them before reading their
     * fields.
     */
    private VipStanderd vipStand;
    private int topicNum;
    private int useTime;
    private FreeStandBean freeStand;
    private int isSubjective;
    /**
     * The only outer fields with non-zero starting values: a freshly built object reports 30 and
     * 15 until the setters run, whereas topicNum and useTime start at 0.
     */
    private int recitationLearnTime = 30;
    private int recitationTopicNum = 15;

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

    public int getRecitationLearnTime() {
        return recitationLearnTime;
    }

    public void setRecitationLearnTime(int recitationLearnTime) {
        this.recitationLearnTime = recitationLearnTime;
    }

    public int getRecitationTopicNum() {
        return recitationTopicNum;
    }

    public void setRecitationTopicNum(int recitationTopicNum) {
        this.recitationTopicNum = recitationTopicNum;
    }

    /**
     * Unlike the outer class, its recitationLearnTime and recitationTopicNum start at 0, not 30
     * and 15, and nothing here falls back to the outer defaults when they are unset.
     */
    public static class VipStanderd {

        private double scoreRate;
        private int topicNum;
        private int useTime;
        private int recitationLearnTime;
        private int recitationTopicNum;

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

        public int getRecitationLearnTime() {
            return recitationLearnTime;
        }

        public void setRecitationLearnTime(int recitationLearnTime) {
            this.recitationLearnTime = recitationLearnTime;
        }

        public int getRecitationTopicNum() {
            return recitationTopicNum;
        }

        public void setRecitationTopicNum(int recitationTopicNum) {
            this.recitationTopicNum = recitationTopicNum;
        }
    }

    /**
     * Fields come in min and suggest pairs; nothing checks that a minimum is below its suggested
     * value, so both are kept exactly as set.
     */
    public static class FreeStandBean {

        private double minScoreRate;
        private double suggestScoreRate;
        /**
         * Free text that is null until setHonorRule runs; it is the only String in this group.
         */
        private String honorRule;
        private int minTopicNum;
        private int suggestTopicNum;
        private int minLearnTime;
        private int suggestLearnTime;

        /**
         * These accessors appear before the minSubjectiveTopicNum declaration, which Java allows
         * because fields are resolved at class level.
         */
        public int getMinSubjectiveTopicNum() {
            return minSubjectiveTopicNum;
        }

        public void setMinSubjectiveTopicNum(int minSubjectiveTopicNum) {
            this.minSubjectiveTopicNum = minSubjectiveTopicNum;
        }

        private int minSubjectiveTopicNum;
        private int suggestSubjectiveTopicNum;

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
