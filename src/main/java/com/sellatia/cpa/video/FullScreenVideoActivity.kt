/*
 * Plays a PlayVideoInfo full screen and hands the playback state back to whoever started it. The
 * companion builds the intent and, from an Activity, starts it for a result under
 * REQUEST_CODE_FULL_SCREEN. onCreate inflates the layout, hides the system bars and has initView
 * read the "playInfo" extra, seek to any saved progress and start playing. Leaving full screen on
 * the player, or tapping its back control, goes through onBackPressed, which stores a "playInfo"
 * extra as a RESULT_OK result, as onPause also does.
 */
package com.sellatia.cpa.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.sellatia.baidunetdisk.R
import com.sellatia.baidunetdisk.play.PlayVideoInfo
import com.sellatia.baidunetdisk.utils.FileUtils
import com.sellatia.base.BaseActivity
import com.sellatia.cpa.widget.PlayVideoView
import com.sellatia.logsave.LogSaveManager
import com.sellatia.logsave.monitor.MonitorTime
import kotlinx.android.synthetic.main.activity_full_screen_video.*

class FullScreenVideoActivity : BaseActivity() {

    // Filled from the launching intent in initView and returned unchanged by onBackPressed; each
    // get and set is logged.
    var playInfo: PlayVideoInfo? = null
        get() {
            LogSaveManager.getInstance().record(4, "/FullScreenVideoActivity", "method:getPlayInfo")
                    MonitorTime.start()
            return field
        }
        set(value) {
            LogSaveManager.getInstance().record(4, "/FullScreenVideoActivity", "method:setPlayInfo")
                    MonitorTime.start()
            field = value
            MonitorTime.end("com/sellatia/cpa/video/FullScreenVideoActivity", "method:setPlayInfo")
        }

    companion object {

        /**
         * VideoFragment uses this same value both to start this screen and to recognise its result
         * in onActivityResult.
         */
        var REQUEST_CODE_FULL_SCREEN = 1001

        /**
         * Starts for a result only when the context is an Activity; from any other context no
         * result comes back. FLAG_ACTIVITY_NEW_TASK is added only then, so a non-Activity context
         * can start it.
         */
        fun newIntent(context: Context, playInfo: PlayVideoInfo) {
            val intent = Intent(context, FullScreenVideoActivity::class.java)
            intent.putExtra("playInfo", playInfo)
            if (context is Activity) {
                context.startActivityForResult(intent, REQUEST_CODE_FULL_SCREEN)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }

        /**
         * Chooses the field by extension, ignoring case: "song.mp3" gives "MP3" and sets audioUrl,
         * while "clip.mp4" gives "MP4" and sets videoUrl; every extension other than MP3 or ACC is
         * treated as video.
         */
        fun newIntent(context: Context, url: String) {
            val playInfo = PlayVideoInfo()
            if (FileUtils.getFileExtensionFromUrl(url).toUpperCase().equals("MP3") || FileUtils.getFileExtensionFromUrl(url).toUpperCase().equals("ACC")) {
                playInfo.audioUrl = url
            } else {
                playInfo.videoUrl = url
            }
            newIntent(context, playInfo)
        }

    }

    fun layoutId(): Int {
        LogSaveManager.getInstance().record(4, "/FullScreenVideoActivity", "method:layoutId")
        MonitorTime.start()
        return R.layout.activity_full_screen_video
    }

    fun initImmersionBar() {
        LogSaveManager.getInstance().record(4, "/FullScreenVideoActivity", "method:initImmersionBar")
                MonitorTime.start()
        // Hides the system bars so the player fills the screen.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).fullScreen(true).init()
        MonitorTime.end("com/sellatia/cpa/video/FullScreenVideoActivity", "method:initImmersionBar")
    }

    fun initView() {
        LogSaveManager.getInstance().record(4, "/FullScreenVideoActivity", "method:initView")
        MonitorTime.start()
        // A missing extra leaves playInfo null, so the player is set up but nothing is played.
        playInfo = intent.getSerializableExtra("playInfo") as PlayVideoInfo?
        play_video_view.setFullScreen(true)
        play_video_view.setChangeFullScreenClickListener(object : PlayVideoView.ChangeFullScreenClickListener {
            override fun onChangeFullScreenClickListener(fullScreen: Boolean) {
                // Only switching out of full screen closes the activity; a request to enter full
                // screen is ignored because the activity is already full screen.
                if (!fullScreen) {
                    onBackPressed()
                }
            }
        })
        play_video_view.setOnBackClick(object : PlayVideoView.OnBackClick {
            override fun onBackClick() {
                onBackPressed()
            }
        })
        playInfo?.let {
            play_video_view.setPlayInfo(it)
            // A null or 0 progress starts playback from the beginning with the player's views left
            // visible; any other value hides them and seeks there before startVideo.
            if (it.progress != null && it.progress != 0L) {
                play_video_view.hideAllView()
                play_video_view.setStartProgress(it.progress!!)
            }
            play_video_view.startVideo()
        }
        MonitorTime.end("com/sellatia/cpa/video/FullScreenVideoActivity", "method:initView")
    }

    override fun onBackPressed() {
        LogSaveManager.getInstance().record(4, "/FullScreenVideoActivity", "method:onBackPressed")
                MonitorTime.start()
        // Sends back the info that arrived, reusing the launching intent as the result data.
        intent.putExtra("playInfo", playInfo)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
        MonitorTime.end("com/sellatia/cpa/video/FullScreenVideoActivity", "method:onBackPressed")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogSaveManager.getInstance().record(4, "/FullScreenVideoActivity", "method:onCreate")
                MonitorTime.start()
        super.onCreate(savedInstanceState)
        // Must come before initView, since play_video_view is looked up in this inflated layout.
        setContentView(layoutId())
        initImmersionBar()
        initView()
        MonitorTime.end("com/sellatia/cpa/video/FullScreenVideoActivity", "method:onCreate")
    }

    override fun onDestroy() {
        LogSaveManager.getInstance().record(4, "/FullScreenVideoActivity", "method:onDestroy")
                MonitorTime.start()
        super.onDestroy()
        play_video_view?.release()
        MonitorTime.end("com/sellatia/cpa/video/FullScreenVideoActivity", "method:onDestroy")
    }

    override fun onPause() {
        LogSaveManager.getInstance().record(4, "/FullScreenVideoActivity", "method:onPause")
                MonitorTime.start()
        super.onPause()
        // Pauses first so the info read next reflects the pause point; setResult keeps only its
        // latest call, so this replaces an earlier result if it runs before the activity finishes.
        play_video_view?.pauseVideo()
        val intent = Intent()
        intent.putExtra("playInfo", play_video_view.getPlayInfo())
        setResult(Activity.RESULT_OK, intent)
        MonitorTime.end("com/sellatia/cpa/video/FullScreenVideoActivity", "method:onPause")
    }

}
