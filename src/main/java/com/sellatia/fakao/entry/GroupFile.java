/*
 * Models one entry in a group's shared-file list as a plain serializable record with every field
 * copied straight in and out. The folder and file roles are not enforced by this class, so a
 * caller must check parentId itself.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A file or folder (parentId 0) of a chat group's shared files; a folder counts its files in number.
 */
public class GroupFile implements Serializable {
    private int id;
    private int parentId;
    private String name;
    private String fileUrl;
    /**
     * size is a long, so values past Integer.MAX_VALUE (2147483647) fit without overflow; no unit
     * is fixed here.
     */
    private long size;
    private int number;
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
