/*
 * Wraps one AliPlayer built on the application context and turns its callbacks into shared state:
 * mState from state changes, mPrepared from onPrepared, and mCurrent from position reports. A
 * caller sets the url with setUrlSource, may set a start position, binds a SurfaceView and then
 * calls start, which prepares the source only while mPrepared is false. Progress goes to one
 * OnProgressChangeListener and events go to any number of VideoEventListeners. release drops both
 * kinds of listener and the audio focus listener, so no callback reaches anyone after it.
 */
package com.sellatia.cpa.video;

import android.content.Context;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.sellatia.baidunetdisk.play.VideoEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One Aliyun player for a PlayVideoView or the course player: plays a url from a start position,
 * reports progress and sends named events ("prepare", "onPrepared", "start", "pause",
 * "onProgress", "onCompletion", "onLoadingBegin", "onLoadingProgress", "onLoadingEnd") to its
 * listeners.
 */
public class VideoManager {

    public interface OnProgressChangeListener {
        /**
         * Current position and total length use the player's duration units; both progress calls
         * are skipped while getTotalLength is not positive.
         */
        void onProgressChange(long current, long total);

        void onProgressBufferedChange(long current, long total);

        void onComplete();
    }

    public static VideoManager newInstance(Context context) {
        return new VideoManager(context);
    }

    private final AliPlayer mAliPlayer;
    private final AudioManager mAudioManager;
    /**
     * sendEvent walks a copy of this list, so a listener can add another listener or call release
     * during an event without a ConcurrentModificationException.
     */
    private final List<VideoEventListener> mEventListeners = new ArrayList<>();
    private OnProgressChangeListener mProgressListener;
    private SurfaceHolder.Callback mSurfaceCallback;
    private SurfaceView mSurfaceView;

    /**
     * Mirrors the last state the player reported; isPlaying depends on it, so it lags any command
     * until the player calls back.
     */
    private int mState = IPlayer.idle;
    /**
     * Set by onPrepared and cleared by setUrlSource, stop, reset and errors; start calls prepare
     * only while this is false.
     */
    private boolean mPrepared;
    private boolean mStart;
    private boolean mIsCoursePlay;
    /**
     * Pending seek for the next prepare; 0 means none, so starting at position 0 needs no seek.
     */
    private long mStartProgress;
    /**
     * Last known position: set by position reports and by seekTo, and reset to 0 on completion, on
     * a new url and on reset.
     */
    private long mCurrent;
    private float mPlayMultiple = 1.0f;

    /**
     * Course audio pauses when another app takes the audio focus.
     */
    private final AudioManager.OnAudioFocusChangeListener mFocusListener = focusChange -> {
        // Only a full or transient loss pauses playback; other changes, such as a loss that allows
        // ducking, are ignored, and nothing resumes playback when focus comes back.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (isPlaying()) {
                pause();
            }
        }
    };

    private VideoManager(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAliPlayer = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
        mAliPlayer.setOnPreparedListener(() -> {
            mPrepared = true;
            // Example: setStartProgress(30000) before start stores 30000, and onPrepared seeks
            // there once and clears the field, so a later re-prepare does not seek again.
            if (mStartProgress > 0) {
                mAliPlayer.seekTo(mStartProgress, IPlayer.SeekMode.Accurate);
                mStartProgress = 0;
            }
            sendEvent("onPrepared", null);
        });
        mAliPlayer.setOnStateChangedListener(newState -> {
            mState = newState;
            if (newState == IPlayer.started) {
                mStart = true;
                sendEvent("start", null);
            } else if (newState == IPlayer.paused) {
                sendEvent("pause", null);
            }
        });
        mAliPlayer.setOnInfoListener(infoBean -> {
            if (infoBean == null) {
                return;
            }
            // The onProgress event is sent even while the total is unknown; only the listener
            // callbacks wait for a positive length.
            long total = getTotalLength();
            if (infoBean.getCode() == InfoCode.CurrentPosition) {
                mCurrent = infoBean.getExtraValue();
                if (mProgressListener != null && total > 0) {
                    mProgressListener.onProgressChange(mCurrent, total);
                }
                sendEvent("onProgress", mCurrent);
            } else if (infoBean.getCode() == InfoCode.BufferedPosition) {
                if (mProgressListener != null && total > 0) {
                    mProgressListener.onProgressBufferedChange(infoBean.getExtraValue(), total);
                }
            }
        });
        mAliPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                sendEvent("onLoadingBegin", null);
            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {
                // Only the percent is forwarded, as a Float; the network speed is dropped.
                sendEvent("onLoadingProgress", (float) percent);
            }

            @Override
            public void onLoadingEnd() {
                sendEvent("onLoadingEnd", null);
            }
        });
        mAliPlayer.setOnCompletionListener(() -> {
            mCurrent = 0;
            if (mProgressListener != null) {
                mProgressListener.onComplete();
            }
            sendEvent("onCompletion", null);
        });
        mAliPlayer.setOnErrorListener(errorInfo -> {
            // Listeners get "pause" so their controls stop showing playback, and the next start
            // prepares the source again.
            mPrepared = false;
            sendEvent("pause", null);
        });
    }

    private void sendEvent(String code, Object value) {
        for (VideoEventListener listener : new ArrayList<>(mEventListeners)) {
            listener.onVideoEvent(code, value);
        }
    }

    public void addVideoEventListener(VideoEventListener listener) {
        if (listener != null) {
            mEventListeners.add(listener);
        }
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mProgressListener = listener;
    }

    public void setIsCoursePlay(boolean isCoursePlay) {
        mIsCoursePlay = isCoursePlay;
    }

    /**
     * A new url stops what plays and is prepared on the next start.
     */
    public void setUrlSource(String url) {
        UrlSource source = new UrlSource();
        source.setUri(url);
        // Stopping first keeps the old source from playing while the new one is set.
        mAliPlayer.stop();
        mAliPlayer.setDataSource(source);
        mPrepared = false;
        mStart = false;
        mCurrent = 0;
    }

    /**
     * Position (ms) to begin at when the url is next prepared, or to jump to now if it already is.
     */
    public void setStartProgress(long progress) {
        if (mPrepared) {
            seekTo(progress);
        } else {
            mStartProgress = progress;
        }
    }

    public void start() {
        // Focus is requested only for course playback, so other playback is never paused by a
        // focus loss.
        if (mIsCoursePlay) {
            mAudioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        mAliPlayer.setSpeed(mPlayMultiple);
        // prepare and start are called back to back; a pending start position is applied later, in
        // onPrepared.
        if (!mPrepared) {
            sendEvent("prepare", null);
            mAliPlayer.prepare();
        }
        mAliPlayer.start();
    }

    public void pause() {
        mAliPlayer.pause();
    }

    public void stop() {
        // Unlike reset, stop keeps mStart and mCurrent, so isStart stays true after stopping the
        // same url.
        mAliPlayer.stop();
        mPrepared = false;
    }

    public void reset() {
        mAliPlayer.reset();
        mPrepared = false;
        mStart = false;
        mCurrent = 0;
        mState = IPlayer.idle;
    }

    public void release() {
        // The display is detached before reset, and once release has run no listener receives
        // anything, because all of them are dropped.
        mAliPlayer.stop();
        mAliPlayer.setDisplay(null);
        mAliPlayer.reset();
        if (mSurfaceView != null && mSurfaceCallback != null) {
            mSurfaceView.getHolder().removeCallback(mSurfaceCallback);
        }
        mEventListeners.clear();
        mProgressListener = null;
        mAudioManager.abandonAudioFocus(mFocusListener);
    }

    public void seekTo(long position) {
        mCurrent = position;
        mAliPlayer.seekTo(position, IPlayer.SeekMode.Accurate);
    }

    /**
     * Shows the video on this surface, following the surface as it is created and destroyed.
     */
    public void bindSurfaceView(SurfaceView surfaceView) {
        if (surfaceView == null) {
            return;
        }
        // The old surface's callback is removed so that destroying the old surface cannot detach
        // the display from the new one.
        if (mSurfaceView != null && mSurfaceCallback != null) {
            mSurfaceView.getHolder().removeCallback(mSurfaceCallback);
        }
        mSurfaceView = surfaceView;
        mSurfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mAliPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                mAliPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mAliPlayer.setDisplay(null);
            }
        };
        surfaceView.getHolder().addCallback(mSurfaceCallback);
        // A surface that already exists does not call surfaceCreated for a newly added callback,
        // so the display is set here.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            mAliPlayer.setDisplay(surfaceView.getHolder());
        }
    }

    public boolean isPlaying() {
        return mState == IPlayer.started;
    }

    /**
     * Whether the current url has started playing at least once.
     */
    public boolean isStart() {
        return mStart;
    }

    public long getTotalLength() {
        return mAliPlayer.getDuration();
    }

    public long getCurrent() {
        return mCurrent;
    }

    public long getCurrentPosition() {
        return mCurrent;
    }

    public AliPlayer getMAliPlayer() {
        return mAliPlayer;
    }

    public float getPlayMultiple() {
        return mPlayMultiple;
    }

    public void setPlayMultiple(float playMultiple) {
        // Applied at once and also stored, since start sets the speed again from this field.
        mPlayMultiple = playMultiple;
        mAliPlayer.setSpeed(playMultiple);
    }
}
