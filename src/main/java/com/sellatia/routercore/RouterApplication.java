/*
 * The base Application that modules use through the router. It adds an abstract OSS client and a
 * getter and setter pair over BaseApplication's play flag.
 */
package com.sellatia.routercore;

import com.alibaba.sdk.android.oss.OSS;
import com.sellatia.base.BaseApplication;

/**
 * 各模块通过 AppRouterService.getRouterApplication() 使用的 Application
 */
public abstract class RouterApplication extends BaseApplication {

    /**
     * 阿里云 OSS 客户端，用于上传文件
     */
    public abstract OSS getOss();

    /**
     * 是否有音视频正在播放
     */
    public boolean getPlaying() {
        // isPlaying is inherited from BaseApplication.
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        // Writes through BaseApplication's setIsPlaying rather than the field directly.
        setIsPlaying(playing);
    }
}
