/*
 * Shows the download list held by BaiduNetDiskManager's downLoadModel in a RecyclerView, where
 * tapping a row opens, pauses or starts that file's download, and a selection mode lets rows be
 * picked for bulk deletion. Each constructor inflates the layout, registers the view for manager
 * events, builds the adapter and binds the FileDownloader service, whose connect callback runs the
 * first refresh. A "create_download_task" event and delAllSelectFile also call refresh, which
 * reloads listData in place. listData and selectList are shared by the adapter's convert and the
 * selection methods. Each selection change redraws the list, reports counts to selectListener and
 * sends a "select_file" event.
 */
package com.sellatia.baidunetdisk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.sellatia.baidunetdisk.BaiduNetDiskManager
import com.sellatia.baidunetdisk.R
import com.sellatia.baidunetdisk.download.DownloadViewHolder
import com.sellatia.baidunetdisk.model.EventListener
import com.sellatia.baidunetdisk.model.FileModel
import com.sellatia.baidunetdisk.utils.DateUtils
import com.sellatia.baidunetdisk.utils.EmptyAdapter
import com.sellatia.baidunetdisk.utils.FileDownloadHelper
import com.sellatia.baidunetdisk.utils.FileUtils
import com.sellatia.baidunetdisk.utils.RecyclerViewNoBugLinearLayoutManager
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.Timer

/**
 * Implements EventListener so the manager can call onBaiduEvent once the constructor has
 * registered this view.
 */
class BaiduNetDownLoadView : FrameLayout, EventListener {
    var timer: Timer? = null
    /**
     * When true, rows show the select icon and a row tap toggles selection instead of running the
     * download actions; change it through showSelectFile() so the adapter redraws.
     */
    var showSelectFile: Boolean = false
    /**
     * All three constructors run the same steps in the same order: the layout must be inflated
     * before initRecyclerView looks up views, and both lists must exist before the adapter is
     * built, because the adapter keeps the listData reference.
     */
    constructor(context: Context) : super(context) {
        removeAllViews()
        View.inflate(context, R.layout.view_baidu_net_disk, this)
        BaiduNetDiskManager.getInstance().registerEventListener(this)
        listData = ArrayList()
        selectList = ArrayList<FileModel>()
        initRecyclerView()
        initDownloadService()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        removeAllViews()
        View.inflate(context, R.layout.view_baidu_net_disk, this)
        BaiduNetDiskManager.getInstance().registerEventListener(this)
        listData = ArrayList()
        selectList = ArrayList<FileModel>()
        initRecyclerView()
        initDownloadService()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        removeAllViews()
        View.inflate(context, R.layout.view_baidu_net_disk, this)
        BaiduNetDiskManager.getInstance().registerEventListener(this)
        listData = ArrayList()
        selectList = ArrayList<FileModel>()
        initRecyclerView()
        initDownloadService()
    }

    /**
     * The list is first filled when the download service connects, not during construction.
     */
    private fun initDownloadService() {
        FileDownloader.getImpl().bindService {
            refresh()
        }
    }

    /**
     * The adapter holds this same list instance, so refresh and doRefresh only clear and refill it
     * and never replace it.
     */
    private var listData: MutableList<FileModel>? = null
    /**
     * Membership is checked with contains and remove, so it relies on FileModel equality.
     */
    private var selectList: MutableList<FileModel>? = null
    private var adapter: EmptyAdapter<FileModel>? = null

    private fun initRecyclerView() {
        adapter = object : EmptyAdapter<FileModel>(context, R.layout.item_file_download, listData) {
            // Runs for every bound row, including recycled ones, so each view property is set
            // again on every bind.
            override fun convert(holder: ViewHolder, data: FileModel, position: Int) {
                var ivType = holder.getView<ImageView>(R.id.iv_file_type)
                var tvFileName = holder.getView<TextView>(R.id.tv_file_name)
                var tvShare = holder.getView<TextView>(R.id.tv_time)
                var tvStatus = holder.getView<TextView>(R.id.tv_status)
                var tvSize = holder.getView<TextView>(R.id.tv_size)
                var ivSelect = holder.getView<ImageView>(R.id.iv_select)
                var btnDownload = holder.getView<DownloadButton>(R.id.download_button)
                tvFileName.text = data.showName
                tvShare.text = DateUtils.mill2CommentTime(data.createTime)
                tvSize.text = DateUtils.getPrintSize(data.fileSize)
                btnDownload.visibility= View.VISIBLE
                tvStatus.visibility= View.VISIBLE
                // Wraps this row's size, status and button views; its downloadListener is what
                // onFileItemClick attaches when it starts a download, so progress is drawn on this
                // row.
                val downloadViewHolder = DownloadViewHolder(tvSize, tvStatus, btnDownload)
                downloadViewHolder.setUrlAndPath(data.url, data.path)
                // The default icon is set first so a recycled row drops its old image; category 3
                // with a status other than 1 keeps this default.
                ivType.setImageResource(R.mipmap.ic_file_default)
                when (data.category) {
                    1 -> {
                        ivType.setImageResource(R.mipmap.ic_file_video)
                    }
                    2 -> {
                        ivType.setImageResource(R.mipmap.ic_file_audio)
                    }
                    3 -> {
                        if (data.status == 1) {
                            Glide.with(this@BaiduNetDownLoadView).load(data.path).into(ivType)
                        }
                    }
                    else -> {
                        ivType.setImageResource(FileUtils.getResIconIDByFileDownloadUrl(data.fileName))
                    }
                }
                if (selectList != null && selectList!!.contains(data)) {
                    ivSelect.setImageResource(R.mipmap.ic_file_selected)
                } else {
                    ivSelect.setImageResource(R.mipmap.ic_file_un_select)
                }
                if (showSelectFile) {
                    ivSelect.visibility= View.VISIBLE
                } else {
                    ivSelect.visibility= View.GONE
                }
                ivSelect.setOnClickListener {
                    onSelectClick(data)
                }
                // In selection mode a row tap only toggles selection and returns before any
                // download action.
                holder.itemView.setOnClickListener {
                    if (showSelectFile) {
                        onSelectClick(data)
                        return@setOnClickListener
                    }
                    onFileItemClick(downloadViewHolder,data)
                }
            }
        }
        if (adapter != null) {
            // The layout passed here is used as the adapter's empty view, with no extra binding in
            // the callback.
            adapter!!.setEmptyView(R.layout.layout_empty_view, EmptyAdapter.ConvertEmptyView {
            })
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = RecyclerViewNoBugLinearLayoutManager(context, LinearLayout.VERTICAL, false)
    }

    /**
     * The status is read from FileDownloader by url and path. Completed opens the file, and
     * in-progress pauses the task by the id built from the same url and path. Any other status
     * starts a download. Example: createTime nine hours ago gives 32,400,000 ms, above 8 * 3600 *
     * 1000 = 28,800,000, so the file goes through FileDownloadHelper if authorized, or shows a
     * toast and requests auth otherwise.
     */
    internal fun onFileItemClick(holder: DownloadViewHolder?, data: FileModel) {
        if (FileDownloader.getImpl().getStatus(data.url, data.path) == FileDownloadStatus.completed) {
            openFile(data)
        } else if (FileDownloader.getImpl().getStatus(data.url, data.path) == FileDownloadStatus.progress) {
            FileDownloader.getImpl().pause(FileDownloadUtils.generateId(data.url, data.path))
        } else {
            if (System.currentTimeMillis() - data.createTime > 8 * 3600 * 1000) {
                if (BaiduNetDiskManager.isAuth()) {
                    FileDownloadHelper.downloadBaiduFile(data)
                } else {
                    showToast("请先登录百度网盘")
                    BaiduNetDiskManager.getInstance().requestAuthInfo()
                }
                return
            }
            // Sends the given User-Agent header, asks for up to 300 progress callbacks, updates
            // speed at most every 400 ms and retries up to 5 times.
            FileDownloader.getImpl().create(data.url).addHeader("User-Agent", "pan.baidu.com")
                    .setPath(data.path)
                    .setCallbackProgressTimes(300)
                    .setMinIntervalUpdateSpeed(400)
                    .setAutoRetryTimes(5)
                    .setListener(holder!!.downloadListener)
                    .start()
        }
    }

    private fun showToast(str: String) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show()
    }

    private fun showLog(data: String) {
        LogUtils.vTag("BaiduNetDownLoadView", data)
    }

    private fun openFile(data: FileModel) {
        BaiduNetDiskManager.getInstance().openFile(data.path)
    }

    /**
     * Setting the current value again does nothing, so no redraw happens.
     */
    fun showSelectFile(toSelect: Boolean) {
        if (this.showSelectFile == toSelect) {
            return
        }
        this.showSelectFile = toSelect
        adapter?.notifyDataSetChanged()
    }

    var selectListener: SelectListener? = null

    fun setOnSelectListener(selectListener: SelectListener) {
        this.selectListener = selectListener
    }

    /**
     * isSelectAll is true when the selected count equals the list size; for example 3 of 3 gives
     * true, 2 of 3 gives false.
     */
    interface SelectListener {
        fun update(isSelectAll: Boolean, selectSize: Int)
    }

    /**
     * Either branch clears the selection first; selecting all then copies every current row.
     */
    public fun selectAll(toSelect: Boolean) {
        if (toSelect) {
            selectList?.clear()
            listData?.let {
                selectList?.addAll(it)
            }
            adapter?.notifyDataSetChanged()
        } else {
            selectList?.clear()
            adapter?.notifyDataSetChanged()
        }
        if (selectListener != null) {
            // With an empty list both sizes are 0, so isSelectAll is reported as true.
            selectListener!!.update(selectList?.size == listData?.size, selectList!!.size)
        }
        BaiduNetDiskManager.getInstance().sendBaiduNetEvent("select_file", null)
    }

    /**
     * Returns the live selection list itself, so changes by the caller affect what rows show as
     * selected.
     */
    fun getSelectFileList(): MutableList<FileModel>? {
        return selectList
    }
    /**
     * Deletes the selected files through downLoadModel, empties the selection, reports (false, 0)
     * and reloads the list.
     */
    fun delAllSelectFile() {
        selectList?.let {
            BaiduNetDiskManager.getInstance().downLoadModel.delFile(it)
        }
        selectList?.clear()
        if (selectListener != null) {
            selectListener!!.update(false, 0)
        }
        refresh()
    }

    private fun refresh() {
        listData?.clear()
        listData?.addAll(BaiduNetDiskManager.getInstance().downLoadModel.allFileList)
        if (listData!!.size == 0) {
            findViewById<NestedScrollView>(R.id.content_scroll_view).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.VISIBLE
        } else {
            findViewById<NestedScrollView>(R.id.content_scroll_view).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.empty_layout).visibility = View.GONE
        }
        // refresh reloads listData on the calling thread so the empty/content switch is correct at
        // once. doRefresh then fetches the files again off the main thread and posts the list
        // update and adapter notify back to the UI thread.
        Thread(Runnable { doRefresh() }).start()
    }

    @Synchronized  private fun doRefresh() {
        val files = BaiduNetDiskManager.getInstance().downLoadModel.allFileList
        post {
            listData?.clear()
            listData?.addAll(files)
            adapter?.notifyDataSetChanged()
        }

    }

    /**
     * Toggles one file: selected files are removed and others added. It then redraws, reports
     * counts the same way as selectAll and sends the "select_file" event.
     */
    internal fun onSelectClick(data: FileModel) {
        if (selectList != null && selectList!!.contains(data)) {
           selectList?.remove(data)
        } else {
            selectList?.add(data)
        }
        adapter?.notifyDataSetChanged()
        if (selectListener != null) {
            selectListener!!.update(selectList?.size == listData?.size, selectList!!.size)
        }
        BaiduNetDiskManager.getInstance().sendBaiduNetEvent("select_file", null)
    }

    /**
     * Only "create_download_task" reloads the list; other event codes are ignored.
     */
    override fun onBaiduEvent(code: String, data: Any?) {
        when (code) {
            "create_download_task" -> {
                refresh()
            }
            else -> {
            }
        }
    }

    /**
     * Syncs the download model's database and cancels the timer if one is set; meant for when the
     * view is discarded.
     */
    fun release() {
        BaiduNetDiskManager.getInstance().downLoadModel.sysncDatabase()
        timer?.cancel()
    }
}
