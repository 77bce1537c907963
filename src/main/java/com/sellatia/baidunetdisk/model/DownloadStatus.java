/*
 * Integer codes for a download's state, running from not started (0) to paused (4).
 */
package com.sellatia.baidunetdisk.model;

public class DownloadStatus {

    public final static int NotStarted  = 0;
    public final static int Completed = 1;
    public final static int Downloading = 2;
    public final static int Error = 3;
    public final static int Pause = 4;
}
