/*
 * Combines one recitation config, held as a ReciteConfig, with progress figures for it. The
 * figures are counts of studied, total, grasped and finished topics, two ratios, a learn time, and
 * start and end times as strings. Every value is stored as given. The ratios are not computed from
 * the counts here, so a caller that changes a count must also set the matching ratio if the two
 * are to agree. The nested ConfigVoBean repeats ReciteConfig's fields but is not the type of
 * configVo.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class ReciteConfigDetail implements Serializable {

    /**
     * Typed as ReciteConfig, so when it is built there it carries that class's mode defaults and
     * empty lists; null until setConfigVo is called.
     */
    private ReciteConfig configVo;
    private int studyCount;
    private int totalCount;
    /**
     * A double set directly. Nothing here divides finishCount or studyCount by totalCount to
     * produce it, so a totalCount of 0 never causes a division here.
     */
    private double finishRatio;
    private int graspCount;
    /**
     * Likewise set directly rather than derived from graspCount.
     */
    private double graspRatio;
    /**
     * An int with no unit fixed by this class.
     */
    private int learnTime;
    private int finishCount;
    /**
     * Kept as strings, so no date parsing or ordering check happens here; endTime may be earlier
     * than startTime without error.
     */
    private String startTime;
    private String endTime;

    public int getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }


    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public double getFinishRatio() {
        return finishRatio;
    }

    public void setFinishRatio(double finishRatio) {
        this.finishRatio = finishRatio;
    }

    public int getGraspCount() {
        return graspCount;
    }

    public void setGraspCount(int graspCount) {
        this.graspCount = graspCount;
    }

    public double getGraspRatio() {
        return graspRatio;
    }

    public void setGraspRatio(double graspRatio) {
        this.graspRatio = graspRatio;
    }

    public ReciteConfig getConfigVo() {
        return configVo;
    }

    public void setConfigVo(ReciteConfig configVo) {
        this.configVo = configVo;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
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

    /**
     * Mirrors ReciteConfig field by field but sets no defaults: every int starts at 0 and both
     * lists start null, whereas ReciteConfig starts its mode fields at 1 and its lists empty. It
     * is also not Serializable, unlike ReciteConfig, so the two are not interchangeable.
     */
    public static class ConfigVoBean {

        private int id;
        private int topicRange;
        private int pushWay;
        private int showWay;
        private int hasGrasp;
        private int ruserId;
        private String recitationCourseId;
        private int status; //是否生效
        private int configIndex;
        /**
         * Null until set, so callers must check before iterating.
         */
        private List<Integer> topicWeights;
        private List<Integer> courseIds;

        private String updateTime;

        public int getTopicRange() {
            return topicRange;
        }

        public void setTopicRange(int topicRange) {
            this.topicRange = topicRange;
        }

        public int getPushWay() {
            return pushWay;
        }

        public void setPushWay(int pushWay) {
            this.pushWay = pushWay;
        }

        public int getShowWay() {
            return showWay;
        }

        public void setShowWay(int showWay) {
            this.showWay = showWay;
        }

        public int getHasGrasp() {
            return hasGrasp;
        }

        public void setHasGrasp(int hasGrasp) {
            this.hasGrasp = hasGrasp;
        }

        public int getRuserId() {
            return ruserId;
        }

        public void setRuserId(int ruserId) {
            this.ruserId = ruserId;
        }

        public String getRecitationCourseId() {
            return recitationCourseId;
        }

        public void setRecitationCourseId(String recitationCourseId) {
            this.recitationCourseId = recitationCourseId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getConfigIndex() {
            return configIndex;
        }

        public void setConfigIndex(int configIndex) {
            this.configIndex = configIndex;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public List<Integer> getTopicWeights() {
            return topicWeights;
        }

        public void setTopicWeights(List<Integer> topicWeights) {
            this.topicWeights = topicWeights;
        }

        public List<Integer> getCourseIds() {
            return courseIds;
        }

        public void setCourseIds(List<Integer> courseIds) {
            this.courseIds = courseIds;
        }
    }
}
