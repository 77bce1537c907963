/*
 * Starts FileDownloader tasks for course media, handout PDFs and group files. Each file goes to a
 * path under the app's external files dir, or internal storage when that dir is unavailable.
 * Pending, progress, completion, pause, warning and error events from every task go out to one
 * static list of CallBack listeners, identified by URL. Callers must remove their callback when
 * finished, since the list keeps it alive. For course cards the cache table is written both at
 * start and on completion, and every completion sends a local broadcast.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.CoursePdf;
import com.sellatia.fakao.entry.GroupFile;
import com.sellatia.fakao.provider.Constant;
import com.sellatia.fakao.provider.DBManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Caches course audio/video, course handout PDFs and group files with FileDownloader. A card's
 * file is root dir + MD5 of its URL + the URL's extension; listeners get every progress step, and
 * ACTION_CACHE_CHANGE goes out when a file is complete.
 */
public class DownloadUtil {

    public interface CallBack {
        /**
         * @param status a FileDownloadStatus value
         */
        void callBack(String url, int soFarBytes, int totalBytes, int status);
    }

    private static final List<CallBack> CALL_BACKS = new ArrayList<>();

    public static void addCallBack(CallBack callBack) {
        // Null and duplicate callbacks are ignored, so adding the same callback twice still
        // delivers each event once.
        if (callBack != null && !CALL_BACKS.contains(callBack)) {
            CALL_BACKS.add(callBack);
        }
    }

    public static void removeCallBack(CallBack callBack) {
        CALL_BACKS.remove(callBack);
    }

    private static File baseDir() {
        Context context = MyApplication.getMyApplication();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and files then go
        // to internal storage. The same card can therefore resolve to a different path on another
        // run.
        return dir != null ? dir : context.getFilesDir();
    }

    /** 课程音视频的缓存目录，以 / 结尾 */
    public static String getRootDir(int courseId) {
        return new File(baseDir(), "course/" + courseId).getAbsolutePath() + "/";
    }

    /** 讲义 pdf 的缓存目录，以 / 结尾 */
    public static String getPdfDir(int pdfId) {
        return new File(baseDir(), "pdf/" + pdfId).getAbsolutePath() + "/";
    }

    /** 群文件的本地路径 */
    public static String getGroupFileDir(GroupFile groupFile) {
        // new File(name).getName() keeps only the last segment of the name, so "a/b.pdf" is stored
        // as b.pdf inside the group file's id folder.
        return new File(baseDir(), "groupFile/" + groupFile.getId() + "/" + new File(groupFile.getName()).getName()).getAbsolutePath();
    }

    /**
     * Caches the card's audio (type 0) or video (type 1). The card is recorded in the cache table
     * when the download starts and again, with its local path, when it is complete.
     */
    public static void download(final Course course, final Card card, Integer type) {
        // Any type other than 1, null included, picks the audio URL.
        final String url = type != null && type == 1 ? card.getVideoUrl() : card.getAudioUrl();
        // The URL needs a dot because everything from its last dot onward becomes the file's
        // suffix.
        if (TextUtils.isEmpty(url) || !url.contains(".")) {
            return;
        }
        // Example: a URL ending in "lesson.mp3" is stored in the course's folder under the
        // MD5Util.encrypt result of the whole URL plus ".mp3". A given URL therefore always maps
        // to the same file.
        String path = getRootDir(course.getId()) + MD5Util.encrypt(url) + url.substring(url.lastIndexOf("."));
        DBManager.getInstance().saveCard(MyApplication.getMyApplication(), card, course.getId());
        start(url, path, new Runnable() {
            @Override
            public void run() {
                DBManager.getInstance().saveCard(MyApplication.getMyApplication(), card, course.getId());
            }
        });
    }

    public static void downloadPdf(CoursePdf coursePdf, Course course, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The file is named after the handout plus ".pdf", inside a folder named by the handout's
        // id.
        start(url, getPdfDir(coursePdf.getId()) + coursePdf.getName() + ".pdf", null);
    }

    public static void downloadGroupFile(GroupFile groupFile) {
        if (TextUtils.isEmpty(groupFile.getFileUrl())) {
            return;
        }
        start(groupFile.getFileUrl(), getGroupFileDir(groupFile), null);
    }

    private static void start(String url, String path, final Runnable onCompleted) {
        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                notify(task, soFarBytes, totalBytes, FileDownloadStatus.pending);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                notify(task, soFarBytes, totalBytes, FileDownloadStatus.progress);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // The completion action runs before the listeners and the broadcast, so a cache
                // table read from either of them already includes the finished card.
                if (onCompleted != null) {
                    onCompleted.run();
                }
                // Completion reports the total size as both progress and total, so listeners reach
                // 100%.
                notify(task, task.getSmallFileTotalBytes(), task.getSmallFileTotalBytes(), FileDownloadStatus.completed);
                LocalBroadcastManager.getInstance(MyApplication.getMyApplication()).sendBroadcast(new Intent(Constant.ACTION_CACHE_CHANGE));
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                notify(task, soFarBytes, totalBytes, FileDownloadStatus.paused);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // The error and warning callbacks bring no byte counts, so the task's current
                // counts are read instead. The Throwable is not passed on to listeners.
                notify(task, task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes(), FileDownloadStatus.error);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                notify(task, task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes(), FileDownloadStatus.warn);
            }

            private void notify(BaseDownloadTask task, int soFar, int total, int status) {
                // Iterating over a copy lets a callback add or remove callbacks during delivery
                // without a ConcurrentModificationException.
                for (CallBack callBack : new ArrayList<>(CALL_BACKS)) {
                    callBack.callBack(task.getUrl(), soFar, total, status);
                }
            }
        }).start();
    }
}
