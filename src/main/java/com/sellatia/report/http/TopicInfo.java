/*
 * Holds a user's topic practice statistics, the payload type of the getTopicData endpoint, with a
 * nested RecitePackData for recitation pack figures. Each getter replaces a missing value with
 * zero or an empty object so readers never unbox null, while each setter stores whatever it is
 * given, including null.
 */
package com.sellatia.report.http;

public class TopicInfo {
    /**
     * Fields are boxed so an absent value stays null in storage; only the getters apply the zero
     * default.
     */
    private Integer times;
    private Integer dayCount;
    private Integer cosTime;
    private Integer done;
    private Float correctRate;
    private Integer maxDone;
    private RecitePackData recitationPackStatisticsVo;

    public Integer getTimes() {
        return times==null?0:times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public Integer getDayCount() {
        return dayCount==null?0:dayCount;
    }

    public void setDayCount(Integer dayCount) {
        this.dayCount = dayCount;
    }

    public Integer getCosTime() {
        return cosTime==null?0:cosTime;
    }

    public void setCosTime(Integer cosTime) {
        this.cosTime = cosTime;
    }

    public Integer getDone() {
        return done==null?0:done;
    }

    public void setDone(Integer done) {
        this.done = done;
    }

    /**
     * With an int 0 and a Float, the conditional yields a float that is then boxed, so a null rate
     * reads back as 0.0f.
     */
    public Float getCorrectRate() {
        return correctRate==null?0:correctRate;
    }

    public void setCorrectRate(Float correctRate) {
        this.correctRate = correctRate;
    }

    public Integer getMaxDone() {
        return maxDone==null?0:maxDone;
    }

    public void setMaxDone(Integer maxDone) {
        this.maxDone = maxDone;
    }

    /**
     * When the field is null, each call returns a new empty RecitePackData that is not stored in
     * the field. Changes made to that returned object are lost, and two calls give different
     * instances.
     */
    public RecitePackData getRecitationPackStatisticsVo() {
        return recitationPackStatisticsVo == null ? new RecitePackData() : recitationPackStatisticsVo;
    }

    public void setRecitationPackStatisticsVo(RecitePackData recitationPackStatisticsVo) {
        this.recitationPackStatisticsVo = recitationPackStatisticsVo;
    }

    public static class RecitePackData {

        /**
         * 学习时长
         */
        private Integer learnTime;

        /**
         * 正确率
         */
        private Float rate;

        /**
         * 做题量
         */
        private Integer topicNum;

        /**
         * 天数
         */
        private Integer dayNum;

        /**
         * Returns a primitive int, unlike the outer class's Integer getters; the null check keeps
         * auto-unboxing from throwing NullPointerException.
         */
        public int getLearnTime() {
            return learnTime == null ? 0 : learnTime;
        }

        public void setLearnTime(Integer learnTime) {
            this.learnTime = learnTime;
        }

        /**
         * A null rate yields 0.0f rather than an exception, for the same unboxing reason.
         */
        public float getRate() {
            return rate == null ? 0 : rate;
        }

        public void setRate(Float rate) {
            this.rate = rate;
        }

        public int getTopicNum() {
            return topicNum == null ? 0 : topicNum;
        }

        public void setTopicNum(Integer topicNum) {
            this.topicNum = topicNum;
        }

        public int getDayNum() {
            return dayNum == null ? 0 : dayNum;
        }

        public void setDayNum(Integer dayNum) {
            this.dayNum = dayNum;
        }
    }
}
