/*
 * Binds each FileInfo to a list row: name, modified time, size, type icon and select mark. Row
 * taps go to onFileItemClick and mark taps go to onSelectClick on the BaiduNetDiskView passed in.
 */
package com.sellatia.baidunetdisk.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sellatia.baidunetdisk.R
import com.sellatia.baidunetdisk.bean.FileInfo
import com.sellatia.baidunetdisk.utils.DateUtils
import com.sellatia.baidunetdisk.utils.EmptyAdapter
import com.sellatia.baidunetdisk.utils.FileUtils
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Rows of one net disk folder. A tap opens, plays or (in download-select mode) selects the entry;
 * the round mark selects a file for download.
 */
class FileListAdapter(
    private val netDiskView: BaiduNetDiskView,
    context: Context,
    layoutId: Int,
    list: List<FileInfo>?
) : EmptyAdapter<FileInfo>(context, layoutId, list) {

    override fun convert(holder: ViewHolder, data: FileInfo, position: Int) {
        holder.getView<TextView>(R.id.tv_file_name).text = data.server_filename
        // server_mtime is in seconds
        holder.getView<TextView>(R.id.tv_time).text = DateUtils.mill2CommentTime(data.server_mtime * 1000)
        // Folders (isdir == 1) show no size.
        holder.getView<TextView>(R.id.tv_size).text = if (data.isdir == 1) "" else DateUtils.getPrintSize(data.size)
        val ivType = holder.getView<ImageView>(R.id.iv_file_type)
        // A folder gets the default icon. Otherwise category 1 picks the video icon and category 2
        // the audio icon, and any other category falls back to the extension of fileName.
        when {
            data.isdir == 1 -> ivType.setImageResource(R.mipmap.ic_file_default)
            data.category == 1 -> ivType.setImageResource(R.mipmap.ic_file_video)
            data.category == 2 -> ivType.setImageResource(R.mipmap.ic_file_audio)
            else -> ivType.setImageResource(FileUtils.getResIconIDByFileDownloadUrl(data.fileName))
        }
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        // Only files can be selected, so folders hide the mark.
        ivSelect.visibility = if (data.isdir == 1) View.GONE else View.VISIBLE
        ivSelect.setImageResource(if (data.select) R.mipmap.ic_file_selected else R.mipmap.ic_file_un_select)
        // Listeners are set on every bind because a recycled holder still carries the listeners
        // from its previous row.
        ivSelect.setOnClickListener { netDiskView.onSelectClick(data) }
        holder.itemView.setOnClickListener { netDiskView.onFileItemClick(data) }
    }
}
