/*
 * Holds one user's study figures for a day range together with a nested set of target figures. The
 * Integer counts and times read as 0 when unset. Each Float rate is returned as a whole-number
 * percentage, multiplied by 100 and rounded, so 0.756 reads as 76. getStandard falls back to a
 * fresh TargetStudy whose getters all read 0. The String fields and mockType are returned as
 * stored, so they can be null.
 */
package com.sellatia.main.http.studydata;

public class StudyData {

    private String ruserId;
    private String startDay;
    private String endDay;
    private TargetStudy standard;
    /**
     * Boxed so that an absent value stays null. The int getters below map null to 0, so callers
     * cannot tell an unset value from a real zero.
     */
    private Integer useTime;
    private Integer topicNum;
    /**
     * The four Float rate fields store fractions, and their getters return scaled, rounded
     * percentages rather than the raw value.
     */
    private Float scoreRate;
    private Float scoreRateRate;
    private Float topicNumRate;
    private Float useTimeRate;
    private Integer studyDayNum;
    private String source;
    private Integer mockType;

    /**
     * 背题总学习时间
     */
    private Integer recitationPackLearnTime;
    /**
     * 背题总学习题目数量
     */
    private Integer recitationPackTopicNum;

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
     * While standard is null, a new TargetStudy is built on every call, so values set on the
     * returned object are not stored here; call setStandard to keep them.
     */
    public TargetStudy getStandard() {
        return standard == null ? new TargetStudy() : standard;
    }

    public void setStandard(TargetStudy standard) {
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
     * Math.round on a float returns an int and rounds halves upward: 0.125 becomes 12.5 and then
     * 13, while -0.125 becomes -12.5 and then -12.
     */
    public int getScoreRate() {
        return scoreRate == null ? 0 : Math.round (scoreRate * 100);
    }

    public void setScoreRate(Float scoreRate) {
        this.scoreRate = scoreRate;
    }

    /**
     * Uses the same scaling as getScoreRate, so a stored 0.05 reads as 5.
     */
    public int getScoreRateRate() {
        return scoreRateRate == null ? 0 : Math.round (scoreRateRate * 100);
    }

    public void setScoreRateRate(Float scoreRateRate) {
        this.scoreRateRate = scoreRateRate;
    }

    public int getStudyDayNum() {
        return studyDayNum == null ? 0 : studyDayNum;
    }

    public void setStudyDayNum(Integer studyDayNum) {
        this.studyDayNum = studyDayNum;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public String getRuserId() {
        return ruserId;
    }

    public void setRuserId(String ruserId) {
        this.ruserId = ruserId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * mockType is the only numeric field returned boxed, so it can come back null where the others
     * read 0.
     */
    public Integer getMockType() {
        return mockType;
    }

    public void setMockType(Integer mockType) {
        this.mockType = mockType;
    }

    /**
     * Values above 1 are not clamped, so a stored 1.5 reads as 150.
     */
    public int getTopicNumRate() {
        return topicNumRate == null ? 0 : Math.round (topicNumRate * 100);
    }

    public void setTopicNumRate(Float topicNumRate) {
        this.topicNumRate = topicNumRate;
    }

    public int getUseTimeRate() {
        return useTimeRate == null ? 0 : Math.round (useTimeRate * 100);
    }

    public void setUseTimeRate(Float useTimeRate) {
        this.useTimeRate = useTimeRate;
    }

    /**
     * Target figures nested under a StudyData. Every getter reads 0 for an unset field, and
     * scoreRate is scaled to a rounded percentage as in the outer class, so a default instance
     * reports all zeros.
     */
    public static class TargetStudy {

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
        /**
         * recitationLearnTime and recitationTopicNum exist only in this nested class, not in the
         * outer StudyData.
         */
        private Integer recitationLearnTime;

        private Integer recitationTopicNum;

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

        public int getScoreRate() {
            return scoreRate == null ? 0 : Math.round (scoreRate * 100);
        }

        public void setScoreRate(Float scoreRate) {
            this.scoreRate = scoreRate;
        }

        public int getRecitationLearnTime() {
            return recitationLearnTime == null ? 0 : recitationLearnTime;
        }

        public void setRecitationLearnTime(Integer recitationLearnTime) {
            this.recitationLearnTime = recitationLearnTime;
        }

        public int getRecitationTopicNum() {
            return recitationTopicNum == null ? 0 : recitationTopicNum;
        }

        public void setRecitationTopicNum(Integer recitationTopicNum) {
            this.recitationTopicNum = recitationTopicNum;
        }
    }
}
