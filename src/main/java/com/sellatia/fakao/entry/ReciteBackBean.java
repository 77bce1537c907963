/*
 * Holds recitation topics with paging totals. totalPage and totalCount describe the whole result
 * set, while list holds the ReciteTopicDetail entries. The nested ListBean carries a separate set
 * of topic fields and is not referenced by the outer class's fields.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class ReciteBackBean implements Serializable{
    private int totalPage;
    private int totalCount;
    /**
     * Null until set; the getter returns the stored list itself. Java serialization of this bean
     * also needs each ReciteTopicDetail to be serializable.
     */
    private List<ReciteTopicDetail> list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ReciteTopicDetail> getList() {
        return list;
    }

    public void setList(List<ReciteTopicDetail> list) {
        this.list = list;
    }

    /**
     * A static nested type holding one topic's chapter, course, memory method, summary, title and
     * numbers. Unlike its outer class it is not Serializable, so Java serialization cannot write
     * it.
     */
    public static class ListBean {
        private String chapter;
        private String course;
        private String memoryMethod;
        private int topicNumber;
        private int topicId;
        /**
         * turn, like weight and topicNumber, is stored unchecked and starts at 0.
         */
        private int turn;
        private String summary;
        private String topicTitle;
        private int weight;

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getChapter() {
            return chapter;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
        }

        public String getCourse() {
            return course;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public String getMemoryMethod() {
            return memoryMethod;
        }

        public void setMemoryMethod(String memoryMethod) {
            this.memoryMethod = memoryMethod;
        }

        public int getTopicNumber() {
            return topicNumber;
        }

        public void setTopicNumber(int topicNumber) {
            this.topicNumber = topicNumber;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public int getTurn() {
            return turn;
        }

        public void setTurn(int turn) {
            this.turn = turn;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }
}
