/*
 * Category built in code, with setters only, and then serialized; children nests entries of the
 * same type for sub-categories. Nothing here reads the values back, so the fields exist only to
 * shape the JSON that is handed on.
 */
package com.sellatia.main.casepractice;

import java.util.List;

/**
 * The category handed as JSON to the fast subjective topic list.
 */
public class FastSubCategoryEntity {
    private int id;
    private int parentId;
    private String name;
    private String content;
    /**
     * Two pairs of totals: topicNum and doneNum for all questions, and subjectiveTopicNum and
     * doneSubjectiveNum for subjective ones.
     */
    private int topicNum;
    private int doneNum;
    private int subjectiveTopicNum;
    private int doneSubjectiveNum;
    private double degree;
    /**
     * children can stay null when no sub-categories are set.
     */
    private List<FastSubCategoryEntity> children;

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public void setDoneNum(int doneNum) {
        this.doneNum = doneNum;
    }

    public void setSubjectiveTopicNum(int subjectiveTopicNum) {
        this.subjectiveTopicNum = subjectiveTopicNum;
    }

    public void setDoneSubjectiveNum(int doneSubjectiveNum) {
        this.doneSubjectiveNum = doneSubjectiveNum;
    }

    public void setDegree(double degree) {
        this.degree = degree;
    }

    public void setChildren(List<FastSubCategoryEntity> children) {
        this.children = children;
    }
}
