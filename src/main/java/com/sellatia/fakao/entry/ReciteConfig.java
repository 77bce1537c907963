/*
 * Holds one recitation setup as a serializable object whose fields start with working defaults:
 * the mode fields start at 1, status at 0, and both id lists start empty instead of null. Setters
 * replace values without checks. Passing null to setTopicWeights or setCourseIds removes the
 * guarantee that those lists are non-null.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReciteConfig implements Serializable{
    private int id;
    private int topicRange = 1; //1随机抽题 2顺序出题
    private int pushWay = 1; //1默认 2牛刀
    private int showWay = 1;   //1背题模式 2默写模式
    /**
     * The getter returns this list itself, so adding weights to it edits the config in place.
     */
    private List<Integer> topicWeights = new ArrayList<>();//1 正常 2重点 3核心
    private List<Integer> courseIds = new ArrayList<>();
    /**
     * Starts at 1; setHasGrasp accepts any int.
     */
    private int hasGrasp = 1;
    private int ruserId;
    /**
     * An id held as a String, unlike courseIds, which holds ints; callers comparing the two must
     * convert.
     */
    private String recitationCourseId;
    private int configIndex = 1; //配置坐标
    /**
     * Unlike the mode fields, which start at 1, this starts at 0, so a fresh config falls in the
     * <=0 band of the note here.
     */
    private int status = 0; //<=0未完成，即为进入过为完成过详情,1 2完成未完成
    private String updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public int getHasGrasp() {
        return hasGrasp;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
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

    public int getConfigIndex() {
        return configIndex;
    }

    public void setConfigIndex(int configIndex) {
        this.configIndex = configIndex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
