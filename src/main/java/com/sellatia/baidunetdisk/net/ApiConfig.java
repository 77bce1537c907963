/*
 * Holds the streaming endpoint address used to get a file's real download URL.
 */
package com.sellatia.baidunetdisk.net;

public class ApiConfig {
    /**
     * 获取真实下载地址
     */
    public static String API_VIDEO_URL = "https://pan.baidu.com/rest/2.0/xpan/file?method=streaming";
}
