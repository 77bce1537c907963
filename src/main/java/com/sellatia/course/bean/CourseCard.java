/*
 * Data holder for a course page: the course details in CourseInfoBean, its chapters as
 * ChapterCardsBean entries, the last learned card id and a locked count. CourseInfoBean pre-fills
 * strings with empty text, tags with an empty list and alreadyAppraise with 2, so a fresh instance
 * has non-null values there; setters replace these without checks.
 */
package com.sellatia.course.bean;

import com.sellatia.bean.ChapterCardsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, and CourseInfoBean implements it too, so a CourseCard with courseInfo set
 * can be serialized.
 */
public class CourseCard implements Serializable {
    /**
     * Integer, so it can be null, which differs from 0; unboxing a null value throws.
     */
    private Integer lastLearnCardId;
    private CourseInfoBean courseInfo;
    /**
     * Java serialization of a CourseCard also writes this list, so the list and each
     * ChapterCardsBean must be serializable when it is non-null.
     */
    private List<ChapterCardsBean> chapterCards;
    private int lockedCount;

    public int getLockedCount() {
        return lockedCount;
    }

    public void setLockedCount(int lockedCount) {
        this.lockedCount = lockedCount;
    }

    public Integer getLastLearnCardId() {
        return lastLearnCardId;
    }

    public void setLastLearnCardId(Integer lastLearnCardId) {
        this.lastLearnCardId = lastLearnCardId;
    }

    public CourseInfoBean getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(CourseInfoBean courseInfo) {
        this.courseInfo = courseInfo;
    }

    public List<ChapterCardsBean> getChapterCards() {
        return chapterCards;
    }

    public void setChapterCards(List<ChapterCardsBean> chapterCards) {
        this.chapterCards = chapterCards;
    }

    /**
     * All its fields are primitives, Strings, an Integer or a list of Strings, so serialization
     * needs only the tags list to be serializable, which the default ArrayList is.
     */
    public static class CourseInfoBean implements Serializable {

        /**
         * Defaults to empty text, so getCover returns a non-null value unless setCover is passed
         * null.
         */
        private String cover = "";
        private int isAppraise;
        private String teacherName = "";
        private String name = "";
        private int vipRequired;
        /**
         * Explicitly 0, the same value an int field gets by default.
         */
        private int id = 0;
        private int mockType;
        private int type;
        private int isSubjective;
        private int isPlanCourse;
        /**
         * Starts at 2 rather than the int default of 0, so a new instance reports 2 until
         * setAlreadyAppraise runs.
         */
        private int alreadyAppraise = 2;
        /**
         * Boxed, so unlike the int fields it can stay null.
         */
        private Integer subCourseId;
        private String descUrl = "";
        private int isComplete;
        private int originType;
        /**
         * Starts as an empty ArrayList; getTags hands out this same list, so adding to it changes
         * the bean, and setTags can replace it with null.
         */
        private List<String> tags = new ArrayList<>();
        /**
         * Float default written out as 0; nothing here limits the range.
         */
        private float rate = 0;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getIsAppraise() {
            return isAppraise;
        }

        public void setIsAppraise(int isAppraise) {
            this.isAppraise = isAppraise;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getVipRequired() {
            return vipRequired;
        }

        public void setVipRequired(int vipRequired) {
            this.vipRequired = vipRequired;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMockType() {
            return mockType;
        }

        public void setMockType(int mockType) {
            this.mockType = mockType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIsSubjective() {
            return isSubjective;
        }

        public void setIsSubjective(int isSubjective) {
            this.isSubjective = isSubjective;
        }

        public int getIsPlanCourse() {
            return isPlanCourse;
        }

        public void setIsPlanCourse(int isPlanCourse) {
            this.isPlanCourse = isPlanCourse;
        }

        public int getAlreadyAppraise() {
            return alreadyAppraise;
        }

        public Integer getSubCourseId() {
            return subCourseId;
        }

        public void setSubCourseId(Integer subCourseId) {
            this.subCourseId = subCourseId;
        }

        public void setAlreadyAppraise(int alreadyAppraise) {
            this.alreadyAppraise = alreadyAppraise;
        }

        public String getDescUrl() {
            return descUrl;
        }

        public void setDescUrl(String descUrl) {
            this.descUrl = descUrl;
        }

        public int getIsComplete() {
            return isComplete;
        }

        public void setIsComplete(int isComplete) {
            this.isComplete = isComplete;
        }

        public int getOriginType() {
            return originType;
        }

        public void setOriginType(int originType) {
            this.originType = originType;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }
    }
}
