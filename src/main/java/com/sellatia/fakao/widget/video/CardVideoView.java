/*
 * Drives one card's audio or video playback UI on top of a shared MyVideoManager and its
 * AliPlayer. initView inflates a portrait or landscape layout, binds every control, hooks the
 * player display to the SurfaceView and registers the view as the manager's info, prepared and
 * state listener. Taps, seek drags and three app broadcast actions are routed into play, pause,
 * seek and mode switching. Player callbacks in turn repaint the button icons and the progress bar.
 * State is shared through currentPosition (ms, last reported or chosen position), currentShowType
 * (audio or video) and seedTime, while a Handler hides the controls hideTime ms after the last
 * interaction during playback. initView must run before the other public methods, since they use
 * the fields it sets.
 */
package com.sellatia.fakao.widget.video;

import com.ralnedex.player.widget.MyVideoManager;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.dialog.ChooseSpeedDialog;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.reciever.MediaButtonReceiver;
import com.sellatia.baidunetdisk.play.PlayerControlService;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;

import retrofit2.Call;

/**
 * The three manager listener interfaces let the manager push position info, preparation and state
 * codes here; initView registers them with this view as the key and onDetachedFromWindow clears
 * them.
 */
public class CardVideoView extends FrameLayout implements View.OnClickListener,
        MyVideoManager.OnInfoListener,
        MyVideoManager.OnPreparedListener,
        MyVideoManager.OnStateChangedListener
{
    /**
     * Main play/pause button; onStateChanged swaps its image, and media broadcasts, the continue
     * prompt and URL changes trigger it through callOnClick so they reuse onClick.
     */
    public ImageView start;

    /**
     * Overlay above the surface; audio mode puts a fixed image in it, video mode a thumbnail until
     * video has played once; some layouts lack it, so every use is null-checked.
     */
    ImageView cover;

    SurfaceView surfaceView;

    /**
     * Obtained in initView; the callbacks added to it attach and detach the player's output.
     */
    SurfaceHolder surfaceHolder;

    /**
     * Optional secondary play button, present only in some layouts; its icon follows the same
     * state codes as start.
     */
    public ImageView startSmall;

    /**
     * Its clicks go to the hosting CardStudyActivity, not to this view's onClick.
     */
    public View backFromFull;

    public View continueClose;

    public View continuePlay;

    public TextView continueTime;

    /**
     * "Continue playing" prompt that setContinue shows; continueTime holds the offered position
     * and continuePlay seeks or starts there.
     */
    public View continueLayout;

    public ImageView fullBtn;

    public TextView title;

    public TextView changeSpeed;

    public ImageView back15;

    public ImageView forward15;

    /**
     * Floating label shown while the seek bar is dragged, displaying target time over total time.
     */
    public TextView preTime;

    public View contentLayout;

    /**
     * Obtained from MyVideoManager.getInstance in initView; aliPlayer below comes from it.
     */
    MyVideoManager manager;

    /**
     * Audio/video switch; updateUrlAndToggle shows it only when both URLs are present.
     */
    TextView toggle;

    public TextView timeCurrent;

    public TextView timeTotal;

    public View toggleBlank;

    public View downloadBlank;

    public View titleLayout;

    public TextView downloadPercent;

    public TextView downloadLabel;

    public ImageView downloadIc;

    public ImageView downloadSuccess;

    /**
     * Range 0 to 1000, so progress is in thousandths of the duration; stays disabled until a
     * positive duration is known.
     */
    SeekBar seekBar;

    public View downloadLayout;

    /**
     * Playback controls that hideRunnable hides while playing and that taps on the content area
     * toggle.
     */
    public View controlLayout;

    AliPlayer aliPlayer;

    /**
     * Cover image URL for video mode; when empty, showVideo uses a frame of the video itself.
     */
    String imgUrl;

    /**
     * Receives a drawable id per state change and the same 0 to 1000 progress value as the seek
     * bar.
     */
    OnPlayStatusChangeListener listener;

    Call<BaseResponse> globalSetting;

    /**
     * Rebuilds the whole view each time it is called, replacing earlier children, view references
     * and listeners, and syncs the new controls with whatever the shared manager is already doing.
     */
    public void initView(Context context, boolean isVertical, String title)
    {
        // Clears previously inflated children so repeated calls do not stack two layouts in this
        // frame.
        removeAllViews();
        this.isVertical = isVertical;
        if (isVertical)
        {
            View.inflate(context, R.layout.sample_video_normal, this);
        }
        else
        {
            View.inflate(context, R.layout.sample_video_land, this);
        }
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
        // Applies the static speed held by CardStudyActivity so the player matches the speed label
        // set below.
        aliPlayer.setSpeed(CardStudyActivity.playSpeed);
        if (isVertical)
        {
            // Portrait only: sizes the content area to 16:9 of the screen width minus 30dp, run
            // later on the UI thread.
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                    // E.g. a 1080 px screen where 30dp is 90 px gives (1080 - 90) * 9 / 16 = 556
                    // px of height.
                    layoutParams.height = (DeviceUtil
                            .getScreenWidth(getContext()) - DeviceUtil
                            .dp2px(context, 30f)) * 9 / 16;
                    contentLayout.setLayoutParams(layoutParams);
                }
            });
        }
        // Enabled by refreshProgress or onInfo once a positive duration is seen.
        seekBar.setEnabled(false);
        seekBar.setMax(1000);
        this.title.setText(title);
        if (toggle != null)
        {
            toggle.setOnClickListener(this);
        }
        changeSpeed.setText(String.format("%sx播放", CardStudyActivity.playSpeed));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Only user drags move the preview; setProgress calls from onInfo and
                // refreshProgress arrive with fromUser false.
                if (fromUser)
                {
                    if (CardVideoView.this.preTime != null)
                    {
                        // Target time is duration / 1000 * progress, with the integer division
                        // first: a duration of 200500 ms at progress 250 gives 200 * 250 = 50000
                        // ms.
                        CardVideoView.this.preTime.setText(String.format("%s/%s",
                                DateUtil.formatMinutesAndSeconds(aliPlayer
                                        .getDuration() / 1000 * progress),
                                DateUtil
                                        .formatMinutesAndSeconds(aliPlayer
                                                .getDuration())));
                    }
                    // Positions the label only while playing or loading, the same condition under
                    // which onStartTrackingTouch shows it.
                    if (manager.isPlayingOrLoading())
                    {
                        CardVideoView.this.preTime.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                int width = seekBar.getWidth();
                                int screenWidth = DeviceUtil
                                        .getScreenWidth(getContext());
                                ViewGroup.LayoutParams params = CardVideoView.this.preTime
                                        .getLayoutParams();
                                if (params instanceof FrameLayout.LayoutParams)
                                {
                                    // Centres the label over the thumb and clamps it to the
                                    // screen: progress 500 on an 800 px bar with a 120 px label
                                    // gives 400 - 60 = 340, limited to between 0 and screenWidth -
                                    // 120.
                                    int offset = progress * width / 1000
                                            - CardVideoView.this.preTime
                                            .getWidth() / 2;
                                    if (offset < 0)
                                    {
                                        offset = 0;
                                    }
                                    if (offset > screenWidth
                                            - CardVideoView.this.preTime
                                            .getWidth())
                                    {
                                        offset = screenWidth
                                                - CardVideoView.this.preTime
                                                .getWidth();
                                    }
                                    ((FrameLayout.LayoutParams) params).leftMargin = offset;
                                }
                                else if (params instanceof LinearLayout.LayoutParams)
                                {
                                    // Inside a LinearLayout the margin is just the thumb position,
                                    // with no centring or clamping.
                                    int offset = progress * width / 1000;
                                    ((LinearLayout.LayoutParams) params).leftMargin = offset;
                                }
                                CardVideoView.this.preTime
                                        .setLayoutParams(params);
                            }
                        });
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                // Cancels the pending auto-hide so the controls stay up during the drag;
                // onStopTrackingTouch re-arms it.
                handler.removeCallbacks(hideRunnable);
                if (manager.isPlayingOrLoading())
                {
                    setViewVisible(CardVideoView.this.preTime, VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                handler.postDelayed(hideRunnable, CardVideoView.this.hideTime);
                if (manager.isPlayingOrLoading())
                {
                    // Seeks with the same formula as the preview, then reports -50 to the manager,
                    // the code this view's onStateChanged draws as the loading icon.
                    aliPlayer.seekTo(aliPlayer.getDuration() / 1000
                            * seekBar.getProgress());
                    manager.onStateChanged(-50);
                }
                // Hides the label whether or not a seek took place.
                setViewVisible(CardVideoView.this.preTime, GONE);
            }
        });
        start.setOnClickListener(this);
        if (startSmall != null)
        {
            startSmall.setOnClickListener(this);
        }
        changeSpeed.setOnClickListener(this);
        fullBtn.setOnClickListener(this);
        back15.setOnClickListener(this);
        forward15.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        if (cover != null)
        {
            cover.setOnClickListener(this);
        }
        if (backFromFull != null)
        {
            backFromFull.setOnClickListener((CardStudyActivity) getContext());
        }
        downloadLayout.setOnClickListener((CardStudyActivity) getContext());
        // Registration is keyed by this view; onDetachedFromWindow passes null for the same key.
        manager.setOnInfoListener(this, this);
        manager.setOnPreparedListener(this, this);
        manager.setOnStateChangedListener(this, this);
        // Syncs the newly inflated button with playback already running in the shared manager;
        // isLoading is tested first, and the second branch runs only when it is false.
        if (manager.isLoading())
        {
            manager.onStateChanged(-50);
        }
        else if (manager.isPlayingOrLoading())
        {
            manager.onStateChanged(3);
        }
        surfaceHolder = surfaceView.getHolder();
        // Attaches the player output when the surface exists, redraws on size change, and detaches
        // it on destroy so the player is not left holding a dead surface.
        surfaceHolder.addCallback(new SurfaceHolder.Callback()
        {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder)
            {
                if (aliPlayer != null)
                {
                    aliPlayer.setDisplay(surfaceHolder);
                    aliPlayer.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
            {
                if (aliPlayer != null)
                {
                    aliPlayer.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder)
            {
                if (aliPlayer != null)
                {
                    aliPlayer.setDisplay(null);
                }
            }
        });
        // Registers MediaButtonReceiver for hardware media buttons through AudioManager;
        // onDetachedFromWindow unregisters the same component.
        mAudioManager = (AudioManager) getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        mComponentName = new ComponentName(getContext().getPackageName(),
                MediaButtonReceiver.class.getName());
        mAudioManager.registerMediaButtonEventReceiver(mComponentName);
        // Reapplies the stored URLs so the new layout's toggle gets the right visibility; on a
        // first call both fields are still null, which hides it.
        updateUrlAndToggle(audioUrl, videoUrl);
        // The three app actions are received by mediaReceiver on the application context;
        // isReceiverRegister lets onDetachedFromWindow know to unregister it.
        IntentFilter intentFilter = new IntentFilter("com.sellatia.fakao.action.ACTION_MEDIA_BUTTON");
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_FORWARD15");
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_BACK15");
        MyApplication.getMyApplication().registerReceiver(mediaReceiver, intentFilter);
        isReceiverRegister = true;
    }

    /**
     * Maps each action onto a click of the matching button, so broadcasts also go through onClick
     * and re-arm the hide timer; broadcasts arriving while detached are ignored.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && isAttachedToWindow())
            {
                if ("com.sellatia.fakao.action.ACTION_MEDIA_BUTTON".equals(intent.getAction()))
                {
                    if (start != null)
                    {
                        start.callOnClick();
                    }
                }
                else if ("com.sellatia.fakao.action.ACTION_FORWARD15".equals(intent.getAction()))
                {
                    if (forward15 != null)
                    {
                        forward15.callOnClick();
                    }
                }
                else if ("com.sellatia.fakao.action.ACTION_BACK15".equals(intent.getAction()))
                {
                    if (back15 != null)
                    {
                        back15.callOnClick();
                    }
                }
            }
        }
    };

    /**
     * Read only when showVideo draws the cover before first play, so it must be set before setUrl
     * or showVideo to take effect.
     */
    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public void setListener(OnPlayStatusChangeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Always stores time as seedTime; the prompt appears only when time is positive and the layout
     * has one.
     */
    public void setContinue(long time)
    {
        seedTime = time;
        if (continueLayout != null && time > 0)
        {
            continueLayout.setVisibility(View.VISIBLE);
            continueTime.setText(DateUtil.formatMinutesAndSeconds(time));
            continueClose.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    continueLayout.setVisibility(View.GONE);
                }
            });
            continuePlay.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // In the playing branch the flag is cleared again right after the seek; in the
                    // idle branch it stays set for the start click.
                    manager.setNeedTrackToEnd(true);
                    if (manager.isPlayingOrLoading())
                    {
                        long temp = time;
                        // Keeps the seek one second before the end: with a duration of 60000 and
                        // time 59500, 59500 >= 59000, so temp becomes 59000.
                        if (aliPlayer.getDuration() > 0 && time >= aliPlayer.getDuration() - 1000)
                        {
                            temp = aliPlayer.getDuration() - 1000;
                        }
                        currentPosition = temp;
                        aliPlayer.seekTo(temp, IPlayer.SeekMode.Accurate);
                        manager.setNeedTrackToEnd(false);
                    }
                    else
                    {
                        // When idle, stores the position so the start click plays from it; that
                        // click also resets seedTime to 0.
                        currentPosition = time;
                        if (start != null)
                        {
                            start.callOnClick();
                        }
                    }
                    continueLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Constructors only build the frame; nothing is inflated or bound until initView is called.
     */
    public CardVideoView(@NonNull Context context)
    {
        super(context);
    }

    public CardVideoView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CardVideoView(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    boolean isReceiverRegister = false;

    /**
     * Undoes initView's registrations: clears the manager listeners for this key, the media button
     * receiver and the broadcast receiver, catching the exception Android throws when
     * unregistering a receiver that is not registered.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        if (manager != null)
        {
            manager.setOnInfoListener(this, null);
            manager.setOnPreparedListener(this, null);
            manager.setOnStateChangedListener(this, null);
        }
        if (mAudioManager != null)
        {
            mAudioManager.unregisterMediaButtonEventReceiver(mComponentName);
        }
        if (mediaReceiver != null && getContext() != null && isReceiverRegister)
        {
            try
            {
                MyApplication.getMyApplication().unregisterReceiver(mediaReceiver);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        super.onDetachedFromWindow();
    }

    private AudioManager mAudioManager;

    private ComponentName mComponentName;

    /**
     * Milliseconds; set by onInfo, setContinue and setCurrentPosition, used as the start point for
     * startPlay and as the base for 15-second jumps.
     */
    long currentPosition;

    // position offered by the "continue playing" prompt; cleared once playback is toggled
    long seedTime;

    /**
     * 0 until showAudio or showVideo runs; 0 matches neither constant, so the start button then
     * takes the video path.
     */
    int currentShowType;

    /**
     * Once true, later showVideo calls keep the cover hidden instead of reloading the thumbnail.
     */
    boolean hasVideoPlayed;

    String audioUrl;

    String videoUrl;

    /**
     * Delay in ms before hideRunnable hides the controls.
     */
    long hideTime = 3500;

    boolean isVertical;

    public static final int showTypeAudio = 1;

    public static final int showTypeVideo = 2;

    /**
     * Chooses video when there is no audio URL or video is forced, e.g. an empty audioUrl always
     * gives showVideo; otherwise audio.
     */
    public void setUrl(String audioUrl, String videoUrl, boolean forceVideo)
    {
        updateUrlAndToggle(audioUrl, videoUrl);
        if (TextUtils.isEmpty(audioUrl) || forceVideo)
        {
            showVideo();
        }
        else
        {
            showAudio();
        }
    }

    /**
     * When the URL of the current mode changes during playback, pauses and then clicks start, and
     * that click starts playback only when the manager no longer reports playing or loading, so it
     * restarts from currentPosition with the new URL.
     */
    public void updateUrlAndToggle(String audioUrl, String videoUrl)
    {
        if (!TextUtils.isEmpty(audioUrl) && !audioUrl.equals(this.audioUrl))
        {
            this.audioUrl = audioUrl;
            if (currentShowType == showTypeAudio && manager.isPlayingOrLoading())
            {
                manager.pauseVideo();
                start.callOnClick();
            }
        }
        if (!TextUtils.isEmpty(videoUrl) && !videoUrl.equals(this.videoUrl))
        {
            this.videoUrl = videoUrl;
            if (currentShowType == showTypeVideo && manager.isPlayingOrLoading())
            {
                manager.pauseVideo();
                start.callOnClick();
            }
        }
        // Both fields are then overwritten as passed, empty values included.
        this.audioUrl = audioUrl;
        this.videoUrl = videoUrl;
        // The toggle is shown only when both URLs are non-empty and the manager's type is neither
        // 2 nor 3.
        if (TextUtils.isEmpty(audioUrl) || TextUtils.isEmpty(videoUrl) || manager
                .getType() == 2 || manager.getType() == 3)
        {
            if (toggle != null)
            {
                setViewVisible(toggle, GONE);
                setViewVisible(toggleBlank, GONE);
            }
        }
        else
        {
            if (toggle != null)
            {
                setViewVisible(toggle, VISIBLE);
                setViewVisible(toggleBlank, VISIBLE);
            }
        }
    }

    /**
     * The no-argument constructor binds to the looper of the thread creating the view, which is
     * the UI thread for inflated views.
     */
    Handler handler = new Handler();

    /**
     * Hides the controls only if playback is still running or loading, so a paused player keeps
     * its controls visible.
     */
    Runnable hideRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (manager != null && manager.isPlayingOrLoading())
            {
                setViewVisible(controlLayout, GONE);
            }
        }
    };

    /**
     * Same calculation as onInfo, but takes the duration from the manager: currentPosition 30000
     * with a duration of 120000 gives progress 250.
     */
    public void refreshProgress()
    {
        timeCurrent.setText(DateUtil.formatMinutesAndSeconds(currentPosition));
        timeTotal.setText(DateUtil.formatMinutesAndSeconds(manager.getDuration()));
        if (manager.getDuration() > 0)
        {
            seekBar.setProgress((int) (this.currentPosition * 1000 / manager
                    .getDuration()));
            if (listener != null)
            {
                listener.onProgressChange((int) (this.currentPosition * 1000 / manager
                        .getDuration()));
            }
            seekBar.setEnabled(true);
        }
    }

    /**
     * Only the CurrentPosition code is handled; the position is stored even when it is 0, but the
     * labels and bar change only for positive values.
     */
    @Override
    public void onInfo(InfoBean infoBean)
    {
        switch (infoBean.getCode())
        {
            case CurrentPosition:
                currentPosition = infoBean.getExtraValue();
                if (infoBean.getExtraValue() > 0)
                {
                    timeCurrent.setText(DateUtil.formatMinutesAndSeconds(currentPosition));
                    timeTotal.setText(DateUtil.formatMinutesAndSeconds(aliPlayer
                            .getDuration()));
                    if (aliPlayer.getDuration() > 0)
                    {
                        // The multiplication is done in long before the int cast, so long videos
                        // do not overflow the intermediate value.
                        seekBar.setProgress((int) (this.currentPosition * 1000 / aliPlayer
                                .getDuration()));
                        if (listener != null)
                        {
                            listener.onProgressChange((int) (this.currentPosition * 1000 / aliPlayer
                                    .getDuration()));
                        }
                        seekBar.setEnabled(true);
                    }
                }
                break;
        }
    }

    /**
     * Shows the total time once the player reports preparation, before any position update
     * arrives.
     */
    @Override
    public void onPrepared()
    {
        timeTotal.setText(DateUtil.formatMinutesAndSeconds(aliPlayer.getDuration()));
    }

    /**
     * -50 shows the loading icon, 3 shows the pause icon and reattaches the display, and 0, 4, 5
     * and 6 show the play icon with controls pinned visible; other codes change nothing. The
     * listener gets a matching drawable id in each handled case.
     */
    @Override
    public void onStateChanged(int state)
    {
        switch (state)
        {
            case -50:
                Glide.with(getContext()).load(isVertical ? R.drawable.video_loading :
                        R.drawable.video_loading_full)
                        .into(start);
                if (listener != null)
                {
                    listener.onStatusChange(R.drawable.loading_t);
                }
                if (startSmall != null)
                {
                    startSmall.setImageResource(R.drawable.media_stop_small);
                }
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, hideTime);
                break;
            case 3:
                // Reattaches the display only when the holder's surface is valid; otherwise
                // surfaceCreated attaches it later.
                if (surfaceView != null && surfaceHolder != null && surfaceHolder
                        .getSurface() != null && surfaceHolder
                        .getSurface()
                        .isValid() && aliPlayer != null)
                {
                    aliPlayer.setDisplay(surfaceHolder);
                    aliPlayer.redraw();
                }
                Glide.with(getContext()).load(isVertical ? R.drawable.video_pause :
                        R.drawable.video_pause_full)
                        .into(start);
                if (listener != null)
                {
                    listener.onStatusChange(R.drawable.pause_t);
                }
                if (startSmall != null)
                {
                    startSmall.setImageResource(R.drawable.media_stop_small);
                }
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, hideTime);
                break;
            case 0:
            case 4:
            case 5:
            case 6:
                Glide.with(getContext()).load(isVertical ? R.drawable.video_play :
                        R.drawable.video_play_full)
                        .into(start);
                if (listener != null)
                {
                    listener.onStatusChange(R.drawable.play_t);
                }
                if (startSmall != null)
                {
                    startSmall.setImageResource(R.drawable.media_play_small);
                }
                // Cancels auto-hide so the controls stay visible while not playing.
                handler.removeCallbacks(hideRunnable);
                setViewVisible(controlLayout, VISIBLE);
                break;
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View v)
    {
        // Every click first re-arms the auto-hide timer.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, hideTime);
        switch (v.getId())
        {
            case R.id.start:
            case R.id.start_small:
                if (manager == null || aliPlayer == null)
                {
                    MyApplication.getMyApplication().toast("播放器初始化失败，请重新打开页面", 0);
                    return;
                }
                if (manager.isPlayingOrLoading())
                {
                    manager.pauseVideo();
                }
                else
                {
                    // Starts PlayerControlService with the card name; from Android O a background
                    // start must go through startForegroundService.
                    Intent intent = new Intent(getContext(), PlayerControlService.class);
                    if (manager.getCard() != null)
                    {
                        intent.putExtra("name", manager.getCard().getName());
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        getContext().startForegroundService(intent);
                    }
                    else
                    {
                        getContext().startService(intent);
                    }
                    // Audio mode plays audioUrl; any other value, including the initial 0, plays
                    // videoUrl and removes the cover.
                    if (currentShowType == showTypeAudio)
                    {
                        manager.startPlay(audioUrl, currentPosition);
                    }
                    else
                    {
                        manager.startPlay(videoUrl, currentPosition);
                        setViewVisible(cover, GONE);
                        hasVideoPlayed = true;
                    }
                }
                // Hides the continue prompt 5 seconds after any play or pause tap.
                postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (continueLayout != null)
                        {
                            continueLayout.setVisibility(GONE);
                        }
                    }
                }, 5000);
                // Clears seedTime so getCurrentPosition returns the live position from then on.
                seedTime = 0;
                break;
            case R.id.fullscreen:
                // Flips the requested orientation; the context must be an Activity.
                if (getResources()
                        .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                {
                    ((Activity) getContext())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                else
                {
                    ((Activity) getContext())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.content_layout:
            case R.id.cover:
                // Toggles the controls; when showing them the timer is re-armed so they hide again
                // after hideTime.
                if (controlLayout.getVisibility() == VISIBLE)
                {
                    setViewVisible(controlLayout, GONE);
                }
                else
                {
                    handler.removeCallbacks(hideRunnable);
                    handler.postDelayed(hideRunnable, hideTime);
                    setViewVisible(controlLayout, VISIBLE);
                }
                break;
            // Switches mode, then has the hosting activity refresh its UI.
            case R.id.toggle:
                if (currentShowType == showTypeAudio)
                {
                    showVideo();
                }
                else
                {
                    showAudio();
                }
                ((CardStudyActivity) getContext()).refreshUIAfterConfigurationChanged();
                break;
            case R.id.change_speed:
                new ChooseSpeedDialog((Activity) getContext(),
                        new ChooseSpeedDialog.OnSpeedChooseListener()
                        {
                            @Override
                            public void onCLick(float speed)
                            {
                                // The label is re-read from CardStudyActivity.playSpeed, not from
                                // the callback's speed argument.
                                manager.changeSpeed();
                                changeSpeed.setText(String.format("%sx播放", CardStudyActivity
                                        .playSpeed));
                            }
                        }).show();
                break;
            case R.id.back_speed:
                if (manager.isPlayingOrLoading())
                {
                    // Jumps back 15 s from the last reported position, clamped at 0: 10000 gives
                    // 0.
                    long time = currentPosition - 15000;
                    if (time < 0)
                    {
                        time = 0;
                    }
                    aliPlayer.seekTo(time);
                }
                break;
            case R.id.forward_speed:
                if (manager.isPlayingOrLoading())
                {
                    // Jumps forward 15 s, stopping one second before the end: 110000 with a
                    // duration of 120000 gives 125000, which is replaced by 119000.
                    long time = currentPosition + 15000;
                    if (time >= aliPlayer.getDuration())
                    {
                        time = aliPlayer.getDuration() - 1000;
                    }
                    aliPlayer.seekTo(time);
                }
                break;
        }
    }

    /**
     * Prefers the pending continue position: a seedTime of 42000 is returned until a play tap
     * resets it to 0.
     */
    public long getCurrentPosition()
    {
        return seedTime > 0 ? seedTime : currentPosition;
    }

    public void setCurrentPosition(long currentPosition)
    {
        this.currentPosition = currentPosition;
    }

    public int getCurrentShowType()
    {
        return currentShowType;
    }

    /**
     * Switches to audio mode: hides fullscreen, shows the no-video cover, and during playback
     * restarts at currentPosition only when the manager's current URL differs from audioUrl.
     */
    public void showAudio()
    {
        currentShowType = showTypeAudio;
        manager.setCurrentShowType(currentShowType);
        setViewVisible(fullBtn, GONE);
        if (toggle != null)
        {
            Drawable drawable = getResources().getDrawable(R.drawable.video_change);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            toggle.setCompoundDrawables(null, drawable, null, null);
            toggle.setText("切到视频");
        }
        if (cover != null)
        {
            Glide.with(getContext()).load(R.drawable.no_video)
                    .into(cover);
            setViewVisible(cover, VISIBLE);
        }
        if (manager.isPlayingOrLoading())
        {
            if (manager.getCurrentUrl() == null || !manager.getCurrentUrl().equals(audioUrl))
            {
                manager.startPlay(audioUrl, currentPosition);
            }
        }
    }

    /**
     * Switches to video mode and clears the cover before deciding whether it shows a thumbnail or
     * stays hidden.
     */
    public void showVideo()
    {
        currentShowType = showTypeVideo;
        manager.setCurrentShowType(currentShowType);
        setViewVisible(fullBtn, VISIBLE);
        if (cover != null)
        {
            cover.setImageDrawable(null);
        }
        if (toggle != null)
        {
            Drawable drawable = getResources().getDrawable(R.drawable.audio_change);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            toggle.setCompoundDrawables(null, drawable, null, null);
            toggle.setText("切到音频");
        }
        if (cover != null)
        {
            if (hasVideoPlayed)
            {
                setViewVisible(cover, GONE);
            }
            else
            {
                // Uses imgUrl when set; otherwise Glide decodes the video frame at 5 * 1000 * 1000
                // microseconds, i.e. 5 seconds in.
                if (!TextUtils.isEmpty(imgUrl))
                {
                    Glide.with(getContext())
                            .load(imgUrl)
                            .apply(GlideOption.getRoundGrayOpt(10))
                            .into(cover);
                }
                else
                {
                    Glide.with(getContext())
                            .load(videoUrl)
                            .apply(GlideOption.getRoundOpt(10).frame(5 * 1000 * 1000))
                            .into(cover);
                }
                setViewVisible(cover, VISIBLE);
            }
        }
        // During playback, restarts with videoUrl only if the current URL differs, then hides the
        // cover and records that video has played.
        if (manager.isPlayingOrLoading())
        {
            if (manager.getCurrentUrl() == null || !manager.getCurrentUrl().equals(videoUrl))
            {
                manager.startPlay(videoUrl, currentPosition);
            }
            setViewVisible(cover, GONE);
            hasVideoPlayed = true;
        }
    }

    /**
     * Accepts null because several views exist only in one of the two layouts.
     */
    private void setViewVisible(View view, int visibility)
    {
        if (view != null)
        {
            view.setVisibility(visibility);
        }
    }

    /**
     * res is a drawable resource id; progress is 0 to 1000, matching the seek bar.
     */
    public interface OnPlayStatusChangeListener
    {
        void onStatusChange(int res);

        void onProgressChange(int progress);
    }
}
