/*
 * Displays a circular progress view and a download icon for one list row. setProgress moves the
 * progress view and hides the whole button when progress reaches exactly 100, and
 * showDownloadPause and showDownload swap the icon image.
 */
package com.sellatia.baidunetdisk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.sellatia.baidunetdisk.R

class DownloadButton: FrameLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_download_button, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.view_download_button, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_download_button, this)
    }

    /**
     * Only a value of exactly 100 hides the button; any other value just updates the progress
     * view.
     */
    fun setProgress(progress: Int) {
        val progressBar = findViewById<CircularProgressView>(R.id.progress_bar)
        progressBar.progress = progress
        if (progress == 100) {
            downloadComplete()
        }
    }

    /**
     * Nothing in this class makes the button visible again; the list's row binding sets it back to
     * VISIBLE on every bind.
     */
    private fun downloadComplete() {
        visibility = View.GONE
    }

    fun showDownloadPause() {
        findViewById<ImageView>(R.id.iv_download).setImageResource(R.mipmap.ic_download_pause)
    }
    fun showDownload() {
        findViewById<ImageView>(R.id.iv_download).setImageResource(R.mipmap.ic_download)
    }
}
