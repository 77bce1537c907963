// Stand-in for the Aliyun player SDK (not served here): decodes and shows nothing (this host has no media
// engine) but walks the real state machine (idle, initalized, prepared, started, paused, stopped, error) and
// answers each step through the listeners on the main thread, like the SDK does; the duration stays 0.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private final MediaInfo mediaInfo = new MediaInfo();
    private UrlSource source;
    private int state = idle;
    private boolean autoPlay;
    private float speed = 1f;
    private long position;

    private OnErrorListener onErrorListener;
    private OnPreparedListener onPreparedListener;
    private OnStateChangedListener onStateChangedListener;
    private OnInfoListener onInfoListener;
    private OnTrackReadyListener onTrackReadyListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    AliPlayer() {
    }

    private void state(final int s) {
        state = s;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onStateChangedListener != null) onStateChangedListener.onStateChanged(s);
            }
        });
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
        state(initalized);
    }

    public void prepare() {
        if (source == null || TextUtils.isEmpty(source.getUri())) {
            state(error);
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (onErrorListener != null) onErrorListener.onError(new ErrorInfo("no data source"));
                }
            });
            return;
        }
        position = 0;
        state(prepared);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onTrackReadyListener != null) onTrackReadyListener.onTrackReady(mediaInfo);
                if (onPreparedListener != null) onPreparedListener.onPrepared();
                if (autoPlay) start();
            }
        });
    }

    public void start() {
        if (state != prepared && state != paused && state != completion && state != started) return;
        boolean first = state == prepared && autoPlay;
        state(started);
        if (first) main.post(new Runnable() {
            @Override
            public void run() {
                if (onInfoListener != null) onInfoListener.onInfo(new InfoBean(InfoCode.AutoPlayStart, 0));
            }
        });
    }

    public void pause() {
        if (state == started) state(paused);
    }

    public void stop() {
        if (state != idle && state != stopped) state(stopped);
    }

    public void reset() {
        source = null;
        position = 0;
        state(idle);
    }

    public void release() {
        reset();
    }

    public void reload() {
        if (state != idle) prepare();
    }

    public void seekTo(long pos) {
        seekTo(pos, SeekMode.Inaccurate);
    }

    public void seekTo(long pos, SeekMode mode) {
        // Duration is always 0 here, so every seek lands at 0: seekTo(5000) gives max(0, min(5000,
        // 0)) = 0, where the SDK would move to the position asked for.
        position = Math.max(0, Math.min(pos, getDuration()));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete();
                if (onInfoListener != null) onInfoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, position));
            }
        });
    }

    public long getDuration() {
        return mediaInfo.getDuration();
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Kept only for getSpeed; nothing plays faster or slower, unlike the SDK, which changes the
     * playback rate.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    /**
     * Stored only; no buffer or timeout setting takes effect here, unlike the SDK.
     */
    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    /**
     * Ignores the holder; the SDK renders video onto it.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void redraw() {
    }

    public void enableLog(boolean enable) {
    }

    /** Nothing plays, so playback never completes. */
    public void setOnCompletionListener(OnCompletionListener l) {
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    /** Nothing is fetched, so there is no loading to report. */
    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChangedListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnTrackReadyListener(OnTrackReadyListener l) {
        onTrackReadyListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    /**
     * Never called, as nothing is rendered; the SDK calls it on the first frame.
     */
    public void setOnRenderingStartListener(OnRenderingStartListener l) {
    }

    public void setOnSnapShotListener(OnSnapShotListener l) {
    }

    public void setOnTrackChangedListener(OnTrackChangedListener l) {
    }

    public void setOnSubtitleDisplayListener(OnSubtitleDisplayListener l) {
    }

    /**
     * Dropped; the SDK reports the video size once it is known.
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
    }
}
