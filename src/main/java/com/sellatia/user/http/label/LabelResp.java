/*
 * Entry of getUserLabel's list, exposing only id and labelName.
 */
package com.sellatia.user.http.label;

/**
 * A user label (identity) that can be shown on the forum profile.
 */
public class LabelResp {
    private int id;
    private String labelName;

    public int getId() {
        return id;
    }

    public String getLabelName() {
        return labelName;
    }
}
