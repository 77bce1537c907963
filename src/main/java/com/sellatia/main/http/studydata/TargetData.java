/*
 * Holds current study figures alongside a nested Target with matching fields, reading unset counts
 * as 0 and an unset score rate as 0.0. Unlike StudyData, scoreRate is returned as the raw float
 * and is not multiplied by 100, so 0.756 stays 0.756. getStandard returns a fresh empty Target
 * when none was set.
 */
package com.sellatia.main.http.studydata;

public class TargetData {


    /**
     * 背题总学习时间
     */
    private Integer recitationPackLearnTime;
    /**
     * 背题总学习题目数量
     */
    private Integer recitationPackTopicNum;

    private Target standard;
    private Integer useTime;
    private Integer topicNum;
    private Float scoreRate;

    /**
     * The boxed fields stay null until set. This getter and the other int getters fold null into
     * 0, so an unset value and a real zero read the same.
     */
    public int getRecitationPackLearnTime() {
        return recitationPackLearnTime == null ? 0 : recitationPackLearnTime;
    }

    public void setRecitationPackLearnTime(Integer recitationPackLearnTime) {
        this.recitationPackLearnTime = recitationPackLearnTime;
    }

    public int getRecitationPackTopicNum() {
        return recitationPackTopicNum == null ? 0 : recitationPackTopicNum;
    }

    public void setRecitationPackTopicNum(Integer recitationPackTopicNum) {
        this.recitationPackTopicNum = recitationPackTopicNum;
    }

    /**
     * The fallback Target is new on each call and is not kept, so changes made to it are lost;
     * every getter on it reads 0.
     */
    public Target getStandard() {
        return standard == null ? new Target() : standard;
    }

    public void setStandard(Target standard) {
        this.standard = standard;
    }

    public int getUseTime() {
        return useTime == null ? 0 : useTime;
    }

    public void setUseTime(Integer useTime) {
        this.useTime = useTime;
    }

    public int getTopicNum() {
        return topicNum == null ? 0 : topicNum;
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    /**
     * Returns the stored fraction unchanged, so callers that need a percentage must scale it
     * themselves.
     */
    public float getScoreRate() {
        return scoreRate == null ? 0.0f : scoreRate;
    }

    public void setScoreRate(Float scoreRate) {
        this.scoreRate = scoreRate;
    }

    /**
     * Mirrors the outer fields except for the nested standard, and applies the same null-to-zero
     * rule in its getters.
     */
    public static class Target {


        /**
         * 背题总学习时间
         */
        private Integer recitationPackLearnTime;
        /**
         * 背题总学习题目数量
         */
        private Integer recitationPackTopicNum;

        private Integer useTime;
        private Integer topicNum;
        private Float scoreRate;

        public int getRecitationPackLearnTime() {
            return recitationPackLearnTime == null ? 0 : recitationPackLearnTime;
        }

        public void setRecitationPackLearnTime(Integer recitationPackLearnTime) {
            this.recitationPackLearnTime = recitationPackLearnTime;
        }

        public int getRecitationPackTopicNum() {
            return recitationPackTopicNum == null ? 0 : recitationPackTopicNum;
        }

        public void setRecitationPackTopicNum(Integer recitationPackTopicNum) {
            this.recitationPackTopicNum = recitationPackTopicNum;
        }

        public int getUseTime() {
            return useTime == null ? 0 : useTime;
        }

        public void setUseTime(Integer useTime) {
            this.useTime = useTime;
        }

        public int getTopicNum() {
            return topicNum == null ? 0 : topicNum;
        }

        public void setTopicNum(Integer topicNum) {
            this.topicNum = topicNum;
        }

        public float getScoreRate() {
            return scoreRate == null ? 0.0f : scoreRate;
        }

        public void setScoreRate(Float scoreRate) {
            this.scoreRate = scoreRate;
        }
    }
}
