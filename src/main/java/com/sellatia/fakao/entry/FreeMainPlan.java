/*
 * Holds one study plan as plain data: a list of course percentages, day counts, start and end
 * times as strings, total time, and a list of per-subject detail entries. This class and its
 * nested SubjectDetailBean both implement Serializable. Java serialization of a plan also writes
 * every object reachable from the lists, so those element objects must be serializable at runtime.
 * The only logic is SubjectDetailBean.getArray, which flattens one detail's course list into an
 * array of content strings.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class FreeMainPlan implements Serializable {

    /**
     * 科目学习占比
     */
    private List<FashuoCoursePercentBean> coursePercent;
    /**
     * Both ints are 0 when never set, and nothing here checks their range.
     */
    private int mockType;
    private int learnTime;
    /**
     * 天数
     */
    private int planTotalDay;
    /**
     * 倒计时天数
     */
    private int countDownDay;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 计划总学习时间
     */
    private int planTotalTime;
    /**
     * Null until set. The getter returns this same list reference, so changes made through it
     * alter the plan.
     */
    private List<SubjectDetailBean> subjectDetail;


    public List<FashuoCoursePercentBean> getCoursePercent() {
        return coursePercent;
    }

    public void setCoursePercent(List<FashuoCoursePercentBean> coursePercent) {
        this.coursePercent = coursePercent;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    public int getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

    public int getPlanTotalDay() {
        return planTotalDay;
    }

    public void setPlanTotalDay(int planTotalDay) {
        this.planTotalDay = planTotalDay;
    }

    public int getCountDownDay() {
        return countDownDay;
    }

    public void setCountDownDay(int countDownDay) {
        this.countDownDay = countDownDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPlanTotalTime() {
        return planTotalTime;
    }

    public void setPlanTotalTime(int planTotalTime) {
        this.planTotalTime = planTotalTime;
    }

    public List<SubjectDetailBean> getSubjectDetail() {
        return subjectDetail;
    }

    public void setSubjectDetail(List<SubjectDetailBean> subjectDetail) {
        this.subjectDetail = subjectDetail;
    }

    /**
     * Static nested, so it can be created without a FreeMainPlan. Its day field is a String,
     * unlike the int day counts of the outer plan.
     */
    public static class SubjectDetailBean implements Serializable{

        private String name;
        private String day;
        private List<FashuoCoursePercentBean> subjectArray;

        public List<FashuoCoursePercentBean> getSubjectArray() {
            return subjectArray;
        }

        public void setSubjectArray(List<FashuoCoursePercentBean> subjectArray) {
            this.subjectArray = subjectArray;
        }


        /**
         * 返回各科目的内容文本，列表为空时返回 null
         */
        public String[] getArray(){
            // A null list and an empty list both fall through to return null, so callers must
            // check for null rather than for a zero-length array.
            if(subjectArray != null && subjectArray.size() > 0){
                int size = subjectArray.size();
                // The array keeps list order. For example, a list of three items gives a length-3
                // array where temp[i] is the content of item i.
                String[] temp = new String[size];
                for(int i = 0;i< size; i ++){
                    temp[i] = subjectArray.get(i).getContent();
                }
                return temp;
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

    }
}
