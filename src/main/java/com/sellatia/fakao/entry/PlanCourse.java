/*
 * Holds one node of a course plan as a plain serializable data object. Its fields are only stored
 * and returned, with no checks and no derived values. Nodes form a tree in two ways: childList
 * holds further PlanCourse objects, while parentId holds only an id. Nothing here keeps the two in
 * step, so whoever builds the tree must set both. Each node may also point to one more PlanCourse
 * through reviewCourseTimetable and carries a nested MappingContent with the linked course's
 * details. Java serialization of a node writes the child list, the review node and the mapping
 * content along with it.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class PlanCourse implements Serializable {
    /**
     * Stored as given, so values outside those listed are not rejected; a new instance starts at
     * 0.
     */
    private int completeStatus;//0 未开始 1学习中 2已完成
    /**
     * Null until set, so callers reading course details must check for null before using its
     * getters.
     */
    private MappingContent mappingContent;
    private int id;
    /**
     * Refers to a parent by id only; the parent object itself is not held, so finding it needs a
     * lookup by id.
     */
    private int parentId;
    private String year;
    private int mockType;
    private String content;
    private String notice;
    private int totalTime;
    /**
     * Held as a plain int count; nothing here checks that it stays at or below totalTime.
     */
    private int learned;//已学习时长 秒
    /**
     * Null until set; code that walks the tree should treat null as having no children.
     */
    private List<PlanCourse> childList;
    /**
     * A second PlanCourse with its own children and mapping, serialized along with this node; null
     * when none is set.
     */
    private PlanCourse reviewCourseTimetable;

    public PlanCourse getReviewCourseTimetable() {
        return reviewCourseTimetable;
    }

    public void setReviewCourseTimetable(PlanCourse reviewCourseTimetable) {
        this.reviewCourseTimetable = reviewCourseTimetable;
    }

    /**
     * Not restricted to the listed values. courseTypeName is a separate field and is not derived
     * from this number.
     */
    private int courseType;//课程类型，1：视频课程，2：加题课程，3：练习课程

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    private String courseTypeName;

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    /**
     * A long with no unit fixed by this class; it is stored and returned unchanged.
     */
    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public MappingContent getMappingContent() {
        return mappingContent;
    }

    public void setMappingContent(MappingContent mappingContent) {
        this.mappingContent = mappingContent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getLearned() {
        return learned;
    }

    public void setLearned(int learned) {
        this.learned = learned;
    }

    /**
     * Returns the stored list itself, not a copy, so changes to it change this node.
     */
    public List<PlanCourse> getChildList() {
        return childList;
    }

    public void setChildList(List<PlanCourse> childList) {
        this.childList = childList;
    }

    /**
     * Describes the course a plan node points to. It is Serializable so it can be written along
     * with its PlanCourse. Its totalTime is a separate field from the outer PlanCourse totalTime,
     * and nothing copies one into the other.
     */
    public static class MappingContent implements Serializable {
        private int totalTime;
        private int timetableId;
        private int courseId;
        private int subCourseId;
        private int computeDay;
        private int vipRequired;
        private String courseName;
        /**
         * Not checked against the listed codes; an unset instance reads 0.
         */
        private int courseStatus;// 1上线 0下线 5 删除

        /**
         * An int flag stored as given; a new instance starts at 0.
         */
        private int skipStatus;//跳过

        public int getSubCourseId() {
            return subCourseId;
        }

        public void setSubCourseId(int subCourseId) {
            this.subCourseId = subCourseId;
        }

        public int getComputeDay() {
            return computeDay;
        }

        public void setComputeDay(int computeDay) {
            this.computeDay = computeDay;
        }

        public int getSkipStatus() {
            return skipStatus;
        }

        public void setSkipStatus(int skipStatus) {
            this.skipStatus = skipStatus;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public int getTimetableId() {
            return timetableId;
        }

        public void setTimetableId(int timetableId) {
            this.timetableId = timetableId;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }

        public int getCourseStatus() {
            return courseStatus;
        }

        public void setCourseStatus(int courseStatus) {
            this.courseStatus = courseStatus;
        }

        public int getVipRequired() {
            return vipRequired;
        }

        public void setVipRequired(int vipRequired) {
            this.vipRequired = vipRequired;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }
    }
}
