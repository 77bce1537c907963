/*
 * Response model for a recite plan, holding identifiers, a topic count, per-item weights and a
 * new-content flag. The int getters turn a missing (null) boxed value into 0, so callers never get
 * null from them. getHasNew, getWeights and getWeightStr pass null through unchanged.
 */
package com.sellatia.recite.http.plan;

import java.util.List;

public class GetRecitePlanResp {

    private Integer id;
    private Integer ruserId;
    private Integer recitationPackId;
    private Integer lawType;
    private Integer topicNum;

    /**
     * Weights arrive both as a list and as the string weightStr, and nothing here keeps the two in
     * step.
     */
    private List<Integer> weights;
    private String weightStr;

    private Integer hasNew;

    public List<Integer> getWeights() {
        return weights;
    }

    public void setWeights(List<Integer> weights) {
        this.weights = weights;
    }

    /**
     * Null becomes 0 here, so 0 also stands for an absent id.
     */
    public int getId() {
        return id == null ? 0 : id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getRuserId() {
        return ruserId == null ? 0 : ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }

    public int getRecitationPackId() {
        return recitationPackId == null ? 0 : recitationPackId;
    }

    public void setRecitationPackId(Integer recitationPackId) {
        this.recitationPackId = recitationPackId;
    }

    public int getLawType() {
        return lawType == null ? 0 : lawType;
    }

    public void setLawType(Integer lawType) {
        this.lawType = lawType;
    }

    public int getTopicNum() {
        return topicNum == null ? 0 : topicNum;
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    public String getWeightStr() {
        return weightStr;
    }

    public void setWeightStr(String weightStr) {
        this.weightStr = weightStr;
    }

    public Integer getHasNew() {
        return hasNew;
    }

    public void setHasNew(Integer hasNew) {
        this.hasNew = hasNew;
    }

}
