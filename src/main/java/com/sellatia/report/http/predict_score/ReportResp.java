/*
 * Holds a report response built from three optional sections, for recitation, practice and course
 * time, each a nested holder of subject ids, names and counts or rates. Numeric fields are stored
 * as boxed values that may stay null, while their getters return primitives and turn null into 0,
 * so a caller reading an unset count sees 0 rather than a NullPointerException. String getters and
 * the three section getters return whatever was set, which can be null.
 */
package com.sellatia.report.http.predict_score;

public class ReportResp {
    /**
     * Each section field stays null until its setter is called; its getter does not substitute an
     * empty section, so callers must null-check before reading nested values.
     */
    private ReciteReport cfRecitationStatisticsVo;//背记主题统计
    private PracticeReport cfTopicStatisticsVo;//刷题主题统计
    private TimeReport cfCourseStatisticsVo;//课程日志统计

    public ReciteReport getCfRecitationStatisticsVo() {
        return cfRecitationStatisticsVo;
    }

    public void setCfRecitationStatisticsVo(ReciteReport cfRecitationStatisticsVo) {
        this.cfRecitationStatisticsVo = cfRecitationStatisticsVo;
    }

    public PracticeReport getCfTopicStatisticsVo() {
        return cfTopicStatisticsVo;
    }

    public void setCfTopicStatisticsVo(PracticeReport cfTopicStatisticsVo) {
        this.cfTopicStatisticsVo = cfTopicStatisticsVo;
    }

    public TimeReport getCfCourseStatisticsVo() {
        return cfCourseStatisticsVo;
    }

    public void setCfCourseStatisticsVo(TimeReport cfCourseStatisticsVo) {
        this.cfCourseStatisticsVo = cfCourseStatisticsVo;
    }

    /**
     * Pairs the subject with the most selected items and the subject with the highest error rate;
     * the two are stored separately, so they may name different subjects.
     */
    public static class ReciteReport{
        private Integer maxTopicSubjectId;//选中题量最多的主题id
        private String maxTopicSubjectName;//选中题量最多的主题名称
        private Integer maxSubjectTopicNum;//主题下选中题量
        private Integer badSubjectId;//错题率最高的主题id
        private String badSubjectName;//错题率最高的主题名称
        private Float badRate;//错题率

        public String getMaxTopicSubjectName() {
            return maxTopicSubjectName;
        }

        public void setMaxTopicSubjectName(String maxTopicSubjectName) {
            this.maxTopicSubjectName = maxTopicSubjectName;
        }

        public String getBadSubjectName() {
            return badSubjectName;
        }

        public void setBadSubjectName(String badSubjectName) {
            this.badSubjectName = badSubjectName;
        }

        /**
         * Unboxes with a null default, so setBadRate(null) followed by getBadRate() yields 0.0f,
         * and a true zero rate reads the same as an absent one.
         */
        public float getBadRate() {
            return badRate == null?0:badRate;
        }

        public void setBadRate(Float badRate) {
            this.badRate = badRate;
        }

        /**
         * A result of 0 means either no id was set or the id set was 0; the getter cannot tell
         * these apart.
         */
        public int getBadSubjectId() {
            return badSubjectId == null?0:badSubjectId;
        }

        public void setBadSubjectId(Integer badSubjectId) {
            this.badSubjectId = badSubjectId;
        }

        public int getMaxTopicSubjectId() {
            return maxTopicSubjectId == null?0:maxTopicSubjectId;
        }

        public void setMaxTopicSubjectId(Integer maxTopicSubjectId) {
            this.maxTopicSubjectId = maxTopicSubjectId;
        }

        /**
         * Returns the count as int with 0 for null, which keeps arithmetic on the result from
         * failing on an unset value.
         */
        public int getMaxSubjectTopicNum() {
            return maxSubjectTopicNum == null?0:maxSubjectTopicNum;
        }

        public void setMaxSubjectTopicNum(Integer maxSubjectTopicNum) {
            this.maxSubjectTopicNum = maxSubjectTopicNum;
        }
    }
    /**
     * Holds two independent subject summaries, one identified by subjectId and subjectName and one
     * by minSubjectId and minSubjectName, each pair set separately.
     */
    public static class PracticeReport{
        private String minSubjectName;//可得分率最高的主题名称
        private Float scoreRate;//可得分率
        private Integer topicNum;//刷题量最多的主题的刷题量
        private Integer subjectId;//刷题量最多的主题id
        /**
         * Pairs with minSubjectName; read through getMinSubjectId, which returns 0 when this stays
         * null.
         */
        private Integer minSubjectId;
        private String subjectName;//刷题量最多的主题名称

        public String getMinSubjectName() {
            return minSubjectName;
        }

        public void setMinSubjectName(String minSubjectName) {
            this.minSubjectName = minSubjectName;
        }

        /**
         * Returns 0.0f for an unset rate, matching the null-to-0 rule of the other numeric getters
         * here.
         */
        public float getScoreRate() {
            return scoreRate == null?0:scoreRate;
        }

        public void setScoreRate(Float scoreRate) {
            this.scoreRate = scoreRate;
        }

        public int getTopicNum() {
            return topicNum == null?0:topicNum;
        }

        public void setTopicNum(Integer topicNum) {
            this.topicNum = topicNum;
        }

        public int getSubjectId() {
            return subjectId == null?0:subjectId;
        }

        public void setSubjectId(Integer subjectId) {
            this.subjectId = subjectId;
        }

        public int getMinSubjectId() {
            return minSubjectId == null?0:minSubjectId;
        }

        public void setMinSubjectId(Integer minSubjectId) {
            this.minSubjectId = minSubjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }

    /**
     * Describes one course entry by subject id, subject name and time; the name getter may return
     * null while the two numbers read as 0 when unset.
     */
    public static class TimeReport{
        private Integer courseSubjecId;//时间最长课程的主题id
        private String courseSubjectName;//时间最长课程的主题名称
        private Integer courseTime;//时间最长课程时间,分钟

        /**
         * The getter and setter keep the field's spelling courseSubjecId, so callers must use
         * exactly that name.
         */
        public int getCourseSubjecId() {
            return courseSubjecId == null?0:courseSubjecId;
        }

        public void setCourseSubjecId(Integer courseSubjecId) {
            this.courseSubjecId = courseSubjecId;
        }

        public String getCourseSubjectName() {
            return courseSubjectName;
        }

        public void setCourseSubjectName(String courseSubjectName) {
            this.courseSubjectName = courseSubjectName;
        }

        public int getCourseTime() {
            return courseTime == null?0:courseTime;
        }

        public void setCourseTime(Integer courseTime) {
            this.courseTime = courseTime;
        }
    }
}
