/*
 * Read-only view of one file record for the download layer: its identity, source url and local
 * path, category, creation time, and byte counts for progress. It also carries status as a code
 * and a text, speed, and a display name.
 */
package com.sellatia.baidunetdisk.model

interface FileModel {

    /**
     * 文件名
     */
    val fileName: String

    /**
    文件id
     */

    val FID: Long
    /**
     * 地址
     */

    val url: String

    /**
     * 文件分类
     */

    val category: Int
    /**
     * 文件路径
     */

    val path: String

    /**
     * 创建时间
     */

    val createTime: Long

    /**
     * 已下载大小
     */
    val downLoadedSize: Long

    /**
     * 文件总大小
     */
    val fileSize: Long

    /**
     * 下载状态
     */
    val status: Int
    val statusStr: String?

    /**
     * 下载速度
     */
    val speed: Long

    /**
     * 显示名字
     */
    val showName: String?
}
