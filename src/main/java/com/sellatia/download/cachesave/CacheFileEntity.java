/*
 * One downloaded audio or video file of a card, stored in the cache JSON and identified by the
 * card id plus fileType; CacheSaveManager updates its state from download callbacks.
 */
package com.sellatia.download.cachesave;

/**
 * One cached file of a card. fileType 0 audio, 1 video. downState: 0 waiting, 1 downloading,
 * 3 failed, 4 done, 5 paused; progress is a percentage.
 */
public class CacheFileEntity {

    /**
     * The card id alone is not unique, because a card can have one audio entry and one video
     * entry.
     */
    private String id;
    private int fileType;
    private String url;
    private String path;
    private long size;
    private int progress;
    private int downState;

    public CacheFileEntity(String id, int fileType, String url, String path) {
        this.id = id;
        this.fileType = fileType;
        this.url = url;
        this.path = path;
    }

    String getId() {
        return id;
    }

    int getFileType() {
        return fileType;
    }

    String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getProgress() {
        return progress;
    }

    public int getDownState() {
        return downState;
    }

    /**
     * Size changes only for a positive value, so an error report with size 0 keeps the size
     * already known.
     */
    void update(int downState, int progress, long size) {
        this.downState = downState;
        this.progress = progress;
        if (size > 0) {
            this.size = size;
        }
    }
}
