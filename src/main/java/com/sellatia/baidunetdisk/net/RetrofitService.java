/*
 * Declares Retrofit calls to the cloud drive's xpan REST endpoints, and each returns an RxJava
 * Observable that emits the parsed response. The video list, file list and file metadata calls all
 * parse into NetFileListBean. The streaming endpoint is declared twice: once parsed into
 * VideoAdBean and once returned as the raw response String. Both streaming calls send a User-Agent
 * header supplied by the caller.
 */
package com.sellatia.baidunetdisk.net;

import com.sellatia.baidunetdisk.bean.NetFileListBean;
import com.sellatia.baidunetdisk.bean.VideoAdBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RetrofitService {
    /**
     * 获取视频列表
     */
    @GET("https://pan.baidu.com/rest/2.0/xpan/file?method=videolist")
    Observable<NetFileListBean> getVideoList(@Query("access_token") String token);

    /**
     * 文件列表
     */
    @GET("https://pan.baidu.com/rest/2.0/xpan/file?method=list")
    Observable<NetFileListBean> getFileList(@QueryMap Map<String,Object> map);

    /**
     * 文件元数据信息
     */
    @GET("https://pan.baidu.com/rest/2.0/xpan/multimedia?method=filemetas")
    Observable<NetFileListBean> getFileInfo(@QueryMap Map<String,Object> map);

    /**
     * 获取视频地址
     */
    @GET("https://pan.baidu.com/rest/2.0/xpan/file?method=streaming")
    Observable<VideoAdBean> getVideoUrl(@QueryMap Map<String,Object> map, @Header("User-Agent") String url);

    /**
     * 获取视频地址
     */
    @GET("https://pan.baidu.com/rest/2.0/xpan/file?method=streaming")
    Observable<String> getRealVideoUrl(@QueryMap Map<String,Object> map, @Header("User-Agent") String url);


    /**
     *
     * 获取用户信息
     access_token	true	String	ACCESS_TOKEN
     */
    @GET("https://pan.baidu.com/rest/2.0/xpan/nas?method=uinfo")
    Observable<String> getUserinfo(@Query("access_token") String token);
}
