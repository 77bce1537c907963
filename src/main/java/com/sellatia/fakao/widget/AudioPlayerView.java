/*
 * Audio player built on StandardGSYVideoPlayer with its own layout. It adds seek-back,
 * seek-forward and speed buttons. The speed lives in the static CardStudyActivity.playSpeed, so
 * every instance and the activity share one value, and a new player starts at the last chosen
 * speed. Most UI-state hooks are overridden to do nothing but refresh the start icon: a stop icon
 * while playing, an animated GIF while preparing, buffering or in error, and a play icon
 * otherwise. The Wi-Fi prompt is replaced by a plain network check.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.log.MyLog;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class AudioPlayerView extends StandardGSYVideoPlayer{

    private TextView changeSpeed, back15s, forward15s;
    /**
     * Kept from init because updateStartImage passes it to Glide.
     */
    Context context;
    public View toggle;

    public AudioPlayerView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AudioPlayerView(Context context) {
        super(context);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // The views looked up below must exist in audio_play_layout, the layout returned by
        // getLayoutId. A missing id would leave a null view and fail at setOnClickListener.
        super.init(context);
        this.context = context;
        changeSpeed = findViewById(R.id.change_speed);
        back15s = findViewById(R.id.back_15s);
        forward15s = findViewById(R.id.forward_15s);
        toggle = findViewById(R.id.toggle);

        back15s.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A seek runs only while playing and with a media player present. Otherwise the
                // click is ignored.
                if (isInPlayingState() && getGSYVideoManager()!=null && getGSYVideoManager().getMediaPlayer()!=null) {
                    long position = getGSYVideoManager().getMediaPlayer().getCurrentPosition()-15*1000;
                    // Clamped at the start: at 8,000 ms the target is -7,000, which becomes 0.
                    if (position < 0) {
                        position = 0;
                    }
                    try {
                        getGSYVideoManager().getMediaPlayer().seekTo(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        forward15s.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInPlayingState() && getGSYVideoManager()!=null && getGSYVideoManager().getMediaPlayer()!=null) {
                    long position = getGSYVideoManager().getMediaPlayer().getCurrentPosition()+10*1000;
                    // Clamped to the duration: at 55,000 ms in a 60,000 ms track the target 65,000
                    // becomes 60,000.
                    if (position >= getGSYVideoManager().getMediaPlayer().getDuration()) {
                        position = getGSYVideoManager().getMediaPlayer().getDuration();
                    }

                    try {
                        getGSYVideoManager().getMediaPlayer().seekTo(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        changeSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The speed changes only while playing, and a tap in any other state does nothing.
                if (isInPlayingState()) {
                    resolveTypeUI();
                }
            }
        });
        // Label and speed come from the shared static value, so this view picks up whatever speed
        // was last chosen anywhere.
        changeSpeed.setText(CardStudyActivity.playSpeed+"x倍速");
        setSpeedPlaying(CardStudyActivity.playSpeed ,true);
    }

    public String getOrUrl() {
        return mOriginUrl;
    }

    public View getPlayButton() {
        return mStartButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_play_layout;
    }

    @Override
    protected void showWifiDialog() {
        // With no network a toast is shown and playback does not start. With a network, playback
        // starts at once, with no confirmation.
        if (!NetworkUtils.isAvailable(mContext)) {
            MyApplication.getMyApplication().toast("网络异常，请检查网络", 0);
            return;
        }
        startPlayLogic();
    }

    @Override
    protected void updateStartImage() {
        // The cast requires the layout's start button to be an ImageView.
        ImageView imageView = (ImageView) mStartButton;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            imageView.setImageResource(R.drawable.media_stop);
        } else if (mCurrentState == CURRENT_STATE_ERROR || mCurrentState == CURRENT_STATE_PREPAREING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            Glide.with(context).asGif().load(R.drawable.media_prepare).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.media_play);
        }
    }

    /**
     * Advances the shared speed along the cycle 1.0, 1.1, 1.2, 1.3, 1.5, 1.7, 2.0, 0.5, 0.7 and
     * back to 1.0. For example, 2.0 goes to 0.5. The checks use exact float equality against these
     * literals, so a value outside the cycle matches no branch and is simply reapplied. The
     * control auto-hide timer is then restarted.
     */
    private void resolveTypeUI() {
        if (CardStudyActivity.playSpeed == 1.0f) {
            CardStudyActivity.playSpeed = 1.1f;
        } else if (CardStudyActivity.playSpeed == 1.1f) {
            CardStudyActivity.playSpeed = 1.2f;
        } else if (CardStudyActivity.playSpeed == 1.2f) {
            CardStudyActivity.playSpeed = 1.3f;
        } else if (CardStudyActivity.playSpeed == 1.3f) {
            CardStudyActivity.playSpeed = 1.5f;
        } else if (CardStudyActivity.playSpeed == 1.5f) {
            CardStudyActivity.playSpeed = 1.7f;
        } else if (CardStudyActivity.playSpeed == 1.7f) {
            CardStudyActivity.playSpeed = 2.0f;
        } else if (CardStudyActivity.playSpeed == 2.0f) {
            CardStudyActivity.playSpeed = 0.5f;
        } else if (CardStudyActivity.playSpeed == 0.5f) {
            CardStudyActivity.playSpeed = 0.7f;
        } else if (CardStudyActivity.playSpeed == 0.7f) {
            CardStudyActivity.playSpeed = 1.0f;
        }
        changeSpeed.setText(CardStudyActivity.playSpeed+"x倍速");
        setSpeedPlaying(CardStudyActivity.playSpeed ,true);
        startDismissControlViewTimer();
    }

    /**
     * Reapplies the shared speed to this view, for example after another player or screen has
     * changed it.
     */
    public void setSpeed() {
        changeSpeed.setText(CardStudyActivity.playSpeed+"x倍速");
        setSpeedPlaying(CardStudyActivity.playSpeed ,true);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }



    /**
     * These hooks do not call the superclass versions, so its show and hide handling of the
     * widgets is replaced by an icon refresh.
     */
    @Override
    protected void hideAllWidget() {
        updateStartImage();
    }

    @Override
    protected void changeUiToPlayingShow() {
        updateStartImage();
    }

    @Override
    protected void changeUiToPreparingShow() {
        updateStartImage();
    }

    @Override
    protected void changeUiToNormal() {
        updateStartImage();
    }

    @Override
    protected void changeUiToError() {
        updateStartImage();
    }

    @Override
    protected void netWorkErrorLogic() {
        // A network error shows the error icon and releases the player, so playback has to be
        // started again.
        setStateAndUi(CURRENT_STATE_ERROR);
        getGSYVideoManager().releaseMediaPlayer();
    }


    @Override
    protected void changeUiToPauseShow() {
        updateStartImage();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        updateStartImage();
    }

    @Override
    protected void changeUiToCompleteShow() {
        updateStartImage();
        loopSetProgressAndTime();
        MyLog.d("zch", "changeUiToCompleteShow");
    }
}
