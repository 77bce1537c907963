/*
 * Builds a self-contained player view: a SurfaceView for video, then control, quality and speed
 * overlays stacked above it in that order, with one AliPlayer created at construction. Player
 * callbacks update the control bar and are passed on to optional outside listeners. Control-bar
 * button codes come back through onControlClick. State and position are cached from callbacks, so
 * getProgress and the play/pause toggle depend on them. setPlayInfo starts playback and destroy
 * releases the player; no method here creates a new one.
 */
package com.sellatia.liveplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.sellatia.liveplayer.bean.LiveQuality;
import com.sellatia.liveplayer.bean.LiveSpeed;
import com.sellatia.liveplayer.bean.PlayInfo;
import com.sellatia.liveplayer.view.ControlView;
import com.sellatia.liveplayer.view.HideType;
import com.sellatia.liveplayer.view.QualityView;
import com.sellatia.liveplayer.view.SpeedView;

import java.util.List;

/**
 * 阿里云播放器视图：画面 + 控制栏 + 清晰度/倍速面板。
 * 直播（TYPE_LIVE）播liveUrl；回放优先videoUrl，其次audioUrl。进度、时长对外以秒为单位。
 */
public class AliRenderView extends FrameLayout implements SurfaceHolder.Callback {
    private AliPlayer aliPlayer;
    private ControlView controlView;
    private QualityView qualityView;
    private SpeedView speedView;
    /**
     * Kept so the refresh button can reload the same source; may be null.
     */
    private PlayInfo playInfo;
    /**
     * Starts idle and changes only in the state callback. It is never queried from the player
     * directly.
     */
    private int playerState = IPlayer.idle;
    /**
     * Last position in ms reported through the info callback. It is reset to 0 whenever a new
     * source is set.
     */
    private long positionMs;
    /**
     * Changed only by changeScreenMode.
     */
    private boolean isFullScreen = false;
    /**
     * When false, the screen button does nothing, though back still leaves full screen.
     */
    private boolean needFullScreen = true;

    private ControlView.OnShareListener onShareListener;
    private IPlayer.OnStateChangedListener onStateChangedListener;
    private IPlayer.OnInfoListener onInfoListener;

    public AliRenderView(Context context) {
        super(context);
        // Both constructors run the same init, so views built from code and from layout behave the
        // same.
        init();
    }

    public AliRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * addView order sets the drawing order: the surface is at the bottom, the control bar above
     * it, then quality and speed on top. Changing the order would let the surface or the control
     * bar cover the panels.
     */
    private void init() {
        SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(this);
        // 点击画面显示/隐藏控制栏
        surfaceView.setOnClickListener(v -> {
            if (controlView.getVisibility() == VISIBLE) {
                controlView.hide(HideType.Normal);
            } else {
                controlView.show();
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        controlView = new ControlView(getContext());
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        qualityView = new QualityView(getContext());
        qualityView.setVisibility(GONE);
        // A quality click only updates the control bar's label with the chosen name.
        qualityView.setOnQualityClickListener((position, name) -> controlView.setQuality(name));
        addView(qualityView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        speedView = new SpeedView(getContext());
        speedView.setVisibility(GONE);
        speedView.setOnSpeedClickListener((position, name) -> controlView.setSpeed(name));
        addView(speedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        controlView.setOnBtnClickListener(this::onControlClick);
        // The seek time is passed through as milliseconds, and Accurate mode lands on the exact
        // time rather than the nearest key frame.
        controlView.setOnSeekListener(time -> seekTo(time, IPlayer.SeekMode.Accurate));

        // One player per view, created before any source is set.
        aliPlayer = AliPlayerFactory.createAliPlayer(getContext());
        // The duration is read once the source is prepared; it is not valid before that.
        aliPlayer.setOnPreparedListener(() -> controlView.setDuration(aliPlayer.getDuration()));
        aliPlayer.setOnErrorListener(errorInfo -> controlView.showError());
        aliPlayer.setOnStateChangedListener(newState -> {
            // Cached before anything is notified, so the play/pause toggle sees the new state.
            playerState = newState;
            controlView.setIsPlaying(newState == IPlayer.started);
            if (onStateChangedListener != null) onStateChangedListener.onStateChanged(newState);
        });
        aliPlayer.setOnInfoListener(infoBean -> {
            // Only CurrentPosition info updates the cached position, which is carried in the extra
            // value in ms. Every info event still goes to the control bar and the outside
            // listener.
            if (infoBean.getCode() == InfoCode.CurrentPosition) {
                positionMs = infoBean.getExtraValue();
            }
            controlView.updateVodInfo(infoBean);
            if (onInfoListener != null) onInfoListener.onInfo(infoBean);
        });
    }

    /**
     * Dispatches the control bar's button codes; unknown codes are ignored.
     */
    private void onControlClick(int code) {
        switch (code) {
            case ControlView.CODE_BTN_BACK:
                // Back first leaves full screen. Only in portrait does it act as the host
                // Activity's back press, and a non-Activity context makes it a no-op.
                if (isFullScreen) {
                    changeScreenMode();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
                break;
            case ControlView.CODE_BTN_SCREEN:
                if (needFullScreen) changeScreenMode();
                break;
            case ControlView.CODE_BTN_REFRESH:
                // Re-runs setPlayInfo with the stored info, which resets the cached position and
                // prepares the source again. With null info nothing happens.
                setPlayInfo(playInfo);
                break;
            case ControlView.CODE_BTN_SHARE:
                if (onShareListener != null) onShareListener.onShare();
                break;
            case ControlView.CODE_BTN_QUALITY:
                qualityView.show();
                break;
            case ControlView.CODE_BTN_SPEED:
                speedView.show();
                break;
            case ControlView.CODE_BTN_PLAY_STATUS:
                // Driven by the cached state: only a started player pauses, and any other state
                // such as paused or prepared calls start.
                if (playerState == IPlayer.started) {
                    pause();
                } else {
                    aliPlayer.start();
                }
                break;
            default:
                break;
        }
    }

    public void setPlayInfo(PlayInfo playInfo) {
        // Stored before the null check, so a later refresh with null info does nothing.
        this.playInfo = playInfo;
        if (playInfo == null) return;
        controlView.setPlayType(playInfo.getType());
        controlView.setTitle(playInfo.getName());
        String url;
        // Only the exact type TYPE_LIVE plays the live URL. For example, TYPE_VOD or a null type
        // falls through to the replay URLs.
        if ("TYPE_LIVE".equals(playInfo.getType())) {
            url = playInfo.getLiveUrl();
        } else {
            // An empty or null video URL falls back to the audio URL, which itself may be null.
            url = !TextUtils.isEmpty(playInfo.getVideoUrl()) ? playInfo.getVideoUrl() : playInfo.getAudioUrl();
        }
        UrlSource source = new UrlSource();
        source.setUri(url);
        // Reset before the new source so getProgress does not report the previous source's
        // position.
        positionMs = 0;
        aliPlayer.setDataSource(source);
        // Prepare only; whether playback starts by itself depends on setAutoPlay.
        aliPlayer.prepare();
    }

    public void prepare() {
        aliPlayer.prepare();
    }

    public void pause() {
        aliPlayer.pause();
    }

    public void setAutoPlay(boolean autoPlay) {
        aliPlayer.setAutoPlay(autoPlay);
    }

    public void setSpeed(float speed) {
        aliPlayer.setSpeed(speed);
    }

    public void seekTo(long ms, IPlayer.SeekMode mode) {
        aliPlayer.seekTo(ms, mode);
    }

    /**
     * 已播放秒数
     */
    public int getProgress() {
        // Truncates to whole seconds: 95500 ms gives 95.
        return (int) (positionMs / 1000);
    }

    /**
     * 总时长秒数，直播为0
     */
    public int getDuration() {
        // The player duration is in ms and integer division drops the remainder, so 61999 ms gives
        // 61.
        return (int) (aliPlayer.getDuration() / 1000);
    }

    /**
     * 倍速列表，为空时隐藏倍速按钮
     */
    public void setSpeedList(List<LiveSpeed> list) {
        speedView.setSpeedList(list);
        String name = null;
        if (list != null) {
            for (LiveSpeed speed : list) {
                // No break, so if several entries are selected the last one wins. The name stays
                // null when the list is null or nothing is selected.
                if (speed.isSelect()) name = speed.getName();
            }
        }
        controlView.setSpeed(name);
    }

    public void setSpeedSelectListener(SpeedView.SpeedSelectListener listener) {
        speedView.setSpeedSelectListener(listener);
    }

    /**
     * 清晰度列表，为空时隐藏清晰度按钮
     */
    public void setQualityList(List<LiveQuality> list) {
        qualityView.setQualityList(list);
        String name = null;
        if (list != null) {
            for (LiveQuality quality : list) {
                // Same rule as the speed list: the last selected entry wins, and null means none
                // is selected.
                if (quality.isSelect()) name = quality.getName();
            }
        }
        controlView.setQuality(name);
    }

    public void setQualitySelectListener(QualityView.QualitySelectListener listener) {
        qualityView.setQualitySelectListener(listener);
    }

    public void setOnShareListener(ControlView.OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setViewerCount(int count) {
        controlView.setCount(count);
    }

    public void showControlError() {
        controlView.showError();
    }

    public void setControlTopViewHide(boolean hide) {
        controlView.setHideTopLayout(hide);
    }

    public void setNeedFullScreen(boolean need) {
        this.needFullScreen = need;
        controlView.setNeedFullScreen(need);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * 全屏与竖屏互切：旋转宿主Activity，界面尺寸由其onConfigurationChanged调整
     */
    public void changeScreenMode() {
        // Flipped first so the orientation request and all three overlays receive the new value.
        isFullScreen = !isFullScreen;
        // With a non-Activity context no rotation happens, but the flag and the overlays still
        // switch.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(isFullScreen
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        controlView.setScreenModeStatus(isFullScreen);
        qualityView.setScreenModeStatus(isFullScreen);
        speedView.setScreenModeStatus(isFullScreen);
    }

    public void destroy() {
        // stop comes before release, and every other method here still calls into the same player
        // afterwards.
        aliPlayer.stop();
        aliPlayer.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player renders only once the surface exists; without this, video has no target.
        aliPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Redraws so the current frame fits the new surface size.
        aliPlayer.redraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the surface so the player stops drawing into one that is being destroyed.
        aliPlayer.setDisplay(null);
    }
}
