/*
 * Downloads class files one after another with FileDownloader. It keeps each file's id, url, local
 * path, type, name and download state as one delimited string in a multi-process MMKV store, keyed
 * by file id. addDown writes the record as downloading, adds the task to mDownTask and starts it.
 * The shared listener then rewrites the record to downloading, done or failed as callbacks arrive,
 * drops finished or failed tasks from mDownTask, and forwards each change to the one registered
 * DownNotifyCall. getState checks the stored state against the disk and against mDownTask before
 * returning it.
 */
package com.sellatia.classroom.file;

import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownManager {
    private FileDownloadQueueSet mFileDownQuene;
    private static volatile DownManager mSelf;
    /**
     * Tasks queued or running in this process, matched by their tag, which is the file id.
     * isDownQuene scans it to reject duplicates, and getState uses it to spot downloading records
     * that have no task behind them.
     */
    private List<BaseDownloadTask> mDownTask;
    private MMKV mMmkv;
    private final String CLASSROOM_FILE_MMKV_DOWN = "classroom_file_mmkv_down";
    /**
     * Single listener slot; each setCall replaces the previous callback.
     */
    private DownNotifyCall mCall;

    /**
     * Double-checked locking; mSelf is volatile so a thread that skips the lock still sees a fully
     * built instance.
     */
    public static DownManager getInstance() {

        if (mSelf == null) {
            synchronized (DownManager.class) {
                if (mSelf == null) {
                    mSelf = new DownManager();
                }
            }
        }
        return mSelf;
    }

    private DownManager() {
        FileDownloadListener listener = new FileDownloadListener() {
            @Override
            protected void pending(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                LogUtils.d("pending tag=" + task.getTag(),
                        "soFarBytes=" + soFarBytes, "totalBytes=" + totalBytes);
                // The tag is the file id set in addDown. The record is rewritten only if one is
                // stored, because DownFile(String) needs a complete six-part value.
                String valueStr = getValueStr((String) task.getTag());
                if (!TextUtils.isEmpty(valueStr)) {
                    DownFile downFile = new DownFile(valueStr);
                    downFile.downState = DownState.STATE_DOWN_ING;
                    updateState(downFile);
                    if (mCall != null) {
                        mCall.notifyCall((String) task.getTag(), DownState.STATE_DOWN_ING);
                    }
                }

            }

            @Override
            protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                LogUtils.d("progress tag=" + task.getTag(),
                        "soFarBytes=" + soFarBytes, "totalBytes=" + totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                LogUtils.d("completed tag=" + task.getTag());
                String valueStr = getValueStr((String) task.getTag());
                if (!TextUtils.isEmpty(valueStr)) {
                    DownFile downFile = new DownFile(valueStr);
                    downFile.downState = DownState.STATE_DOWN_OK;
                    updateState(downFile);
                    if (mCall != null) {
                        mCall.notifyCall((String) task.getTag(), DownState.STATE_DOWN_OK);
                    }
                }
                // Removing the task frees the id, so addDown accepts it again and getState no
                // longer counts it as queued.
                mDownTask.remove(task);
            }

            @Override
            protected void paused(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                LogUtils.d("paused tag=" + task.getTag(),
                        "soFarBytes=" + soFarBytes, "totalBytes=" + totalBytes);

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Only out-of-space and HTTP failures show a toast; every error is still logged
                // and recorded as failed below.
                if (e instanceof FileDownloadOutOfSpaceException) {
                    ToastUtils.showShort("手机存储空间不足，请清理手机");
                } else if (e instanceof FileDownloadHttpException) {
                    ToastUtils.showShort("网络异常，下载失败");
                }
                LogUtils.d("error tag=" + task.getTag());
                String valueStr = getValueStr((String) task.getTag());
                if (!TextUtils.isEmpty(valueStr)) {
                    DownFile downFile = new DownFile(valueStr);
                    downFile.downState = DownState.STATE_DOWN_ERR;
                    updateState(downFile);
                    if (mCall != null) {
                        mCall.notifyCall((String) task.getTag(), DownState.STATE_DOWN_ERR);
                    }
                }
                mDownTask.remove(task);
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        mFileDownQuene = new FileDownloadQueueSet(listener);
        mDownTask = new ArrayList<>(0);
        // Multi-process mode lets other processes that open the same id see the same records.
        mMmkv = MMKV.mmkvWithID(CLASSROOM_FILE_MMKV_DOWN,
                MMKV.MULTI_PROCESS_MODE);
        // Binds the queue to the still-empty list; addDown later binds each new task on its own.
        mFileDownQuene.downloadSequentially(mDownTask);
    }

    public void setCall(DownNotifyCall call) {
        this.mCall = call;
    }

    public void removeCall() {
        this.mCall = null;
    }

    public void addDown(String id, String url, String fileName) {
        // A new record always starts as downloading, with its path built from the id, the name and
        // the url's extension.
        DownFile downFile = new DownFile(id, url, fileName, DownState.STATE_DOWN_ING);

        // An id that already has a task is ignored entirely: nothing is stored or notified.
        if (isDownQuene(downFile)){
            return;
        }
        // Stored before the task exists so that pending, completed and error find a record under
        // the tag.
        updateState(downFile);
        // setTag(id) is what ties each listener callback back to its MMKV record.
        BaseDownloadTask task = FileDownloader.getImpl().create(url)
                .setTag(id)
                .setPath(downFile.filePath)
                .setCallbackProgressMinInterval(500);

        mDownTask.add(task);
        if (mCall != null) {
            mCall.notifyCall(downFile.fileId, DownState.STATE_DOWN_ING);
        }
        // Binding only the newly added task and calling start again submits it alone.
        mFileDownQuene.downloadSequentially(task);
        mFileDownQuene.start();
    }

    private void updateState(DownFile downFile) {
        // Overwrites the whole record stored under fileId.
        mMmkv.putString(downFile.fileId, downFile.toString());
    }

    private String getValueStr(String key) {
        // An empty string means no record; callers test it with TextUtils.isEmpty.
        return mMmkv.getString(key, "");
    }

    /**
     * Uses the caller's record when none is stored, then applies three checks in order and
     * persists any change. An existing file at the path wins as done. A downloading record with no
     * task in mDownTask becomes failed, as happens after a restart, when the list starts empty. A
     * done record whose file is gone becomes failed. Otherwise the stored state is returned, so a
     * never-stored normal file returns 0 and nothing is written.
     */
    public int getState(DownFile downFile) {
        String string = mMmkv.getString(downFile.fileId, downFile.toString());
        DownFile nowDownFile = new DownFile(string);
        int state = nowDownFile.downState;
        // Checked before the stored state, so any file present at the path reports done.
        if (!TextUtils.isEmpty(nowDownFile.filePath) && FileUtils.isFileExists(nowDownFile.filePath)) {
            nowDownFile.downState = DownState.STATE_DOWN_OK;
            updateState(nowDownFile);
            return nowDownFile.downState;
        }

        if (state == DownState.STATE_DOWN_ING && !isDownQuene(nowDownFile)) {
            nowDownFile.downState = DownState.STATE_DOWN_ERR;
            updateState(nowDownFile);
            return nowDownFile.downState;
        }

        if (state == DownState.STATE_DOWN_OK && !FileUtils.isFileExists(nowDownFile.filePath)) {
            nowDownFile.downState = DownState.STATE_DOWN_ERR;
            updateState(nowDownFile);
            return nowDownFile.downState;
        }


        return nowDownFile.downState;
    }

    public String getFilePath(String fileId) {
        // Returns null when the id has no record.
        String string = mMmkv.getString(fileId, "");
        if (TextUtils.isEmpty(string)) {
            return null;
        } else {
            DownFile downFile = new DownFile(string);
            return downFile.filePath;
        }
    }

    private boolean isDownQuene(DownFile downFile) {
        for (BaseDownloadTask baseDownloadTask : mDownTask) {
            String tag = (String) baseDownloadTask.getTag();
            // The match is by string equality of the tag and the file id.
            if (tag.equals(downFile.fileId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One download record; toString and DownFile(String) convert it to and from the stored MMKV
     * value.
     */
    public static class DownFile implements Serializable {
        private static final long serialVersionUID = 8241970008716425282L;
        public String fileId;
        public String fileUrl;
        public String filePath;
        public String fileType;
        public String fileName;
        public int downState;

        // Stored form: id, url, path, type, name, state joined by "=---="
        @Override
        public String toString() {
            return fileId + "=---=" + fileUrl + "=---=" + filePath + "=---=" + fileType + "=---=" + fileName + "=---=" + downState;
        }

        public DownFile(String valueStr) {
            // Reads the fields in toString's order: id, url, path, type, name, state. The last
            // part must parse as an int, and a value with fewer than six parts throws
            // ArrayIndexOutOfBoundsException. A null field was written as the text "null" and is
            // read back as that text.
            String[] split = valueStr.split("=---=");
            this.fileId = split[0];
            this.fileUrl = split[1];
            this.fileType = split[3];
            this.fileName = split[4];
            this.downState = Integer.parseInt(split[5]);
            this.filePath = split[2];
        }

        /**
         * fileId, fileName and fileType are set before generateFilePath runs, because the path is
         * built from them.
         */
        public DownFile(String fileId, String fileUrl, String fileName, int downState) {
            this.fileId = fileId;
            this.fileUrl = fileUrl;
            this.fileType = getEndType(fileUrl);
            this.fileName = fileName;
            this.downState = downState;
            this.filePath = generateFilePath();
        }

        public DownFile() {
        }

        public static String getEndType(String url) {
            String[] split = url.split("\\.");
            return split[split.length - 1].toLowerCase();
        }

        private String generateFilePath() {
            // Files go under the app's own external documents directory.
            String path = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
            // Id and name are joined with no separator, e.g. id "12", name "notes", type "pdf"
            // gives ".../sellatia/classroom/12notes.pdf". Slashes are replaced so the parts cannot
            // add folders.
            return path + "/sellatia/classroom/" + toFileNamePart(fileId) + toFileNamePart(fileName) + "." + toFileNamePart(fileType);
        }

        /**
         * null passes through unchanged and prints as "null" when concatenated into the path.
         */
        private static String toFileNamePart(String part) {
            if (part == null) {
                return null;
            }
            return part.replace('/', '_').replace('\\', '_');
        }
    }


    /**
     * These numbers are stored inside MMKV records and compared by FileActivity, so renumbering
     * changes how existing records read.
     */
    public static class DownState {
        public static int STATE_DOWN_NORMAL = 0;
        public static int STATE_DOWN_OK = 1;
        public static int STATE_DOWN_ING = 2;
        public static int STATE_DOWN_ERR = 3;
    }

    /**
     * Gets the file id and the new DownState value on each state change made by addDown or the
     * download listener.
     */
    public interface DownNotifyCall {
        void notifyCall(String fileId, int downState);
    }
}
