/*
 * Binds one speed label per row and reads the selection from the PlayVideoView at bind time, so
 * after the selection changes the list must be rebound for the colors to follow. A click passes
 * the row position to selSpeedChangeView.
 */
package com.sellatia.cpa.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sellatia.baidunetdisk.R
import com.sellatia.baidunetdisk.play.EmptyAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Row adapter for the playback speed list; each row shows one speed label, and the row at the
 * selected speed position is highlighted.
 */
class SpeedListAdapter internal constructor(
    private val playVideoView: PlayVideoView,
    context: Context?,
    layoutId: Int,
    list: List<String>?
) : EmptyAdapter<String>(context, layoutId, list) {
    override fun convert(holder: ViewHolder, data: String, position: Int) {
        val viewSelectNumber = holder.getView<TextView>(R.id.tv_speed_name)
        viewSelectNumber.text = data
        // A null selection leaves every row white; otherwise only the row whose position equals
        // the selected index gets the theme color.
        if (playVideoView.speedSelPosition != null && position == playVideoView.speedSelPosition) {
            viewSelectNumber.setTextColor(playVideoView.getContext().getResources()
                .getColor(R.color.theme_color))
        } else {
            viewSelectNumber.setTextColor(playVideoView.getContext().getResources()
                .getColor(R.color.white))
        }
        // The click hands the row position, not the label, so the selection index must match the
        // list order.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                playVideoView.selSpeedChangeView(position)
            }
        })
    }
}
