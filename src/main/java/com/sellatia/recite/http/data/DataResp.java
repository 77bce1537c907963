/*
 * Holds study statistics as nullable Integers plus a nested ProgressNum. Each count getter maps a
 * missing value to 0. The progress getter returns a fresh ProgressNum when none was set, so
 * callers always get an object. Its rate getter scales the stored fraction by 100, while the other
 * progress values come back unchanged.
 */
package com.sellatia.recite.http.data;

public class DataResp {
    private ProgressNum progressNum;
    private Integer dimNum;
    private Integer rememberNum;
    private Integer complimentNum;
    private Integer recitationTopicNum;
    private Integer recitationImgNum;
    private Integer signNum;
    private Integer studyTopicNum;
    private Integer studyDayNum;
    private Integer noRememberNum;
    private Integer studyTime;

    public int getDimNum() {
        return dimNum == null ? 0 : dimNum;
    }

    public void setDimNum(Integer dimNum) {
        this.dimNum = dimNum;
    }

    public int getStudyTime() {
        return studyTime == null ? 0 : studyTime;
    }

    public void setStudyTime(Integer studyTime) {
        this.studyTime = studyTime;
    }

    public int getRecitationImgNum() {
        return recitationImgNum == null ? 0 : recitationImgNum;
    }

    public void setRecitationImgNum(Integer recitationImgNum) {
        this.recitationImgNum = recitationImgNum;
    }

    /**
     * The fallback ProgressNum is new on each call and not stored, so changes made to it are not
     * kept; setProgressNum attaches one.
     */
    public ProgressNum getProgressNum() {
        return progressNum == null ? new ProgressNum() : progressNum;
    }

    public void setProgressNum(ProgressNum progressNum) {
        this.progressNum = progressNum;
    }

    public int getRememberNum() {
        return rememberNum == null ? 0 : rememberNum;
    }

    public void setRememberNum(Integer rememberNum) {
        this.rememberNum = rememberNum;
    }

    public int getComplimentNum() {
        return complimentNum == null ? 0 : complimentNum;
    }

    public void setComplimentNum(Integer complimentNum) {
        this.complimentNum = complimentNum;
    }

    public int getRecitationTopicNum() {
        return recitationTopicNum == null ? 0 : recitationTopicNum;
    }

    public void setRecitationTopicNum(Integer recitationTopicNum) {
        this.recitationTopicNum = recitationTopicNum;
    }

    public int getSignNum() {
        return signNum == null ? 0 : signNum;
    }

    public void setSignNum(Integer signNum) {
        this.signNum = signNum;
    }

    public int getStudyTopicNum() {
        return studyTopicNum == null ? 0 : studyTopicNum;
    }

    public void setStudyTopicNum(Integer studyTopicNum) {
        this.studyTopicNum = studyTopicNum;
    }

    public int getNoRememberNum() {
        return noRememberNum == null ? 0 : noRememberNum;
    }

    public void setNoRememberNum(Integer noRememberNum) {
        this.noRememberNum = noRememberNum;
    }

    public int getStudyDayNum() {
        return studyDayNum == null ? 0 : studyDayNum;
    }

    public void setStudyDayNum(Integer studyDayNum) {
        this.studyDayNum = studyDayNum;
    }

    /**
     * Same three counts as the other progress types, but getRate reports a percentage instead of
     * the raw value.
     */
    public static class ProgressNum {
        private Integer completeNum;
        private Integer remainNum;
        private Integer totalNum;
        /**
         * This field is public, so reading it directly gives the unscaled value, which differs
         * from what getRate returns.
         */
        public Float rate;

        public int getCompleteNum() {
            return completeNum == null ? 0 : completeNum;
        }

        public void setCompleteNum(Integer completeNum) {
            this.completeNum = completeNum;
        }

        public int getRemainNum() {
            return remainNum == null ? 0 : remainNum;
        }

        public void setRemainNum(Integer remainNum) {
            this.remainNum = remainNum;
        }

        public int getTotalNum() {
            return totalNum == null ? 0 : totalNum;
        }

        public void setTotalNum(Integer totalNum) {
            this.totalNum = totalNum;
        }

        // rate as a percentage
        public float getRate() {
            // Example: a stored rate of 0.25 returns 25.0, and a null rate returns 0.
            return rate == null ? 0 : rate * 100;
        }

        public void setRate(Float rate) {
            this.rate = rate;
        }
    }
}
