/*
 * Source description read by AliRenderView.setPlayInfo.
 */
package com.sellatia.liveplayer.bean;

/**
 * 播放信息：type为TYPE_LIVE时播liveUrl，否则优先videoUrl，其次audioUrl
 */
public class PlayInfo {
    /**
     * Defaults to TYPE_VOD, so an instance built with the no-arg constructor is played as a replay
     * unless parsing sets another type.
     */
    private String type = "TYPE_VOD";
    private String name;
    private String liveUrl;
    private String videoUrl;
    private String audioUrl;

    public PlayInfo() {
    }

    public PlayInfo(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    /**
     * Only liveUrl and videoUrl have setters here.
     */
    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * audioUrl has no setter, so it can only be filled by reflective parsing. When it is absent, a
     * replay without videoUrl gets a null URL.
     */
    public String getAudioUrl() {
        return audioUrl;
    }
}
