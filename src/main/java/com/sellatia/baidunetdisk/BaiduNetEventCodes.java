/*
 * Defines the string codes passed as the code argument of BaiduNetDiskManager.sendBaiduNetEvent
 * and received by EventListener.onBaiduEvent. AUTH_SUCCESS and EXIT_LOGIN are sent by the manager
 * shown.
 */
package com.sellatia.baidunetdisk;

/**
 * Listeners must match these values exactly. DOWNLOAD_WARN and DOWNLOAD_PROGRESS are upper case
 * while the other codes are lower case, so a case-sensitive comparison needs the constants rather
 * than retyped literals.
 */
public class BaiduNetEventCodes {

    /**
     * 授权成功
     */
    public static final String AUTH_SUCCESS = "auth_success";

    /**
     * 授权失败
     */
    public static final String AUTH_FAIL = "auth_fail";

    /**
     * 退出登录
     */
    public static final String EXIT_LOGIN = "exit_login";

    /**
     * 下载警告
     */
    public static final String DOWNLOAD_WARN = "DOWNLOAD_WARN";

    /**
     * 创建下载任务
     */
    public static final String CREATE_DOWNLOAD_TASK = "create_download_task";

    /**
     * 下载进度 或者 更新下载
     */
    public static final String DOWNLOAD_PROGRESS = "DOWNLOAD_PROGRESS";

    /**
     * 下载错误
     */
    public static final String DOWNLOAD_ERROR = "download_error";

    /**
     * 下载列队中
     */
    public static final String DOWNLOAD_PENDING = "download_pending";

    /**
     * 下载暂停
     */
    public static final String DOWNLOAD_PAUSED = "download_paused";

    /**
     * 下载完成
     */
    public static final String DOWNLOAD_COMPLETED = "download_completed";

    /**
     * 文件选择
     */
    public static final String SELECT_FILE = "select_file";

}
