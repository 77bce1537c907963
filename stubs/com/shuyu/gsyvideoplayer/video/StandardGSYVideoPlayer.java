// Stand-in for GSYVideoPlayer (not served here): the player view base the app's players extend. It inflates
// getLayoutId(), finds the library's views by name (start, progress, layout_bottom, loading, thumb,
// lock_screen; a detached stand-in view when the layout lacks one) and walks the player states through the
// changeUiTo* hooks. There is no media engine on this host: a started source "plays" at position 0 with
// duration 0 and never completes.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class StandardGSYVideoPlayer extends FrameLayout implements View.OnTouchListener {
    public static final int CURRENT_STATE_NORMAL = 0, CURRENT_STATE_PREPAREING = 1, CURRENT_STATE_PLAYING = 2,
            CURRENT_STATE_PLAYING_BUFFERING_START = 3, CURRENT_STATE_PAUSE = 5, CURRENT_STATE_AUTO_COMPLETE = 6,
            CURRENT_STATE_ERROR = 7;

    /** The media player of a started source: nothing is decoded, so it stays at 0 of 0 ms. */
    public static class MediaPlayer {
        private long position;

        public long getCurrentPosition() {
            return position;
        }

        public long getDuration() {
            return 0;
        }

        public void seekTo(long time) {
            // The duration is always 0, so every seek lands at 0: seekTo(5000) gives max(0,
            // min(5000, 0)) = 0.
            position = Math.max(0, Math.min(time, getDuration()));
        }
    }

    public static class VideoManager {
        private MediaPlayer player;

        public MediaPlayer getMediaPlayer() {
            return player;
        }

        public void releaseMediaPlayer() {
            player = null;
        }
    }

    private final VideoManager manager = new VideoManager();
    private float speed = 1f;
    private final Runnable dismissControl = new Runnable() {
        @Override
        public void run() {
            hideAllWidget();
        }
    };

    protected Context mContext;
    protected String mOriginUrl;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen, mNeedLockFull;
    protected View mStartButton, mLoadingProgressBar, mThumbImageViewLayout, mLockScreen;
    protected SeekBar mProgressBar;
    protected ViewGroup mBottomContainer;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private <T extends View> T find(String name, Class<T> type, T fallback) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        View v = id == 0 ? null : findViewById(id);
        return type.isInstance(v) ? type.cast(v) : fallback;
    }

    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) inflate(context, getLayoutId(), this);
        mStartButton = find("start", ImageView.class, new ImageView(context));
        mProgressBar = find("progress", SeekBar.class, new SeekBar(context));
        mBottomContainer = find("layout_bottom", ViewGroup.class, new FrameLayout(context));
        mLoadingProgressBar = find("loading", View.class, new View(context));
        mThumbImageViewLayout = find("thumb", View.class, new FrameLayout(context));
        mLockScreen = find("lock_screen", View.class, new ImageView(context));
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        setOnTouchListener(this);
    }

    public int getLayoutId() {
        return 0;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url;
        manager.releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(mOriginUrl)) {
            netWorkErrorLogic();
            return;
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        manager.player = new MediaPlayer();
        post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState == CURRENT_STATE_PREPAREING) setStateAndUi(CURRENT_STATE_PLAYING);
            }
        });
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) setStateAndUi(CURRENT_STATE_PAUSE);
        else if (mCurrentState == CURRENT_STATE_PAUSE) setStateAndUi(CURRENT_STATE_PLAYING);
        else if (mCurrentState != CURRENT_STATE_PREPAREING) showWifiDialog();
    }

    /**
     * Starts playing at once with no network check, where the library first asks before playing
     * over a network that is not Wi-Fi.
     */
    protected void showWifiDialog() {
        startPlayLogic();
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            default:
                changeUiToError();
        }
    }

    public boolean isInPlayingState() {
        return mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_AUTO_COMPLETE
                && mCurrentState != CURRENT_STATE_ERROR;
    }

    public VideoManager getGSYVideoManager() {
        return manager;
    }

    protected void netWorkErrorLogic() {
        setStateAndUi(CURRENT_STATE_ERROR);
        manager.releaseMediaPlayer();
    }

    public void setSpeedPlaying(float speed, boolean soundTouch) {
        // Only stored for getSpeed, while the library also applies the speed to playback.
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        postDelayed(dismissControl, 2500);
    }

    protected void cancelDismissControlViewTimer() {
        removeCallbacks(dismissControl);
    }

    /**
     * Hides only the bottom bar, while the library also hides the start button, top bar and other
     * controls.
     */
    protected void hideAllWidget() {
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    protected void onClickUiToggle() {
        setViewShowState(mBottomContainer, mBottomContainer.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger lift is read, and it toggles the bottom bar; no seek, volume or brightness
        // gesture is handled, unlike the library.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) onClickUiToggle();
        return true;
    }

    protected void touchDoubleUp() {
        clickStartIcon();
    }

    /**
     * Empty here, while the library changes the start icon to match the state; every changeUiTo*
     * hook below only calls this and shows or hides no other widget.
     */
    protected void updateStartImage() {
    }

    protected void updatePauseCover() {
    }

    /** Moves the progress bar to the player's position. */
    protected void loopSetProgressAndTime() {
        MediaPlayer p = manager.getMediaPlayer();
        // Because the duration is always 0, this always sets 0.
        mProgressBar.setProgress(p == null || p.getDuration() <= 0 ? 0 : (int) (p.getCurrentPosition() * 100 / p.getDuration()));
    }

    public int getEnlargeImageRes() {
        return 0;
    }

    public int getShrinkImageRes() {
        return 0;
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        // Only records the flag, while the library also switches the player into or out of
        // fullscreen.
        mIfCurrentIsFullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected void changeUiToNormal() {
        updateStartImage();
    }

    protected void changeUiToPreparingShow() {
        updateStartImage();
    }

    protected void changeUiToPlayingShow() {
        updateStartImage();
    }

    protected void changeUiToPlayingBufferingShow() {
        updateStartImage();
    }

    protected void changeUiToPauseShow() {
        updateStartImage();
    }

    protected void changeUiToCompleteShow() {
        updateStartImage();
    }

    protected void changeUiToError() {
        updateStartImage();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelDismissControlViewTimer();
        super.onDetachedFromWindow();
    }
}
