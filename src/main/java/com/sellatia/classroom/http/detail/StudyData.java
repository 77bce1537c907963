/*
 * Holds a user's study summary over a day range in nullable wrapper fields. Count getters unbox to
 * 0 when unset. The three rate getters turn a stored fraction into a whole percentage. The Strings
 * and mockType are returned as stored, including null.
 */
package com.sellatia.classroom.http.detail;

public class StudyData {
    private Integer useTime; //总用时
    private Integer topicNum;   //总完成题量
    private Float scoreRate; //正确率
    private Integer studyDayNum; //学习天数
    private String startDay; //开始日期
    private String endDay; //结束日期
    /**
     * A String here, while ListStudentInfo and ScoreInfo hold ruserId as an Integer, so comparing
     * ids across these classes needs a conversion.
     */
    private String ruserId; //用户id
    private String source;
    private Integer mockType;
    /**
     * 题量
     */
    private Float topicNumRate;
    /**
     * 时长
     */
    private Float useTimeRate;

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
     * Scales by 100 and casts, which truncates toward zero rather than rounding: 0.875 gives 87,
     * and -0.5 gives -50. A null rate gives 0.
     */
    public int getScoreRate() {
        return scoreRate == null ? 0 : (int) (scoreRate * 100f);
    }

    public void setScoreRate(Float scoreRate) {
        this.scoreRate = scoreRate;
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
     * Returns the boxed Integer, so null passes through, and unboxing it without a check throws.
     */
    public Integer getMockType() {
        return mockType;
    }

    public void setMockType(Integer mockType) {
        this.mockType = mockType;
    }

    public int getTopicNumRate() {
        return topicNumRate == null ? 0 : (int) (topicNumRate * 100f);
    }

    public void setTopicNumRate(Float topicNumRate) {
        this.topicNumRate = topicNumRate;
    }

    public int getUseTimeRate() {
        return useTimeRate == null ? 0 : (int) (useTimeRate * 100f);
    }

    public void setUseTimeRate(Float useTimeRate) {
        this.useTimeRate = useTimeRate;
    }
}
