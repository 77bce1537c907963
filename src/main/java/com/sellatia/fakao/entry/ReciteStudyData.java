/*
 * Serializable recursive tree of study counts: each node has a name, studied, total and grasped
 * counts, and a children list of the same type. Nothing here sums children into their parent or
 * checks that graspCount and studyCount stay within totalCount.
 */
package com.sellatia.fakao.entry;

import java.util.List;

import java.io.Serializable;

/**
 * Study counts of a recitation category, with its sub categories.
 */
public class ReciteStudyData implements Serializable {
    private String name;
    private int studyCount;
    private int totalCount;
    private int graspCount;
    /**
     * A node never given children holds null here, so a recursive walk must check for null as well
     * as for an empty list.
     */
    private List<ReciteStudyData> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getGraspCount() {
        return graspCount;
    }

    public void setGraspCount(int graspCount) {
        this.graspCount = graspCount;
    }

    public List<ReciteStudyData> getChildren() {
        return children;
    }

    public void setChildren(List<ReciteStudyData> children) {
        this.children = children;
    }
}
