/*
 * Plain serializable record of one class-formation notice: the user name, batch name and batch id,
 * a read flag and the notice id.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * Notice that a class the user signed up for has been formed.
 */
public class OpenClassInfo implements Serializable {
    private String userName;
    private String batchName;
    /**
     * id is a boxed Integer, so it is null until set, and assigning it to an int unboxes it and
     * throws NullPointerException when null.
     */
    private Integer id;
    private boolean hasRead;
    private int batchId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }
}
