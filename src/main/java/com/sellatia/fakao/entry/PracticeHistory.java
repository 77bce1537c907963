/*
 * Carries one page of practice history: totalCount and totalPage describe the whole result set,
 * and list holds the records on this page. Each ListBean mixes public fields read directly with
 * private fields behind accessors. It adds two helpers that turn type and subjectiveStatus into
 * short labels. No field is computed from another, so unset numbers read as 0, strings and the
 * list as null, and recentComplete as -1.
 */
package com.sellatia.fakao.entry;

import java.util.List;

public class PracticeHistory {
    public int totalCount;
    public int totalPage;
    /**
     * Null until filled in, so the caller must handle both an empty page and a missing list.
     */
    public List<ListBean> list;

    public static class ListBean {
        /**
         * Public fields such as this one have no accessor and are read and written directly.
         */
        public int time;
        public int topicNum;
        public int status;
        public double score;
        public String title;
        public long createTime;
        public long updateTime;
        public int costTime;
        /**
         * topic_num is a separate field from topicNum; setting one does not change the other.
         */
        public int topic_num;
        public double totalCore;
        public int type;
        public int correctTopic;
        public int doneTopic;
        public int doneTopicTwo;
        public int totalTopic;
        public long id;
        public long paperId;
        public int isMark;
        public int volume;
        private String categoryName;
        private int examId;
        private int style;
        private int ruserId;
        private int mockType;

        public int getStatus() {
            return status;
        }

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
         * -1 is the value left when nothing sets it, distinct from the 0 and 1 states.
         */
        private int recentComplete = -1; //是否已完成 主客观套卷第三行按钮  1 直接入口   0 进入选择卷子界面

        private long computeDeadlineTime = 0;//主客观套卷第二卷计算截止时间

        private long curTime = 0;//主客观套卷当前系统时间

        private String year;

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

        /**
         * Maps subjectiveStatus 1 to the real-exam label and 2 to the mock label. Any other value,
         * including the unset 0, returns null, so callers must check before display.
         */
        public String getSubjectiveStatusString() {
            String subjectiveStatusString = null;
            switch (subjectiveStatus) {
                case 1:
                    subjectiveStatusString = "真题";
                    break;
                case 2:
                    subjectiveStatusString = "模拟题";
                    break;
            }
            return subjectiveStatusString;
        }

        /**
         * Returns a one-character label for types 1 to 5 and an empty string for anything else, so
         * an unset type of 0 shows as blank rather than null.
         */
        public String getTypeName() {
            switch (type) {
                case 1:
                    return "模";
                case 2:
                    return "练";
                case 3:
                    return "真";
                case 4:
                    return "课";
                case 5:
                    return "主";
                default:
                    return "";
            }
        }

        public int getSubjectiveStatus() {
            return subjectiveStatus;
        }

        public void setSubjectiveStatus(int subjectiveStatus) {
            this.subjectiveStatus = subjectiveStatus;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        /**
         * Declared after the methods that use it, which Java allows for fields; it starts at 0
         * like the other ints.
         */
        private int subjectiveStatus;//主观题状态，1是真题，2是模拟题
        private int subject;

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
