/*
 * Describes one contest: its name, cover and notice, state, answering time, start and end times,
 * and a list of subjects, each with its question count. Accessors store values as given, so
 * nothing here checks that startTime precedes endTime or that the list is non-null.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A law-article contest: its times, state (2 finished) and the number of questions per subject.
 */
public class LawGame implements Serializable {
    private int id;
    private String name;
    private String cover;
    private String notice;
    private int status;
    /** 答题时长，分钟 */
    private int time;
    /**
     * time is in minutes while startTime and endTime are longs in the source's unit, so combining
     * them needs a conversion. If the timestamps are milliseconds, a time of 30 becomes 30 * 60 *
     * 1000 = 1800000.
     */
    private long startTime;
    private long endTime;
    /**
     * subjectTopicNum is null until set. Summing topicNum over it gives the total question count,
     * for example 20 + 30 = 50.
     */
    private List<SubjectTopicNumBean> subjectTopicNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<SubjectTopicNumBean> getSubjectTopicNum() {
        return subjectTopicNum;
    }

    public void setSubjectTopicNum(List<SubjectTopicNumBean> subjectTopicNum) {
        this.subjectTopicNum = subjectTopicNum;
    }

    /**
     * One list element holds a subject name and its question count. It is serializable so that the
     * enclosing LawGame can be serialized along with it.
     */
    public static class SubjectTopicNumBean implements Serializable {
        private String subjectName;
        private int topicNum;

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }
    }
}
