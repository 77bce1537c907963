/*
 * Screen mode a video is loaded in, either small or full screen.
 */
package com.sellatia.baidunetdisk.play;

/**
 * 加载视频时的屏幕模式
 */
public enum AliyunScreenMode {
    Small, Full
}
