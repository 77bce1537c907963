/*
 * A stateless object, so a single instance serves as the empty-view converter for any EmptyAdapter
 * that needs one.
 */
package com.sellatia.cpa.widget

import com.sellatia.baidunetdisk.play.EmptyAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Empty-state hook for the speed list; it leaves the empty view unchanged.
 */
object SpeedListEmptyViewConverter : EmptyAdapter.ConvertEmptyView {
    override fun convertEmptyView(holder: ViewHolder) {}
}
