/*
 * Builds a card-style player that plays either the audio URL or the video URL of one item through
 * the shared MyVideoManager and its AliPlayer, and mirrors player state onto its own controls.
 * initView must run first: it inflates a portrait or landscape layout, binds the widgets,
 * subscribes this view to the manager's info, prepared and state callbacks, attaches the
 * SurfaceView to the player and registers a media-button receiver. onDetachedFromWindow undoes
 * those registrations. Positions from onInfo or refreshProgress feed the time labels and a 0–1000
 * seek bar, while state codes from onStateChanged pick icons and schedule the auto-hide of the
 * controls. Clicks, seek gestures and broadcast actions all end up in onClick, which starts,
 * pauses, seeks or switches between audio and video.
 */
package com.ralnedex.player.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media.session.MediaButtonReceiver;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.DateUtil;
import com.ralnedex.player.R;
import com.ralnedex.player.service.PlayerOldService;

/**
 * Keeps the current show type, both URLs and the last known position, so that play, seek and
 * switch actions can resume from where playback stood.
 */
public class CardVideoView extends FrameLayout implements View.OnClickListener, MyVideoManager.OnInfoListener, MyVideoManager.OnPreparedListener, MyVideoManager.OnStateChangedListener {
    /**
     * Passed to manager.setCurrentShowType and compared in onClick to choose between audioUrl and
     * videoUrl.
     */
    public static final int showTypeAudio = 1;
    public static final int showTypeVideo = 2;
    public View continueLayout;
    public View continueClose;
    public View continuePlay;
    public TextView continueTime;
    SurfaceView surfaceView;
    public TextView timeCurrent, timeTotal;
    SurfaceHolder surfaceHolder;
    public ImageView start, startSmall;
    SeekBar seekBar;
    ImageView cover;
    MyVideoManager manager;
    TextView toggle;
    public TextView changeSpeed;
    public ImageView fullBtn;
    public View backFromFull;
    public TextView preTime;
    public View contentLayout, controlLayout;
    public View titleLayout;
    public ImageView back15, forward15;
    public View downloadLayout;
    public TextView title, downloadPercent, downloadLabel;
    public ImageView downloadIc, downloadSuccess;
    public View toggleBlank, downloadBlank;
    /**
     * Compared against manager.getType(); when either matches, updateUrlAndToggle hides the
     * audio/video toggle.
     */
    public static final int AUDIO_TYPE = 2;
    public static final int VIDEO_TYPE = 3;
    /**
     * Resume point set by setContinue; getCurrentPosition reports it in place of currentPosition
     * while it is positive, and a start click clears it.
     */
    long seedTime;

    int currentShowType;
    /**
     * Once true, showVideo hides the cover instead of loading a thumbnail into it again.
     */
    boolean hasVideoPlayed;
    OnPlayStatusChangeListener listener;
    AliPlayer aliPlayer;
    long totalDuration;
    long currentPosition;
    String audioUrl, videoUrl;
    String imgUrl;
    boolean isVertical;

    /**
     * Guards the unregister in onDetachedFromWindow so it only runs after initView has registered
     * mediaReceiver.
     */
    boolean isReceiverRegister = false;

    /**
     * onStatusChange gets a drawable resource id for the play, loading or pause look;
     * onProgressChange gets the same 0–1000 value that is put on the seek bar, not a 0–100
     * percent.
     */
    public interface OnPlayStatusChangeListener {
        void onStatusChange(int drawableId);

        void onProgressChange(int percent);
    }

    public CardVideoView(Context context) {
        super(context);
    }

    public CardVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * removeAllViews first, so calling this again replaces the previous layout instead of stacking
     * a second one; every widget field is re-bound from the new layout.
     */
    public void initView(Context context, boolean isVertical, String title) {
        removeAllViews();
        this.isVertical = isVertical;
        if (isVertical) {
            inflate(context, R.layout.sample_video_normal, this);
        } else {
            inflate(context, R.layout.sample_video_land, this);
        }
        // The manager is obtained as a single shared instance, so its player and playback state
        // outlive this view and are shared with other views that use it.
        manager = MyVideoManager.getInstance(context);
        start = findViewById(R.id.start);
        contentLayout = findViewById(R.id.content_layout);
        titleLayout = findViewById(R.id.title_layout);
        this.title = findViewById(R.id.title);
        downloadPercent = findViewById(R.id.download_percent);
        downloadIc = findViewById(R.id.download_ic);
        downloadLayout = findViewById(R.id.download_layout);
        downloadSuccess = findViewById(R.id.download_success);
        startSmall = findViewById(R.id.start_small);
        changeSpeed = findViewById(R.id.change_speed);
        back15 = findViewById(R.id.back_speed);
        forward15 = findViewById(R.id.forward_speed);
        preTime = findViewById(R.id.preview);
        fullBtn = findViewById(R.id.fullscreen);
        timeCurrent = findViewById(R.id.current);
        timeTotal = findViewById(R.id.total);
        surfaceView = findViewById(R.id.surface);
        toggle = findViewById(R.id.toggle);
        cover = findViewById(R.id.cover);
        seekBar = findViewById(R.id.progress);
        controlLayout = findViewById(R.id.control_layout);
        backFromFull = findViewById(R.id.back_full);
        downloadLabel = findViewById(R.id.download_label);
        toggleBlank = findViewById(R.id.toggle_blank);
        downloadBlank = findViewById(R.id.download_blank);

        continueLayout = findViewById(R.id.continue_layout);
        continueClose = findViewById(R.id.continue_close);
        continueTime = findViewById(R.id.continue_time);
        continuePlay = findViewById(R.id.continue_play);

        aliPlayer = manager.getPlayer();
        // The stored speed is applied to the shared player here and shown on the speed label
        // below, so both agree when the view is built.
        aliPlayer.setSpeed(AppRouterService.getPlaySpeed());
        if (isVertical) {
            // Posted so it runs after this view is attached and measured; the content height
            // becomes 16:9 of the screen width less 30dp, e.g. 1080 px wide at 3x density gives
            // (1080 − 90) * 9 / 16 = 556 px after integer division.
            post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                    layoutParams.height = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30)) * 9 / 16;
                    contentLayout.setLayoutParams(layoutParams);
                }
            });
        }

        // Progress is kept per mille (max 1000); the bar stays disabled until refreshProgress or
        // onInfo sees a positive duration and enables it.
        seekBar.setEnabled(false);
        seekBar.setMax(1000);

        this.title.setText(title);
        // The toggle exists in only some layouts, hence the null checks here and in
        // updateUrlAndToggle.
        if (toggle != null)
            toggle.setOnClickListener(this);
        changeSpeed.setText(String.format("%sx播放", AppRouterService.getPlaySpeed()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Preview position is duration / 1000 * progress in milliseconds, e.g. a
                    // 600000 ms track at progress 250 gives 150000 ms; dividing first drops any
                    // remainder under one second.
                    if (preTime != null)
                        preTime.setText(String.format("%s/%s", DateUtil.formatMinutesAndSeconds(aliPlayer.getDuration() / 1000 * progress), DateUtil.formatMinutesAndSeconds(aliPlayer.getDuration())));

                    if (manager.isPlayingOrLoading())
                        preTime.post(new Runnable() {
                            @Override
                            public void run() {
                                int seekbarWidth = seekBar.getWidth();
                                int screenWidth = ScreenUtils.getScreenWidth();

                                ViewGroup.LayoutParams layoutParams = preTime.getLayoutParams();
                                if (layoutParams instanceof FrameLayout.LayoutParams) {
                                    // Centres the preview label over the thumb and clamps it to
                                    // [0, screenWidth − label width], e.g. a 900 px bar at
                                    // progress 500 with a 120 px label gives 450 − 60 = 390.
                                    int leftMargin = seekbarWidth * progress / 1000 - preTime.getWidth() / 2;
                                    if (leftMargin < 0)
                                        leftMargin = 0;
                                    if (leftMargin > screenWidth - preTime.getWidth())
                                        leftMargin = screenWidth - preTime.getWidth();
                                    ((FrameLayout.LayoutParams) layoutParams).leftMargin = leftMargin;
                                } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                                    ((LinearLayout.LayoutParams) layoutParams).leftMargin = seekbarWidth * progress / 1000;
                                }
                                preTime.setLayoutParams(layoutParams);
                            }
                        });
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancels the auto-hide while the finger is on the bar so the controls stay
                // visible during the drag.
                handler.removeCallbacks(hideRunnable);
                if (manager.isPlayingOrLoading())
                    setViewVisible(preTime, VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The hide timer restarts on release; when nothing is playing or loading, the bar
                // only moves and no seek is made.
                handler.postDelayed(hideRunnable, hideTime);
                if (manager.isPlayingOrLoading()) {
                    aliPlayer.seekTo(aliPlayer.getDuration() / 1000 * seekBar.getProgress());
                    // Reports code -50 to the manager, the same code that onStateChanged here
                    // renders with the loading icon, so the seek shows as loading.
                    manager.onStateChanged(-50);
                }
                setViewVisible(preTime, GONE);
            }
        });
        start.setOnClickListener(this);
        if (startSmall != null) {
            startSmall.setOnClickListener(this);
        }
        changeSpeed.setOnClickListener(this);
        fullBtn.setOnClickListener(this);
        back15.setOnClickListener(this);
        forward15.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        if (cover != null)
            cover.setOnClickListener(this);
        if (backFromFull != null)
            backFromFull.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        // Each listener is registered against this view and cleared with null in
        // onDetachedFromWindow.
        manager.setOnInfoListener(this, this);
        manager.setOnPreparedListener(this, this);
        manager.setOnStateChangedListener(this, this);
        // Brings the icons in line with a playback that was already running before this view was
        // built.
        if (manager.isLoading())
            manager.onStateChanged(-50);
        else if (manager.isPlayingOrLoading())
            manager.onStateChanged(3);

        surfaceHolder = surfaceView.getHolder();
        // The display is attached when the surface appears, redrawn when its size changes and
        // detached when it is destroyed, so the player never keeps drawing into a released
        // surface.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                if (aliPlayer != null) {
                    aliPlayer.setDisplay(surfaceHolder);
                    aliPlayer.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                if (aliPlayer != null)
                    aliPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                if (aliPlayer != null)
                    aliPlayer.setDisplay(null);
            }
        });

        // Registers MediaButtonReceiver through the AudioManager media-button API; the same
        // component is unregistered on detach.
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mComponentName = new ComponentName(getContext().getPackageName(),
                MediaButtonReceiver.class.getName());
        mAudioManager.registerMediaButtonEventReceiver(mComponentName);

        // Re-applies URLs that may have been set before the layout existed; with unchanged values
        // it only recomputes whether the toggle is shown.
        updateUrlAndToggle(audioUrl, videoUrl);

        IntentFilter filter = new IntentFilter(Constant.ACTION_MEDIA_BUTTON);
        filter.addAction(Constant.ACTION_FORWARD15);
        filter.addAction(Constant.ACTION_BACK15);
        // Registered on the application context, so it outlives this view and has to be
        // unregistered explicitly in onDetachedFromWindow.
        AppRouterService.getRouterApplication().registerReceiver(mediaReceiver, filter);
        isReceiverRegister = true;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setListener(OnPlayStatusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * seedTime is stored even when time is zero or the banner is missing; the banner is only shown
     * for a positive time.
     */
    public void setContinue(long time) {
        seedTime = time;
        if (continueLayout != null && time > 0) {
            continueLayout.setVisibility(View.VISIBLE);
            continueTime.setText(DateUtil.formatMinutesAndSeconds(time));
            continueClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    continueLayout.setVisibility(View.GONE);
                }
            });
            continuePlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When playback is already running, the flag is set around the seek and then
                    // reset; otherwise it stays set while the start click begins playback.
                    manager.setNeedTrackToEnd(true);
                    if (manager.isPlayingOrLoading()) {
                        // keep the resume point at least one second before the end
                        long seekTime = time;
                        // Keeps the resume point at least one second before the end, e.g. duration
                        // 60000 and time 59500 gives 59000; an unknown duration of zero skips the
                        // clamp.
                        if (aliPlayer.getDuration() > 0 && seekTime >= aliPlayer.getDuration() - 1000) {
                            seekTime = aliPlayer.getDuration() - 1000;
                        }
                        currentPosition = seekTime;
                        aliPlayer.seekTo(seekTime, IPlayer.SeekMode.Accurate);
                        manager.setNeedTrackToEnd(false);
                    } else {
                        // Not playing: the time goes into currentPosition, which the start click
                        // then passes to manager.startPlay.
                        currentPosition = time;
                        if (start != null)
                            start.callOnClick();
                    }
                    continueLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the listeners stops the shared manager from calling back into a detached view.
        if (manager != null) {
            manager.setOnInfoListener(this, null);
            manager.setOnPreparedListener(this, null);
            manager.setOnStateChangedListener(this, null);
        }
        if(mAudioManager!=null){
            mAudioManager.unregisterMediaButtonEventReceiver(mComponentName);
        }

        // Unregistering from the application context throws if the receiver is not registered
        // there, hence the try/catch.
        if (mediaReceiver != null && getContext() != null && isReceiverRegister) {
            try {
                AppRouterService.getRouterApplication().unregisterReceiver(mediaReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDetachedFromWindow();
    }

    /**
     * Video is chosen when there is no audio URL or the caller asks for video; otherwise audio.
     */
    public void setUrl(String audioUrl, String videoUrl, boolean isVideo) {
        updateUrlAndToggle(audioUrl, videoUrl);
        if (TextUtils.isEmpty(audioUrl) || isVideo)
            showVideo();
        else
            showAudio();
    }


    /**
     * If the URL of the mode currently shown changes while playing or loading, playback is paused
     * and restarted through the start button, which plays the new URL from currentPosition.
     */
    public void updateUrlAndToggle(String audioUrl, String videoUrl) {
        if (!TextUtils.isEmpty(audioUrl) && !audioUrl.equals(this.audioUrl)) {
            this.audioUrl = audioUrl;
            if (currentShowType == showTypeAudio && manager.isPlayingOrLoading()) {
                manager.pauseVideo();
                start.callOnClick();
            }
        }
        if (!TextUtils.isEmpty(videoUrl) && !videoUrl.equals(this.videoUrl)) {
            this.videoUrl = videoUrl;
            if (currentShowType == showTypeVideo && manager.isPlayingOrLoading()) {
                manager.pauseVideo();
                start.callOnClick();
            }
        }
        // Both fields are overwritten unconditionally, so an empty or null URL still replaces the
        // stored one even though the change checks above skip it.
        this.audioUrl = audioUrl;
        this.videoUrl = videoUrl;
        // The toggle is shown only when both URLs are present and the manager's type is neither
        // AUDIO_TYPE nor VIDEO_TYPE.
        if (TextUtils.isEmpty(audioUrl) || TextUtils.isEmpty(videoUrl) || manager.getType() == AUDIO_TYPE || manager.getType() == VIDEO_TYPE) {
            if (toggle != null) {
                setViewVisible(toggle, GONE);
                setViewVisible(toggleBlank, GONE);
            }
        } else {
            if (toggle != null) {
                setViewVisible(toggle, VISIBLE);
                setViewVisible(toggleBlank, VISIBLE);
            }
        }
    }

    /**
     * Pulls the position from the manager instead of waiting for onInfo; e.g. 45000 ms of a 180000
     * ms track gives 45000 * 1000 / 180000 = 250, computed in long before the cast.
     */
    public void refreshProgress() {
        currentPosition = manager.getCurrentPosition();
        timeCurrent.setText(DateUtil.formatMinutesAndSeconds(currentPosition));
        timeTotal.setText(DateUtil.formatMinutesAndSeconds(manager.getDuration()));

        if (manager.getDuration() > 0) {
            seekBar.setProgress((int) (currentPosition * 1000 / manager.getDuration()));
            if (listener != null)
                listener.onProgressChange((int) (currentPosition * 1000 / manager.getDuration()));
            seekBar.setEnabled(true);
        }
    }

    /**
     * Only the CurrentPosition code is handled; a zero position is stored but leaves the labels
     * and bar untouched.
     */
    @Override
    public void onInfo(InfoBean infoBean) {
        switch (infoBean.getCode()) {
            case CurrentPosition:
                currentPosition = infoBean.getExtraValue();
                if (infoBean.getExtraValue() > 0) {
                    timeCurrent.setText(DateUtil.formatMinutesAndSeconds(currentPosition));
                    timeTotal.setText(DateUtil.formatMinutesAndSeconds(aliPlayer.getDuration()));
                    if (aliPlayer.getDuration() > 0) {
                        seekBar.setProgress((int) (currentPosition * 1000 / aliPlayer.getDuration()));
                        if (listener != null)
                            listener.onProgressChange((int) (currentPosition * 1000 / aliPlayer.getDuration()));
                        seekBar.setEnabled(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onPrepared() {
        // Sets the total time as soon as the player knows the duration, before any position update
        // arrives.
        timeTotal.setText(DateUtil.formatMinutesAndSeconds(aliPlayer.getDuration()));
    }


    /**
     * Codes 0, 4, 5 and 6 show the play icon and keep the controls visible with no auto-hide; -50
     * shows the loading icon; 3 shows the pause icon; any other code is ignored.
     */
    @Override
    public void onStateChanged(int newState) {
        switch (newState) {
            case 0:
            case 4:
            case 5:
            case 6:
                Glide.with(getContext()).load(isVertical ? R.drawable.video_play : R.drawable.video_play_full).into(start);
                if (listener != null)
                    listener.onStatusChange(R.drawable.play_t);
                if (startSmall != null)
                    startSmall.setImageResource(R.drawable.media_play_small);
                handler.removeCallbacks(hideRunnable);
                setViewVisible(controlLayout, VISIBLE);
                break;
            case -50:
                Glide.with(getContext()).load(isVertical ? R.drawable.video_loading : R.drawable.video_loading_full).into(start);
                if (listener != null)
                    listener.onStatusChange(R.drawable.loading_t);
                if (startSmall != null)
                    startSmall.setImageResource(R.drawable.media_stop_small);
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, hideTime);
                break;
            case 3:
                // Rebinds the display only when the surface is valid, so video appears even if the
                // surface was created before playback reached this state.
                if (surfaceView != null && surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid() && aliPlayer != null) {
                    aliPlayer.setDisplay(surfaceHolder);
                    aliPlayer.redraw();
                }
                Glide.with(getContext()).load(isVertical ? R.drawable.video_pause : R.drawable.video_pause_full).into(start);
                if (listener != null)
                    listener.onStatusChange(R.drawable.pause_t);
                if (startSmall != null)
                    startSmall.setImageResource(R.drawable.media_stop_small);
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, hideTime);
                break;
        }
    }

    /**
     * Delay in milliseconds before hideRunnable hides the controls.
     */
    long hideTime = 3500;
    /**
     * Created during view construction, so it posts to the looper of the thread that built the
     * view.
     */
    Handler handler = new Handler();
    /**
     * Hides the controls only while playing or loading, so a paused player keeps them on screen.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (manager != null && manager.isPlayingOrLoading())
                setViewVisible(controlLayout, GONE);
        }
    };

    @Override
    public void onClick(View view) {
        // Any click restarts the auto-hide countdown.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, hideTime);
        if (view.getId() == R.id.toggle) {
            if (currentShowType == showTypeAudio)
                showVideo();
            else
                showAudio();
        } else if (view.getId() == R.id.start || view.getId() == R.id.start_small) {
            // Guards against a click before initView has bound the manager and player.
            if (manager == null || aliPlayer == null) {
                ToastUtils.showShort("播放器初始化失败，请重新打开页面");
                return;
            }
            if (manager.isPlayingOrLoading()) {
                manager.pauseVideo();
            } else {
                // The service gets the card name when known; from Android O on it has to be
                // started with startForegroundService.
                Intent intent = new Intent(getContext(), PlayerOldService.class);
                if (manager.getCard() != null) {
                    intent.putExtra("name", manager.getCard().getName());
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    getContext().startForegroundService(intent);
                } else {
                    getContext().startService(intent);
                }
                // Plays the URL of the current mode from currentPosition; starting video also
                // hides the cover and marks video as played.
                if (currentShowType == showTypeAudio) {
                    manager.startPlay(audioUrl, currentPosition);
                } else {
                    manager.startPlay(videoUrl, currentPosition);
                    setViewVisible(cover, GONE);
                    hasVideoPlayed = true;
                }
            }
            // The resume banner is removed five seconds after any start or pause click.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (continueLayout != null) {
                        continueLayout.setVisibility(View.GONE);
                    }
                }
            }, 5000);
            // Clearing seedTime makes getCurrentPosition report the live position from now on.
            seedTime = 0;
        } else if (view.getId() == R.id.change_speed) {

        } else if (view.getId() == R.id.fullscreen) {
            // Flips the requested orientation between sensor landscape and portrait; the cast
            // requires this view's context to be an Activity.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            else
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (view.getId() == R.id.back_speed) {
            if (manager.isPlayingOrLoading()) {
                // Jumps back 15 s from the last known position, floored at 0, e.g. 10000 goes to
                // 0.
                long pos = currentPosition - 15 * 1000;
                aliPlayer.seekTo(pos >= 0 ? pos : 0);
            }
        } else if (view.getId() == R.id.forward_speed) {
            if (manager.isPlayingOrLoading()) {
                // Jumps forward 15 s, or to one second before the end when that would overshoot,
                // e.g. 170000 in a 180000 ms track goes to 179000.
                long pos = currentPosition + 15 * 1000;
                aliPlayer.seekTo(pos < aliPlayer.getDuration() ? pos : aliPlayer.getDuration() - 1000);
            }
        } else if (view.getId() == R.id.content_layout || view.getId() == R.id.cover) {
            // Tapping the content or cover toggles the controls; showing them restarts the hide
            // timer.
            if (controlLayout.getVisibility() == VISIBLE)
                setViewVisible(controlLayout, GONE);
            else {
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, hideTime);
                setViewVisible(controlLayout, VISIBLE);
            }

        }
    }

    /**
     * Returns the pending resume point while one is set, otherwise the last position from the
     * player.
     */
    public long getCurrentPosition() {
        return seedTime <= 0 ? currentPosition : seedTime;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentShowType() {
        return currentShowType;
    }

    /**
     * Switches to audio: hides fullscreen, shows the no-video image on the cover and, only if
     * something is playing from another URL, restarts playback on audioUrl at currentPosition.
     */
    public void showAudio() {
        currentShowType = showTypeAudio;
        manager.setCurrentShowType(showTypeAudio);
        setViewVisible(fullBtn, GONE);
        if (toggle != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.video_change);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            toggle.setCompoundDrawables(null, drawable, null, null);
            toggle.setText("切到视频");
        }
        if (cover != null) {
            Glide.with(getContext()).load(R.drawable.no_video).into(cover);
            setViewVisible(cover, VISIBLE);
        }
        if (manager.isPlayingOrLoading() && (manager.getCurrentUrl() == null || !manager.getCurrentUrl().equals(audioUrl))) {
            manager.startPlay(audioUrl, currentPosition);
        }
    }

    /**
     * Switches to video: shows fullscreen, swaps the toggle label and, while playing or loading,
     * moves playback to videoUrl unless it is already that URL.
     */
    public void showVideo() {
        currentShowType = showTypeVideo;
        manager.setCurrentShowType(showTypeVideo);
        setViewVisible(fullBtn, VISIBLE);
        if (cover != null) {
            cover.setImageDrawable(null);
        }
        if (toggle != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.audio_change);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            toggle.setCompoundDrawables(null, drawable, null, null);
            toggle.setText("切到音频");
        }
        if (cover != null) {
            if (hasVideoPlayed)
                setViewVisible(cover, GONE);
            else {
                // Without an image URL, Glide extracts a frame from the video itself; frame takes
                // microseconds, so 5000000 is the frame at 5 s.
                if (!TextUtils.isEmpty(imgUrl))
                    Glide.with(getContext()).load(imgUrl).apply(GlideOption.getRoundGrayOpt(10)).into(cover);
                else
                    Glide.with(getContext()).load(videoUrl).apply(GlideOption.getRoundOpt(10).frame(5000000)).into(cover);
                setViewVisible(cover, VISIBLE);
            }

        }
        if (manager.isPlayingOrLoading()) {
            if (manager.getCurrentUrl() == null || !manager.getCurrentUrl().equals(videoUrl))
                manager.startPlay(videoUrl, currentPosition);
            setViewVisible(cover, GONE);
            hasVideoPlayed = true;
        }
    }


    /**
     * Null-tolerant because several views exist in only one of the two layouts.
     */
    private void setViewVisible(View view, int visible) {
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    private AudioManager mAudioManager;
    private ComponentName mComponentName;
    /**
     * Turns the media-button, forward and back broadcasts into clicks on the matching buttons, so
     * they take the same path as a tap; broadcasts are ignored while the view is detached.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && isAttachedToWindow()) {
                if (Constant.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                    if (start != null) {
                        start.callOnClick();
                    }
                } else if (Constant.ACTION_FORWARD15.equals(intent.getAction())) {
                    if (forward15 != null) {
                        forward15.callOnClick();
                    }
                } else if (Constant.ACTION_BACK15.equals(intent.getAction())) {
                    if (back15 != null) {
                        back15.callOnClick();
                    }
                }
            }
        }
    };
}
