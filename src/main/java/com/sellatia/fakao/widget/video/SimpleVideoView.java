/*
 * Wraps an Aliyun AliPlayer in a FrameLayout that plays one clip as either audio or video, with
 * play/pause, 15 s jumps, a seek bar, a speed picker and an orientation-based fullscreen button.
 * initPlayer must run before setUrl, because setUrl uses the player that initPlayer creates;
 * setUrl prefers the audio URL and always leaves the view paused. Control clicks and player
 * callbacks all read and write the shared flags isPlayingOrLoading and isVideoMode and the last
 * reported currentPosition. startPlay, the jump buttons and retryPlay use that position to resume
 * at the right place. One Handler runs hideRunnable to hide the control layout a few seconds after
 * each interaction while playing.
 */
package com.sellatia.fakao.widget.video;

import com.ralnedex.player.widget.MyVideoManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.dialog.ChooseSpeedDialog;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;

public class SimpleVideoView extends FrameLayout implements View.OnClickListener, IPlayer.OnCompletionListener,
        IPlayer.OnErrorListener, IPlayer.OnPreparedListener, IPlayer.OnLoadingStatusListener, IPlayer.OnStateChangedListener,
        IPlayer.OnInfoListener, IPlayer.OnSeekCompleteListener {

    /**
     * Passed to onStateChanged when the seek bar is released and by retryPlay, so the loading icon
     * appears before the player reports a state of its own.
     */
    static final int customerStatusLoading = -50; // 自定义的加载中状态

    public View back, surfaceContainer, controlLayout, bottomLayout, border;
    public ImageView fullBtn, cover, toFull;
    public ImageView start, startSmall;
    public TextView toggle, back15, forward15, timeCurrent, timeTotal;
    public TextView speed, speed2;
    public TextView time; // 显示剩余播放时长
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    SeekBar seekBar;
    /**
     * videoUrl and audioUrl hold both sources from setUrl, and currentUrl is whichever one was
     * last handed to the player; the toggle button switches between the first two.
     */
    String videoUrl, currentUrl, audioUrl;
    /**
     * onClick, startPlay and onViewModeChange post hideRunnable with a literal 3000 instead, so
     * changing this value only affects seek release and onStateChanged.
     */
    public int hideTime = 3000; // 自动隐藏控制栏的时间
    public boolean isVideoMode; // 视频/音频模式
    /**
     * Shared flag that gates resuming after a source switch, the 15 s jumps, the seek bar,
     * auto-hiding and the delayed retry; pause, reset and the stop states clear it.
     */
    public boolean isPlayingOrLoading; // 视频是否已经被开始了，即是否正在播放
    public boolean hasPlayed; // 是否已经播放过
    /**
     * Playback position in milliseconds, refreshed by onInfo. startPlay and retryPlay seek back to
     * it, and the jump buttons offset it by 15000.
     */
    public int currentPosition;

    /**
     * Created with the view, so it posts to the looper of the thread that builds the view; it
     * carries only hideRunnable.
     */
    Handler handler = new Handler();

    /**
     * Stays null until initPlayer runs, which is why onClick and the surface callbacks check it.
     */
    public AliPlayer aliyunVodPlayer;

    public SimpleVideoView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SimpleVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SimpleVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Hides the controls only if playback is still running when the delay ends, so a pause within
     * the delay keeps them on screen.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlayingOrLoading) {
                hideAllWidget(false);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Only detaches listeners so the player and buttons stop calling back into a detached
        // view; the player itself is freed only by release().
        if (aliyunVodPlayer != null) {
            toggle.setOnClickListener(null);
            back15.setOnClickListener(null);
            forward15.setOnClickListener(null);
            start.setOnClickListener(null);
            toFull.setOnClickListener(null);
            surfaceContainer.setOnClickListener(null);

            aliyunVodPlayer.setOnCompletionListener(null);
            aliyunVodPlayer.setOnErrorListener(null);
            aliyunVodPlayer.setOnPreparedListener(null);
            aliyunVodPlayer.setOnLoadingStatusListener(null);
            aliyunVodPlayer.setOnStateChangedListener(null);
            aliyunVodPlayer.setOnInfoListener(null);
            aliyunVodPlayer.setOnSeekCompleteListener(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Inflates the layout and wires the basic buttons. The player and the seek bar listener are
     * set up later, in initPlayer.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.simple_video, this);

        toggle = findViewById(R.id.toggle);
        time = findViewById(R.id.time);
        back15 = findViewById(R.id.back15);
        forward15 = findViewById(R.id.forward15);
        start = findViewById(R.id.start);
        cover = findViewById(R.id.cover);
        toFull = findViewById(R.id.to_full);
        surfaceView = findViewById(R.id.surface);
        controlLayout = findViewById(R.id.control_layout);
        surfaceContainer = findViewById(R.id.surface_container);
        timeCurrent = findViewById(R.id.current);
        timeTotal = findViewById(R.id.total);
        startSmall = findViewById(R.id.start_small);
        fullBtn = findViewById(R.id.fullscreen);
        seekBar = findViewById(R.id.progress);
        back = findViewById(R.id.back);
        bottomLayout = findViewById(R.id.layout_bottom);
        border = findViewById(R.id.border);
        speed = findViewById(R.id.speed);
        speed2 = findViewById(R.id.speed2);

        toggle.setOnClickListener(this);
        back15.setOnClickListener(this);
        forward15.setOnClickListener(this);
        start.setOnClickListener(this);
        toFull.setOnClickListener(this);
        surfaceContainer.setOnClickListener(this);
        speed.setOnClickListener(this);
        speed2.setOnClickListener(this);

        // 强制让它变成16:9的
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when getWidth() is known; a width of 1080 gives
                // a height of 1080*9/16 = 607. If the width is still 0, it falls back to the
                // screen width minus 50 dp, e.g. (1080 - 150) * 9 / 16 = 523 at density 3.
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = getWidth() * 9 / 16;
                if (lp.height <= 0) {
                    lp.height = (DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dp2px(getContext(), 50.0F)) * 9 / 16;
                }
                setLayoutParams(lp);
            }
        });
    }

    /**
     * Looks up the views again and adds listeners for fullscreen, start_small and back, which
     * initView does not wire; it may be called more than once because the player is created only
     * when the field is null.
     */
    public void initPlayer() {
        toggle = findViewById(R.id.toggle);
        time = findViewById(R.id.time);
        back15 = findViewById(R.id.back15);
        forward15 = findViewById(R.id.forward15);
        start = findViewById(R.id.start);
        cover = findViewById(R.id.cover);
        toFull = findViewById(R.id.to_full);
        surfaceView = findViewById(R.id.surface);
        controlLayout = findViewById(R.id.control_layout);
        surfaceContainer = findViewById(R.id.surface_container);
        border = findViewById(R.id.border);
        timeCurrent = findViewById(R.id.current);
        timeTotal = findViewById(R.id.total);
        startSmall = findViewById(R.id.start_small);
        fullBtn = findViewById(R.id.fullscreen);
        seekBar = findViewById(R.id.progress);
        back = findViewById(R.id.back);
        bottomLayout = findViewById(R.id.layout_bottom);
        speed = findViewById(R.id.speed);
        speed2 = findViewById(R.id.speed2);

        speed.setText(String.format("%sx播放", CardStudyActivity.playSpeed));
        speed2.setText(String.format("%sx播放", CardStudyActivity.playSpeed));

        // Portrait shows the compact overlay, with the to-full button and the remaining-time
        // label; landscape shows the back button and the bottom bar with the seek bar instead.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            back.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            toFull.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            toFull.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
        }

        toggle.setOnClickListener(this);
        back15.setOnClickListener(this);
        forward15.setOnClickListener(this);
        start.setOnClickListener(this);
        toFull.setOnClickListener(this);
        fullBtn.setOnClickListener(this);
        startSmall.setOnClickListener(this);
        back.setOnClickListener(this);
        surfaceContainer.setOnClickListener(this);
        speed.setOnClickListener(this);
        speed2.setOnClickListener(this);

        seekBar.setEnabled(false); // 直到有了时长之后才能使用
        // Progress is kept in thousandths of the duration; onInfo converts the position into this
        // range, and seek release converts it back.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.postDelayed(hideRunnable, hideTime);
                if (isPlayingOrLoading) {
                    // Each progress step is getDuration()/1000 ms in integer milliseconds; for a
                    // 120000 ms clip, progress 250 seeks to 120 * 250 = 30000 ms.
                    aliyunVodPlayer.seekTo(aliyunVodPlayer.getDuration() / 1000 * seekBar.getProgress());
                    // Shows the loading icon right away; onSeekComplete then switches to the
                    // playing state.
                    onStateChanged(customerStatusLoading); // 模拟loading当中
                }
            }
        });

        // 强制让它变成16:9的
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = getWidth() * 9 / 16;
                if (lp.height <= 0) {
                    lp.height = (DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dp2px(getContext(), 50.0F)) * 9 / 16;
                }
                setLayoutParams(lp);
            }
        });

        // Only the first call creates and configures the player. Later calls reuse it and only
        // reapply the speed, the listeners and the display.
        if (aliyunVodPlayer == null) {
            aliyunVodPlayer = AliPlayerFactory.createAliPlayer(this.getContext());
            PlayerConfig config = aliyunVodPlayer.getConfig();
            // Timeouts and buffer values are in milliseconds: a 5 s network timeout, no retries
            // inside the SDK (retries are handled by retryPlay), a 2 h maximum buffer and a 30 s
            // high-water mark.
            config.mNetworkTimeout = 5000;
            config.mNetworkRetryCount = 0;
            config.mMaxBufferDuration = 7200000;
            config.mHighBufferDuration = 30000;
            aliyunVodPlayer.setConfig(config);
        }
        // The speed comes from the static CardStudyActivity.playSpeed, so every instance starts at
        // the last chosen speed.
        aliyunVodPlayer.setSpeed(CardStudyActivity.playSpeed);
        aliyunVodPlayer.enableLog(false);
        aliyunVodPlayer.setOnCompletionListener(this);
        aliyunVodPlayer.setOnErrorListener(this);
        aliyunVodPlayer.setOnPreparedListener(this);
        aliyunVodPlayer.setOnLoadingStatusListener(this);
        aliyunVodPlayer.setOnStateChangedListener(this);
        aliyunVodPlayer.setOnInfoListener(this);
        aliyunVodPlayer.setOnSeekCompleteListener(this);
        surfaceHolder = surfaceView.getHolder();
        // Binds the player to the surface when it is created and unbinds it when it is destroyed,
        // so the player never keeps a dead surface; redraw refreshes the picture after a size
        // change.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (aliyunVodPlayer != null) {
                    aliyunVodPlayer.setDisplay(holder);
                    aliyunVodPlayer.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (aliyunVodPlayer != null) {
                    aliyunVodPlayer.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (aliyunVodPlayer != null) {
                    aliyunVodPlayer.setDisplay(null);
                }
            }
        });
        // If the surface already exists, surfaceCreated will not fire for this new callback, so
        // the display is attached directly here.
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid() && aliyunVodPlayer != null) {
            aliyunVodPlayer.setDisplay(surfaceHolder);
            aliyunVodPlayer.redraw();
        }
    }

    /**
     * Resets hasPlayed so that onPrepared shows the full duration for the new clip.
     */
    public void setUrl(String videoUrl, String audioUrl) {
        hasPlayed = false;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;

        // Only ever hides the toggle; showing it again is left to onViewModeChange.
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(audioUrl)) {
            // 当视频和音频中有一个为空的时候，就不允许点击切换
            toggle.setVisibility(View.GONE);
        }

        // 优先使用音频
        if (TextUtils.isEmpty(audioUrl)) {
            // isVideoMode is set only after the private setUrl runs, so that call checks toFull
            // against the old mode; the next lines then set toFull for the new mode.
            setUrl(videoUrl);
            isVideoMode = true;
            toFull.setVisibility(View.VISIBLE);
        } else {
            setUrl(audioUrl);
            toFull.setVisibility(View.GONE);
            isVideoMode = false;
            toggle.setText("切到视频");
        }
        // The private setUrl may call startPlay when playback was running, so this pause makes
        // every new source start out paused with the cover shown.
        pause();
    }

    /**
     * Switching sources keeps currentPosition. If audio was playing at 42000 ms and the user
     * toggles, the video is prepared and startPlay seeks it to 42000.
     */
    private void setUrl(String url) {
        currentUrl = url;
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        aliyunVodPlayer.pause();
        aliyunVodPlayer.setDataSource(urlSource);
        aliyunVodPlayer.prepare();
        if (isVideoMode) {
            toFull.setVisibility(View.VISIBLE);
        } else {
            toFull.setVisibility(View.GONE);
        }
        if (isPlayingOrLoading) {
            startPlay();
        }
    }

    /**
     * Unlike pause, this also sets currentPosition to 0, so the next start plays from the
     * beginning.
     */
    public void reset() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
            showCover(true);
        }
        currentPosition = 0;
        isPlayingOrLoading = false;
        handler.removeCallbacks(hideRunnable);
        hideAllWidget(true);
        showCover(true);
    }

    public void pause() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
        }
        isPlayingOrLoading = false;
        handler.removeCallbacks(hideRunnable);
        hideAllWidget(true);
        showCover(true);
    }

    public void release() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
            aliyunVodPlayer.release();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View view) {
        // Every button depends on the player, so clicks before initPlayer only show a toast.
        if (aliyunVodPlayer == null) {
            MyApplication.getMyApplication().toast("播放器出现了异常，请返回后重试", Toast.LENGTH_SHORT);
            return;
        }
        // The auto-hide timer is cancelled here and posted again after the switch, so each click
        // restarts the delay.
        handler.removeCallbacks(hideRunnable);
        switch (view.getId()) {
            case R.id.start:
            case R.id.start_small:
                // Only the pause path changes the flag directly; the play and pause icons are
                // updated later, when the player calls onStateChanged.
                if (isPlayingOrLoading) {
                    // 让它暂停
                    aliyunVodPlayer.pause();
                    isPlayingOrLoading = false;
                } else {
                    // 让它开始
                    startPlay();
                }
                break;
            case R.id.fullscreen:
            case R.id.back:
            case R.id.to_full:
                // Needs an Activity context because of the cast. The orientation request is
                // flipped, and initPlayer and onViewModeChange are left to rebuild the layout for
                // the new orientation.
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.surface_container:
                // A tap hides the controls only if they are showing and playback is running;
                // otherwise it always shows them.
                if (controlLayout.getVisibility() == View.VISIBLE && isPlayingOrLoading) {
                    hideAllWidget(false);
                } else {
                    hideAllWidget(true);
                }
                break;
            case R.id.toggle:
                // setUrl checks isVideoMode, so the mode is flipped before the source is loaded.
                // In audio mode the cover stays over the blank surface.
                isVideoMode = !isVideoMode;
                if (isVideoMode) {
                    setUrl(videoUrl);
                    toggle.setText("切到音频");
                } else {
                    setUrl(audioUrl);
                    toggle.setText("切到视频");
                    showCover(true);
                }
                break;
            case R.id.back15:
                // The seek is relative to the last position that onInfo reported, and it works
                // only while playing.
                if (isPlayingOrLoading) {
                    aliyunVodPlayer.seekTo(currentPosition - 15 * 1000);
                }
                break;
            case R.id.forward15:
                if (isPlayingOrLoading) {
                    aliyunVodPlayer.seekTo(currentPosition + 15 * 1000);
                }
                break;
            case R.id.speed:
            case R.id.speed2:
                // 弹一个dialog，选择播放速度
                new ChooseSpeedDialog(getContext(), new ChooseSpeedDialog.OnSpeedChooseListener() {
                    @Override
                    public void onCLick(float speed) {
                        if (SimpleVideoView.this.speed != null && aliyunVodPlayer != null) {
                            SimpleVideoView.this.speed.setText(String.format("%sx播放", CardStudyActivity.playSpeed));
                            SimpleVideoView.this.speed2.setText(String.format("%sx播放", CardStudyActivity.playSpeed));
                            aliyunVodPlayer.setSpeed(speed);
                        }
                    }
                }).show();
                break;
        }
        handler.postDelayed(hideRunnable, 3000);
    }

    // 开始播放前先暂停全局管理器中正在播放的视频
    private void startPlay() {
        if (MyVideoManager.getInstance(getContext()).isPlayingOrLoading()) {
            MyVideoManager.getInstance(getContext()).pauseVideo();
        }
        hasPlayed = true;
        aliyunVodPlayer.start();
        aliyunVodPlayer.seekTo(currentPosition);
        isPlayingOrLoading = true;
        // The loading image is loaded only while the view is attached to a window.
        if (isAttachedToWindow()) {
            Glide.with(this).load(R.drawable.media_loading).into(start);
        }
        // The cover hides the surface in audio mode and is removed in video mode.
        showCover(!isVideoMode);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);

        MyLog.d("zch", "current url = " + currentUrl);
    }

    /**
     * Takes over state from another player view after a screen mode change. It copies the playing
     * flag and position and forces video mode without loading a new source.
     */
    public void onViewModeChange(boolean isPlaying, String videoUrl, String audioUrl, int currentPosition) {
        this.isPlayingOrLoading = isPlaying;
        this.currentPosition = currentPosition;
        this.isVideoMode = true; // 把它变成视频模式
        this.currentUrl = videoUrl;

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the toggle comes back only if this view already has an audio URL from
            // setUrl.
            if (!TextUtils.isEmpty(this.audioUrl)) {
                toggle.setVisibility(View.VISIBLE);
            }
            border.setVisibility(View.VISIBLE);

            speed2.setVisibility(View.GONE);
            speed.setVisibility(View.VISIBLE);
        } else {
            toggle.setVisibility(View.GONE);
            border.setVisibility(View.GONE);

            speed2.setVisibility(View.VISIBLE);
            speed.setVisibility(View.GONE);
        }

        showCover(false);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);
    }

    private void showCover(boolean isShow) {
        if (isShow) {
            cover.setVisibility(View.VISIBLE);
        } else {
            cover.setVisibility(View.GONE);
        }
    }

    /**
     * reset sets the position to 0 and shows the cover and the controls, so the next tap replays
     * from the start.
     */
    @Override
    public void onCompletion() {
        reset();
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
    }

    // 准备完成
    @Override
    public void onPrepared() {
        // 如果从来都没有播放过，就可以读取时长
        if (!hasPlayed) {
            // Before the first start, the time label shows the full length; once playing, onInfo
            // replaces it with the remaining time.
            time.setText(DateUtil.formatMinutesAndSeconds(aliyunVodPlayer.getMediaInfo().getDuration()));
        }
    }

    @Override
    public void onLoadingBegin() {
    }

    @Override
    public void onLoadingProgress(int percent, float kbps) {
    }

    @Override
    public void onLoadingEnd() {
    }

    /**
     * Called both by the player and from inside this class with customerStatusLoading (seek
     * release, retry) and 3 (onSeekComplete).
     */
    @Override
    public void onStateChanged(int newState) {
        MyLog.d("zch", "onStateChanged" + newState);
        switch (newState) {
            // loading 开始
            case customerStatusLoading:
                isPlayingOrLoading = true;
                Glide.with(getContext()).load(R.drawable.media_loading).into(start);
                if (startSmall != null) {
                    startSmall.setImageResource(R.drawable.media_stop_small);
                }
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, hideTime);
                break;
            // 下面的停止状态结合在一起，播放完成时还要把进度归零
            case 6:
                isPlayingOrLoading = false;
                currentPosition = 0;
                seekBar.setProgress(0);
                timeCurrent.setText("00:00");
            case 0:
            case 4:
            case 5:
                isPlayingOrLoading = false;
                Glide.with(getContext()).load(R.drawable.video_play).into(start);
                if (startSmall != null) {
                    startSmall.setImageResource(R.drawable.media_play_small);
                }
                // The timer is cancelled and the controls are shown, so they stay on screen for
                // the whole time playback is stopped.
                handler.removeCallbacks(hideRunnable);
                setViewVisible(controlLayout, VISIBLE);
                break;
            // 开始播放
            case 3:
                isPlayingOrLoading = true;
                Glide.with(getContext()).load(R.drawable.video_pause).into(start);
                if (startSmall != null) {
                    startSmall.setImageResource(R.drawable.media_stop_small);
                }
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, hideTime);
                break;
            // 出错
            case 7:
                retryPlay();
                break;
        }
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        // Only NetworkRetry and CurrentPosition are handled; other info codes are ignored.
        switch (infoBean.getCode()) {
            case NetworkRetry:
                retryPlay();
                break;
            case CurrentPosition:
                // With a 120000 ms clip at 30000 ms, the remaining label shows 90000 ms, and the
                // seek bar gets 30000 * 1000 / 120000 = 250. The multiply uses long, so positions
                // past about 2147 s do not overflow int.
                currentPosition = (int) infoBean.getExtraValue();
                if (infoBean.getExtraValue() > 0) {
                    time.setText(DateUtil.formatMinutesAndSeconds(aliyunVodPlayer.getMediaInfo().getDuration() - infoBean.getExtraValue()));
                }
                if (infoBean.getExtraValue() > 0) {
                    timeCurrent.setText(DateUtil.formatMinutesAndSeconds(currentPosition));
                    timeTotal.setText(DateUtil.formatMinutesAndSeconds(aliyunVodPlayer.getDuration()));
                    if (aliyunVodPlayer.getDuration() > 0) {
                        seekBar.setProgress((int) (currentPosition * 1000L / aliyunVodPlayer.getDuration()));
                        // The seek bar is enabled only once a positive duration is known, since
                        // dragging it before then would seek within an unknown length.
                        seekBar.setEnabled(true);
                    }
                }
                break;
        }
    }

    // 网络出错后重新加载，5秒后若仍处于播放状态则重新准备并从当前位置播放
    private void retryPlay() {
        // The loading state is shown only if playback was already requested, so a paused view
        // stays paused. A pause or reset within the next 5 s clears the flag, and then the retry
        // is skipped.
        if (isPlayingOrLoading) {
            onStateChanged(customerStatusLoading);
        }
        MyApplication.getMyApplication().toast("网络异常，正在重试", Toast.LENGTH_SHORT);
        aliyunVodPlayer.reload();
        // This is a new Handler rather than the field, so handler.removeCallbacks cannot cancel
        // it; only the isPlayingOrLoading check inside stops it.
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

    /**
     * true makes the control layout visible and false sets it to GONE. hideRunnable and surface
     * taps pass false, and pause and reset pass true.
     */
    private void hideAllWidget(boolean isShow) {
        if (controlLayout != null) {
            controlLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Null-safe visibility setter, used by onStateChanged to show the controls when playback
     * stops.
     */
    private void setViewVisible(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    // 跳转完成后按播放状态刷新控件
    @Override
    public void onSeekComplete() {
        // Reuses the playing branch to replace the loading icon shown on seek release and to
        // restart the auto-hide timer.
        onStateChanged(3);
    }
}
