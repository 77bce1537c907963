/*
 * Embeds a video and audio player in a layout and drives its controls: the play and pause buttons,
 * the seek bar, the speed panel, the loading and error states, and full-screen mode. A
 * PlayVideoInfo supplies the URLs. setPlayInfo picks video or audio mode and hands the URL to a
 * VideoManager, which is either created in initView or swapped in later by resetVideoManager. That
 * manager reports progress and player events back through listeners, which move the seek bar, the
 * time labels and the overlays. Tapping, dragging and the control buttons call back into the
 * manager. showShadowLayout records when the overlay appeared, and the seek-bar listener uses that
 * time to hide the overlay automatically.
 */
package com.sellatia.cpa.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.cicada.player.utils.Logger
import com.sellatia.baidunetdisk.R
import com.sellatia.baidunetdisk.play.CoursePlayManager
import com.sellatia.utils.DateUtil
import com.sellatia.baidunetdisk.play.EmptyAdapter
import com.sellatia.baidunetdisk.play.GestureView
import com.sellatia.baidunetdisk.play.PlayVideoInfo
import com.sellatia.baidunetdisk.play.StringUtils
import com.sellatia.baidunetdisk.play.VideoEventListener
import com.sellatia.cpa.video.VideoManager
import com.sellatia.routercore.moduleservice.AppRouterService
import kotlinx.android.synthetic.main.view_play_video.view.*

class PlayVideoView : FrameLayout {
    // Tracks whether the player frame is currently shown full screen; only setFullScreen changes
    // it, and it also swaps the scale icon.
    private var isFullScreen = false// 播放是否为全屏
    // Current media description; playType 1 means video and 2 means audio, and most visibility
    // decisions read it.
    internal var playInfo: PlayVideoInfo? = null// 播放信息


    var onEmptyShow = true// 是否是空页面

    // Each constructor inflates the layout before initView runs, because initView reaches the
    // inflated child views at once; each also turns on trace-level console logging for the player
    // library.
    constructor(context: Context) : super(context) {
        View.inflate(context, layoutId(), this)
        Logger.getInstance(context).enableConsoleLog(true)
        Logger.getInstance(context)
            .setLogLevel(Logger.LogLevel.AF_LOG_LEVEL_TRACE)
        initView()
    }


    // Used only when both a video and an audio URL are present and no mode was given: true picks
    // video, false picks audio.
    var defaultPlayVideo = true //默认播放视频功能

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, layoutId(), this)
        Logger.getInstance(context).also {
            it.enableConsoleLog(true)
            it.setLogLevel(Logger.LogLevel.AF_LOG_LEVEL_TRACE)
        }
        initView()
    }


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, layoutId(), this)
        Logger.getInstance(context).also {
            it.enableConsoleLog(true)
            it.setLogLevel(Logger.LogLevel.AF_LOG_LEVEL_TRACE)
        }
        initView()
    }


    fun layoutId(): Int {
        return R.layout.view_play_video
    }


    // The manager currently driving playback; it may be the one this view created or one installed
    // later through setVideoManager or resetVideoManager.
    var mVideoManager: VideoManager? = null
    // Remembers the manager created in initView, so resetVideoManager releases only that one and
    // never a manager it did not create.
    private var ownVideoManager: VideoManager? = null

    // Time in milliseconds when the overlay was last shown; the seek-bar listener hides the
    // overlay once more than DELAY_SEEK_TIME has passed since then.
    var lastShowSeekTime: Long = 0
    // True while the control overlay is showing; onSingleTap reads it to decide between showing
    // and hiding the controls.
    var onShadowShow = false
    // True while the user is dragging the seek bar, so that automatic hiding does not happen
    // mid-drag.
    var onSeek = false
    val DELAY_SEEK_TIME: Long = 5 * 1000L


    // Loads a video URL without starting playback: it sets the source, marks the mode as video,
    // shows the cover and the paused controls, and an empty URL only shows the error state.
    fun prepareVideo(url: String?) {
        if (StringUtils.isEmpty(url)) {
            showError()
            return
        }
        url?.let {
            mVideoManager?.setUrlSource(it)
        }
        playInfo?.playType = 1
        iv_video_bg.visibility = View.VISIBLE
        showPauseLayout()
    }

    fun hideFullScreen() {
        iv_scale.visibility = View.GONE
    }

    // Same as prepareVideo but marks the mode as audio (playType 2); the cover stays visible, as
    // the audio branches elsewhere expect.
    fun prepareAudio(url: String?) {
        if (StringUtils.isEmpty(url)) {
            showError()
            return
        }
        url?.let {
            mVideoManager?.setUrlSource(it)
        }
        playInfo?.playType = 2

        iv_video_bg.visibility = View.VISIBLE
        showPauseLayout()
    }


    fun setStartProgress(progress: Long) {
        setStartProgress(progress, true)
    }

    // Stores the start offset in the manager first, so that when startVideo runs, playback begins
    // from that offset.
    fun setStartProgress(progress: Long, needPlay: Boolean) {
        mVideoManager?.setStartProgress(progress)
        if (needPlay) {
            startVideo()
        }
    }

    fun showReStart() {
        ll_re_start.visibility = View.VISIBLE
    }


    // Maps a seek-bar value onto media time and seeks there, updating the time labels to match.
    private fun setProgress(progress: Int) {
        //更新播放地点
        mVideoManager?.let {
            val totalLength: Long? = it.totalLength
            totalLength?.let {
                // Divides before multiplying, so each seek unit is a whole number of milliseconds:
                // a total of 125,500 ms gives 125 per unit, and progress 500 seeks to 62,500.
                val gesturePosition = it / MAX_SEEK_LENGTH * progress
                setTimeText(gesturePosition, it)
                mVideoManager?.seekTo(gesturePosition)
            }
        }
    }

    fun getPlayInfo(): PlayVideoInfo? {
        return playInfo
    }

    // Chooses the play mode and prepares the source: an explicit playType 1 or 2 is honoured;
    // otherwise the available URLs decide, with defaultPlayVideo breaking a tie, and with no URLs
    // the player stops and shows the error state.
    fun setPlayInfo(playInfo: PlayVideoInfo?) {
        this.playInfo = playInfo
        // Records the seek-bar scale on the info object so callers can convert its progress
        // values.
        this.playInfo?.maxProgress = MAX_SEEK_LENGTH
        if (this.playInfo?.playType == 1) {
            prepareVideo(playInfo?.videoUrl!!)
        } else if (this.playInfo?.playType == 2) {
            prepareAudio(playInfo?.audioUrl!!)
        } else {
            if (!StringUtils.isEmpty(playInfo?.videoUrl) && !StringUtils.isEmpty(playInfo?.audioUrl)) {
                //同时存在音频与视频地址
                if (defaultPlayVideo) {
                    this.playInfo?.playType = 1
                    prepareVideo(playInfo?.videoUrl)
                } else {
                    this.playInfo?.playType = 2
                    prepareAudio(playInfo?.audioUrl)
                }
            } else if (!StringUtils.isEmpty(playInfo?.videoUrl)) {
                this.playInfo?.playType = 1
                prepareVideo(playInfo?.videoUrl)
            } else if (!StringUtils.isEmpty(playInfo?.audioUrl)) {
                this.playInfo?.playType = 2
                prepareAudio(playInfo?.audioUrl)
            } else {
                mVideoManager?.stop()
                showError()
            }
        }
    }

    fun isFullScreen(): Boolean {
        return isFullScreen
    }

    // Replaces the info object without preparing any source or changing the view.
    fun resetPlayInfo(playInfo: PlayVideoInfo?) {
        this.playInfo = playInfo
    }

    /**
     * 设置视频和音频播放的path
     *
     * @param video
     * @param audio
     */
    fun setVideoAndAudioUrl(name: String, video: String?, audio: String?) {
        // Builds a fresh info object from the two URLs and passes it through setPlayInfo, which
        // decides the mode; the name argument is not used.
        playInfo = PlayVideoInfo()
        playInfo?.videoUrl = video
        playInfo?.audioUrl = audio
        setPlayInfo(playInfo)
    }

    // Re-prepares the current source so the view returns to its ready, paused state; without info,
    // or with playType other than 1, it takes the audio path.
    private fun showPrepareView() {
        if (playInfo != null && playInfo?.playType == 1) {
            prepareVideo(playInfo?.videoUrl)
        } else {
            prepareAudio(playInfo?.audioUrl)
        }
    }

    // The error state hides every control and leaves only the cover image.
    private fun showError() {
        hideAllView()
        iv_video_bg.visibility = View.VISIBLE
    }

    // Binds the surface to the given manager and attaches a progress listener and an event
    // listener, so all later callbacks update this view's controls.
    fun setVideoManager(videoManager: VideoManager?) {
        mVideoManager = videoManager
        mVideoManager?.let {
            it.bindSurfaceView(surface_view)
        }
        videoManager?.let {
            videoManager.setOnProgressChangeListener(object : VideoManager.OnProgressChangeListener {
                override fun onProgressChange(current: Long, total: Long) {
                    // The cover is hidden only while real video plays; in audio mode it stays up,
                    // because there is no picture.
                    if (playInfo != null && playInfo?.playType == 1) {
                        iv_video_bg?.visibility = View.GONE
                    } else {
                        iv_video_bg?.visibility = View.VISIBLE
                    }
                    currentPlayTime = current
                    // Scales the position to the seek bar's 0–1000 range, for example 30,000 of
                    // 120,000 ms gives 250.
                    val seekLength = (current * MAX_SEEK_LENGTH / total).toInt()
                    playInfo?.progress = currentPlayTime
                    seekBar?.progress = seekLength
                    LogUtils.eTag(
                        "plv",
                        "onProgressChange current= $current  total = $total\n ((current * MAX_SEEK_LENGTH / total).toInt()) = ${(current * MAX_SEEK_LENGTH / total).toInt()}"
                    )
                    LogUtils.eTag("plv", "   seekBar?.progress = ${seekBar?.progress}")
                    LogUtils.eTag("plv", "   seekBar?.max = ${seekBar?.max}")
                    setTimeText(current, total)
                }

                override fun onProgressBufferedChange(current: Long, total: Long) {

                    // Buffered progress uses the same scale but fills the secondary track, for
                    // example 60,000 of 120,000 ms buffered gives 500.
                    val seekLength = (current * MAX_SEEK_LENGTH / total).toInt()
                    seekBar?.secondaryProgress = seekLength
                }

                // At the end of playback the source is prepared again and rewound to 0, leaving
                // the paused controls ready for a replay.
                override fun onComplete() {
                    showPrepareView()
                    videoManager.seekTo(0)
                }
            })
        }
        videoManager?.let {
            videoManager.addVideoEventListener(object : VideoEventListener {
                override fun onVideoEvent(code: String?, value: Any?) {
                    // Maps the player's event names onto the loading overlay; a pause also brings
                    // back the paused controls, and event names not listed here are ignored.
                    when (code) {
                        "onLoadingBegin" -> showLoadingView()
                        "onLoadingProgress" -> if (value is Float) {
                            showLoadingProgress(value)
                        }

                        "onLoadingEnd" -> hideLoadingView()
                        "prepare" -> showLoadingView()
                        "start" -> hideLoadingView()
                        "pause" -> {
                            hideLoadingView()
                            showPauseLayout()
                        }

                    }
                }
            })
        }
    }

    // Creates this view's own manager and wires the seek bar, the buttons, the speed panel and the
    // gesture layer to it; it ends by hiding all controls, so the view starts with no overlay.
    @SuppressLint("ClickableViewAccessibility")
    fun initView() {
        val context = context
        mVideoManager = VideoManager.newInstance(context)
        ownVideoManager = mVideoManager
        setVideoManager(mVideoManager)
        seekBar.isEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.min = 0
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Every progress change, whether from playback or from the user, syncs the play
                // and pause icons with the manager's playing state.
                val playing: Boolean? = mVideoManager?.isPlaying
                if (null == playing) {
                    throw NullPointerException()
                } else if (!playing) {
                    iv_play.visibility = VISIBLE
                    iv_pause.visibility = INVISIBLE
                } else {
                    iv_play.visibility = INVISIBLE
                    iv_pause.visibility = VISIBLE
                }
                val totalLength: Long? = mVideoManager?.totalLength
                // Only user drags seek; progress set by playback instead checks whether the
                // overlay has been up longer than DELAY_SEEK_TIME while playing, and hides it if
                // so.
                if (fromUser && totalLength != null) {
                    if (tv_now_time != null) {
                        setProgress(progress)
                    }
                } else {
                    if (mVideoManager != null && mVideoManager!!.isPlaying && System.currentTimeMillis() - lastShowSeekTime > DELAY_SEEK_TIME && !onSeek) {
                        hideAllView()
                    }
                }
            }

            // onSeek brackets the drag so the automatic hide above is held off until the finger
            // lifts.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                onSeek = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                onSeek = false
            }
        })
        iv_play.setOnClickListener { //播放视频
            startVideo()
        }
        iv_pause.setOnClickListener { //暂停视频
            pauseVideo()
        }
        // A registered back callback takes priority; without one, the back button toggles full
        // screen instead.
        tv_back_video.setOnClickListener { //后退关闭界面
            if (mOnBackClick != null) {
                mOnBackClick?.onBackClick()
            } else {
                fullScreen()
            }
        }
        tv_switch_to_video.setOnClickListener {
            changeToPlayVideo()
        }
        tv_switch_to_audio.setOnClickListener {
            changeToPlayAudio()
        }
        tv_re_start.setOnClickListener { mVideoManager?.seekTo(0) }
        iv_scale.setOnClickListener { fullScreen() }
        initMultiplePlay()
        iv_forward.setOnClickListener {
            mVideoManager?.let {
                val totalLength: Long? = it.totalLength
                totalLength?.let {
                    // The current position is rebuilt from the seek-bar value rather than from the
                    // manager, then moved by 15,000 ms forward; with 1,000 ms per unit and
                    // progress 300, it seeks to 315,000.
                    val gesturePosition =
                        it / MAX_SEEK_LENGTH * getCurrentProgress()
                    mVideoManager?.seekTo(gesturePosition + 15 * 1000)
                    startVideo()
                }
            }
        }
        iv_video_back.setOnClickListener {
            mVideoManager?.let {
                val totalLength: Long? = it.totalLength
                totalLength?.let {
                    val gesturePosition =
                        it / MAX_SEEK_LENGTH * getCurrentProgress()
                    // Same rebuild as forward, moved back by 15,000 ms, and playback then starts.
                    mVideoManager?.seekTo(gesturePosition - 15 * 1000)
                    startVideo()
                }
            }
        }

        initGestureView()
        hideAllView()
    }

    // Holds one of the two FULLSCREEN_TYPE constants; setFullScreenType turns any other string
    // into the own-page type.
    var fullscreen_type: String = FULLSCREEN_TYPE_OWN_PAGE// 全屏类型
    fun setFullScreenType(type: String) {
        fullscreen_type = type
        if (fullscreen_type != FULLSCREEN_TYPE_OWN_PAGE && fullscreen_type != FULLSCREEN_TYPE_NEW_ACTIVITY) {
            fullscreen_type = FULLSCREEN_TYPE_OWN_PAGE
        }
    }


    private fun showLoadingProgress(value: Float) {
        // Shows the loading percentage with the fraction dropped, so 42.7 appears as 42.
        tv_loading?.text = "加载中..." + value.toInt() + "%"
    }

    private fun hideLoadingView() {
        ll_loading.visibility = View.GONE
    }

    // Shows the loading overlay and schedules a check four seconds later that reveals the extra
    // notice only if loading is still showing by then.
    private fun showLoadingView() {

        if (ll_loading == null) {
            return
        }

        ll_loading.visibility = View.VISIBLE
        ll_loading.postDelayed({
            if (ll_loading.visibility == View.VISIBLE) {
                tv_loading_notice?.visibility = View.VISIBLE
            }
        }, 4000L)
        // These run before the delayed check fires, so each new loading period starts with the
        // notice hidden and the plain loading text.
        tv_loading_notice?.visibility = View.INVISIBLE
        tv_loading?.text = "加载中..."
    }

    /**
     * 切换为播放视频
     */
    fun changeToPlayVideo() {
        // The position is read before the source changes so the new source resumes at the same
        // point; setStartProgress also starts playback.
        val currentPlayTime = currentPlayTime
        prepareVideo(playInfo?.videoUrl)
        setStartProgress(currentPlayTime)
    }

    /**
     * 切换为播放音频
     */
    fun changeToPlayAudio() {
        val currentPlayTime = currentPlayTime
        prepareAudio(playInfo?.audioUrl)
        setStartProgress(currentPlayTime)
        iv_video_bg?.visibility = View.VISIBLE
    }

    // Last position in milliseconds reported by the progress listener; switching modes and gesture
    // seeking both start from it.
    private var currentPlayTime: Long = 0

    private fun setTimeText(current: Long, total: Long) {
        if (tv_now_time != null) {

            tv_now_time.text = DateUtil.formatMinutesAndSeconds(current)
            tv_total_time.text = DateUtil.formatMinutesAndSeconds(total)
        }
    }

    /**
     * 设置是否全屏
     *
     * @param isFullScreen
     */
    fun setFullScreen(isFullScreen: Boolean) {
        // Only updates the flag and the icon; moving the frame or changing orientation is left to
        // horizontalScreen and verticalScreen.
        this.isFullScreen = isFullScreen
        if (isFullScreen) {
            iv_scale.setImageResource(R.mipmap.ic_video_contraction)
        } else {
            iv_scale.setImageResource(R.mipmap.ic_video_full_screen)
        }
    }

    // Toggles full screen; when an external listener is registered, this only flips the flag and
    // the icon and lets the listener do the layout work.
    private fun fullScreen() {
        if (mChangeFullScreenClickListener != null) {
            setFullScreen(!isFullScreen)
            mChangeFullScreenClickListener?.onChangeFullScreenClickListener(isFullScreen())
            return
        }
        if (isFullScreen) {
            verticalScreen()
        } else {
            horizontalScreen()
        }
    }

    // Leaves full screen: a registered listener is simply told false; in new-activity mode the
    // hosting activity is finished; in own-page mode the frame moves back from the activity's
    // content root into this view and the orientation returns to portrait.
    fun verticalScreen() {
        if (mChangeFullScreenClickListener != null) {
            mChangeFullScreenClickListener?.onChangeFullScreenClickListener(false)
            return
        }
        if (fullscreen_type == FULLSCREEN_TYPE_NEW_ACTIVITY) {//新Activity方式
            // 切换为竖屏
            if (isFullScreen) {
                if (context is Activity) {
                    (context as Activity).finish()
                }
            }
        } else {
            val resCode = context
            // This has an effect only when the view's context is an Activity and the view is
            // currently full screen.
            if (resCode is Activity && isFullScreen) {
                setFullScreen(false)

                // 切换为竖屏
                (resCode.findViewById<View>(android.R.id.content) as ViewGroup).removeView(
                    fl_video
                )
                // The back button stays visible only when a back callback exists; otherwise it is
                // hidden again in portrait.
                addView(fl_video)
                if (mOnBackClick == null) {
                    tv_back_video.visibility = View.GONE
                }
                resCode.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    // Enters full screen: a registered listener is told true; in own-page mode the video frame is
    // detached from this view and added to the activity's content root, then the orientation is
    // forced to landscape and the back button is shown.
    @SuppressLint("SourceLockedOrientationActivity")
    fun horizontalScreen() {
        if (mChangeFullScreenClickListener != null) {
            mChangeFullScreenClickListener?.onChangeFullScreenClickListener(true)
            return
        }

        // In new-activity mode this method changes nothing.
        if (fullscreen_type == FULLSCREEN_TYPE_NEW_ACTIVITY) {//新Activity方式
            playInfo?.let {
            }
        } else {
            val resCode = context
            if (resCode is Activity) {
                if (!isFullScreen) {
                    showLog("horizontalScreen")
                    setFullScreen(true)

                    // The frame must be removed from this view first, because a view cannot have
                    // two parents.
                    removeView(fl_video)
                    (resCode.findViewById<View>(android.R.id.content) as ViewGroup).addView(
                        fl_video
                    );

                    resCode.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    tv_back_video.visibility = View.VISIBLE
                }
            }
        }
    }

    fun showLog(log: String) {
        LogUtils.iTag("videoView", log)
    }

    // Returns the seek bar's value on the 0–1000 scale, not milliseconds.
    fun getCurrentProgress(): Int {
        return seekBar.progress
    }

    fun getCurrentPlayTime(): Long {
        return currentPlayTime
    }

    fun getTotalPlayTime(): Long {
        val totalLength: Long? = mVideoManager?.totalLength
        return totalLength ?: 0
    }

    // Releases whichever manager is current, including one installed from outside, and drops the
    // reference so later calls that go through it do nothing.
    fun release() {
        if (mVideoManager != null) {
            mVideoManager!!.release()
        }
        mVideoManager = null
    }

    /**
     * 继续播放，播放中不需要处理
     */
    fun continuePlay() {
        // Uses the manager's own current position as the start offset, or 0 when it reports none,
        // and then starts.
        val currentTime = mVideoManager?.current
        if (currentTime != null) {
            mVideoManager?.setStartProgress(currentTime)
        } else {
            mVideoManager?.setStartProgress(0)
        }
        startVideo()
    }

    // Shows the empty layout and returns when the info has neither a video nor an audio URL;
    // otherwise it starts the manager, hides any custom view and shows the playing controls.
    fun startVideo() {
        if (StringUtils.isEmpty(playInfo?.videoUrl)) {
            if (StringUtils.isEmpty(playInfo?.audioUrl)) {
                showEmptyLayout()
                return
            }
        }
        mVideoManager?.start()
        if (playInfo != null && playInfo?.playType == 1) {
            iv_video_bg?.visibility = View.GONE
        } else {
            iv_video_bg?.visibility = View.VISIBLE
        }
        hideCustomView()
        showPlayLayout()
    }

    // Switches to the shared manager from CoursePlayManager, first applying the speed from
    // AppRouterService, and releases this view's own manager if that one was current and differs
    // from the shared one.
    fun resetVideoManager() {
        CoursePlayManager.getInstance().videoManager.playMultiple =
            AppRouterService.getPlaySpeed()
        if (mVideoManager != null && mVideoManager === ownVideoManager && mVideoManager !== CoursePlayManager.getInstance().videoManager) {
            ownVideoManager?.release()
            ownVideoManager = null
        }

        // Re-runs the full setup, so the shared manager gets this view's surface and listeners.
        setVideoManager(CoursePlayManager.getInstance().videoManager)
    }

    fun refreshSurface() {
        if (mVideoManager != null) {
            mVideoManager!!.bindSurfaceView(surface_view)
        }
    }


    // Clears the info before preparing again; with no info, showPrepareView takes the audio branch
    // with a null URL.
    fun stopVideo() {
        playInfo = null
        if (mVideoManager != null) {
            mVideoManager!!.stop()
        }
        showPrepareView()
    }

    // The null check on the speed panel makes this do nothing if the inflated views are not
    // reachable.
    fun hideAllView() {
        if (fl_multiple == null) {
            return
        }
        onShadowShow = false


        ll_loading?.visibility = View.GONE
        tv_loading_notice?.visibility = View.GONE
        tv_loading?.visibility = View.GONE
        tv_back_video?.visibility = View.GONE
        fl_multiple?.visibility = View.GONE
        ll_re_start?.visibility = View.GONE
        iv_video_back?.visibility = View.GONE
        iv_forward?.visibility = View.GONE
        tv_multiple_play?.visibility = View.GONE
        tv_switch_to_video?.visibility = View.INVISIBLE
        tv_switch_to_audio?.visibility = View.INVISIBLE
        // The right-top slot is hidden only here; showShadowLayout brings it back when it holds a
        // child.
        if (right_top_layout.visibility == View.VISIBLE) {
            right_top_layout.visibility = View.GONE
        }

        // In video mode every control hides, leaving a clean picture; in audio mode the cover and
        // bottom bar stay, and the icons follow the playing state.
        if (playInfo != null && playInfo?.playType == 1) { //视频
            iv_video_bg?.visibility = View.GONE //视频封面
            ll_video_bottom?.visibility = View.GONE
            v_shadow?.visibility = View.GONE
            iv_play?.visibility = View.INVISIBLE
            iv_pause?.visibility = View.INVISIBLE
        } else { //音频
            iv_video_bg?.visibility = View.VISIBLE //视频封面
            ll_video_bottom?.visibility = View.VISIBLE
            v_shadow?.visibility = View.VISIBLE
            if (mVideoManager != null && mVideoManager!!.isPlaying) {
                iv_play?.visibility = View.INVISIBLE
                iv_pause?.visibility = View.VISIBLE
            } else {
                iv_play?.visibility = View.VISIBLE
                iv_pause?.visibility = View.INVISIBLE
            }
        }
    }

    // Shows the play icon and the overlay; playback itself is not touched.
    fun showPauseLayout() {
        iv_play?.visibility = View.VISIBLE
        iv_pause?.visibility = View.INVISIBLE
        showShadowLayout()
    }

    // Shows the pause icon and the overlay, the state used while playing.
    fun showPlayLayout() {
        iv_play?.visibility = View.INVISIBLE
        iv_pause?.visibility = View.VISIBLE
        showShadowLayout()
    }

    // Pauses, stops and clears the info, then keeps only the cover visible.
    fun showEmptyLayout() {
        pauseVideo()
        stopVideo()
        hideAllView()
        iv_video_bg.visibility = View.VISIBLE
    }

    // Shows the full overlay and stamps lastShowSeekTime, which restarts the countdown to
    // automatic hiding in the seek-bar listener.
    fun showShadowLayout() {
        onShadowShow = true
        lastShowSeekTime = System.currentTimeMillis()
        v_shadow?.visibility = View.VISIBLE
        ll_video_bottom?.visibility = View.VISIBLE
        tv_multiple_play?.visibility = View.VISIBLE
        // The right-top slot shows only when setRightTopView has put content in it.
        if (right_top_layout?.childCount!! > 0) {
            right_top_layout.visibility = View.VISIBLE
        }
        // The back button shows when the view is full screen or when a back callback exists.
        if (!isFullScreen && mOnBackClick == null) {
            tv_back_video?.visibility = View.GONE
        } else {
            tv_back_video?.visibility = View.VISIBLE
        }
        // The skip buttons stay hidden during loading, so they are not pressed before the media is
        // ready.
        if (ll_loading.visibility == View.VISIBLE) {
            iv_video_back.visibility = View.GONE
            iv_forward.visibility = View.GONE
        } else {
            iv_video_back.visibility = View.VISIBLE
            iv_forward.visibility = View.VISIBLE
        }
        // The switch button appears only when both URLs exist, and it offers the mode that is not
        // playing: video mode shows switch-to-audio, and audio mode shows switch-to-video.
        if (!StringUtils.isEmpty(playInfo?.videoUrl) && !StringUtils.isEmpty(playInfo?.audioUrl)) {
            if (playInfo != null && playInfo?.playType == 1 && !StringUtils.isEmpty(playInfo?.audioUrl)) {
                tv_switch_to_audio?.visibility = View.VISIBLE
                tv_switch_to_video?.visibility = View.INVISIBLE
            } else if (playInfo != null && playInfo?.playType == 2 && !StringUtils.isEmpty(
                    playInfo?.videoUrl
                )
            ) {
                tv_switch_to_audio?.visibility = View.INVISIBLE
                tv_switch_to_video?.visibility = View.VISIBLE
            } else {
                tv_switch_to_video?.visibility = View.INVISIBLE
                tv_switch_to_audio?.visibility = View.INVISIBLE
            }
        } else {
            tv_switch_to_video?.visibility = View.INVISIBLE
            tv_switch_to_audio?.visibility = View.INVISIBLE
        }
    }

    // Updates the controls before pausing the manager; this also works when there is no manager.
    fun pauseVideo() {
        showPauseLayout()
        if (mVideoManager != null) {
            mVideoManager!!.pause()
        }
    }

    // Replaces any previous content, so the slot holds at most one child view.
    fun setRightTopView(view: View) {
        right_top_layout?.removeAllViews()
        right_top_layout?.addView(view)
        right_top_layout?.visibility = View.VISIBLE
    }

    // Hides the controls and shows the given view in the custom container in place of its earlier
    // content; startVideo hides it again.
    fun showCustomView(view: View) {
        hideAllView()
        fl_custom?.visibility = View.VISIBLE
        fl_custom?.removeAllViews()
        fl_custom?.addView(view)
    }

    // Index into speedListData of the speed currently chosen.
    var speedSelPosition: Int? = 0//当前选择的speed
    // Builds the speed list and makes the speed label open the panel with the current speed
    // marked, hiding the skip buttons so they do not overlap the panel.
    fun initMultiplePlay() {
        initSpeedView()
        tv_multiple_play.setOnClickListener {
            fl_multiple.visibility = View.VISIBLE
            // Looks up the label text in the list; for example "1.0X" is index 4, and text not in
            // the list gives -1.
            speedSelPosition = speedListData!!.indexOf(tv_multiple_play.text.toString())
            // The adapter is refreshed only for an index above 0; at index 0 or -1 it is not
            // refreshed.
            if (speedSelPosition!! > 0) {
                speedAdapter?.notifyDataSetChanged()
            }

            showShadowLayout()
            if (iv_forward.visibility == View.VISIBLE) {
                iv_forward.visibility = View.GONE
            }
            if (iv_video_back.visibility == View.VISIBLE) {
                iv_video_back.visibility = View.GONE
            }
        }
    }

    internal var speedListData: MutableList<String>? = null
    internal var speedAdapter: EmptyAdapter<String>? = null

    // Rebuilds the seven speed labels from fastest to slowest, shown in a four-column grid, which
    // gives rows of 4 and 3.
    private fun initSpeedView() {
        if (speedListData == null) {
            speedListData = ArrayList()
        }
        speedListData?.clear()
        speedListData?.add("2.0X")
        speedListData?.add("1.75X")
        speedListData?.add("1.5X")
        speedListData?.add("1.25X")
        speedListData?.add("1.0X")
        speedListData?.add("0.75X")
        speedListData?.add("0.5X")
        speedAdapter = SpeedListAdapter(this, context, R.layout.item_speed, speedListData)
            .apply {
                setEmptyView(R.layout.layout_empty_view, SpeedListEmptyViewConverter)
            }
        rv_speed.apply {
            adapter = speedAdapter
            layoutManager = GridLayoutManager(context, 4)
        }
    }


    // Marks the chosen row, copies its label to the speed button, closes the panel and applies the
    // parsed speed to the manager.
    fun selSpeedChangeView(position: Int) {
        speedSelPosition = position
        speedAdapter?.notifyDataSetChanged()
        // The label is read from the RecyclerView child at that position, so the chosen row must
        // be laid out.
        var content = (rv_speed.getChildAt(position).findViewById<View>(R.id.tv_speed_name) as TextView).text.toString()
        tv_multiple_play.text = content
        fl_multiple.visibility = View.GONE
        // Removing the X leaves a number such as "1.5", parsed to 1.5f; if parsing fails, the
        // stack trace is printed and only the label changes.
        try {
            val multiple = content.replace("X", "").toFloat()
            mVideoManager?.playMultiple = multiple
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    // Changes only the label; for example 1.0f becomes "1.0X", which matches a list entry so the
    // panel can mark it, but the manager's speed is left as it is.
    fun setPlayMultiple(multiple: Float) {
        tv_multiple_play.text = "" + multiple + "X"
    }

    fun getPlayMultiple(): Float? {
        return mVideoManager?.playMultiple
    }

    // A horizontal drag seeks in proportion to its length, a single tap toggles the overlay, and a
    // double tap toggles playback; the vertical gestures are only logged.
    private fun initGestureView() {
        gesture_view?.isMultiWindow = false
        gesture_view?.setOnGestureListener(object : GestureView.GestureListener {
            override fun onHorizontalDistance(downX: Float, nowX: Float) {
                showLog("onHorizontalDistance downX = $downX nowX$nowX")
                // Without a known duration there is nothing to map the drag onto, so the gesture
                // is ignored.
                val totalTime = getTotalPlayTime()
                if (totalTime <= 0) {
                    return
                }
                showShadowLayout()
                val currentPosition = currentPlayTime
                // The drag is converted to media time by screen share: 270 px on a 1080 px wide
                // view over 600,000 ms gives 150,000 ms before scaling.
                val gesturePosition = (nowX - downX).toLong() * totalTime / width
                getCurrentProgress()
                // Continuing the example, 600,000 ms is 10 whole minutes, which is over 3 and not
                // over 10, so the move halves to 75,000 ms from the current position.
                val targetPosition = getTargetPosition(totalTime, currentPosition, gesturePosition)
                var targetTime = targetPosition
                if (targetPosition < -1) {
                    targetTime = 0
                }
                setTimeText(targetTime, totalTime)
                mVideoManager?.seekTo(targetTime)
                // Keeps the seek bar in step with the gesture on the 0–1000 scale, for example
                // 300,000 of 600,000 ms gives 500.
                seekBar?.progress = (MAX_SEEK_LENGTH * targetTime / totalTime).toInt()
                showLog("onHorizontalDistance gesturePosition = $targetTime")
            }

            override fun onLeftVerticalDistance(downY: Float, nowY: Float) {
                showLog("onLeftVerticalDistance downY = $downY nowY$nowY")
            }

            override fun onRightVerticalDistance(downY: Float, nowY: Float) {
                showLog("onRightVerticalDistance downY = $downY nowY$nowY")
            }

            override fun onGestureEnd() {
                showLog("onGestureEnd ")
            }

            // If the overlay is hidden, there is no manager, or playback has not started, it shows
            // controls that match the playing state; otherwise it hides them, and in both cases
            // the speed panel is closed.
            override fun onSingleTap() {
                showLog("onSingleTap ")
                if (!onShadowShow || mVideoManager == null || !mVideoManager!!.isStart) {
                    if (mVideoManager != null && mVideoManager!!.isPlaying) {
                        showPlayLayout()
                    } else {
                        showPauseLayout()
                    }
                } else {
                    hideAllView()
                }
                if (fl_multiple.visibility == View.VISIBLE) fl_multiple.visibility = View.GONE
            }

            // Toggles between pause and start according to the manager's playing state.
            override fun onDoubleTap() {
                showLog("onDoubleTap ")
                if (mVideoManager != null && mVideoManager!!.isPlaying) {
                    pauseVideo()
                } else {
                    startVideo()
                }
            }
        })
    }

    // Scales a raw seek offset down by media length so long media is less sensitive to dragging,
    // then clamps the result to the range from 0 to the duration.
    fun getTargetPosition(duration: Long, currentPosition: Long, deltaPosition: Long): Long {
        var deltaPosition = deltaPosition
        // The duration is split into whole hours and leftover minutes, so 45 minutes gives hour 0
        // and minute 45, and 90 minutes gives hour 1 and minute 30.
        val minutes = duration / 1000 / 60
        val hour = (minutes / 60).toInt()
        val minute = (minutes % 60).toInt()
        // One hour or more divides by 10; otherwise over 30 minutes divides by 5, over 10 by 3,
        // over 3 by 2, and 3 minutes or less keeps the full offset.
        if (hour >= 1) {
            deltaPosition /= 10
        } else {
            if (minute > 30) {
                deltaPosition /= 5
            } else if (minute > 10) {
                deltaPosition /= 3
            } else if (minute > 3) {
                deltaPosition /= 2
            }
        }
        // For example 120,000 ms into 45-minute media with a raw offset of 60,000 becomes 120,000
        // + 12,000 = 132,000.
        var targetPosition = currentPosition + deltaPosition
        //限制不能低于0
        if (targetPosition < 0) {
            targetPosition = 0
        }
        //限制不能大于视频的总长度
        if (targetPosition > duration) {
            targetPosition = duration
        }
        return targetPosition
    }

    private fun addSubView(view: View) {
        addView(view, RelativeLayout.LayoutParams(-1, -1))
    }

    fun addVideoEventListener(listener: VideoEventListener) {
        mVideoManager?.addVideoEventListener(listener)
    }

    fun hideCustomView() {
        fl_custom?.visibility = View.GONE
    }

    interface OnBackClick {
        fun onBackClick()
    }

    fun setVideoName(name: String) {
        tv_back_video.text = name
    }

    // When set, the back button calls it instead of leaving full screen, and the button stays
    // visible outside full screen.
    internal var mOnBackClick: OnBackClick? = null
    fun setOnBackClick(mOnBackClick: OnBackClick) {
        this.mOnBackClick = mOnBackClick
    }

    // When set, every full-screen change is handed to this listener, and the view does not move
    // its frame or change orientation itself.
    var mChangeFullScreenClickListener: ChangeFullScreenClickListener? = null
    interface ChangeFullScreenClickListener {
        fun onChangeFullScreenClickListener(fullScreen: Boolean)
    }

    // Replaces any listener set earlier; from then on fullScreen, horizontalScreen and
    // verticalScreen only notify it.
    fun setChangeFullScreenClickListener(listener: ChangeFullScreenClickListener) {
        mChangeFullScreenClickListener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun getTotalTime(): Long {
        return 0
    }

    // The two full-screen type strings are the only values setFullScreenType keeps.
    companion object {
        const val FULLSCREEN_TYPE_NEW_ACTIVITY = "fullscreen_type_new_activity"
        const val FULLSCREEN_TYPE_OWN_PAGE = "fullscreen_type_own_page"
        /**
         * Scale of the seek bar; progress values run up to this and are converted to milliseconds
         * through it, and it can only be set inside this class.
         */
        var MAX_SEEK_LENGTH = 1000
            private set
    }
}
