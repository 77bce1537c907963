/*
 * Shows the user's videos from the Baidu net disk in a list. On creation it fetches the video list
 * with the stored access token, if there is one, and builds the RecyclerView, whose adapter wraps
 * the shared listData. Results arrive on the main thread and replace listData's contents in place,
 * then the adapter redraws. Every method logs its call and wraps its body in a timing start/end
 * pair.
 */
package com.sellatia.baidunetdisk.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.sellatia.baidunetdisk.BaiduNetDiskManager
import com.sellatia.baidunetdisk.R
import com.sellatia.baidunetdisk.bean.FileInfo
import com.sellatia.baidunetdisk.bean.NetFileListBean
import com.sellatia.baidunetdisk.utils.EmptyAdapter
import com.sellatia.baidunetdisk.utils.RecyclerViewNoBugLinearLayoutManager
import com.sellatia.baidunetworkdisk.net.BaiduApiDataManager
import com.sellatia.logsave.LogSaveManager
import com.sellatia.logsave.monitor.MonitorTime
import com.zhy.adapter.recyclerview.base.ViewHolder

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_video_list.*

class VideoListActivity : AppCompatActivity() {
    // Backing list for the adapter. It stays null until initRecyclerView creates it, so the
    // null-safe calls in onNext skip any update made before then.
    var listData: MutableList<FileInfo>? = null
    var adapter: EmptyAdapter<FileInfo>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        LogSaveManager.getInstance().record(4,"/VideoListActivity","method:onCreate")
// Timing runs until the matching end call at the bottom, tagged with this class path and method.
MonitorTime.start()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_list)
        val accessToken = BaiduNetDiskManager.getAccessToken()
        // Without a token no request is made and the list stays empty.
        if (accessToken != null) {
            getVideoList(accessToken)
        }
        // This runs after the request starts, yet the list is still ready in time: results come
        // through the main thread queue, which runs only after onCreate returns.
        initView()
MonitorTime.end("com/sellatia/baidunetdisk/ui/VideoListActivity","method:onCreate")
    }

    fun initView() {
        LogSaveManager.getInstance().record(4,"/VideoListActivity","method:initView")
        MonitorTime.start()
        initRecyclerView()
MonitorTime.end("com/sellatia/baidunetdisk/ui/VideoListActivity","method:initView")
    }

    fun getVideoList(token: String) {
        LogSaveManager.getInstance().record(4,"/VideoListActivity","method:getVideoList")
        MonitorTime.start()
        // subscribe returns at once. The request runs on Schedulers.io() and the callbacks run on
        // the main thread, so onNext may touch the adapter.
        BaiduApiDataManager.getInstance().getVideoList(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<NetFileListBean> {
                override fun onComplete() {
                    LogUtils.wTag("luo","onComplete ")
                }

                override fun onSubscribe(d: Disposable) {
                    LogUtils.wTag("luo","onSubscribe ")
                }

                override fun onNext(result: NetFileListBean) {
                    LogUtils.wTag("luo","onNext result="+result)
                    // The contents are swapped in place rather than assigning a new list, because
                    // the adapter keeps the reference it was built with.
                    listData?.clear()
                    listData?.addAll(result.list)
                    adapter?.notifyDataSetChanged()
                }

                override fun onError(e: Throwable) {
                    LogUtils.wTag("luo"," onError="+e.printStackTrace())
                }

            })

// Because the request is asynchronous, this span covers only setting up the subscription, not the
// network call.
MonitorTime.end("com/sellatia/baidunetdisk/ui/VideoListActivity","method:getVideoList")
    }

    private fun initRecyclerView() {
        LogSaveManager.getInstance().record(4,"/VideoListActivity","method:initRecyclerView")
        MonitorTime.start()
        listData = mutableListOf()
        mRefreshLayout
            .setEnableRefresh(true).setEnableLoadmore(true)
            .setOnLoadmoreListener {
            }
            .setOnRefreshListener {
            }
        // Rows use item_video_list, and convert fills each one from the FileInfo at its position.
        adapter = object :
            EmptyAdapter<FileInfo>(
            this,
            R.layout.item_video_list,
            listData
        ) {

            override fun convert(
                holder: ViewHolder,
                data: FileInfo,
                position: Int
            ) {
                val video = holder.getView<ImageView>(R.id.iv_video)
                val name = holder.getView<TextView>(R.id.tv_video_name)
                // Glide loads the icon only when thumbs exists; rows without it set no image.
                if (data.thumbs != null) {
                    Glide.with(this@VideoListActivity).load(data.thumbs.icon).into(video)
                }
                name.text = data.server_filename
                // The listener is set again on each bind, so a click passes the row's current
                // item.
                holder.itemView.setOnClickListener {
                    goPlayVideo(data)
                }

            }
        }
        mRecyclerView.adapter = adapter
        // Vertical list in normal, non-reversed order.
        mRecyclerView.layoutManager =
            RecyclerViewNoBugLinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )

MonitorTime.end("com/sellatia/baidunetdisk/ui/VideoListActivity","method:initRecyclerView")
    }

    fun goPlayVideo(data: FileInfo) {
        LogSaveManager.getInstance().record(4,"/VideoListActivity","method:goPlayVideo")
        MonitorTime.start()
MonitorTime.end("com/sellatia/baidunetdisk/ui/VideoListActivity","method:goPlayVideo")
    }
}
