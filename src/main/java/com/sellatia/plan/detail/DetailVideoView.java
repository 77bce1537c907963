/*
 * Builds the intro video area for the plan page. With a URL it creates a player sized to 16:9 of
 * the screen width and routes its back button. Without one it returns a hidden placeholder, so the
 * page layout can add getVideoView either way.
 */
package com.sellatia.plan.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.cpa.widget.PlayVideoView;

/**
 * 计划介绍视频：有视频地址时显示16:9的播放器，没有时不占位置。
 */
public class DetailVideoView {

    private final View mView;
    private final PlayVideoView mPlayView;

    public DetailVideoView(Activity activity, String videoUrl, String coverUrl, String teacherName, int teacherId,
                           String planName, int planId) {
        // A null or empty URL yields a GONE placeholder and a null player, so getVideoPlayView can
        // return null.
        if (TextUtils.isEmpty(videoUrl)) {
            mPlayView = null;
            mView = new View(activity);
            mView.setVisibility(View.GONE);
            return;
        }
        mPlayView = new PlayVideoView(activity);
        // The height is the screen width times 9/16 with integer division; a 1080-pixel width
        // gives 607.
        mPlayView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() * 9 / 16));
        mPlayView.setVideoAndAudioUrl(planName == null ? "" : planName, videoUrl, null);
        mPlayView.setVideoName(planName == null ? "" : planName);
        // Back first leaves full screen; only in portrait does it go to the activity's back
        // handling.
        mPlayView.setOnBackClick(() -> {
            if (mPlayView.isFullScreen()) {
                mPlayView.verticalScreen();
            } else {
                activity.onBackPressed();
            }
        });
        mView = mPlayView;
    }

    public View getVideoView() {
        return mView;
    }

    public PlayVideoView getVideoPlayView() {
        return mPlayView;
    }

    /**
     * Stops the intro video, e.g. when the page is left.
     */
    public void resetVideo() {
        if (mPlayView != null) {
            mPlayView.pauseVideo();
        }
    }
}
