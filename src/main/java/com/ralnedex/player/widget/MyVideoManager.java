/*
 * Wraps one AliPlayer in a shared singleton that plays media by URL. It keeps the playing and
 * loading flags, the resume position and the furthest position, and passes each player callback on
 * to one outside listener of the same kind. Callers start or preload a URL with startPlay or
 * prePlay, which set the loading flags and may store the resume position. The player then calls
 * onTrackReady, which seeks to that position, and onInfo, which keeps the position and the
 * furthest point current. Every state, including the custom loading value, passes through
 * onStateChanged, which sets the flags, broadcasts a play-status intent and may start retryPlay,
 * while audio focus is requested on start, given up in pauseVideo, and its loss pauses playback.
 */
package com.ralnedex.player.widget;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.Constant;
import com.sellatia.bean.CoursePlayInfo;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.ralnedex.player.service.PlayerOldService;

/**
 * The class registers itself as each of these player listeners in the constructor, so every player
 * event passes through here before it reaches the nested interfaces below.
 */
public class MyVideoManager implements  IPlayer.OnCompletionListener, IPlayer.OnErrorListener, IPlayer.OnPreparedListener, IPlayer.OnLoadingStatusListener, IPlayer.OnStateChangedListener, IPlayer.OnInfoListener, IPlayer.OnTrackReadyListener, IPlayer.OnSeekCompleteListener {

    public static final int typeCard = 1;
    public static final int typeResolve = 2;
    /**
     * A custom state that this class feeds into onStateChanged to mark loading; it is applied to
     * the flags and also handed to the outside state listener, which therefore gets -50 mixed in
     * with IPlayer's own states.
     */
    public static final int customerStatusLoading = -50;
    /**
     * Resume point in ms: set by both startPlay overloads, updated by positive CurrentPosition
     * info, and read by onTrackReady and retryPlay for seeking.
     */
    private long currentPosition;
    /**
     * Furthest position reached for the current card; position info only raises it, and it goes
     * back to 0 in reset or when setCardIdAndType gets a different card id.
     */
    private long maxTime;
    private CoursePlayInfo card;

    public interface OnTrackReadyListener {
        void onTrackReady(MediaInfo mediaInfo);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int i, float f);

        void onLoadingEnd();
    }

    public interface OnStateChangedListener {
        void onStateChanged(int i);
    }

    public interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    private AliPlayer aliyunVodPlayer;
    private int currentCardId;//当前播放卡片ID
    private int type;
    private int currentShowType;
    private String currentUrl;
    OnTrackReadyListener onTrackReadyListener;
    OnCompletionListener onCompletionListener;
    OnErrorListener onErrorListener;
    OnPreparedListener onPreparedListener;
    OnLoadingStatusListener onLoadingStatusListener;
    OnStateChangedListener onStateChangedListener;
    OnInfoListener onInfoListener;
    OnSeekCompleteListener onSeekCompleteListener;
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static MyVideoManager myVideoManager;
    private boolean isLoading;//当前播放器持续加载过程中
    private boolean isPlayingOrLoading; //正在播放的
    /**
     * Set by retryPlay and cleared by reset or by a started state, including the one
     * onSeekComplete sends; while it is set, an error state starts no new retry.
     */
    private boolean isRetrying;
    /**
     * Length in ms, read from the player on every info event; it stays 0 until the first one
     * arrives.
     */
    private long duration = 0;
    InfoBean infoBean;

    Context context;

    AudioManager mAudioManager;
    /**
     * The same listener object is passed to requestAudioFocus and abandonAudioFocus, because
     * Android matches the abandon call to the earlier request by this listener.
     */
    AudioManager.OnAudioFocusChangeListener focusChangeListener;

    private MyVideoManager(Context context) {
        this.context = context;
        aliyunVodPlayer = AliPlayerFactory.createAliPlayer(context);
        // All values are in ms: a 5000 timeout, a maximum buffer of 60*60*2*1000 = 7,200,000 (two
        // hours), a high buffer of 30000 and a start buffer of 500.
        PlayerConfig config = aliyunVodPlayer.getConfig();
        //网络超时时间，单位ms
        config.mNetworkTimeout = 5 * 1000;
        //网络超时重试次数
        config.mNetworkRetryCount = 0;
        //超大缓存时长
        config.mMaxBufferDuration = 60 * 60 * 2 * 1000;
        //高缓存时长
        config.mHighBufferDuration = 30 * 1000;
        //起播缓存时长
        config.mStartBufferDuration = 500 * 1;
        //设置配置
        aliyunVodPlayer.setConfig(config);

        aliyunVodPlayer.setOnTrackReadyListener(this);
        aliyunVodPlayer.setOnCompletionListener(this);
        aliyunVodPlayer.setOnErrorListener(this);
        aliyunVodPlayer.setOnPreparedListener(this);
        aliyunVodPlayer.setOnLoadingStatusListener(this);
        aliyunVodPlayer.setOnStateChangedListener(this);
        aliyunVodPlayer.setOnInfoListener(this);
        aliyunVodPlayer.setOnSeekCompleteListener(this);
        //设置播放速度
        aliyunVodPlayer.setSpeed(AppRouterService.getPlaySpeed());

        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // Only a full or transient loss is handled here; any other change, a regain of
                // focus included, leaves playback as it is.
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (isPlayingOrLoading()) {
                            pauseVideo();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Only the context from the first call is kept, and contexts passed on later calls are
     * ignored.
     */
    public static MyVideoManager getInstance(Context context) {
        if (myVideoManager == null) {
            myVideoManager = new MyVideoManager(context);
        }
        return myVideoManager;
    }

    /**
     * 重置并清空所有数据
     */
    public void reset() {
        // The flags are cleared directly rather than through setPlayingOrLoading, so no
        // play-status broadcast is sent. Listeners, duration and the last InfoBean are kept, and
        // PlayerOldService is stopped after the player reset.
        isPlayingOrLoading = false;
        isLoading = false;
        isRetrying = false;
        currentUrl = null;
        currentCardId = 0;
        type = 0;
        currentShowType = 0;
        currentPosition = 0;
        maxTime = 0;
        card = null;
        aliyunVodPlayer.reset();
        AppRouterService.getRouterApplication().stopService(new Intent(AppRouterService.getRouterApplication(), PlayerOldService.class));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;
    }

    public void setOnTrackReadyListener(OnTrackReadyListener onTrackReadyListener) {
        this.onTrackReadyListener = onTrackReadyListener;
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    /**
     * A null listener clears the slot only when me is the very object stored there, while a
     * non-null one replaces whatever is there. Example: page A registers itself, then page B
     * registers itself, and A then calls with (A, null). The slot holds B, so it stays set.
     */
    public void setOnPreparedListener(Object me, OnPreparedListener onPreparedListener) {
        if (onPreparedListener == null) {
            if (me == this.onPreparedListener && this.onPreparedListener != null) {
                this.onPreparedListener = null;
            }
        } else {
            this.onPreparedListener = onPreparedListener;
        }
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener onLoadingStatusListener) {
        this.onLoadingStatusListener = onLoadingStatusListener;
    }

    /**
     * Same replace-or-clear-own rule as setOnPreparedListener.
     */
    public void setOnStateChangedListener(Object me, OnStateChangedListener onStateChangedListener) {
        if (onStateChangedListener == null) {
            if (me == this.onStateChangedListener && this.onStateChangedListener != null) {
                this.onStateChangedListener = null;
            }
        } else {
            this.onStateChangedListener = onStateChangedListener;
        }
    }

    /**
     * Same replace-or-clear-own rule as setOnPreparedListener.
     */
    public void setOnInfoListener(Object me, OnInfoListener onInfoListener) {
        if (onInfoListener == null) {
            if (me == this.onInfoListener && this.onInfoListener != null) {
                this.onInfoListener = null;
            }
        } else {
            this.onInfoListener = onInfoListener;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCurrentCardId() {
        return currentCardId;
    }

    public void setCurrentCardId(int currentCardId) {
        this.currentCardId = currentCardId;
    }

    public int getType() {
        return type;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public CoursePlayInfo getCard() {
        return card;
    }

    public void setCard(CoursePlayInfo card) {
        this.card = card;
    }

    /**
     * maxTime is zeroed only when the id differs, so passing the same card again keeps its
     * furthest point.
     */
    public void setCardIdAndType(int currentCardId, int type, CoursePlayInfo card) {
        if (this.currentCardId != currentCardId) {
            this.maxTime = 0;
        }
        this.currentCardId = currentCardId;
        this.type = type;
        this.card = card;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public int getCurrentShowType() {
        return currentShowType;
    }

    public void setCurrentShowType(int currentShowType) {
        this.currentShowType = currentShowType;
    }

    public AliPlayer getPlayer() {
        return aliyunVodPlayer;
    }

    /**
     * 暂停播放
     */
    public void pauseVideo() {
        // The player is both paused and stopped, so playing again needs a prepare, which each
        // startPlay overload performs. The flags are cleared through the setters, which sends a
        // broadcast, and audio focus is then given up.
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
            aliyunVodPlayer.stop();
        }
        setPlayingOrLoading(false);
        setLoading(false);
        mAudioManager.abandonAudioFocus(focusChangeListener);
    }

    /**
     * 开始播放
     */
    public void startPlay(String url, long currentTime) {
        if (aliyunVodPlayer != null) {
            // A null url pauses and resets the player and clears currentUrl but keeps the flags as
            // they were.
            if (url == null) {
                aliyunVodPlayer.pause();
                aliyunVodPlayer.reset();
                currentUrl = null;
                return;
            }
            // With the same URL the data source is not set again, and the loaded source is simply
            // prepared and started once more. The player is paused before a new source is set.
            if (!url.equals(currentUrl)) {
                currentUrl = url;
                UrlSource urlSource = new UrlSource();
                urlSource.setUri(currentUrl);
                aliyunVodPlayer.pause();
                aliyunVodPlayer.setDataSource(urlSource);
            }
            // The flags are set here and again by onStateChanged, which also notifies the outside
            // listener. currentPosition is stored before prepare so that onTrackReady seeks to
            // currentTime.
            setPlayingOrLoading(true);
            setLoading(true);
            onStateChanged(customerStatusLoading);
            this.currentPosition = currentTime;
            aliyunVodPlayer.prepare();
            aliyunVodPlayer.start();
            // Transient focus on STREAM_MUSIC is requested after start, and a later loss of it
            // calls pauseVideo.
            mAudioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * 预加载，只准备不开始播放
     */
    public void prePlay(String url) {
        if (aliyunVodPlayer != null) {
            if (url == null) {
                aliyunVodPlayer.pause();
                aliyunVodPlayer.reset();
                currentUrl = null;
                return;
            }
            if (!url.equals(currentUrl)) {
                currentUrl = url;
                UrlSource urlSource = new UrlSource();
                urlSource.setUri(currentUrl);
                aliyunVodPlayer.pause();
                aliyunVodPlayer.setDataSource(urlSource);
            }
            // Unlike startPlay, this neither starts playback, nor changes currentPosition, nor
            // asks for audio focus, yet the flags still show loading. onTrackReady will seek to
            // whatever position was stored last.
            setPlayingOrLoading(true);
            setLoading(true);
            onStateChanged(customerStatusLoading);
            aliyunVodPlayer.prepare();
        }
    }

    /**
     * 连续播放
     */
    public void startPlay(long currentTime) {
        if (aliyunVodPlayer != null) {
            // This overload reuses the current data source without checking currentUrl, and the
            // flags are set only through onStateChanged.
            onStateChanged(customerStatusLoading);
            this.currentPosition = currentTime;
            aliyunVodPlayer.prepare();
            aliyunVodPlayer.start();
            mAudioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isPlayingOrLoading() {
        return isPlayingOrLoading;
    }

    public void setPlayingOrLoading(boolean playingOrLoading) {
        isPlayingOrLoading = playingOrLoading;
        // Every call sends ACTION_PLAY_STATUS with no extras, even when the value did not change.
        AppRouterService.getRouterApplication().sendBroadcast(new Intent(Constant.ACTION_PLAY_STATUS));
    }


    public void changeSpeed() {
        // Re-reads the speed from AppRouterService, so it must be called after that setting
        // changes.
        aliyunVodPlayer.setSpeed(AppRouterService.getPlaySpeed());
    }

    /**
     * This callback and the ones that follow each forward the event to the one registered outside
     * listener of that kind, if there is one; registering another listener replaces it.
     */
    @Override
    public void onCompletion() {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        if (onErrorListener != null) {
            onErrorListener.onError(errorInfo);
        }
    }

    @Override
    public void onPrepared() {
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
    }

    @Override
    public void onLoadingBegin() {
        if (onLoadingStatusListener != null) {
            onLoadingStatusListener.onLoadingBegin();
        }
    }

    @Override
    public void onLoadingProgress(int i, float v) {
        if (onLoadingStatusListener != null) {
            onLoadingStatusListener.onLoadingProgress(i, v);
        }
    }

    @Override
    public void onLoadingEnd() {
        if (onLoadingStatusListener != null) {
            onLoadingStatusListener.onLoadingEnd();
        }
    }

    @Override
    public void onStateChanged(int newState) {
        switch (newState) {
            case customerStatusLoading:
                setPlayingOrLoading(true);
                setLoading(true);
                break;
            case IPlayer.idle:
                setPlayingOrLoading(false);
                setLoading(false);
                break;
            case IPlayer.started:
                isRetrying = false;
                setPlayingOrLoading(true);
                setLoading(false);
                break;
            case IPlayer.paused:
                //播放暂停
                setPlayingOrLoading(false);
                setLoading(false);
                break;
            case IPlayer.stopped:
                setPlayingOrLoading(false);
                setLoading(false);
                break;
            case IPlayer.completion:
                setPlayingOrLoading(false);
                setLoading(false);
                setPlayingOrLoading(false);
                setLoading(false);
                //播放结束
                break;
            case IPlayer.error:
                // An error state starts a retry unless one is already running since the last start,
                // and is still passed on to the outside listener afterwards.
                if (!isRetrying) {
                    retryPlay();
                }
                //播放错误
                break;
        }
        // The outside listener gets every state after the flags are set, including -50 and an
        // error state for which a retry has already begun.
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    public InfoBean getInfoBean() {
        return infoBean;
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        if (infoBean == null) {
            return;
        }
        this.infoBean = infoBean;
        // The duration is refreshed whatever the info code is.
        duration = aliyunVodPlayer.getDuration();
        switch (infoBean.getCode()) {
            // NetworkRetry runs retryPlay even while isRetrying is set, unlike the error state.
            case NetworkRetry:
                retryPlay();
                break;
            case CurrentPosition:
                // Only positive values count, so a reported 0 never wipes the resume point.
                // Example: with maxTime 30000 and a report of 25000, currentPosition becomes 25000
                // and maxTime stays 30000.
                if (infoBean.getExtraValue() > 0) {
                    currentPosition = infoBean.getExtraValue();
                    if (currentPosition > maxTime) {
                        maxTime = currentPosition;
                    }
                }
                // A broadcast goes out for every position event, even when its value was not
                // positive.
                AppRouterService.getRouterApplication().sendBroadcast(new Intent(Constant.ACTION_PLAY_STATUS));
                break;
        }
        if (onInfoListener != null) {
            onInfoListener.onInfo(infoBean);
        }
    }

    /**
     * A one-shot flag: the next onTrackReady reads it and then clears it.
     */
    private boolean needTrackToEnd;

    public void setNeedTrackToEnd(boolean needTrackToEnd) {
        this.needTrackToEnd = needTrackToEnd;
    }

    @Override
    public void onTrackReady(MediaInfo mediaInfo) {
        // Example with a duration of 60000: a position of 59500 reaches 59000, so it becomes 59000
        // when needTrackToEnd is set and 1 otherwise. A position of 20000 stays 20000, and a
        // position of 0 or below becomes 0.
        long seekTime = (currentPosition <= 0) ? 0 : currentPosition;
        if (seekTime >= aliyunVodPlayer.getDuration() - 1000) {
            if (needTrackToEnd) {
                seekTime = aliyunVodPlayer.getDuration() - 1000;
            } else {
                seekTime = 1;
            }
        }
        // A 0 result means no seek at all, and the value 1 sends playback back to the start when
        // the stored position lay within the last second.
        if (seekTime > 0) {
            aliyunVodPlayer.seekTo(seekTime, IPlayer.SeekMode.Accurate);
        }
        if (onTrackReadyListener != null) {
            onTrackReadyListener.onTrackReady(mediaInfo);
        }
        // This is cleared after every track-ready event, so a caller must set it again before each
        // load that should resume near the end.
        needTrackToEnd = false;
    }

    @Override
    public void onSeekComplete() {
        // A finished seek counts as started: the flags show playing, isRetrying is cleared and the
        // outside state listener also gets started.
        onStateChanged(IPlayer.started);
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete();
        }
    }

    /**
     * 重新加载，5秒后若仍在播放则从当前位置继续
     */
    private void retryPlay() {
        // Retry marks the state as loading first, only if playback was already requested, so the
        // flags and the outside listener show loading while the reload runs and a paused player
        // stays paused.
        if (isPlayingOrLoading) {
            onStateChanged(customerStatusLoading);
        }
        // Set before reload, so error states from the reload do not start a second retry.
        isRetrying = true;
        ToastUtils.showShort("网络异常，正在重试");
        aliyunVodPlayer.reload();
        // new Handler() binds to the looper of the calling thread. After 5000 ms the player is
        // prepared, started and sought to currentPosition as the info events last left it, but
        // only if it is still playing or loading, so a pause made in the meantime is kept.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (aliyunVodPlayer != null && isPlayingOrLoading) {
                    aliyunVodPlayer.prepare();
                    aliyunVodPlayer.start();
                    aliyunVodPlayer.seekTo(currentPosition);
                }
            }
        }, 5000);
    }
}
