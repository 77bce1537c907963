/*
 * Serializable list entry for a recitation course, holding a string id, goods name, a study flag,
 * a study count, an int status and an image URL exactly as set.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A recitation course in the list of paid or free ones.
 */
public class ReciteBean implements Serializable {
    /**
     * The id is a String, unlike the int ids of the other recite classes, so it cannot be compared
     * with them without conversion.
     */
    private String id;
    private String goodsName;
    private boolean study;
    private int studyCount;
    /**
     * status is a bare int; this class attaches no meaning to its values.
     */
    private int status;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public boolean isStudy() {
        return study;
    }

    public void setStudy(boolean study) {
        this.study = study;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
