/*
 * Implements an overlay of player controls that switches between a live layout and an on-demand
 * ("TYPE_VOD") layout, each in full-screen or normal form. Button taps become integer codes passed
 * to one OnBtnClickListener, and releasing the seek bar reports a time to OnSeekListener. Progress
 * and buffer bars use a parts-per-thousand scale of duration, so setDuration must come before
 * updateVodInfo can move them. A handler message hides the overlay 10 seconds after it becomes
 * visible, playback starts or the screen mode changes, unless showError has turned auto-hide off.
 */
package com.sellatia.liveplayer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.sellatia.liveplayer.R;
import com.sellatia.liveplayer.util.TimeFormater;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;

public class ControlView extends ConstraintLayout implements ViewAction, View.OnClickListener {
    public static final int CODE_BTN_BACK = -1; // 返回
    public static final int CODE_BTN_SCREEN = 0; // 切换全屏
    public static final int CODE_BTN_SHOT_SCREEN = 1; // 截图
    public static final int CODE_BTN_REFRESH = 2; // 刷新
    public static final int CODE_BTN_SHARE = 3; // 分享
    public static final int CODE_BTN_QUALITY = 4; // 清晰度
    public static final int CODE_BTN_PLAY_STATUS = 5; // 播放或者暂停点播
    public static final int CODE_BTN_SPEED = 6; // 播放速度
    private static final int WHAT_HIDE = 0;

    /**
     * Only "TYPE_LIVE" picks the live layouts; any other value gets the on-demand layouts, but
     * seeks are reported only for exactly "TYPE_VOD".
     */
    private String playType = "TYPE_LIVE";
    /**
     * Zero means unknown, and while it is zero the progress bars stay put and seeks are not
     * reported.
     */
    private long duration = 0; // 点播的时候需要用到
    private boolean isPlaying = false;
    /**
     * True only while the user drags the seek bar, so CurrentPosition updates do not pull the
     * thumb away from the finger.
     */
    private boolean isSeeking = false;

    // 隐藏源
    private HideType mHideType = null;
    /**
     * Holds the view only weakly, so a pending delayed hide message does not keep the view
     * reachable.
     */
    private HideHandler mHideHandler = new HideHandler(this);
    private static final int DELAY_TIME = 10 * 1000;

    private boolean isHideTop = false;
    private boolean isNeedFullScreen = true;

    // 点播状态Views
    private ImageView playStatusIv;
    private ImageView playScreenIv;
    private TextView speedTv;
    private SeekBar playProgressBar;
    private TextView playTimeTv;

    private TextView playDurationTv;

    // 直播状态Views
    private View bottomLayout;
    private TextView qualityTv; // 标清|高清
    private TextView memberCountTv; // 在线人数
    private ImageView refreshIv; // 刷新
    private ImageView shotScreenIv; // 截图
    private ImageView shareIv; // 分享
    private ImageView screenIv; // 下方的全屏按钮
    private View topLayout;
    private View liveTopLayout;
    private View liveBottomLayout;
    private View vodBottomLayout;
    private ImageView fullShotScreenIv; // 全屏时候下方的截图按钮
    private ImageView fullRefreshIv; // 全屏的刷新
    private TextView fullMemberCountTv; // 在线人数

    private View errorLayout;

    private TextView titleTv;
    private ImageView backIv;




    /**
     * Re-applies the current screen mode so the layouts match the new type, which also shows the
     * controls and restarts the hide timer.
     */
    public void setPlayType(String type) {
        this.playType = type;
        setScreenModeStatus(isFullScreen);
    }

    /**
     * Later progress math divides by this value, so set it before position and buffer updates
     * arrive.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        if (playDurationTv != null) {
            playDurationTv.setText(TimeFormater.formatMs(duration));
        }
    }

    /**
     * When playback starts, the controls are shown and the auto-hide timer restarts, even if
     * they were already visible. Pausing does not hide them.
     */
    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
        if (isPlaying) {
            show();
            hideDelayed();
        }
        if (playStatusIv != null) {
            playStatusIv.setImageResource(this.isPlaying ? R.drawable.ic_control_pause : R.drawable.ic_control_play);
        }
    }

    OnBtnClickListener onBtnClickListener;
    public interface OnBtnClickListener {
        void onClick(int code);
    }

    OnSeekListener onSeekListener;
    public interface OnSeekListener {
        void onSeek(long time);
    }

    public interface OnShareListener {
        void onShare();
    }

    public ControlView(Context context) {
        super(context);
        init();
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_play_controller, this, true);
        topLayout = findViewById(R.id.top_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        errorLayout = findViewById(R.id.error_layout);

        liveTopLayout = findViewById(R.id.live_top_layout);
        liveBottomLayout = findViewById(R.id.live_bottom_layout);

        backIv = findViewById(R.id.back_iv);
        titleTv = findViewById(R.id.title_tv);

        screenIv = findViewById(R.id.full_screen_iv);
        shotScreenIv = findViewById(R.id.shot_screen_iv);
        fullShotScreenIv = findViewById(R.id.full_shot_screen_iv);
        refreshIv = findViewById(R.id.refresh_iv);
        fullRefreshIv = findViewById(R.id.full_refresh_iv);
        shareIv = findViewById(R.id.share_iv);
        qualityTv = findViewById(R.id.quality_tv);
        memberCountTv = findViewById(R.id.member_count_tv);
        fullMemberCountTv = findViewById(R.id.full_member_count_tv);


        backIv.setOnClickListener(this);
        screenIv.setOnClickListener(this);
        shotScreenIv.setOnClickListener(this);
        fullShotScreenIv.setOnClickListener(this);
        refreshIv.setOnClickListener(this);
        fullRefreshIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        qualityTv.setOnClickListener(this);

        vodBottomLayout = findViewById(R.id.vod_bottom_layout);

        speedTv = findViewById(R.id.speed_tv);
        playStatusIv = findViewById(R.id.play_status_iv);
        playScreenIv = findViewById(R.id.play_screen_iv);
        playTimeTv = findViewById(R.id.play_time_tv);
        playDurationTv = findViewById(R.id.play_duration_tv);

        playProgressBar = findViewById(R.id.play_progress_bar);

        // The seek bar is read as parts per thousand of duration: releasing at 250 with a duration
        // of 120000 reports 250 * 120000 / 1000 = 30000.
        playProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is read when the finger lifts, so only the final position is reported,
                // not each intermediate change.
                int progress = seekBar.getProgress();
                isSeeking = false;
                if (onSeekListener != null && "TYPE_VOD".equals(playType)) {
                    if (duration > 0) {
                        onSeekListener.onSeek(progress * duration / 1000);
                    }
                }
                // Reports the seek-bar release to the analytics SDK as a click.
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        playStatusIv.setOnClickListener(this);
        playScreenIv.setOnClickListener(this);
        speedTv.setOnClickListener(this);


    }

    /**
     * Maps each button id to a CODE_BTN_ value; the normal and full-screen variants of refresh,
     * screenshot and screen toggle share one code each. The view does not change its own state
     * here; for example, the play icon changes only when setIsPlaying is called. With no listener
     * the tap is ignored but still tracked.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            if (onBtnClickListener != null) {
                onBtnClickListener.onClick(CODE_BTN_BACK);
            }
        } else if (view.getId() == R.id.quality_tv) {
            if (onBtnClickListener != null) {
                onBtnClickListener.onClick(CODE_BTN_QUALITY);
            }
        } else if (view.getId() == R.id.speed_tv) {
            if (onBtnClickListener != null) {
                onBtnClickListener.onClick(CODE_BTN_SPEED);
            }
        } else if (view.getId() == R.id.share_iv) {
            if (onBtnClickListener != null) {
                onBtnClickListener.onClick(CODE_BTN_SHARE);
            }
        } else if (view.getId() == R.id.refresh_iv || view.getId() == R.id.full_refresh_iv) {
            if (onBtnClickListener != null) {
                onBtnClickListener.onClick(CODE_BTN_REFRESH);
            }
        } else if (view.getId() == R.id.shot_screen_iv || view.getId() == R.id.full_shot_screen_iv) {
            if (onBtnClickListener != null) {
                onBtnClickListener.onClick(CODE_BTN_SHOT_SCREEN);
            }
        } else if (view.getId() == R.id.full_screen_iv || view.getId() == R.id.play_screen_iv) {
            if (onBtnClickListener != null) {
                onBtnClickListener.onClick(CODE_BTN_SCREEN);
            }
        } else if (view.getId() == R.id.play_status_iv) {
            if (onBtnClickListener != null) {
                onBtnClickListener.onClick(CODE_BTN_PLAY_STATUS);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private static class HideHandler extends Handler {

        private WeakReference<ControlView> controlViewWeakReference;

        public HideHandler(ControlView controlView) {
            controlViewWeakReference = new WeakReference<>(controlView);
        }

        /**
         * Hides only while auto-hide is on, so an error shown by showError stays visible when the
         * timer fires.
         */
        @Override
        public void handleMessage(Message msg) {
            ControlView controlView;

            // If the view has already been collected, the message is dropped.
            if ((controlView = controlViewWeakReference.get()) != null) {
                if (controlView.isAutoHide()) {
                    controlView.hide(HideType.Normal);
                }

            }
            super.handleMessage(msg);
        }
    }

    /**
     * Fires when this view or an ancestor changes visibility; each change to VISIBLE restarts the
     * countdown, so the controls stay up a full 10 seconds after appearing.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            hideDelayed();
        }
    }

    public void setHideType(HideType hideType) {
        this.mHideType = hideType;
    }

    /**
     * Dropping any pending message first keeps at most one hide queued, so every call restarts the
     * full countdown instead of adding a second one.
     */
    private void hideDelayed() {
        mHideHandler.removeMessages(WHAT_HIDE);
        mHideHandler.sendEmptyMessageDelayed(WHAT_HIDE, DELAY_TIME);
    }


    public void setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    /**
     * A null or empty quality hides the label rather than showing blank text.
     */
    public void setQuality(String quality) {
        if (qualityTv != null) {
            if (TextUtils.isEmpty(quality)) {
                qualityTv.setVisibility(GONE);
            } else {
                qualityTv.setText(quality);
                qualityTv.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Null or empty hides the label, but a later setScreenModeStatus sets its visibility again
     * from the play type.
     */
    public void setSpeed(String speed) {
        if (speedTv != null) {
            if (TextUtils.isEmpty(speed)) {
                speedTv.setVisibility(GONE);
            } else {
                speedTv.setText(speed);
                speedTv.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Writes both the normal and the full-screen counter so switching modes shows the same number.
     */
    public void setCount(int count) {
        if (memberCountTv != null) {
            memberCountTv.setText(String.valueOf(count));
        }
        if (fullMemberCountTv != null) {
            fullMemberCountTv.setText(String.valueOf(count));
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void setOnSeekListener(OnSeekListener onSeekListener) {
        this.onSeekListener = onSeekListener;
    }

    /**
     * setScreenModeStatus never touches the top layout, so this choice survives mode changes.
     */
    public void setHideTopLayout(boolean isHide) {
        this.isHideTop = isHide;
        if (isHide) {
            topLayout.setVisibility(GONE);
        } else {
            topLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * setScreenModeStatus changes only this button's image, not its visibility, so this choice
     * survives mode changes.
     */
    public void setNeedFullScreen(boolean need) {
        this.isNeedFullScreen = need;
        if (!need) {
            playScreenIv.setVisibility(GONE);
        } else {
            playScreenIv.setVisibility(VISIBLE);
        }
    }

    /**
     * Read by the hide handler; show turns it on and showError turns it off.
     */
    boolean autoHide = true;

    @Override
    public void show() {
        autoHide = true;
        errorLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public boolean isAutoHide() {
        return autoHide;
    }

    /**
     * A hide message that is already pending stays queued but does nothing, because auto-hide is
     * off.
     */
    public void showError() {
        autoHide = false;
        errorLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    @Override
    public void hide(HideType hideType) {
        setVisibility(GONE);
        mHideHandler.removeMessages(WHAT_HIDE);
    }



    @Override
    public void reset() {

    }

    /**
     * Handles three player info codes and ignores the rest. Buffer and position map onto the same
     * 0–1000 scale: a buffer of 60000 with a duration of 120000 gives 60000 * 1000 / 120000 = 500.
     * The multiply happens in long before the int cast.
     */
    public void updateVodInfo(InfoBean infoBean) {
        if (infoBean == null) {
            return;
        }
        if (infoBean.getCode() == InfoCode.AutoPlayStart) {
            // Sets the pause icon only; the isPlaying field is left as it was.
            playStatusIv.setImageResource(R.drawable.ic_control_pause);
        } else if (infoBean.getCode() == InfoCode.BufferedPosition) {
            long buffer = infoBean.getExtraValue();
            if (duration > 0) {
                playProgressBar.setSecondaryProgress((int) (buffer * 1000 / duration));
            }
        } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
            long position = infoBean.getExtraValue();
            if (duration > 0 && !isSeeking) {
                playProgressBar.setProgress((int) (position * 1000 / duration));
            }
            // The time text updates even while dragging or when duration is unknown.
            playTimeTv.setText(TimeFormater.formatMs(position));
        }
    }


    /**
     * Kept so setPlayType can rebuild the layout for the current mode.
     */
    boolean isFullScreen = false;

    @Override
    public void setScreenModeStatus(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            if ("TYPE_LIVE".equals(playType)) {
                bottomLayout.setVisibility(GONE);
                liveTopLayout.setVisibility(VISIBLE);
                fullMemberCountTv.setVisibility(VISIBLE);
                fullRefreshIv.setVisibility(VISIBLE);
                fullShotScreenIv.setVisibility(VISIBLE);
                speedTv.setVisibility(GONE);
            } else {
                bottomLayout.setVisibility(VISIBLE);
                liveBottomLayout.setVisibility(GONE);
                vodBottomLayout.setVisibility(VISIBLE);
                liveTopLayout.setVisibility(GONE);
                fullMemberCountTv.setVisibility(GONE);
                speedTv.setVisibility(VISIBLE);
                playScreenIv.setImageResource(R.drawable.ic_control_screen_small);
            }
        } else {
            bottomLayout.setVisibility(VISIBLE);
            fullMemberCountTv.setVisibility(GONE);
            fullRefreshIv.setVisibility(GONE);
            fullShotScreenIv.setVisibility(GONE);
            if ("TYPE_LIVE".equals(playType)) {
                liveTopLayout.setVisibility(VISIBLE);
                liveBottomLayout.setVisibility(VISIBLE);
                vodBottomLayout.setVisibility(GONE);
                speedTv.setVisibility(GONE);
            } else {
                liveTopLayout.setVisibility(GONE);
                liveBottomLayout.setVisibility(GONE);
                vodBottomLayout.setVisibility(VISIBLE);
                speedTv.setVisibility(VISIBLE);
                playScreenIv.setImageResource(R.drawable.ic_control_screen_full);
            }
        }

        // Any mode change reveals the controls, clears the error layout, turns auto-hide back on
        // and restarts the countdown.
        show();
        hideDelayed();

    }
}
