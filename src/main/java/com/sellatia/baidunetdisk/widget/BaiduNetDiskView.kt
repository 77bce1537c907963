/*
 * Shows a remote cloud-disk file browser inside a FrameLayout. It swaps between a caller-supplied
 * not-authorised view and an inflated file list, based on the manager's auth state and on
 * "auth_success" and "exit_login" events it gets after registering in each constructor. Folder
 * navigation keeps a stack of entered folders in parentDirList, and each step requests a fresh
 * listing. In normal status, taps open folders, play or stream media, or open a single-file
 * dialog; in select status, taps toggle entries in selectList, which feeds size checks and batch
 * downloads. Hosts call release() to unregister and supply callbacks through the two listener
 * interfaces.
 */
package com.sellatia.baidunetdisk.widget

import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.sellatia.baidunetdisk.BaiduNetDiskManager
import com.sellatia.baidunetdisk.R
import com.sellatia.baidunetdisk.bean.FileInfo
import com.sellatia.baidunetdisk.bean.NetFileListBean
import com.sellatia.baidunetdisk.bean.VideoAdBean
import com.sellatia.baidunetdisk.model.EventListener
import com.sellatia.baidunetdisk.net.ApiConfig
import com.sellatia.baidunetdisk.utils.EmptyAdapter
import com.sellatia.baidunetdisk.utils.FileDownloadHelper
import com.sellatia.baidunetdisk.utils.FileUtils
import com.sellatia.baidunetdisk.utils.RecyclerViewNoBugLinearLayoutManager
import com.sellatia.baidunetworkdisk.net.BaiduApiDataHelper
import com.sellatia.baidunetworkdisk.net.BaiduApiDataManager
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import java.io.File

import kotlinx.android.synthetic.main.view_baidu_net_disk.view.*

import okhttp3.Call

class BaiduNetDiskView : FrameLayout, EventListener {

    val TAG = "BaiduNetDiskView"

    private var notAuthView: View? = null

    private var adapter: EmptyAdapter<FileInfo>? = null

    private var listData: MutableList<FileInfo>? = null

    private var selectList: MutableList<FileInfo>? = null

    /**
     * Holds one of the two companion constants. The first select attempt switches it to
     * SHOW_STATUS_DOWNLOAD_SELECT, and it returns to normal when selectList becomes empty or the
     * back label is tapped with a non-empty selection.
     */
    var status: String = SHOW_STATUS_NORMAL

    var onLoading = false//获取转码视频链接中

    /**
     * Read from the manager in loadFileListPage and sent by requestFileList, getRealVideoUrl and
     * getRealAudioUrl, while getVideoInfo and getFileInfo read the token from the manager again.
     * While it is null, requestFileList returns without a request.
     */
    var token: String? = null

    /**
     * Used as a stack: the last element is the folder now shown, and an empty list means the root
     * "/". It is recreated empty on every loadFileListPage.
     */
    var parentDirList: MutableList<FileInfo>? = null//文件夹目录列表

    private var mSelectVideoOrAudioListener: SelectVideoOrAudioListener? = null

    var mViewEventListener: ViewEventListener? = null




    /**
     * 视频播放或音频播放控制
     */
    interface SelectVideoOrAudioListener {
        fun playVideo(videoUrl: String)
        fun playAudio(audioUrl: String)
        /**
         * Given a file extension, this decides whether a path that exists on the device is passed
         * straight to playVideo or playAudio instead of being streamed.
         */
        fun isCanPlay(ext: String): Boolean
        /**
         * Receives the ad response in getVideoInfo, one second before the real stream URL is
         * requested.
         */
        fun playVideoAd(adBean: VideoAdBean)
    }

    interface ViewEventListener {
        /**
         * Called with true when select status starts and with false when it ends.
         */
        fun onChangeDownloadView(show: Boolean)
        fun showToast(info: String)
    }


    companion object {
        const val SHOW_STATUS_NORMAL = "show_status_normal"
        const val SHOW_STATUS_DOWNLOAD_SELECT = "show_status_download_select"
    }

    /**
     * Each constructor picks the page from the current auth state before registering, so later
     * auth events can switch the page.
     */
    constructor(context: Context) : super(context) {
        if (BaiduNetDiskManager.isAuth()) {
            loadFileListPage()
        } else {
            loadNotAuthPage()
        }
        showLog("init registerEventListener ")
        BaiduNetDiskManager.getInstance().registerEventListener(this)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        if (BaiduNetDiskManager.isAuth()) {
            loadFileListPage()
        } else {
            loadNotAuthPage()
        }
        showLog("init registerEventListener ")
        BaiduNetDiskManager.getInstance().registerEventListener(this)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        if (BaiduNetDiskManager.isAuth()) {
            loadFileListPage()
        } else {
            loadNotAuthPage()
        }
        showLog("init registerEventListener ")
        BaiduNetDiskManager.getInstance().registerEventListener(this)
    }


    /**
     * If setNotAuthView has not been called yet, the view stays empty until it is.
     */
    private fun loadNotAuthPage() {
        showLog("loadNotAuthPage ")
        removeAllViews()
        if (notAuthView != null) {
            addView(notAuthView)
        }
    }

    /**
     * Stores the view for later "exit_login" events. It replaces the content right away only while
     * the user is not authorised.
     */
    fun setNotAuthView(notAuthView: View) {
        showLog("setNotAuthView  $notAuthView")
        this.notAuthView = notAuthView
        if (!BaiduNetDiskManager.isAuth()) {
            loadNotAuthPage()
        }
    }


    private fun loadFileListPage() {
        showLog("loadFileListPage ")
        token = BaiduNetDiskManager.getAccessToken()
        removeAllViews()
        // Passing this as root attaches the layout, so the synthetic tv_parent and tv_exit
        // references below resolve to it.
        val viewRoot = View.inflate(context, R.layout.view_baidu_net_disk, this)
        val mRecyclerView = viewRoot.findViewById<View>(R.id.mRecyclerView) as RecyclerView
        // This must run before requestFileList, because the response callback fills listData and
        // notifies the adapter that this call creates.
        initRecyclerView(mRecyclerView)
        requestFileList(null)

        parentDirList = ArrayList()

        // A tap first leaves select status if anything is selected, then goes up one level.
        // Example: with stack [A, B] showing B, it requests A at index size-2, then removes B to
        // leave [A]. With [A], it requests the root, the stack empties, and the label hides.
        tv_parent.setOnClickListener {
            //下载选择状态返回，重置文件状态
            if (selectList != null && selectList!!.isNotEmpty()) {
                selectList?.clear()
                status = SHOW_STATUS_NORMAL
                hideDownloadSelectPage()
                BaiduNetDiskManager.getInstance().sendBaiduNetEvent("select_file", null)
            }

            //返回上一级
            if (parentDirList != null && parentDirList!!.isNotEmpty()) {
                if (parentDirList!!.size > 1) {
                    requestFileList(parentDirList!![parentDirList!!.size - 2])
                } else {
                    requestFileList(null)
                }
                parentDirList?.removeAt(parentDirList!!.size - 1)
                refreshParentDirView()
            }
        }

        tv_exit.setOnClickListener {
            showExitLoginDialog()
        }

        tv_exit.visibility = VISIBLE

    }

    private fun showExitLoginDialog() {
        ExitNetDiskConfirmDialog(context!!).show()
    }

    /**
     * Hands the whole current selection to the download helper. It does nothing while selectList
     * is null, which is before the list page is built.
     */
    private fun goDownload() {
        if (selectList != null) {
            FileDownloadHelper.downloadBaiduFile(selectList!!)
        }
    }

    /**
     * Uses a strict comparison: if the selection is 1000 bytes, the available space must be at
     * least 1001.
     */
    fun canDownload(): Boolean {
        val selectFileSize = getSelectFileSize()
        return FileUtils.getAvailableSize() > selectFileSize
    }

    /**
     * Sums the size of every selected entry. Example: entries of 300 and 700 give 1000.
     */
    fun getSelectFileSize(): Long {
        var size = 0L
        val selectFile = getSelectFile()
        selectFile!!.forEach {
            size += it.size
        }
        return size
    }

    /**
     * A null root lists "/"; any other root lists its baiduPath.
     */
    private fun requestFileList(root: FileInfo?) {
        showLog("requestFileList ")
        var dir = "/"
        if (root != null) {
            dir = root.baiduPath
        }
        if (token == null) {
            return
        }
        val apiDataManager = BaiduApiDataManager.getInstance()
        val apiDataHelper = apiDataManager.getFileList(token!!, dir)
        apiDataHelper.subscribe(object : BaiduApiDataHelper.OnResultListener<NetFileListBean> {
            override fun onSuccess(response: NetFileListBean) {
                // listData is cleared and refilled in place because the adapter holds this same
                // list reference. A response with a null list leaves the view empty, which shows
                // the empty layout.
                listData?.clear()
                if (response.list != null) {
                    listData?.addAll(response.list)
                }
                adapter?.notifyDataSetChanged()
            }

            override fun onFail(
                errorCode: Int?,
                errorMsg: String?
            ) {
            }

        })

    }


    /**
     * Recreates listData and selectList, so each reload of the list page drops any earlier
     * selection.
     */
    private fun initRecyclerView(recyclerView: RecyclerView) {
        showLog("initRecyclerView ")
        listData = ArrayList<FileInfo>()
        selectList = ArrayList<FileInfo>()
        adapter =
            FileListAdapter(
                this,
                context,
                R.layout.item_file_list,
                listData
            )
        adapter?.setEmptyView(R.layout.layout_empty_view, EmptyViewConverter)
        recyclerView.adapter = adapter
        val layoutManager =
            RecyclerViewNoBugLinearLayoutManager(context, LinearLayout.VERTICAL, false)
        recyclerView.layoutManager = layoutManager


    }


    /**
     * An unselected tap enters select status if the view is in normal status. Folders (isdir == 1)
     * get a toast and are never added to the selection. A selected tap deselects the entry and
     * goes back to normal status once the selection is empty. Every tap sends "select_file" and
     * redraws the whole list so the check marks match data.select.
     */
    internal fun onSelectClick(data: FileInfo) {
        val isSelect = data.select
        if (!isSelect) {
            if (status == SHOW_STATUS_NORMAL) {
                status = SHOW_STATUS_DOWNLOAD_SELECT
                showDownloadSelectPage()
            }
            if (data.isdir == 1) {
                mViewEventListener?.showToast("不能下载文件夹")
            } else {
                data.select = true
                selectList?.add(data)
            }

        } else {
            data.select = false
            selectList?.remove(data)
            if (selectList == null || selectList!!.isEmpty()) {
                status = SHOW_STATUS_NORMAL
                hideDownloadSelectPage()
            }

        }
        BaiduNetDiskManager.getInstance().sendBaiduNetEvent("select_file", null)
        adapter?.notifyDataSetChanged()

    }

    /**
     * Returns the live selection list itself, so callers see later changes and can change it.
     */
    fun getSelectFile(): List<FileInfo>? {
        return selectList
    }


    private fun showDownloadSelectPage() {
        mViewEventListener?.onChangeDownloadView(true)
    }

    fun downLoadSelectFile() {
        val list = getSelectFile()
        list?.let { FileDownloadHelper.downloadBaiduFile(it) }
    }

    private fun hideDownloadSelectPage() {
        mViewEventListener?.onChangeDownloadView(false)
    }


    /**
     * In select status every tap, including a tap on a folder, goes to onSelectClick. In normal
     * status, media whose path fails canPlay is fetched as a stream playlist.
     */
    internal fun onFileItemClick(data: FileInfo) {
        if (status == SHOW_STATUS_NORMAL) {
            if (data.isdir == 1) {
                //进入下一级文件夹
                goChildFileDir(data)
            } else {
                if (data.category == 1) {
                    //点击视频，进入播放页面
                    if (!canPlay(data.path)) {
                        getVideoInfo(data)
                    } else if (mSelectVideoOrAudioListener != null) {
                        mSelectVideoOrAudioListener!!.playVideo(data.path)
                    }
                } else if (data.category == 2) {
                    //点击音频，进入播放页面
                    if (!canPlay(data.path)) {
                        getRealAudioUrl(data)
                    } else if (mSelectVideoOrAudioListener != null) {
                        mSelectVideoOrAudioListener!!.playAudio(data.path)
                    }

                } else {
                    getFileInfo(data)
                }
            }
        } else if (status == SHOW_STATUS_DOWNLOAD_SELECT) {
            onSelectClick(data)
        }
    }

    /**
     * Returns true only if three things hold: the path exists on the device's file system, a
     * listener is set, and that listener accepts the extension.
     */
    private fun canPlay(path: String): Boolean {
        showLog("canPlay path = $path")
        val ext = FileUtils.getFileExtensionFromUrl(path)
        showLog("canPlay ext = $ext")
        if (File(path).exists() && mSelectVideoOrAudioListener != null && mSelectVideoOrAudioListener!!.isCanPlay(ext)) {
            showLog("canPlay true $path")
            return true
        }
        showLog("canPlay false $path")
        return false
    }

    /**
     * Runs in two steps. It first requests an ad for the file. Only a response with a non-empty
     * adToken leads, after 1000 ms, to getRealVideoUrl with that token. The ad is shown only when
     * its content is non-null.
     */
    private fun getVideoInfo(data: FileInfo) {

        // This guard drops repeat taps while an ad or URL fetch is in flight. It is cleared on
        // failure or on a response without adToken, or one second after a successful ad response.
        if (onLoading) {
            return
        }
        onLoading = true
        val apiManager = BaiduApiDataManager.getInstance()
        val apiDataHelper: BaiduApiDataHelper<VideoAdBean> = apiManager!!.getADVideoUrl(
            BaiduNetDiskManager.getAccessToken(),
            data.baiduPath
        )

        apiDataHelper.subscribe(object : BaiduApiDataHelper.OnResultListener<VideoAdBean> {
            override fun onSuccess(result: VideoAdBean) {
                if (result != null && !TextUtils.isEmpty(result.adToken)) {

                    if (result!!.content != null) {
                        mSelectVideoOrAudioListener?.playVideoAd(result)
                    }


                    // Handler() binds to the looper of the thread running this callback, and the
                    // delayed call also clears the guard.
                    Handler().postDelayed({
                        onLoading = false
                        getRealVideoUrl(data, result)
                    }, 1000)
                } else {
                    onLoading = false
                }
            }

            override fun onFail(
                errorCode: Int?,
                errorMsg: String?
            ) {
                onLoading = false
                showLog("onFail $errorMsg")
            }

        })
    }

    /**
     * Requests the stream playlist for a video, saves the response body through
     * FileDownloadHelper.saveVideoTempM3u8, and plays the path that call returns.
     */
    fun getRealVideoUrl(data: FileInfo, adBean: VideoAdBean) {
        var userAgent = "xpanvideo;exampleapp;1.0;Android;" + Build.VERSION.CODENAME + ";"
        var type = "ts"
        var definition = "M3U8_AUTO_480"

        // The match ignores case, so "a.RMVB" also gets the flv type and M3U8_FLV_264_480. Every
        // other file gets ts and M3U8_AUTO_480.
        if (data.fileName.toLowerCase().endsWith(".rmvb")) {
            type = "flv"
            definition = "M3U8_FLV_264_480"
        }

        // The chosen type also ends the User-Agent string, so the header and the definition
        // parameter always match.
        userAgent += type

        OkHttpUtils.get().url(ApiConfig.API_VIDEO_URL).addHeader("User-Agent", userAgent)
            .addParams("access_token", token)
            .addParams("path", data.baiduPath)
            .addParams("adToken", adBean.adToken)
            .addParams("type", definition)
            .addParams("nom3u8", "0")
            .build().execute(object : StringCallback() {
                override fun onResponse(response: String, id: Int) {
                    val videoUrl = FileDownloadHelper.saveVideoTempM3u8(response)

                    mSelectVideoOrAudioListener?.playVideo(videoUrl)

                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                }

            })

    }


    /**
     * Uses the same endpoint as video, but with a fixed mp3 definition and no ad token. Unlike
     * getVideoInfo, it has no onLoading guard against repeat taps.
     */
    fun getRealAudioUrl(data: FileInfo) {

        val userAgent = "xpanvideo;exampleapp;1.0;Android;" + Build.VERSION.CODENAME + ";mp3"
        val definition = "M3U8_MP3_128"


        OkHttpUtils.get().url(ApiConfig.API_VIDEO_URL).addHeader("User-Agent", userAgent)
            .addParams("access_token", token)
            .addParams("path", data.baiduPath)
            .addParams("type", definition)
            .addParams("nom3u8", "0")
            .build().execute(object : StringCallback() {
                override fun onResponse(response: String, id: Int) {
                    val url = response

                    val videoUrl = FileDownloadHelper.saveVideoTempM3u8(url)

                    mSelectVideoOrAudioListener?.playAudio(videoUrl)

                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                }

            })

    }

    /**
     * Asks for details of one file by sending a one-element fs_id list. It then opens the download
     * dialog on the first entry returned.
     */
    private fun getFileInfo(data: FileInfo) {
        val list = ArrayList<Long>()
        list.add(data.fs_id)
        val apiManager: BaiduApiDataManager = BaiduApiDataManager.getInstance()
        val apiDataHelper = apiManager.getFileInfo(BaiduNetDiskManager.getAccessToken(), list)
        apiDataHelper.subscribe(object : BaiduApiDataHelper.OnResultListener<NetFileListBean> {
            override fun onSuccess(response: NetFileListBean) {
                val singleFileDialog =
                    DownloadSingleFileDialog(context, response.list[0])
                singleFileDialog.show()
            }

            override fun onFail(
                errorCode: Int?,
                errorMsg: String?
            ) {
            }
        })

    }


    /**
     * Downloads only the first entry of the list, to the manager's download path plus "/" plus its
     * fileName. The listener only logs progress and errors.
     */
    private fun downloadFile(list: List<FileInfo>) {
        val path = BaiduNetDiskManager.getDownloadPath()
        showLog("path = $path")
        val url = list[0].url
        showLog("url = $url")
        FileDownloader.getImpl().create(url)
            .addHeader("User-Agent", "pan.baidu.com")
            .setPath(path + "/" + list[0].fileName)
            .setListener(object : FileDownloadLargeFileListener() {
                override fun pending(
                    task: BaseDownloadTask,
                    soFarBytes: Long,
                    totalBytes: Long
                ) {
                    showLog(" pending soFarBytes=" + soFarBytes + "totalBytes = " + totalBytes)
                }

                override fun progress(
                    task: BaseDownloadTask,
                    soFarBytes: Long,
                    totalBytes: Long
                ) {
                    showLog(" progress soFarBytes = $soFarBytes totalBytes = $totalBytes")

                }

                override fun paused(
                    task: BaseDownloadTask,
                    soFarBytes: Long,
                    totalBytes: Long
                ) {
                    showLog(" paused ")
                }

                override fun completed(task: BaseDownloadTask) {
                    showLog(" completed ")
                }


                override fun error(
                    task: BaseDownloadTask,
                    e: Throwable?
                ) {
                    showLog(" error ")
                    e?.printStackTrace()
                }

                override fun warn(task: BaseDownloadTask) {
                    showLog(" warn ")
                }

            }).start()


    }


    /**
     * The folder is pushed before the request, so the back label shows its name while its listing
     * loads.
     */
    private fun goChildFileDir(data: FileInfo) {
        if (parentDirList != null) {
            parentDirList?.add(data)
        }
        refreshParentDirView()

        requestFileList(data)
    }

    /**
     * The label shows the server_filename of the folder on top of the stack and is hidden at the
     * root.
     */
    private fun refreshParentDirView() {
        if (parentDirList == null || parentDirList!!.isEmpty()) {
            tv_parent.visibility = View.GONE
        } else {
            val parentFileInfo = parentDirList!![parentDirList!!.size - 1]
            tv_parent.visibility = View.VISIBLE
            tv_parent.text = parentFileInfo.server_filename
        }
    }


    /**
     * Undoes the registration made in every constructor, so the host calls it when the view is no
     * longer used.
     */
    fun release() {
        showLog("release  unregisterEventListener ")
        BaiduNetDiskManager.getInstance().unregisterEventListener(this)
    }

    /**
     * "auth_success" rebuilds the whole list page, which resets navigation and selection.
     * "exit_login" shows the not-authorised view. Every other code, including the "select_file"
     * events this view sends itself, is ignored.
     */
    override fun onBaiduEvent(
        code: String?,
        value: Any?
    ) {
        showLog("onBaiduEvent code= $code  value = $value")
        when (code) {
            "auth_success" -> {
                loadFileListPage()
            }
            "exit_login" -> {
                loadNotAuthPage()
            }
        }
    }

    /**
     * Every log line from this view uses TAG, so the logs can be filtered by it.
     */
    internal fun showLog(msg: String) {
        LogUtils.iTag(TAG, msg)
    }

    /**
     * Until this is set, media taps that fail canPlay still send requests, but their results are
     * dropped.
     */
    fun setSelectVideoOrAudioListener(listener: SelectVideoOrAudioListener) {
        mSelectVideoOrAudioListener = listener
    }

    fun setViewEventListener(listener: ViewEventListener) {
        mViewEventListener = listener
    }


}
