/*
 * Plain record of one self-review round: the index of its configuration, its state and its id, all
 * ints stored unchecked.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A self-review (自主复习) round of a recitation.
 */
public class ExtensionBean implements Serializable {
    /**
     * configIndex is not range-checked here, so a caller that indexes a list with it must bound it
     * first.
     */
    private int configIndex;
    private int status;
    private int id;

    public int getConfigIndex() {
        return configIndex;
    }

    public void setConfigIndex(int configIndex) {
        this.configIndex = configIndex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
