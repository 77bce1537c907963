/*
 * Shows a dialog that downloads one remote file and opens it when the download finishes. onCreate
 * fills in the file name and size, registers a dismiss listener and then starts doDownloadFile. If
 * the shared download model reports the file as already downloaded, the dialog closes and opens
 * the local copy at once. Otherwise listener callbacks update the progress bar and speed text, and
 * completion opens the downloaded file. Any dismissal pauses the transfer.
 */
package com.sellatia.baidunetdisk.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.sellatia.baidunetdisk.BaiduNetDiskManager
import com.sellatia.baidunetdisk.R
import com.sellatia.baidunetdisk.bean.FileInfo
import com.sellatia.baidunetdisk.utils.DateUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadUtils

class DownloadSingleFileDialog : Dialog {

    /**
     * Supplies the name and size shown in the dialog, and the url and path used to check for,
     * download, pause and open the file.
     */
    var fileInfo: FileInfo

    constructor(context: Context, fileInfo: FileInfo) : super(context, R.style.Dialog) {
        this.fileInfo = fileInfo
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_download_single_file)
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.iv_cancel_dialog).setOnClickListener(
                object : View.OnClickListener {
                    override
                    fun onClick(v: View) {
                        dismiss()
                    }
                }
        )
        findViewById<TextView>(R.id.tv_file_name).text = "" + fileInfo.fileName
        LogUtils.vTag("dialog", "iv_cancel_dialog = " + findViewById<ImageView>(R.id.iv_cancel_dialog) + (findViewById<ImageView>(R.id.iv_cancel_dialog).visibility == View.VISIBLE))
        LogUtils.vTag("dialog", "fileInfo.getFileName() = " + fileInfo.fileName)
        findViewById<TextView>(R.id.tv_size).text = "文件大小：" + DateUtils.getPrintSize(fileInfo.fileSize)
        // Every route that closes the dialog runs this: the cancel icon, opening the file, or any
        // other dismissal. The task id is derived from the file's url and path.
        setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                FileDownloader.getImpl().pause(FileDownloadUtils.generateId(fileInfo.url, fileInfo.path));
            }

        })
        doDownloadFile(fileInfo)
    }


    private fun doDownloadFile(fileInfo: FileInfo) {
        val downLoadModel = BaiduNetDiskManager.getInstance().downLoadModel
        // An existing download skips the network entirely, so the progress callbacks never run.
        if (downLoadModel.isDownloaded(fileInfo.url, fileInfo.path)) {
            dismiss()
            openFile(fileInfo.path)
            return
        }
        downLoadModel.downloadFile(fileInfo, object : FileDownloadListener() {
            override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

            }

            override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                // For example, 30,000,000 of 60,000,000 bytes: 30,000,000 * 100 overflows Int, so
                // the 100L makes the product Long, and 3,000,000,000 / 60,000,000 gives 50.
                val progress = (soFarBytes * 100L / totalBytes).toInt()
                // post queues the UI update on the view's thread, and the nullable lookups skip
                // the update when a view is not found.
                findViewById<TextView?>(R.id.tv_speed)?.post {
                    findViewById<ProgressBar?>(R.id.progress_bar)?.progress = progress
                    // task.speed is multiplied by 1024 before it is formatted as a size per
                    // second.
                    findViewById<TextView?>(R.id.tv_speed)?.text = DateUtils.getPrintSize(task.speed * 1024L) + "/s"
                }
            }


            override fun warn(task: BaseDownloadTask?) {

            }

            override fun completed(task: BaseDownloadTask) {
                openFile(task.targetFilePath)
            }

            override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

            }

            override fun error(task: BaseDownloadTask?, e: Throwable?) {
            }

        })
    }


    /**
     * Hands the path to the shared manager to open and then closes the dialog, which fires the
     * pause in the dismiss listener.
     */
    fun openFile(filePath: String) {
        BaiduNetDiskManager.getInstance().openFile(filePath)
        dismiss()
    }
}
