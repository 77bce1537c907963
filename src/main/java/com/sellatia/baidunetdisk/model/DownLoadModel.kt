/*
 * Defines what a download layer over FileModel items must offer: single and batch downloads,
 * per-file progress and downloaded size, a completion check by url and path, deletion of files,
 * and access to all tracked files.
 */
package com.sellatia.baidunetdisk.model

import com.liulishuo.filedownloader.FileDownloadListener

interface DownLoadModel {

    /**
     * 下载文件
     */
    fun downloadFile(file: FileModel, listener: FileDownloadListener)

    /**
     * 下载list中的所有文件
     */
    fun downloadFileList(list: List<FileModel>)

    /**
     * 获取文件下载的进度
     */

    fun getFileDownloadProgress(file: FileModel): Float

    /**
     * 返回下载文件大小
     */

    fun getFileDownloadSize(file: FileModel): Long

    /**
     * 是否已经下载完成
     */

    fun isDownloaded(url: String, path: String): Boolean

    /**
     * 删除下载的文件
     */

    fun delFile(list: List<FileModel>?)

    /**
     * 获取所有的下载文件
     */

    val allFileList: MutableList<FileModel>
}
