/*
 * Carries the parameters of a paged detail query: a user, law type, category, optional topic and
 * filters, and a weights list. The three constructors differ only in whether a topic id and a page
 * number are given. Each one falls back to the weights 1, 2 and 3 when the caller passes none.
 * Fields a constructor does not take keep their declared defaults.
 */
package com.sellatia.recite.http.detail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailReq implements Serializable {
    private int lawType = 2;//法律类型
    /**
     * No constructor sets pageRow, so it stays 5 unless setPageRow is called.
     */
    private int pageRow = 5;//每页条数
    private int pageNum = 1; //页码
    private Integer topicId;//节点id
    public Integer hasNew;//如果传1 就是查询新增加的  不传默认全查询
    private List<Integer> typeList; //排除已背诵
    private int ruserId;
    private int categoryId;
    /**
     * packId has no accessor here and stays 1 for every instance.
     */
    private int packId = 1;
    /**
     * Each constructor leaves weights non-null and non-empty.
     */
    public List<Integer> weights;

    public DetailReq(int ruserId, int lawType, int categoryId, Integer topicId, int pageNum, List<Integer> typeList, Integer hasNew, List<Integer> weights) {
        this.lawType = lawType;
        this.topicId = topicId;
        this.typeList = typeList;
        this.ruserId = ruserId;
        this.categoryId = categoryId;
        this.pageNum = pageNum;
        this.hasNew = hasNew;
        // A null list and an empty list both count as none. A non-empty list is stored by
        // reference, not copied, so later changes the caller makes to it show up in this request.
        if (weights != null && !weights.isEmpty()) {
            this.weights = weights;
        } else {
            this.weights = new ArrayList<>();
            this.weights.add(1);
            this.weights.add(2);
            this.weights.add(3);
        }
    }

    /**
     * Leaves pageNum at its default of 1, so this form always asks for the first page.
     */
    public DetailReq(int ruserId, int lawType, int categoryId, Integer topicId, List<Integer> typeList, Integer hasNew, List<Integer> weights) {
        this.lawType = lawType;
        this.topicId = topicId;
        this.typeList = typeList;
        this.ruserId = ruserId;
        this.categoryId = categoryId;
        this.hasNew = hasNew;
        if (weights != null && !weights.isEmpty()) {
            this.weights = weights;
        } else {
            this.weights = new ArrayList<>();
            this.weights.add(1);
            this.weights.add(2);
            this.weights.add(3);
        }
    }

    /**
     * Without a topic id, topicId stays null and pageNum stays 1.
     */
    public DetailReq(int ruserId, int lawType, int categoryId, List<Integer> typeList, Integer hasNew, List<Integer> weights) {
        this.lawType = lawType;
        this.ruserId = ruserId;
        this.categoryId = categoryId;
        this.typeList = typeList;
        this.hasNew = hasNew;
        if (weights != null && !weights.isEmpty()) {
            this.weights = weights;
        } else {
            this.weights = new ArrayList<>();
            this.weights.add(1);
            this.weights.add(2);
            this.weights.add(3);
        }
    }

    public int getLawType() {
        return lawType;
    }

    public void setLawType(int lawType) {
        this.lawType = lawType;
    }

    public int getPageRow() {
        return pageRow;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public List<Integer> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<Integer> typeList) {
        this.typeList = typeList;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
