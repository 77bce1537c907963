/*
 * Starts downloads through FileDownloader and records each one as a FileDB row, both in an
 * in-memory list (newest first) and in the Room table. It answers progress, size and completion
 * questions from the downloader, using the id it derives from url and path. All database work runs
 * in order on one background thread. mFileList is guarded by its own lock, because the UI thread,
 * that worker and the downloader callbacks all touch it. Rows stored earlier are loaded
 * asynchronously, so getAllFileList can miss them right after construction.
 */
package com.sellatia.baidunetdisk.model;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.sellatia.baidunetdisk.database.FileDB;
import com.sellatia.baidunetdisk.database.FileDao;
import com.sellatia.baidunetdisk.database.FileDataBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads net disk files with FileDownloader and keeps one FileDB row per download. Rows are
 * held in memory for the UI; the database is read and written on a background thread, as Room
 * does not allow the main thread.
 */
public class DownLoadModelImp implements DownLoadModel {

    /**
     * The file host answers only with this User-Agent.
     */
    private static final String USER_AGENT = "pan.baidu.com";

    private final FileDao mFileDao;
    /**
     * One thread keeps database work in submission order, so the insert for a new download always
     * runs before its later status updates.
     */
    private final ExecutorService mDbExecutor = Executors.newSingleThreadExecutor();
    /**
     * Shared between threads: every read or write takes its lock, and callers only ever get
     * copies.
     */
    private final List<FileModel> mFileList = new ArrayList<>();

    public DownLoadModelImp(Context context) {
        mFileDao = FileDataBase.getInstance(context.getApplicationContext()).getFileDao();
        // Loading runs on the worker, so the in-memory list lacks the stored rows until it
        // finishes.
        mDbExecutor.execute(() -> {
            List<FileDB> files = mFileDao.getAllFiles();
            synchronized (mFileList) {
                mFileList.addAll(0, files);
            }
        });
    }

    @Override
    public void downloadFile(FileModel file, FileDownloadListener listener) {
        // The row is in memory before the download starts, so the status listener can already find
        // it.
        saveRecord(file);
        FileDownloader.getImpl().create(file.getUrl())
                .addHeader("User-Agent", USER_AGENT)
                .setPath(file.getPath())
                .setListener(listener)
                .start();
    }

    @Override
    public void downloadFileList(List<? extends FileModel> list) {
        for (FileModel file : list) {
            // Only downloads started here report pause, completion and error back to their rows. A
            // direct downloadFile call with another listener leaves the row's status as saveRecord
            // set it.
            downloadFile(file, mStatusListener);
        }
    }

    @Override
    public float getFileDownloadProgress(FileModel file) {
        // The same url and path give the same id that saveRecord stored. For example, 512 of 2048
        // bytes gives 0.25. An unknown or not yet sized download has total 0 and reads as 0 rather
        // than dividing by zero.
        int id = FileDownloadUtils.generateId(file.getUrl(), file.getPath());
        long total = FileDownloader.getImpl().getTotal(id);
        return total <= 0 ? 0 : (float) FileDownloader.getImpl().getSoFar(id) / total;
    }

    @Override
    public long getFileDownloadSize(FileModel file) {
        return FileDownloader.getImpl().getTotal(FileDownloadUtils.generateId(file.getUrl(), file.getPath()));
    }

    @Override
    public boolean isDownloaded(String url, String path) {
        // A completed status alone is not enough; the file must also still exist at path.
        return FileDownloader.getImpl().getStatus(url, path) == FileDownloadStatus.completed && new File(path).exists();
    }

    @Override
    public void delFile(List<? extends FileModel> list) {
        if (list == null) {
            return;
        }
        final List<FileDB> rows = new ArrayList<>();
        for (FileModel file : list) {
            // For each entry, stop the transfer, clear the downloader's record for it and delete
            // the file at path.
            int id = FileDownloadUtils.generateId(file.getUrl(), file.getPath());
            FileDownloader.getImpl().pause(id);
            FileDownloader.getImpl().clear(id, file.getPath());
            new File(file.getPath()).delete();
            // A row holding only the id is enough to match the stored row, because FileDB equality
            // looks at download_id alone; the same stubs are then passed to the database delete.
            FileDB row = new FileDB();
            row.setDownload_id(id);
            rows.add(row);
        }
        synchronized (mFileList) {
            mFileList.removeAll(rows);
        }
        mDbExecutor.execute(() -> mFileDao.deleteAll(rows));
    }

    @Override
    public List<FileModel> getAllFileList() {
        synchronized (mFileList) {
            // A copy, so callers can iterate while downloads change the list.
            return new ArrayList<>(mFileList);
        }
    }

    /**
     * Writes every row with its current status and progress back to the database.
     */
    public void sysncDatabase() {
        final List<FileDB> rows = new ArrayList<>();
        synchronized (mFileList) {
            for (FileModel file : mFileList) {
                if (file instanceof FileDB) {
                    FileDB row = (FileDB) file;
                    int id = row.getDownload_id();
                    // Only downLoadedSize is refreshed here, taken from the downloader's byte
                    // count for the row's id.
                    row.setDownLoadedSize(FileDownloader.getImpl().getSoFar(id));
                    rows.add(row);
                }
            }
        }
        // Written on the database thread; the rows are the same objects the in-memory list holds.
        mDbExecutor.execute(() -> mFileDao.insertOrReplace(rows));
    }

    /**
     * A new download goes on top of the list; starting the same url and path again replaces its row.
     */
    private void saveRecord(FileModel file) {
        final FileDB row = new FileDB();
        row.setDownload_id(FileDownloadUtils.generateId(file.getUrl(), file.getPath()));
        row.setFid(file.getFID());
        row.setCreateTime(System.currentTimeMillis());
        row.setStatus(DownloadStatus.Downloading);
        row.setUrl(file.getUrl());
        row.setPath(file.getPath());
        // The whole entry is also kept as JSON, next to the fields copied out of it.
        row.setJsonStr(GsonUtils.toJson(file));
        row.setFileName(file.getFileName());
        row.setShowName(file.getShowName());
        row.setFileSize(file.getFileSize());
        row.setCategory(file.getCategory());
        synchronized (mFileList) {
            // remove finds an earlier row with the same id through FileDB.equals, so restarting a
            // url and path moves that row to the top instead of listing it twice.
            mFileList.remove(row);
            mFileList.add(0, row);
        }
        mDbExecutor.execute(() -> mFileDao.insertOrReplace(row));
    }

    private void updateStatus(BaseDownloadTask task, int status, long soFar) {
        FileDB row = null;
        synchronized (mFileList) {
            for (FileModel file : mFileList) {
                // The task id equals the stored download_id, because both are derived from the
                // same url and path.
                if (file instanceof FileDB && ((FileDB) file).getDownload_id() == task.getId()) {
                    row = (FileDB) file;
                    break;
                }
            }
        }
        // Tasks without a row in memory, such as one whose row was deleted, are ignored.
        if (row == null) {
            return;
        }
        row.setStatus(status);
        row.setDownLoadedSize(soFar);
        final FileDB update = row;
        mDbExecutor.execute(() -> mFileDao.update(update));
    }

    /**
     * Keeps the stored status in step with downloads started from a list.
     */
    private final FileDownloadListener mStatusListener = new FileDownloadLargeFileListener() {
        // pending and progress do nothing, so the stored size only changes on pause, completion,
        // error or sysncDatabase.
        @Override
        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        }

        @Override
        protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            updateStatus(task, DownloadStatus.Pause, soFarBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Completion records the total size as the downloaded size.
            updateStatus(task, DownloadStatus.Completed, task.getLargeFileTotalBytes());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            updateStatus(task, DownloadStatus.Error, task.getLargeFileSoFarBytes());
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };
}
