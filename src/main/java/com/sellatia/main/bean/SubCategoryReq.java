/*
 * Serializable request that carries a user id, a topic-years string and two flags. The string
 * defaults to the literal "[]", and both flags default to true.
 */
package com.sellatia.main.bean;

import java.io.Serializable;

public class SubCategoryReq implements Serializable {

    private int ruserId;

    private String topicYears = "[]";

    private boolean needSubjectTree = true;

    private boolean hideGiftPack = true;

    public SubCategoryReq(int ruserId) {
        this.ruserId = ruserId;
        hideGiftPack = true;
    }

    /**
     * The given topicYears is stored as it is, even if null, and both flags keep their true
     * defaults.
     */
    public SubCategoryReq(int ruserId, String topicYears) {
        this.ruserId = ruserId;
        this.topicYears = topicYears;
    }
}
