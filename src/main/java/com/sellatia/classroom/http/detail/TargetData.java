/*
 * Holds three figures (a score rate, a use time and a topic count) plus a nested Target that
 * repeats those three and adds two recitation counts. Each getter turns an unset wrapper field
 * into a primitive default, so callers get 0 or 0.0f instead of null. Setters store whatever they
 * receive, including null, so defaults are applied only when values are read.
 */
package com.sellatia.classroom.http.detail;

public class TargetData {

    /**
     * When unset, getStandard builds a new Target on every call, so changes made to that returned
     * object are lost unless it is passed back through setStandard.
     */
    private Target standard;
    private Integer useTime;
    private Integer topicNum;
    private Float scoreRate;

    public Target getStandard() {
        return standard == null? new Target():standard;
    }

    public void setStandard(Target standard) {
        this.standard = standard;
    }

    /**
     * Unboxing happens only on the non-null branch, so an unset field returns 0 instead of
     * throwing a NullPointerException.
     */
    public int getUseTime() {
        return useTime == null? 0:useTime;
    }

    public void setUseTime(Integer useTime) {
        this.useTime = useTime;
    }

    public int getTopicNum() {
        return topicNum == null? 0:topicNum;
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    /**
     * The int literal 0 widens to 0.0f here, so an unset rate reads the same as a real rate of
     * zero.
     */
    public float getScoreRate() {
        return scoreRate == null? 0 : scoreRate;
    }

    public void setScoreRate(Float scoreRate) {
        this.scoreRate = scoreRate;
    }

    /**
     * Follows the same null-to-zero rule as the outer class; a Target built by getStandard's
     * fallback reports 0 for all five figures.
     */
    public static class Target {
        private Integer useTime;
        private Integer topicNum;
        private Float scoreRate;
        /**
         * The two recitation fields exist only on Target and have no counterpart on the outer
         * class.
         */
        private Integer recitationLearnTime;
        private Integer recitationTopicNum;

        public int getUseTime() {
            return useTime == null? 0 :useTime;
        }

        public void setUseTime(Integer useTime) {
            this.useTime = useTime;
        }

        public int getTopicNum() {
            return topicNum == null? 0:topicNum;
        }

        public void setTopicNum(Integer topicNum) {
            this.topicNum = topicNum;
        }

        public float getScoreRate() {
            return scoreRate == null? 0:scoreRate;
        }

        public void setScoreRate(Float scoreRate) {
            this.scoreRate = scoreRate;
        }

        public int getRecitationLearnTime() {
            return recitationLearnTime == null? 0:recitationLearnTime;
        }

        public void setRecitationLearnTime(Integer recitationLearnTime) {
            this.recitationLearnTime = recitationLearnTime;
        }

        public int getRecitationTopicNum() {
            return recitationTopicNum == null? 0:recitationTopicNum;
        }

        public void setRecitationTopicNum(Integer recitationTopicNum) {
            this.recitationTopicNum = recitationTopicNum;
        }

    }
}
