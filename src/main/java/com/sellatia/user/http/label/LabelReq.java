/*
 * Body of getUserLabel; the caller chooses type.
 */
package com.sellatia.user.http.label;

/**
 * Asks for the labels of one type.
 */
public class LabelReq {
    public int type;

    public LabelReq(int type) {
        this.type = type;
    }
}
