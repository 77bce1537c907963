/*
 * Callbacks for a download: a status with a task id, the final path, and two integer progress
 * values.
 */
package com.sellatia;

public interface DownloadFileListener {
    void onStatus(String status,String taskId);
    void onComplete(String path);
    void onProgress(int p1,int p2);
}
