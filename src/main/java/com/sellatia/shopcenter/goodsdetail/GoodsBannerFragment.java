/*
 * Shows one product media item in the detail banner, as either a still image or a video player.
 * createFragment puts the media bean into the arguments, and onCreate reads it back into data.
 * onCreateView inflates the layout and calls initView, which picks image or video from the media
 * type. For video, a player view is added to the container but stays idle until the play button is
 * tapped. videoUrl records which URL is already set up, onDestroyView releases the player and
 * clears that record, and pauseVideo lets the hosting code pause playback from outside.
 */
package com.sellatia.shopcenter.goodsdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sellatia.base.BaseFragment;
import com.sellatia.image.ImageLoad;
import com.sellatia.liveplayer.bean.PlayInfo;
import com.sellatia.liveplayer.widget.AliRenderView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.bean.GoodsDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class GoodsBannerFragment extends BaseFragment {

    View view;

    GoodsDetail.MediaVosBean data;

    RelativeLayout containerLayout;

    ImageView bannerIv;

    ImageView playBtn;

    AliRenderView playerView;

    /**
     * Starts as an empty string rather than null, so initView can call equals on it directly.
     * onDestroyView resets it to empty so that a recreated view builds a fresh player.
     */
    String videoUrl = "";

    /**
     * The bean is stored as a parcelable argument under "data" so it survives fragment recreation;
     * onCreate reads it back under the same key.
     */
    public static GoodsBannerFragment createFragment(GoodsDetail.MediaVosBean data) {
        LogSaveManager.getInstance().record(4,"/GoodsBannerFragment","method:createFragment");
        MonitorTime.start();
        Bundle args = new Bundle();
        GoodsBannerFragment fragment = new GoodsBannerFragment();
        args.putParcelable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run only after view is inflated, because every lookup goes through view. With no media
     * bean it returns once the views are bound, leaving them as the layout defines them.
     */
    private void initView() {
        LogSaveManager.getInstance().record(4,"/GoodsBannerFragment","method:initView");
        MonitorTime.start();
        containerLayout = view.findViewById(R.id.container_layout);
        bannerIv = view.findViewById(R.id.banner_iv);
        playBtn = view.findViewById(R.id.play_btn);

        if (data == null) {
            MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsBannerFragment","method:initView");
            return;
        }

        // Media type 1 loads the image with a placeholder drawable and hides the play button. Type
        // 2 with a non-empty URL becomes a video. Any other type, or type 2 with an empty URL,
        // leaves the views untouched.
        if (data.getMediaType() == 1) {
            bannerIv.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.GONE);
            ImageLoad.load(getContext(), data.getMediaUrl(), bannerIv, R.drawable.ic_play_defualt_bg);
        } else if (data.getMediaType() == 2 && !TextUtils.isEmpty(data.getMediaUrl())) {

            // If this URL already has a player, return here so a second AliRenderView is not added
            // to containerLayout.
            if (videoUrl.equals(data.getMediaUrl())) {
                MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsBannerFragment","method:initView");
                return;
            }

            videoUrl = data.getMediaUrl();
            playerView = new AliRenderView(getContext());
            containerLayout.addView(playerView);

            bannerIv.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.VISIBLE);
            // A tap turns autoplay on and then prepares, so loading starts only from the tap. The
            // null check covers a tap that arrives after onDestroyView has cleared the player.
            playBtn.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(4,"/GoodsBannerFragment","method:lambda$initView$0");
                MonitorTime.start();
                if (playerView != null) {
                    playerView.setAutoPlay(true);
                    playerView.prepare();
                }
                MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsBannerFragment","method:lambda$initView$0");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            playerView.setKeepScreenOn(true);
            // Autoplay is off here, so building the view alone never starts the video.
            playerView.setAutoPlay(false);
            playerView.setSpeedList(null);
            playerView.setControlTopViewHide(true);
            playerView.setNeedFullScreen(false);
            PlayInfo playInfo = new PlayInfo("TYPE_VOD", "");
            playInfo.setVideoUrl(data.getMediaUrl());
            playerView.setPlayInfo(playInfo);
            playerView.setOnStateChangedListener(integer -> {
                LogSaveManager.getInstance().record(4,"/GoodsBannerFragment","method:lambda$initView$1");
                MonitorTime.start();
                // hide the play button once playback has started
                if (integer == 3) {
                    playBtn.setVisibility(View.GONE);
                }
                MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsBannerFragment","method:lambda$initView$1");
            });
        }
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsBannerFragment","method:initView");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/GoodsBannerFragment","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Relies on arguments having been set, as createFragment does; the cast matches the type
        // createFragment stored.
        data = (GoodsDetail.MediaVosBean) getArguments().get("data");
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsBannerFragment","method:onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/GoodsBannerFragment","method:onCreateView");
        MonitorTime.start();
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_shopcenter_goods_banner, container, false);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/GoodsBannerFragment","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsBannerFragment","method:onDestroy");
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4,"/GoodsBannerFragment","method:onDestroyView");
        MonitorTime.start();
        // The player is destroyed together with the view and then nulled, so pauseVideo and the
        // click handler find no player. Clearing videoUrl lets the next initView rebuild the
        // player.
        if (playerView != null) {
            playerView.destroy();
            playerView = null;
        }
        videoUrl = "";
        super.onDestroyView();
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsBannerFragment","method:onDestroyView");
    }

    /**
     * Does nothing without data, for non-video media, or when no player exists yet or any longer.
     */
    public void pauseVideo() {
        LogSaveManager.getInstance().record(4,"/GoodsBannerFragment","method:pauseVideo");
        MonitorTime.start();
        if (data == null) {
            MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsBannerFragment","method:pauseVideo");
            return;
        }
        if (data.getMediaType() == 2) {
            if (playerView != null) {
                playerView.pause();
            }
        }
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsBannerFragment","method:pauseVideo");
    }
}
