/*
 * Adds file entries to the shared reply fields; list stays null when absent.
 */
package com.sellatia.baidunetdisk.bean;

import java.util.List;

/**
 * Reply of the file list, video list and file meta requests.
 */
public class NetFileListBean extends BaseBean {

    public List<FileInfo> list;
}
