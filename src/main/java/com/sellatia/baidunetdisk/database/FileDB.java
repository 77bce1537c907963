/*
 * Room entity for one download row. DownLoadModelImp fills it through the setters when a download
 * starts, changes its status and downloaded size as the download runs, and reads every row back at
 * start-up. Equality and hash depend on download_id alone, so a bare row that carries only an id
 * matches the full row in list operations.
 */
package com.sellatia.baidunetdisk.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.sellatia.baidunetdisk.model.FileModel;

/**
 * One download of a net disk file, keyed by the downloader's id for its url and path.
 */
@Entity
public class FileDB implements FileModel {

    /**
     * Not generated by Room: DownLoadModelImp sets it from the url and path, so a second start of
     * the same url and path writes over the same row instead of adding one.
     */
    @PrimaryKey
    private int download_id;
    private long fid;
    private long createTime;
    private int status;
    private String statusStr;
    private String url;
    private String path;
    /**
     * The listing entry the download was started from, as JSON.
     */
    private String jsonStr;
    private String fileName;
    private String showName;
    private long fileSize;
    private int category;
    private long speed;
    /**
     * Bytes written so far, refreshed from the downloader on status changes and by sysncDatabase.
     */
    private long downLoadedSize;

    public int getDownload_id() {
        return download_id;
    }

    public void setDownload_id(int download_id) {
        this.download_id = download_id;
    }

    public long getFid() {
        return fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    /**
     * Returns the same fid as getFid: this getter satisfies FileModel, while getFid and setFid
     * follow the field's own name for Room.
     */
    @Override
    public long getFID() {
        return fid;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    @Override
    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    @Override
    public long getDownLoadedSize() {
        return downLoadedSize;
    }

    public void setDownLoadedSize(long downLoadedSize) {
        this.downLoadedSize = downLoadedSize;
    }

    /**
     * Same download (id) means same row, so a re-read row matches the one in a selection.
     */
    @Override
    public boolean equals(Object o) {
        // All other fields are ignored, so status or size changes never break a match; delFile
        // relies on this when it removes rows built with only the id.
        return o instanceof FileDB && ((FileDB) o).download_id == download_id;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: equal rows share the id and so also the hash.
        return download_id;
    }
}
