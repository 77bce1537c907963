/*
 * Serializable day entry of a recitation plan: a date string, a topic count, a time, a turn and
 * the list of TopicsBean due that day. topicCount is stored apart from topics and never derived
 * from the list size, so the two can differ if only one is set. Each TopicsBean repeats turn next
 * to its own study and planType ints, all passed through unchanged.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * One day of a recitation plan: the topics due and how long they should take.
 */
public class RecitePlan implements Serializable {
    /**
     * Kept as a String, so the date format is whatever was set and no parsing happens here.
     */
    private String date;
    private int topicCount;
    /** 秒 */
    private int time;
    private int turn;
    private List<TopicsBean> topics;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTurn() {
        return turn;
    }

    public void setTurn(int turn) {
        this.turn = turn;
    }

    public List<TopicsBean> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicsBean> topics) {
        this.topics = topics;
    }

    /**
     * One topic due on the plan's day, identified by topicId, with its title, course and chapter
     * strings for display.
     */
    public static class TopicsBean implements Serializable {
        private int topicId;
        private String topicTitle;
        private String course;
        private String chapter;
        private int turn;
        private int study;
        private int planType;

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        public String getCourse() {
            return course;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public String getChapter() {
            return chapter;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
        }

        public int getTurn() {
            return turn;
        }

        public void setTurn(int turn) {
            this.turn = turn;
        }

        public int getStudy() {
            return study;
        }

        public void setStudy(int study) {
            this.study = study;
        }

        public int getPlanType() {
            return planType;
        }

        public void setPlanType(int planType) {
            this.planType = planType;
        }
    }
}
