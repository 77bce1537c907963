/*
 * Holds a recitation report as a graph of plain mutable beans: top-level counters, day and
 * category strings, an overall degree, one nested five-turn summary, and a list of tree nodes that
 * each carry their own child nodes. No method computes anything. Every getter returns the stored
 * reference except getFiveTurnReportVo, which creates an empty summary when none is held, so
 * callers can chain into it without a null check. List fields are stored and returned as given, so
 * they read as null until set and are shared with whoever passed them in. Only the tree node types
 * implement Serializable; the outer class and the five-turn types do not.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class ReciteReportBean {

    private int id;
    /**
     * Kept as a String while id and ruserId are ints; nothing here parses or checks it.
     */
    private String recitationCourseId;
    /**
     * The less/more day and category fields form pairs of a String label and an int time, but
     * nothing ties them together, so setting one half leaves the other unchanged.
     */
    private String learnLessDay;
    private int learnLessTime;
    private String learnMoreDay;
    private int learnMoreTime;
    private String categoryLess;
    private int categoryLessTime;
    private String categoryMore;
    private int categoryMoreTime;
    /**
     * Start and end are plain strings; no format is checked or converted here.
     */
    private String startTime;
    private String endTime;
    private int totalCount;
    private int totalHour;
    /**
     * Stored as given; no range is enforced and nothing derives it from the tree nodes or the
     * five-turn degrees.
     */
    private double degree;
    private int ruserId;
    /**
     * Independent of FiveTurnReportVoBean.studyDay and of the studyCount fields on the tree nodes;
     * nothing copies one into another.
     */
    private int studyDay;
    private int studyCount;
    private FiveTurnReportVoBean fiveTurnReportVo;
    /**
     * Defaults to false and is read through isReadAble.
     */
    private boolean readAble;
    /**
     * Null until setTreeVos runs; unlike the five-turn getter, getTreeVos does not create an empty
     * list.
     */
    private List<TreeVosBean> treeVos;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecitationCourseId() {
        return recitationCourseId;
    }

    public void setRecitationCourseId(String recitationCourseId) {
        this.recitationCourseId = recitationCourseId;
    }

    public String getLearnLessDay() {
        return learnLessDay;
    }

    public void setLearnLessDay(String learnLessDay) {
        this.learnLessDay = learnLessDay;
    }

    public int getLearnLessTime() {
        return learnLessTime;
    }

    public void setLearnLessTime(int learnLessTime) {
        this.learnLessTime = learnLessTime;
    }

    public String getLearnMoreDay() {
        return learnMoreDay;
    }

    public void setLearnMoreDay(String learnMoreDay) {
        this.learnMoreDay = learnMoreDay;
    }

    public int getLearnMoreTime() {
        return learnMoreTime;
    }

    public void setLearnMoreTime(int learnMoreTime) {
        this.learnMoreTime = learnMoreTime;
    }

    public String getCategoryLess() {
        return categoryLess;
    }

    public void setCategoryLess(String categoryLess) {
        this.categoryLess = categoryLess;
    }

    public int getCategoryLessTime() {
        return categoryLessTime;
    }

    public void setCategoryLessTime(int categoryLessTime) {
        this.categoryLessTime = categoryLessTime;
    }

    public String getCategoryMore() {
        return categoryMore;
    }

    public void setCategoryMore(String categoryMore) {
        this.categoryMore = categoryMore;
    }

    public int getCategoryMoreTime() {
        return categoryMoreTime;
    }

    public void setCategoryMoreTime(int categoryMoreTime) {
        this.categoryMoreTime = categoryMoreTime;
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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(int totalHour) {
        this.totalHour = totalHour;
    }

    public double getDegree() {
        return degree;
    }

    public void setDegree(double degree) {
        this.degree = degree;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getStudyDay() {
        return studyDay;
    }

    public void setStudyDay(int studyDay) {
        this.studyDay = studyDay;
    }

    public FiveTurnReportVoBean getFiveTurnReportVo() {
        // When the field is null, a fresh summary is stored and returned: its counters and degrees
        // are 0 and both chapter lists are null. Later calls return that same object. Passing null
        // to the setter does not leave callers with null, because the next read creates another
        // empty summary.
        if (fiveTurnReportVo == null) {
            fiveTurnReportVo = new FiveTurnReportVoBean();
        }
        return fiveTurnReportVo;
    }

    public void setFiveTurnReportVo(FiveTurnReportVoBean fiveTurnReportVo) {
        this.fiveTurnReportVo = fiveTurnReportVo;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public boolean isReadAble() {
        return readAble;
    }

    public void setReadAble(boolean readAble) {
        this.readAble = readAble;
    }

    public List<TreeVosBean> getTreeVos() {
        return treeVos;
    }

    public void setTreeVos(List<TreeVosBean> treeVos) {
        this.treeVos = treeVos;
    }

    /**
     * Summary block with topic and time totals, a record count, a day count, three degree values
     * and two chapter lists. The explicit 0 initialisers equal the Java defaults, and both lists
     * start null.
     */
    public static class FiveTurnReportVoBean {
        private int fiveTotalTopic = 0;
        private int fiveTotalLearnTime = 0;
        private int totalTopic = 0;
        private int totalLearnTime = 0;
        private int totalRecord = 0;
        private int studyDay = 0;
        /**
         * The three degree values are independent doubles; nothing computes one from another or
         * from the outer degree.
         */
        private double twoDegree = 0;
        private double threeDegree = 0;
        private double fourDegree = 0;
        /**
         * Both chapter lists are held as passed in and read as null until their setters run.
         */
        private List<LowChaptersBean> lowChapters;
        private List<HighChaptersBean> highChapters;

        public int getFiveTotalTopic() {
            return fiveTotalTopic;
        }

        public void setFiveTotalTopic(int fiveTotalTopic) {
            this.fiveTotalTopic = fiveTotalTopic;
        }

        public int getFiveTotalLearnTime() {
            return fiveTotalLearnTime;
        }

        public void setFiveTotalLearnTime(int fiveTotalLearnTime) {
            this.fiveTotalLearnTime = fiveTotalLearnTime;
        }

        public int getTotalTopic() {
            return totalTopic;
        }

        public void setTotalTopic(int totalTopic) {
            this.totalTopic = totalTopic;
        }

        public int getTotalLearnTime() {
            return totalLearnTime;
        }

        public void setTotalLearnTime(int totalLearnTime) {
            this.totalLearnTime = totalLearnTime;
        }

        public int getTotalRecord() {
            return totalRecord;
        }

        public void setTotalRecord(int totalRecord) {
            this.totalRecord = totalRecord;
        }

        public double getTwoDegree() {
            return twoDegree;
        }

        public void setTwoDegree(double twoDegree) {
            this.twoDegree = twoDegree;
        }

        public double getThreeDegree() {
            return threeDegree;
        }

        public void setThreeDegree(double threeDegree) {
            this.threeDegree = threeDegree;
        }

        public double getFourDegree() {
            return fourDegree;
        }

        public void setFourDegree(double fourDegree) {
            this.fourDegree = fourDegree;
        }

        public int getStudyDay() {
            return studyDay;
        }

        public void setStudyDay(int studyDay) {
            this.studyDay = studyDay;
        }

        public List<LowChaptersBean> getLowChapters() {
            return lowChapters;
        }

        public void setLowChapters(List<LowChaptersBean> lowChapters) {
            this.lowChapters = lowChapters;
        }

        public List<HighChaptersBean> getHighChapters() {
            return highChapters;
        }

        public void setHighChapters(List<HighChaptersBean> highChapters) {
            this.highChapters = highChapters;
        }

        /**
         * Has the same three fields as HighChaptersBean but is a distinct type, so a list of one
         * cannot be passed to the other's setter without copying each element.
         */
        public static class LowChaptersBean {

            private String category;
            private String chapter;
            private double degree;

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getChapter() {
                return chapter;
            }

            public void setChapter(String chapter) {
                this.chapter = chapter;
            }

            public double getDegree() {
                return degree;
            }

            public void setDegree(double degree) {
                this.degree = degree;
            }
        }

        /**
         * Same shape as LowChaptersBean; a field added to one is not present on the other unless
         * it is added there too.
         */
        public static class HighChaptersBean {

            private String category;
            private String chapter;
            private double degree;

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getChapter() {
                return chapter;
            }

            public void setChapter(String chapter) {
                this.chapter = chapter;
            }

            public double getDegree() {
                return degree;
            }

            public void setDegree(double degree) {
                this.degree = degree;
            }
        }
    }

    /**
     * Serializable, and it holds a List<ChildrenBean>, which is Serializable as well.
     */
    public static class TreeVosBean implements Serializable{

        private String name;
        private int totalCount;
        private int graspCount;
        private int studyCount;
        /**
         * Only this level has studyTime; ChildrenBean has no such field.
         */
        private int studyTime;
        private double degree;
        /**
         * Both ratio and degree are stored doubles; nothing here computes them from totalCount,
         * graspCount or studyCount.
         */
        private double studyRatio;
        /**
         * Null until setChildren runs; the list is kept by reference.
         */
        private List<ChildrenBean> children;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getGraspCount() {
            return graspCount;
        }

        public void setGraspCount(int graspCount) {
            this.graspCount = graspCount;
        }

        public int getStudyCount() {
            return studyCount;
        }

        public void setStudyCount(int studyCount) {
            this.studyCount = studyCount;
        }

        public int getStudyTime() {
            return studyTime;
        }

        public void setStudyTime(int studyTime) {
            this.studyTime = studyTime;
        }

        public double getDegree() {
            return degree;
        }

        public void setDegree(double degree) {
            this.degree = degree;
        }

        public double getStudyRatio() {
            return studyRatio;
        }

        public void setStudyRatio(double studyRatio) {
            this.studyRatio = studyRatio;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /**
         * Carries the parent node's counters except studyTime, plus its own children list.
         */
        public static class ChildrenBean implements Serializable {

            private String name;
            private int totalCount;
            private int graspCount;
            private int studyCount;
            private double degree;
            private double studyRatio;
            /**
             * Untyped List<?>, so setChildren accepts any list and readers must cast the elements.
             * Java serialization of a ChildrenBean succeeds only if this list and its elements are
             * serializable.
             */
            private List<?> children;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public int getGraspCount() {
                return graspCount;
            }

            public void setGraspCount(int graspCount) {
                this.graspCount = graspCount;
            }

            public int getStudyCount() {
                return studyCount;
            }

            public void setStudyCount(int studyCount) {
                this.studyCount = studyCount;
            }

            public double getDegree() {
                return degree;
            }

            public void setDegree(double degree) {
                this.degree = degree;
            }

            public double getStudyRatio() {
                return studyRatio;
            }

            public void setStudyRatio(double studyRatio) {
                this.studyRatio = studyRatio;
            }

            public List<?> getChildren() {
                return children;
            }

            public void setChildren(List<?> children) {
                this.children = children;
            }
        }
    }
}
