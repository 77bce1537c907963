/*
 * Extends the GSYVideoPlayer standard player with its own controls: a 15-second rewind, a
 * 10-second forward, a speed button that cycles through set rates, a large play button, and a
 * title and download strip. init binds these views and creates one Handler with two jobs: a
 * one-second loop that copies title and download state from a hosting CardStudyActivity, and code
 * 1001 messages from NetWorkSpeedUtils that fill the network label. Playback speed is held in the
 * static CardStudyActivity.playSpeed, so every player instance reads and writes the same value.
 * setControlView can attach outside start, back, forward and speed views, which get the same
 * listeners; every later update checks them for null first.
 */
package com.sellatia.fakao.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.NetWorkSpeedUtils;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class LandLayoutVideo extends StandardGSYVideoPlayer {

    /**
     * Kept in step with the activity's download progress bar by setData on each refresh tick.
     */
    ZzHorizontalProgressBar downloadProgress;
    /**
     * start, back, forward and changeSpeed stay null until setControlView is called, so each use
     * of them is guarded.
     */
    private ImageView start;
    private ImageView back;
    private ImageView forward;
    private ImageView forward2;
    private ImageView back2;
    private ImageView backBtn;
    private ImageView playBig;
    private ImageView download;
    private TextView changeSpeed;
    private TextView changeSpeed2;
    /**
     * Set to the OrientationUtils last passed to onConfigurationChanged.
     */
    OrientationUtils orientationUtils1;
    private TextView title;
    private TextView percent;
    private TextView network;
    public View contentLayout;

    public View progressLayout;

    public View titleLayout;

    private ImageView loadingAnim;
    Context context;
    /**
     * Receives both the refresh loop and the network-speed messages, told apart by the two codes
     * below.
     */
    Handler handler;
    final int codeRefreshNetwork = 1001;
    final int codeRefresh = 1002;

    public LandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandLayoutVideo(Context context) {
        super(context);
    }

    @Override
    protected void init(final Context context) {
        // super.init runs first so that base-class views such as mBottomContainer and mStartButton
        // exist before they are used further down.
        super.init(context);
        this.context = context;
        this.changeSpeed2 = (TextView) findViewById(R.id.change_speed2);
        this.back2 = (ImageView) findViewById(R.id.back_speed2);
        this.forward2 = (ImageView) findViewById(R.id.forward_speed2);
        this.contentLayout = findViewById(R.id.content_layout);
        this.network = (TextView) findViewById(R.id.network);
        this.loadingAnim = (ImageView) findViewById(R.id.anim);
        this.titleLayout = findViewById(R.id.title_layout);
        this.title = (TextView) findViewById(R.id.card_title);
        this.download = (ImageView) findViewById(R.id.download);
        this.percent = (TextView) findViewById(R.id.progress_percent);
        this.downloadProgress = (ZzHorizontalProgressBar) findViewById(R.id.round_rect_progress);
        this.download = (ImageView) findViewById(R.id.download);
        this.downloadProgress = (ZzHorizontalProgressBar) findViewById(R.id.round_rect_progress);
        this.percent = (TextView) findViewById(R.id.progress_percent);
        this.progressLayout = findViewById(R.id.progress_layout);
        this.backBtn = (ImageView) findViewById(R.id.right);
        this.playBig = (ImageView) findViewById(R.id.play_big);
        Glide.with(context).asGif().load(R.drawable.video_cache_anim).into(loadingAnim);
        // Created with no Looper argument, so the callback runs on the looper of the thread that
        // calls init; the callback returns false.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case codeRefreshNetwork:
                        // The sender must put a non-null obj in the message, because toString on a
                        // null obj throws here.
                        network.setText(msg.obj.toString());
                        break;
                    case codeRefresh:
                        // mirror the activity's title and download state once a second
                        if (context instanceof CardStudyActivity) {
                            CardStudyActivity cardStudyActivity = (CardStudyActivity) context;
                            setData(cardStudyActivity.title,cardStudyActivity.progressLayout,cardStudyActivity.progressBar,cardStudyActivity.downloadPercent,cardStudyActivity.download);
                            // The tick reposts itself only when the context is a
                            // CardStudyActivity; with any other context the loop ends after the
                            // first message.
                            handler.sendEmptyMessageDelayed(codeRefresh,1000);
                        }
                        break;
                }
                return false;
            }
        });
        // Sends the first refresh at once; later ticks come one second apart.
        handler.sendEmptyMessage(codeRefresh);
        // The helper gets this handler and codeRefreshNetwork, so any message it posts with that
        // code reaches the network-label case above.
        final NetWorkSpeedUtils netWorkSpeedUtils = new NetWorkSpeedUtils(context,handler,codeRefreshNetwork);
        netWorkSpeedUtils.startShowNetSpeed();
        back2.setOnClickListener(new BackClick());
        forward2.setOnClickListener(new ForwardClick());
        this.changeSpeed2.setOnClickListener(new SpeedClick());
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only forces portrait orientation inside CardStudyActivity; with any
                // other context a click does nothing.
                if (context instanceof CardStudyActivity) {
                    ((CardStudyActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        playBig.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mBottomContainer.setClickable(false);
        // init usually runs before setControlView, so changeSpeed is often still null at this
        // point. With playSpeed 1.5f the label reads "1.5x倍速", and with 1f it reads "1.0x倍速".
        if (changeSpeed != null) {
            changeSpeed.setText(String.format("%sx倍速",CardStudyActivity.playSpeed));
        }
        changeSpeed2.setText(String.format("%sx倍速",CardStudyActivity.playSpeed));

        // Only a full-screen instance applies the shared speed to the player during init.
        if (mIfCurrentIsFullscreen){
            setSpeedPlaying(CardStudyActivity.playSpeed,true);
        }

    }

    /**
     * All four arguments must be non-null, because listeners are set on each of them without a
     * check.
     */
    public void setControlView(ImageView start, ImageView back, ImageView forward, TextView speed){
        this.start = start;
        this.back = back;
        this.forward = forward;
        this.changeSpeed = speed;
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        back.setOnClickListener(new BackClick());
        forward.setOnClickListener(new ForwardClick());
        speed.setOnClickListener(new SpeedClick());
    }

    /**
     * 获取原始播放地址
     */
    public String getOriUrl() {
        return mOriginUrl;
    }


    /**
     * Uses GONE, but onClickUiToggle in full screen sets back2, forward2 and playBig to the
     * title's visibility, so they can show again later.
     */
    public void hideFullWidget() {
        back2.setVisibility(GONE);
        forward2.setVisibility(GONE);
        playBig.setVisibility(GONE);
        mStartButton.setVisibility(GONE);
        changeSpeed2.setVisibility(GONE);
    }
    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending refresh tick so that the one-second loop stops once the view leaves
        // its window.
        handler.removeMessages(codeRefresh);
        super.onDetachedFromWindow();
    }

    /**
     * Each source view may be null, and that part of the copy is then skipped. For example, a
     * source bar with max 100 and progress 40 leaves downloadProgress at 100 and 40.
     */
    private void setData(TextView title,View layout,ZzHorizontalProgressBar progressBar,TextView percent,View download){
        if (title!=null){
            this.title.setText(title.getText());
        }

        if (progressLayout!=null&&layout!=null){
            progressLayout.setVisibility(layout.getVisibility());
        }

        if (progressBar!=null){
            downloadProgress.setMax(progressBar.getMax());
           downloadProgress.setProgress(progressBar.getProgress());
        }
        if (percent!=null){
            this.percent.setText(percent.getText());
        }
        // The identity check skips the case where the source is this same ImageView. Without it,
        // the forwarding listener would call its own click and recurse. A new listener replaces
        // the old one on every tick.
        if (download!=null&&System.identityHashCode(this.download)!=System.identityHashCode(download)){
            this.download.setVisibility(download.getVisibility());
            this.download.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    download.callOnClick();
                }
            });
        }
    }

    @Override
    protected void clickStartIcon() {
        super.clickStartIcon();

    }

    @Override
    protected void showWifiDialog() {
        // When the network is unavailable, a toast is shown and nothing plays. Otherwise playback
        // starts right away through startPlayLogic and no Wi-Fi prompt is shown.
        if (!NetworkUtils.isAvailable(mContext)) {
            MyApplication.getMyApplication().toast("网络异常，请检查网络",0);
            return;
        }
        startPlayLogic();
    }

    @Override
    public int getLayoutId() {
        // The base class inflates this layout, and every findViewById in init depends on the IDs
        // it contains.
        return R.layout.sample_video_normal;
    }

    @Override
    protected void touchDoubleUp() {

    }


    @Override
    protected void updateStartImage() {
        // The layout must supply an ImageView for the start button, or this cast throws.
        ImageView imageView = (ImageView) mStartButton;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (start != null) {
                start.setImageResource(R.drawable.media_stop);
            }
            imageView.setImageResource(R.drawable.media_stop_small);
            playBig.setImageResource(R.drawable.stop_big);

        } else if (mCurrentState == CURRENT_STATE_ERROR||mCurrentState == CURRENT_STATE_PREPAREING||mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            if (start != null) {
                Glide.with(context).asGif().load(R.drawable.media_prepare).into(start);
            }
            imageView.setImageResource(R.drawable.media_play_small);
            playBig.setImageResource(R.drawable.play_big);
        } else {
            if (start != null) {
                start.setImageResource(R.drawable.media_play);
            }
            imageView.setImageResource(R.drawable.media_play_small);
            playBig.setImageResource(R.drawable.play_big);
        }
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.enlarge;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.shrink;
    }

    /**
     * Steps the shared speed through the cycle 1 → 1.1 → 1.2 → 1.3 → 1.5 → 1.7 → 2 → 0.5 → 0.7 →
     * 1. Each step uses exact float equality, so a value not in the list, such as 1.25, matches no
     * branch and stays unchanged. For example, at 1.7f the next press sets 2 and the label shows
     * "2.0x倍速".
     */
    private void resolveTypeUI() {
        if (CardStudyActivity.playSpeed ==1) {
            CardStudyActivity.playSpeed =1.1f;
        }else if (CardStudyActivity.playSpeed ==1.1f) {
            CardStudyActivity.playSpeed =1.2f;
        }else if (CardStudyActivity.playSpeed ==1.2f) {
            CardStudyActivity.playSpeed =1.3f;
        }else if (CardStudyActivity.playSpeed ==1.3f) {
            CardStudyActivity.playSpeed =1.5f;
        }else if (CardStudyActivity.playSpeed ==1.5f) {
            CardStudyActivity.playSpeed =1.7f;
        }else if (CardStudyActivity.playSpeed ==1.7f) {
            CardStudyActivity.playSpeed =2;
        }else if (CardStudyActivity.playSpeed ==2) {
            CardStudyActivity.playSpeed =0.5f;
        }else if (CardStudyActivity.playSpeed ==0.5f) {
            CardStudyActivity.playSpeed =0.7f;
        }else if (CardStudyActivity.playSpeed ==0.7f) {
            CardStudyActivity.playSpeed =1;
        }
        if (changeSpeed!=null){
            changeSpeed.setText(String.format("%sx倍速",CardStudyActivity.playSpeed));
        }
        changeSpeed2.setText(String.format("%sx倍速",CardStudyActivity.playSpeed));
        // The player takes the new rate before the dismiss timer starts, so the controls hide
        // again after the change.
        setSpeedPlaying(CardStudyActivity.playSpeed,true);
        startDismissControlViewTimer();
    }

    public void showTitle(){
        setViewShowState(titleLayout, VISIBLE);
        // Cancelling the dismiss timer keeps the title on screen until something hides it.
        cancelDismissControlViewTimer();
    }


    /**
     * Re-applies the current shared speed to the labels and the player without stepping it.
     */
    public void setSpeed(){
        if (changeSpeed!=null){
            changeSpeed.setText(String.format("%sx倍速",CardStudyActivity.playSpeed));
        }
        changeSpeed2.setText(String.format("%sx倍速",CardStudyActivity.playSpeed));
        setSpeedPlaying(CardStudyActivity.playSpeed,true);
    }

    public void setProgress(int progress){
        // mProgressBar is the base class's seek bar, so this moves the bar only and does not seek
        // the media.
        this.mProgressBar.setProgress(progress);
    }

    public int getProgress(){
        return this.mProgressBar.getProgress();
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        super.onConfigurationChanged(activity, newConfig, orientationUtils);
        orientationUtils1 =  orientationUtils;
        MyLog.d("zch", "full="+mIfCurrentIsFullscreen);
    }

    @Override
    protected void hideAllWidget() {
        setViewShowState(titleLayout, INVISIBLE);
        setViewShowState(playBig, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(back2, INVISIBLE);
        setViewShowState(forward2, INVISIBLE);
    }
    @Override
    protected void onClickUiToggle() {
        if(titleLayout!=null) {
            // The title flips first, and the other views copy its new visibility. For example, if
            // the title is visible, both it and the bottom bar become INVISIBLE.
            setViewShowState(titleLayout, titleLayout.getVisibility()==View.VISIBLE? INVISIBLE : VISIBLE);
            setViewShowState(mBottomContainer, titleLayout.getVisibility());
            // back2, forward2 and playBig follow the toggle only in full screen.
            if (this.mIfCurrentIsFullscreen) {
                setViewShowState(back2, titleLayout.getVisibility());
                setViewShowState(forward2, titleLayout.getVisibility());
                setViewShowState(playBig, titleLayout.getVisibility());
            }
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        MyLog.e("LANDLAYOUTVIDEO", "changeUiToPlayingShow");
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        // Copies the player's actual speed into the shared value whenever playback shows, so the
        // labels match even if the speed was set somewhere else.
        if (CardStudyActivity.playSpeed!=getSpeed()){
            CardStudyActivity.playSpeed =getSpeed();
            if (changeSpeed!=null){
                changeSpeed.setText(String.format("%sx倍速",CardStudyActivity.playSpeed));
            }
            changeSpeed2.setText(String.format("%sx倍速",CardStudyActivity.playSpeed));
        }
        updateStartImage();
    }


    @Override
    protected void changeUiToPreparingShow() {
        MyLog.e("LANDLAYOUTVIDEO", "changeUiToPreparingShow");
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }


    @Override
    protected void changeUiToNormal() {
        MyLog.e("LANDLAYOUTVIDEO", "changeUiToPlayingShow");
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        // In the normal state the thumbnail is visible and the loading bar is hidden.
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        updateStartImage();
    }


    @Override
    protected void changeUiToPauseShow() {
        MyLog.e("LANDLAYOUTVIDEO", "changeUiToPauseShow");
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        updateStartImage();
        // Runs after the icon update so the pause cover also refreshes when entering pause.
        updatePauseCover();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        MyLog.e("LANDLAYOUTVIDEO", "changeUiToPlayingBufferingShow");
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    @Override
    protected void changeUiToCompleteShow() {
        MyLog.e("LANDLAYOUTVIDEO", "changeUiToCompleteShow");
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        // On completion the thumbnail returns, and loopSetProgressAndTime runs before the icon
        // update.
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        loopSetProgressAndTime();
        updateStartImage();
    }

    @Override
    protected void changeUiToError() {
        MyLog.d("zch","error");
        // In the error state the loading bar is shown, and updateStartImage puts the prepare GIF
        // on the outside start button.
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        updateStartImage();
    }

    @Override
    protected void netWorkErrorLogic() {
        //显示错误
        setStateAndUi(CURRENT_STATE_ERROR);
        //释放但是不更新ui
        getGSYVideoManager().releaseMediaPlayer();
    }
    /**
     * Ignores clicks unless the player is in a playing state, so the speed cannot be stepped while
     * idle.
     */
    class SpeedClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (isInPlayingState()) {
                resolveTypeUI();
            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    class ForwardClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Acts only when the manager and media player both exist. A failing seekTo is printed
            // and otherwise ignored.
            if (isInPlayingState()&&getGSYVideoManager()!=null&&getGSYVideoManager().getMediaPlayer()!=null) {
                long position =  getGSYVideoManager().getMediaPlayer().getCurrentPosition() + 10 * 1000;
                // Clamps the target to the duration. For example, at 95000 ms in a 100000 ms clip,
                // 105000 becomes 100000.
                if (position >= (int) getGSYVideoManager().getMediaPlayer().getDuration()){
                    position = (int) getGSYVideoManager().getMediaPlayer().getDuration();
                }
                try {
                    getGSYVideoManager().getMediaPlayer().seekTo(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 快退
     */
    class BackClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (isInPlayingState()&&getGSYVideoManager()!=null&&getGSYVideoManager().getMediaPlayer()!=null) {
                // Moves back 15 seconds and clamps at zero. For example, at 8000 ms the target of
                // -7000 becomes 0.
                long position =  getGSYVideoManager().getMediaPlayer().getCurrentPosition() - 15 * 1000;
                // Without this clamp a negative position would be passed to seekTo.
                if (position < 0){
                    position = 0;
                }
                try {
                    getGSYVideoManager().getMediaPlayer().seekTo(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
