/*
 * Holds one page of list results: a total count, a page count and a list of ListBean rows, each
 * with topic counts, type and status codes, long time values, a score and a title. The outer class
 * has only public fields and no accessors, while ListBean mixes public fields with private fields
 * behind getters and setters. Only getSubjectiveStatusString and getTypeName compute anything,
 * each turning an int code into a fixed label.
 */
package com.sellatia.mock.http;

import java.util.List;

public class PracticeHistory {

    /**
     * totalCount : 1
     * list : [{"id":3,"paperId":1,"topicNum":3,"totalTopic":3,"doneTopic":3,"correctTopic":3,"type":1,"createTime":1553757063000,"status":1,"updateTime":1553757137000}]
     * totalPage : 1
     */

    public int totalCount;
    /**
     * totalPage and totalCount are read straight from their public fields; nothing here checks
     * them against the size of list.
     */
    public int totalPage;
    /**
     * list may be null when never set, and no getter here substitutes an empty list.
     */
    public List<ListBean> list;

    /**
     * Every private field here has a getter and setter; among the public fields only status and
     * score also have them, so the rest are read and written directly.
     */
    public static class ListBean {
        /**
         * id : 3
         * paperId : 1
         * topicNum : 3
         * totalTopic : 3
         * doneTopic : 3
         * correctTopic : 3
         * type : 1
         * createTime : 1553757063000
         * status : 1
         * updateTime : 1553757137000
         */

        public long id;
        public long paperId;
        /**
         * topic_num and topicNum are independent fields, as are doneTopicTwo and doneTopic;
         * nothing in this class copies a value from one into the other.
         */
        public int topic_num;
        public int topicNum;
        public int totalTopic;
        public int doneTopicTwo;
        public int doneTopic;     //作答题目数量
        public int correctTopic;
        public int type;
        public long createTime;
        public int status;
        public long updateTime;
        public int isMark;
        /**
         * mockType, ruserId, year, subject and style are private and reachable only through their
         * accessors; year is a String while subject is an int.
         */
        private int mockType;
        private int ruserId;
        public double totalCore;
        public String title;
        public int costTime;
        public int time;
        public int volume;
        private String year;
        private int subject;
        private int subjectiveStatus; //主观题状态
        private int style;

        public int getSubjectiveStatus() {
            return subjectiveStatus;
        }

        /**
         * Maps subjectiveStatus 1, 2 and 3 to fixed labels. The switch has no default branch, so
         * any other value, such as the unset 0, falls through to the return after it and gets the
         * same label as 2.
         */
        public String getSubjectiveStatusString(){
            switch (subjectiveStatus){
                case 1: return "真题";
                case 2: return  "模拟题";
                case 3: return  "小案例";
            }
            return "模拟题";
        }

        public void setSubjectiveStatus(int subjectiveStatus) {
            this.subjectiveStatus = subjectiveStatus;
        }

        /**
         * Maps type 1 to 5 to one-character labels; any other value, including 0, returns an empty
         * string rather than null, so the result can be shown without a null check.
         */
        public String getTypeName() {
            switch (type) {
                case 1: return "模";
                case 2: return "练";
                case 3: return "真";
                case 4: return "课";
                case 5: return "主";
            }
            return "";
        }
        private String categoryName;
        private int examId;

        /**
         * status is public yet also has this getter and a setter, so it can be changed either way
         * with the same effect.
         */
        public int getStatus() {
            return status;
        }

        //考试成绩
        public double score;

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * recentComplete starts at -1 while the two time values start at 0, the same defaults as
         * the matching trio in MyMokaoBean.
         */
        private int recentComplete = -1;
        //用于倒计时
        private long computeDeadlineTime = 0;
        private long curTime = 0;
        public int getRecentComplete() {
            return recentComplete;
        }

        public void setRecentComplete(int recentComplete) {
            this.recentComplete = recentComplete;
        }

        public long getComputeDeadlineTime() {
            return computeDeadlineTime;
        }

        public void setComputeDeadlineTime(long computeDeadlineTime) {
            this.computeDeadlineTime = computeDeadlineTime;
        }

        public long getCurTime() {
            return curTime;
        }

        public void setCurTime(long curTime) {
            this.curTime = curTime;
        }




        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public int getSubject() {
            return subject;
        }

        public void setSubject(int subject) {
            this.subject = subject;
        }

        public int getRuserId() {
            return ruserId;
        }

        public void setRuserId(int ruserId) {
            this.ruserId = ruserId;
        }

        public int getMockType() {
            return mockType;
        }

        public void setMockType(int mockType) {
            this.mockType = mockType;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getExamId() {
            return examId;
        }

        public void setExamId(int examId) {
            this.examId = examId;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }
    }


}
