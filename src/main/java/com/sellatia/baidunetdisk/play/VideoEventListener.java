/*
 * One callback for all player events, so listeners switch on the code string and cast value to
 * match.
 */
package com.sellatia.baidunetdisk.play;

/**
 * Player events by name ("prepare", "onPrepared", "start", "pause", "onProgress", "onCompletion",
 * "onLoadingBegin", "onLoadingProgress", "onLoadingEnd"); value depends on the event.
 */
public interface VideoEventListener {
    void onVideoEvent(String code, Object value);
}
