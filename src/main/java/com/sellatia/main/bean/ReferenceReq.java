/*
 * Request value holding a reference type, a user id and a category id, made Serializable so it can
 * be passed around as one object.
 */
package com.sellatia.main.bean;

import java.io.Serializable;

public class ReferenceReq implements Serializable {

    private Integer referenceType;

    private Integer ruserId;

    private String categoryId;

    /**
     * The parameter order (ruserId, referenceType, categoryId) differs from the field order, so
     * callers must pass arguments in this order.
     */
    public ReferenceReq(Integer ruserId, Integer referenceType, String categoryId) {
        this.referenceType = referenceType;
        this.ruserId = ruserId;
        this.categoryId = categoryId;
    }

    public Integer getReferenceType() {
        return referenceType;
    }

    public void setReferenceType(Integer referenceType) {
        this.referenceType = referenceType;
    }

    public Integer getRuserId() {
        return ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
