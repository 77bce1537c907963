/*
 * Callback that receives the local path of a file to open.
 */
package com.sellatia.baidunetdisk.model

/**
 * @Description: 打开文件接口
 */
interface OpenFileListener {
    fun onOpenFile(filePath:String)
}
