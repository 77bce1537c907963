/*
 * Embeds the player for a video and an audio URL and hands playback to FullScreenVideoActivity
 * when full screen is requested. newInstance stores both URLs as arguments; once the view exists,
 * onViewCreated runs initView, which loads them, installs the full-screen listener and applies any
 * progress saved earlier by preProgressAndPlay. Entering full screen starts the activity for a
 * result with the player's current PlayVideoInfo. onActivityResult takes the returned info back,
 * leaves full screen and seeks to its progress.
 */
package com.sellatia.cpa.video

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellatia.baidunetdisk.R
import com.sellatia.baidunetdisk.play.PlayVideoInfo
import com.sellatia.base.BaseFragment
import com.sellatia.cpa.widget.PlayVideoView
import com.sellatia.logsave.LogSaveManager
import com.sellatia.logsave.monitor.MonitorTime
import kotlinx.android.synthetic.main.fragment_video.*

class VideoFragment : BaseFragment() {

    companion object {
        /**
         * Either URL may be null; both are read back as strings in initView.
         */
        fun newInstance(videoUrl: String?, audioUrl: String?): VideoFragment {
            val fragment = VideoFragment()
            val args = Bundle()
            args.putSerializable("videoUrl", videoUrl)
            args.putSerializable("audioUrl", audioUrl)
            fragment.arguments = args
            return fragment
        }
    }

    val videoView: PlayVideoView
        get() {
            LogSaveManager.getInstance().record(4, "/VideoFragment", "method:getVideoView")
            MonitorTime.start()
            return play_video_view
        }

    fun layoutId(): Int {
        LogSaveManager.getInstance().record(4, "/VideoFragment", "method:layoutId")
                MonitorTime.start()
        return R.layout.fragment_video
    }

    fun initView() {
        LogSaveManager.getInstance().record(4, "/VideoFragment", "method:initView")
                MonitorTime.start()
        val videoUrl = arguments?.getString("videoUrl")
        val audioUrl = arguments?.getString("audioUrl")
        // Whichever URL is null is passed on to the player as null.
        play_video_view.setVideoAndAudioUrl("", videoUrl, audioUrl)
        play_video_view.setFullScreenType("fullscreen_type_new_activity")
        play_video_view.setChangeFullScreenClickListener(object : PlayVideoView.ChangeFullScreenClickListener {
            override fun onChangeFullScreenClickListener(fullScreen: Boolean) {
                // Only entering full screen is handled here; the fragment turns full screen off
                // again in onActivityResult.
                if (fullScreen) {
                    val intent = Intent(context, FullScreenVideoActivity::class.java)
                    intent.putExtra("playInfo", play_video_view.getPlayInfo())
                    // Started from the fragment rather than through
                    // FullScreenVideoActivity.newIntent, so the result is delivered to this
                    // fragment's onActivityResult.
                    startActivityForResult(intent, FullScreenVideoActivity.REQUEST_CODE_FULL_SCREEN)
                }
            }
        })
        // Replays a progress stored by preProgressAndPlay before the view existed; 0, the default,
        // means none was stored.
        if (preStartProgress > 0) {
            play_video_view.setStartProgress(preStartProgress, preNeedPlay)
        }
        MonitorTime.end("com/sellatia/cpa/video/VideoFragment", "method:initView")
    }

    fun pauseVideo() {
        LogSaveManager.getInstance().record(4, "/VideoFragment", "method:pauseVideo")
                MonitorTime.start()
        play_video_view?.pauseVideo()
        MonitorTime.end("com/sellatia/cpa/video/VideoFragment", "method:pauseVideo")
    }

    // Cached because preProgressAndPlay can run before the view exists; initView applies them once
    // it does.
    private var preStartProgress: Long = 0
    private var preNeedPlay = false
    fun preProgressAndPlay(preProgress: Long, prePlay: Boolean) {
        LogSaveManager.getInstance().record(4, "/VideoFragment", "method:preProgressAndPlay")
                MonitorTime.start()
        preStartProgress = preProgress
        preNeedPlay = prePlay
        // Applied at once when the view already exists; otherwise the safe call skips it and
        // initView applies the cached values later.
        play_video_view?.setStartProgress(preProgress, prePlay)
        MonitorTime.end("com/sellatia/cpa/video/VideoFragment", "method:preProgressAndPlay")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogSaveManager.getInstance().record(4, "/VideoFragment", "method:onActivityResult")
                MonitorTime.start()
        super.onActivityResult(requestCode, resultCode, data)
        // Handled for every result code; a null data intent still turns full screen off but leaves
        // the player's info unchanged.
        if (requestCode == FullScreenVideoActivity.REQUEST_CODE_FULL_SCREEN) {
            var playInfo = data?.getSerializableExtra("playInfo") as PlayVideoInfo?
            play_video_view.setFullScreen(false)
            playInfo?.let {
                play_video_view.setPlayInfo(it)
                if (playInfo != null) {
                    // As in the activity, a null or 0 progress leaves the player at its start; a
                    // returned progress of 5000 hides the overlays and seeks to 5000.
                    if (playInfo.progress != null && playInfo.progress != 0L) {
                        play_video_view.hideAllView()
                        play_video_view.setStartProgress(playInfo.progress!!)
                    }
                }
            }
        }
        MonitorTime.end("com/sellatia/cpa/video/VideoFragment", "method:onActivityResult")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        LogSaveManager.getInstance().record(4, "/VideoFragment", "method:onCreateView")
                MonitorTime.start()
        // Inflated without a parent so the fragment manager attaches it; initView waits for
        // onViewCreated because the play_video_view lookup needs this view to be set on the
        // fragment.
        val view = inflater.inflate(layoutId(), null)
        return view
    }

    override fun onDestroy() {
        LogSaveManager.getInstance().record(4, "/VideoFragment", "method:onDestroy")
                MonitorTime.start()
        super.onDestroy()
        play_video_view?.release()
        MonitorTime.end("com/sellatia/cpa/video/VideoFragment", "method:onDestroy")
    }

    override fun onDestroyView() {
        LogSaveManager.getInstance().record(4, "/VideoFragment", "method:onDestroyView")
                MonitorTime.start()
        super.onDestroyView()
        MonitorTime.end("com/sellatia/cpa/video/VideoFragment", "method:onDestroyView")
    }

    override fun onPause() {
        LogSaveManager.getInstance().record(4, "/VideoFragment", "method:onPause")
                MonitorTime.start()
        super.onPause()
        // Stops playback whenever the fragment leaves the foreground, including when
        // FullScreenVideoActivity takes over.
        play_video_view?.pauseVideo()
        MonitorTime.end("com/sellatia/cpa/video/VideoFragment", "method:onPause")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogSaveManager.getInstance().record(4, "/VideoFragment", "method:onViewCreated")
                MonitorTime.start()
        super.onViewCreated(view, savedInstanceState)
        initView()
        MonitorTime.end("com/sellatia/cpa/video/VideoFragment", "method:onViewCreated")
    }

}
