/*
 * Plays one video from a URL in a stripped-down SimpleVideoView. onCreateView initialises the
 * player, sets the URL and hides the full-screen, time, 15-second seek, border and speed controls.
 * A posted task then stretches the view to fill its parent, pauses it and sets normal speed. The
 * host can call resetVideo to pause playback, and onDestroy resets the player.
 */
package com.sellatia.fakao.fragment.shop;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.video.SimpleVideoView;

public class GoodsVideoFragment extends Fragment {
    SimpleVideoView simpleVideoView;

    public static GoodsVideoFragment getInstance(String url){
        GoodsVideoFragment fragment = new GoodsVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_goods_video, container, false);
        simpleVideoView = (SimpleVideoView) v.findViewById(R.id.video_view);
        simpleVideoView.initPlayer();
        simpleVideoView.setUrl(getArguments().getString("url"), null);
        // Leaves only the basic controls of the player visible.
        simpleVideoView.toFull.setVisibility(View.GONE);
        simpleVideoView.time.setVisibility(View.GONE);
        simpleVideoView.back15.setVisibility(View.GONE);
        simpleVideoView.forward15.setVisibility(View.GONE);
        simpleVideoView.border.setVisibility(View.GONE);
        simpleVideoView.speed.setVisibility(View.GONE);

        // Posted so it runs on the UI thread after the current pass, once the view is attached and
        // has layout params to change.
        simpleVideoView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = simpleVideoView.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                simpleVideoView.setLayoutParams(lp);
                // The fragment starts with the video paused at normal speed.
                simpleVideoView.pause();
                simpleVideoView.aliyunVodPlayer.setSpeed(1.0F);
            }
        });


        return v;
    }

    @Override
    public void onDestroy() {
        // onDestroy can run without onCreateView having created the view, hence the null check.
        if (simpleVideoView != null) {
            simpleVideoView.reset();
        }

        super.onDestroy();
    }

    /**
     * 暂停视频
     */
    public void resetVideo() {
        // Pauses only, without resetting, so the same player can resume later.
        if (simpleVideoView != null) {
            simpleVideoView.pause();
        }
    }


}
