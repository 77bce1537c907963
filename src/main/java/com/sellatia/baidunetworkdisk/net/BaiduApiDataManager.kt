/*
 * Builds the Baidu net disk API requests on one Retrofit service held by a lazily created
 * singleton. Each method sends the access token along with request values. Most methods put these
 * into a map and return the call wrapped in BaiduApiDataHelper, so the caller only calls subscribe
 * with a listener. getUserInfo and getVideoList instead return the raw Observable, which the
 * caller must schedule and handle itself.
 */
package com.sellatia.baidunetworkdisk.net

import com.sellatia.baidunetdisk.bean.NetFileListBean
import com.sellatia.baidunetdisk.bean.VideoAdBean
import com.sellatia.baidunetdisk.net.RetrofitHelper
import com.sellatia.baidunetdisk.net.RetrofitService
import io.reactivex.Observable
import java.util.HashMap
import kotlin.properties.Delegates

class BaiduApiDataManager private constructor() {
    // 单例模式 (四个步骤)
    // 1.构造函数私有化
    // 2.唯一实例
    // 3.公有访问方法
    // 4.双重检查加锁（避免创建多个实例）

    companion object {
        /**
         * Volatile makes a fully constructed instance visible to other threads, so they can safely
         * skip the lock.
         */
        @Volatile
        private var instance: BaiduApiDataManager? = null

        // 3.公有访问方法
        fun getInstance(): BaiduApiDataManager {
            // The check outside the lock avoids locking once the instance exists. The second check
            // inside the lock keeps two racing threads from each building an instance.
            instance ?: synchronized(BaiduApiDataManager::class.java) {
                instance ?: BaiduApiDataManager().also { instance = it }
            }
            return instance ?: throw NullPointerException()
        }
    }


    /**
     * Delegates.notNull throws if the property is read before it is assigned. The init block
     * assigns it, so it is set on every constructed instance.
     */
    private var mRetrofitService: RetrofitService by Delegates.notNull()

    init {
        mRetrofitService = RetrofitHelper.getInstance().server
    }

    fun getUserInfo(token: String): Observable<String> =
            mRetrofitService.getUserinfo(token)

    fun getVideoList(token: String): Observable<NetFileListBean> =
            mRetrofitService.getVideoList(token)

    fun getFileList(token: String, dir: String): BaiduApiDataHelper<NetFileListBean> {
        var map = HashMap<String, Any>()
        map.put("access_token", token)
        map.put("dir", dir)
        // The limit, web, folder, order and desc values are fixed, and only the token and
        // directory vary per call.
        map.put("limit", 10000)
        map.put("web", "web")
        map.put("folder", 0)
        map.put("order", "time")
        map.put("desc", "1")
        return BaiduApiDataHelper(mRetrofitService.getFileList(map))
    }

    fun getADVideoUrl(token: String, path: String): BaiduApiDataHelper<VideoAdBean> {
        var map = HashMap<String, Any>()
        map.put("access_token", token)
        map.put("path", path)
        map.put("type", "M3U8_FLV_264_480")
        map.put("nom3u8", "1")
        // The second argument is a fixed string passed to the service alongside the map.
        return BaiduApiDataHelper(mRetrofitService.getVideoUrl(map, "xpanvideo;test;1.0.10;Android;10;flv"))
    }

    /**
     * Matches getADVideoUrl except for the type value and the fixed string passed to the service.
     */
    fun getADAudioUrl(token: String, path: String): BaiduApiDataHelper<VideoAdBean> {
        var map = HashMap<String, Any>()
        map.put("access_token", token)
        map.put("path", path)
        map.put("type", "M3U8_MP3_128")
        map.put("nom3u8", "1")
        return BaiduApiDataHelper(mRetrofitService.getVideoUrl(map, "xpanvideo;demoapp;1.0;Android;10;mp3"))
    }

    fun getRealVideoUrl(token: String, path: String, adToken: String): BaiduApiDataHelper<String> {
        var map = HashMap<String, Any>()
        map.put("access_token", token)
        map.put("path", path)
        // Differs from getADVideoUrl by adding adToken and sending nom3u8 as "0" instead of "1",
        // and it yields a plain String.
        map.put("adToken", adToken)
        map.put("type", "M3U8_FLV_264_480")
        map.put("nom3u8", "0")
        return BaiduApiDataHelper(mRetrofitService.getRealVideoUrl(map, "xpanvideo;test;1.0.10;Android;10;flv"))
    }

    fun getFileInfo(token: String, fsids: List<Long>): BaiduApiDataHelper<NetFileListBean> {
        var map = HashMap<String, Any>()
        map.put("access_token", token)
        // The list goes into the map as it is, so how it is encoded in the request depends on the
        // service.
        map.put("fsids", fsids)
        map.put("dlink", 1)
        return BaiduApiDataHelper(mRetrofitService.getFileInfo(map))
    }
}
