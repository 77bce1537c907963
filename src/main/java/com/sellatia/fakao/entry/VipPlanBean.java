/*
 * Describes a plan: a list of Plan entries, each a day string with its course list and an
 * int-keyed SparseArray of MokaoBean lists, plus a MaxLearnCourse record and several int fields
 * for review, learn time, batch and an over-plan flag. MaxLearnCourse carries a course id and
 * name, completed and uncompleted counts, batch, a long start time, diff and mockType. It also
 * nests a RuserNowCourseBean with another id and name. Everything is plain get and set, and no
 * method derives one field from another.
 */
package com.sellatia.fakao.entry;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike its nested Plan and MaxLearnCourse, this outer class does not implement Serializable.
 */
public class VipPlanBean {
    private List<Plan> planList;

    private MaxLearnCourse maxLearnCourse;

    /**
     * An int flag; any value is accepted, and it reads 0 when never set.
     */
    private int needSureReviewInfo;

    public int getReviewRecordId() {
        return reviewRecordId;
    }

    public void setReviewRecordId(int reviewRecordId) {
        this.reviewRecordId = reviewRecordId;
    }

    private int reviewRecordId;

    public int getNeedSureReviewInfo() {
        return needSureReviewInfo;
    }

    public void setNeedSureReviewInfo(int needSureReviewInfo) {
        this.needSureReviewInfo = needSureReviewInfo;
    }

    public int getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

    private int learnTime;

    public int getHasOverPlanCourse() {
        return hasOverPlanCourse;
    }

    public void setHasOverPlanCourse(int hasOverPlanCourse) {
        this.hasOverPlanCourse = hasOverPlanCourse;
    }

    /**
     * Kept as an int rather than a boolean, and read only through its getter here.
     */
    private int hasOverPlanCourse;

    public int getBatch() {
        return batch;
    }

    public void setBatch(int batch) {
        this.batch = batch;
    }

    /**
     * MaxLearnCourse has its own batch field; the two are independent, and setting one does not
     * update the other.
     */
    private int batch;

    public MaxLearnCourse getMaxLearnCourse() {
        return maxLearnCourse;
    }

    public void setMaxLearnCourse(MaxLearnCourse maxLearnCourse) {
        this.maxLearnCourse = maxLearnCourse;
    }

    public List<Plan> getPlanList() {
        return planList;
    }

    public void setPlanList(List<Plan> planList) {
        this.planList = planList;
    }

    /**
     * Each plan pairs a day string with two collections, a list of courses and an int-keyed map of
     * MokaoBean lists, both null until set.
     */
    public static class Plan implements Serializable {
        private String day;
        private List<Course> courseList;

        public SparseArray<List<MokaoBean>> getMokaoBeanList() {
            return mokaoBeanList;
        }

        public void setMokaoBeanList(SparseArray<List<MokaoBean>> mokaoBeanList) {
            this.mokaoBeanList = mokaoBeanList;
        }

        /**
         * SparseArray maps int keys to lists without boxing them as a Map of Integer would, keeps
         * the keys sorted, and returns null from get for a key with no list, so callers must
         * handle a missing key.
         */
        private SparseArray<List<MokaoBean>> mokaoBeanList;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public List<Course> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<Course> courseList) {
            this.courseList = courseList;
        }
    }

    public static class MaxLearnCourse  implements Serializable{
        private int id;
        private int courseId;


        public int getCompleteNum() {
            return completeNum;
        }

        public void setCompleteNum(int completeNum) {
            this.completeNum = completeNum;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public int getNoCompleteNum() {
            return noCompleteNum;
        }

        public void setNoCompleteNum(int noCompleteNum) {
            this.noCompleteNum = noCompleteNum;
        }

        public int getBatch() {
            return batch;
        }

        public void setBatch(int batch) {
            this.batch = batch;
        }

        /**
         * completeNum and noCompleteNum are stored separately and no total is computed; a caller
         * needing one adds them, so 3 done and 2 not done gives 5.
         */
        private int completeNum;
        private String courseName;
        private int noCompleteNum;
        private int batch;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        /**
         * startTime is a long, unlike the other numeric fields here, so it can hold values past
         * the int range.
         */
        private long startTime;

        public int getDiff() {
            return diff;
        }

        public void setDiff(int diff) {
            this.diff = diff;
        }

        private int diff;
        private int mockType;

        public int getMockType() {
            return mockType;
        }

        public void setMockType(int mockType) {
            this.mockType = mockType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        /**
         * Null until setRuserNowCourse runs; its courseId and courseName are separate from this
         * record's own courseId and courseName, so the two may differ.
         */
        private RuserNowCourseBean ruserNowCourse;

        public RuserNowCourseBean getRuserNowCourse() {
            return ruserNowCourse;
        }

        public void setRuserNowCourse(RuserNowCourseBean ruserNowCourse) {
            this.ruserNowCourse = ruserNowCourse;
        }

        /**
         * Static nested inside MaxLearnCourse and Serializable, so it can be serialized along with
         * its enclosing record.
         */
        public static class RuserNowCourseBean implements Serializable {

            private String courseName;
            private int courseId;


            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

        }
    }
}
