/*
 * Binds one file download's state to a size label, a status label and a DownloadButton.
 * setUrlAndPath stores url and path, tags the status view with the FileDownloader id derived from
 * them, and draws the current size, progress and status. For a task that is running and not
 * completed, it also attaches a fresh listener. Listener callbacks then redraw through
 * updateStatus and updateProgress, but only while the views' tag still equals the task id.
 */
package com.sellatia.baidunetdisk.download

import android.view.View
import android.widget.TextView

import com.sellatia.baidunetdisk.utils.DateUtils
import com.sellatia.baidunetdisk.utils.FileUtils
import com.sellatia.baidunetdisk.widget.DownloadButton
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloadList
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.liulishuo.filedownloader.util.FileDownloadUtils

class DownloadViewHolder(var tv_size: TextView, var tv_status: TextView, var download_button: DownloadButton) {
    var url: String? = null
    var path: String? = null
    var listener: FileDownloadLargeFileListener? = null

    /**
     * Creates the listener on first read and returns the same instance afterwards.
     * setDownloadListener does not use it and attaches a new one on each call.
     */
    val downloadListener: FileDownloadLargeFileListener
        get() {
            if (listener == null) {
                listener = createListener()
            }
            return listener!!
        }

    fun setUrlAndPath(url: String, path: String) {
        this.url = url
        this.path = path
        // Tagging comes first, so the listener attached below passes isCurrent for this task.
        tv_status.tag = FileDownloadUtils.generateId(url, path)
        val status = FileDownloader.getImpl().getStatus(url, path)
        val task = FileDownloadList.getImpl().get(FileDownloadUtils.generateId(url, path))
        val baseDownloadTask = task?.origin
        if (status == FileDownloadStatus.completed) {
            tv_size.text = DateUtils.getPrintSize(FileUtils.getFileSize(path))
        } else {
            // Speed is 0 rather than null, so the status text is written here and then replaced by
            // updateStatus on the next step.
            updateProgress(0,
                    FileDownloader.getImpl().getSoFar(FileDownloadUtils.generateId(url, path)).toLong(),
                    FileDownloader.getImpl().getTotal(FileDownloadUtils.generateId(url, path)).toLong())
        }
        updateStatus(status)
        // Without a task in FileDownloadList there is nothing to listen to, so the views stay as
        // drawn until they are bound again.
        if (baseDownloadTask != null) {
            if (status != FileDownloadStatus.completed) {
                setDownloadListener(baseDownloadTask)
            }
        }
    }


    /**
     * Speed is treated as kilobytes per second, so 300 becomes 307200 bytes before formatting;
     * null leaves the status text alone. Progress is a float ratio scaled to percent, so 512 of
     * 2048 bytes gives 0.25 and a button value of 25.
     */
    fun updateProgress(speed: Int?, soFarBytes: Long, totalBytes: Long) {
        if (speed != null) {
            tv_status.text = DateUtils.getPrintSize(speed * 1024L) + "/s"
        }
        val progress = soFarBytes.toFloat() / totalBytes
        download_button.setProgress((progress * 100).toInt())
        tv_size.text = DateUtils.getPrintSize(totalBytes)
    }

    /**
     * Only progress shows the pause control. Completed hides both views, and every other status
     * shows the start control with its own text.
     */
    fun updateStatus(status: Byte) {
        if (status == FileDownloadStatus.completed) {
            download_button.visibility = View.GONE
            tv_status.visibility = View.GONE
        } else if (status == FileDownloadStatus.progress) {
            download_button.showDownloadPause()
            tv_status.text = DateUtils.getPrintSize(0L)
        } else if (status == FileDownloadStatus.paused) {
            download_button.showDownload()
            tv_status.text = "已暂停"
        } else if (status == FileDownloadStatus.paused) {
            download_button.showDownload()
            tv_status.text = "已暂停"
        } else if (status == FileDownloadStatus.error) {
            download_button.showDownload()
            tv_status.text = "下载出错"
        } else {
            download_button.showDownload()
            tv_status.text = "正在等待..."
        }
    }

    /**
     * Every callback of the task this holder currently shows turns the task status into UI; only
     * progress also updates size and speed.
     */
    private fun createListener(): FileDownloadLargeFileListener {
        return object : FileDownloadLargeFileListener() {
            override fun warn(task: BaseDownloadTask) {
                if (isCurrent(task)) updateStatus(task.status)
            }

            override fun completed(task: BaseDownloadTask) {
                if (isCurrent(task)) updateStatus(task.status)
            }

            override fun pending(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                if (isCurrent(task)) updateStatus(task.status)
            }

            override fun error(task: BaseDownloadTask, e: Throwable?) {
                if (isCurrent(task)) updateStatus(task.status)
            }

            override fun progress(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                if (!isCurrent(task)) return
                updateStatus(task.status)
                updateProgress(task.speed, soFarBytes, totalBytes)
            }

            override fun paused(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                if (isCurrent(task)) updateStatus(task.status)
            }
        }
    }

    // The row's views may be bound again to another file (a new holder is made per bind), so the
    // task id is kept on them and only the task they show now may write into them.
    private fun isCurrent(task: BaseDownloadTask): Boolean {
        return tv_status.tag == task.id
    }

    /**
     * setSyncCallback(false) has FileDownloader post callbacks to the main thread, which the view
     * updates need. Speed is refreshed at intervals of at least 500 ms.
     */
    fun setDownloadListener(task: BaseDownloadTask) {
        task
                .setSyncCallback(false)
                .setMinIntervalUpdateSpeed(500)
                .setListener(createListener())
    }

}
