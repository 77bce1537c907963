/*
 * Pairs a label id with its name in a plain serializable record; values pass through the accessors
 * unchanged, and an unset labelName is null.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A forum label, e.g. a tip-off reason.
 */
public class LabelBean implements Serializable {
    private String labelName;
    private int id;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
