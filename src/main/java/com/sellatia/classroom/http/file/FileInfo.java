/*
 * Read-only tree node from the class files API: id, storage name and URL, creation time, and a
 * child list that holds the files when the node is a folder.
 */
package com.sellatia.classroom.http.file;

import java.util.List;

/**
 * 班级资料树节点：文件夹（children为其中的文件）或文件
 */
public class FileInfo {

    private int id;
    private String storageName;
    private String storageUrl;
    private long createTime;
    private List<FileInfo> children;

    public int getId() {
        return id;
    }

    public String getStorageName() {
        return storageName;
    }

    public String getStorageUrl() {
        return storageUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<FileInfo> getChildren() {
        return children;
    }
}
