/*
 * Serializable request with ruserId, isVariant and needSubjectTree. ruserId and isVariant are
 * boxed and start null, and their getters return null unchanged. needSubjectTree is false unless
 * set.
 */
package com.sellatia.main.http.main;

import java.io.Serializable;

public class PracticeListReq implements Serializable {

    private Integer ruserId;
    private Integer isVariant;
    private boolean needSubjectTree = false;

    public boolean isNeedSubjectTree() {
        return needSubjectTree;
    }

    public void setNeedSubjectTree(boolean needSubjectTree) {
        this.needSubjectTree = needSubjectTree;
    }

    public Integer getRuserId() {
        return ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }

    public Integer getIsVariant() {
        return isVariant;
    }

    public void setIsVariant(Integer isVariant) {
        this.isVariant = isVariant;
    }
}
