/*
 * Buffers log lines in memory and writes them to a file on a single background thread. record
 * appends under the buffer lock and schedules at most one pending flush once the buffer reaches
 * FLUSH_SIZE. upload runs on the same thread, so its flush and zip never overlap a write. The log
 * file is rotated into one older file when it grows too large, so at most two log files are
 * packed.
 */
package com.sellatia.logsave;

import android.content.Context;

import com.sellatia.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 本地日志：record 只追加到内存缓冲，缓冲满或打包时由后台线程写入 files/logsave/log.txt；
 * upload 把日志打成 zip 后回调 ExtractCall。
 */
public class LogSaveManager {

    /**
     * Threshold in chars at which record schedules a flush; the buffer is sized at twice this up
     * front.
     */
    private static final int FLUSH_SIZE = 16 * 1024;
    // 没有 Context 时缓冲的上限，超过就丢弃旧内容
    private static final int MAX_PENDING = 256 * 1024;
    // 单个日志文件上限，超过后转存为 log.old.txt
    private static final long MAX_FILE = 2 * 1024 * 1024;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile LogSaveManager sInstance;

    private final StringBuilder mBuffer = new StringBuilder(FLUSH_SIZE * 2);
    /**
     * A single thread serializes flushes and uploads. Daemon status keeps it from holding the
     * process open.
     */
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "log-save");
        t.setDaemon(true);
        return t;
    });
    /**
     * Source of each upload's codeNo; the first upload gets 1.
     */
    private final AtomicInteger mZipNo = new AtomicInteger();
    /**
     * Guarded by mBuffer. It is true while a flush is queued, so a burst of records posts only one
     * task.
     */
    private boolean mFlushPosted;

    public static LogSaveManager getInstance() {
        if (sInstance == null) {
            synchronized (LogSaveManager.class) {
                if (sInstance == null) {
                    sInstance = new LogSaveManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 记录一条日志，level 取 android.util.Log 的级别
     */
    public void record(int level, String tag, String msg) {
        synchronized (mBuffer) {
            // Each line reads: time in ms, level, thread id, tag and message, separated by spaces.
            mBuffer.append(System.currentTimeMillis()).append(' ').append(level).append(' ')
                    .append(Thread.currentThread().getId()).append(' ').append(tag).append(' ').append(msg).append('\n');
            // For example, a buffer at 10000 chars returns here. Once it reaches 16384, the first
            // call sets the flag and posts, and later calls return until flush clears the flag.
            if (mBuffer.length() < FLUSH_SIZE || mFlushPosted) {
                return;
            }
            mFlushPosted = true;
        }
        // Posted outside the lock so record never blocks on the executor.
        mWriter.execute(this::flush);
    }

    /**
     * 打包日志，结果通过 call 回调
     */
    public void upload(final ExtractCall call) {
        // Numbered on the caller's thread, so codeNo follows call order even though the work runs
        // later.
        final int codeNo = mZipNo.incrementAndGet();
        mWriter.execute(() -> {
            // Flushes first so the zip includes lines still in memory.
            flush();
            File dir = getLogDir();
            if (dir == null) {
                call.onZipFail(codeNo, "");
                return;
            }
            call.onPreZip(codeNo, dir.getAbsolutePath());
            File zip = new File(dir, "log_" + System.currentTimeMillis() + ".zip");
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                byte[] buf = new byte[8192];
                // The old file is packed before the current one, so entries stay in time order.
                for (String name : new String[]{"log.old.txt", "log.txt"}) {
                    File f = new File(dir, name);
                    if (!f.exists()) continue;
                    out.putNextEntry(new ZipEntry(name));
                    try (FileInputStream in = new FileInputStream(f)) {
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    }
                    out.closeEntry();
                }
            } catch (IOException e) {
                // A partly written zip is deleted before failure is reported, and the path still
                // names the deleted file.
                zip.delete();
                call.onZipFail(codeNo, zip.getAbsolutePath());
                return;
            }
            call.onZipSuc(codeNo, zip.getAbsolutePath());
        });
    }

    /**
     * Returns null when the app context is not yet available or the directory cannot be created;
     * both callers treat null as no storage.
     */
    private File getLogDir() {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "logsave");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * 在写线程里把缓冲写入文件
     */
    private void flush() {
        File dir = getLogDir();
        String text;
        synchronized (mBuffer) {
            // Cleared first so that, even when nothing can be written, the next record above
            // FLUSH_SIZE schedules another attempt.
            mFlushPosted = false;
            if (dir == null) {
                // Without storage the buffer is trimmed to keep the newest half of the cap. For
                // example, 300000 chars exceeds 262144, so the first 300000 minus 131072 chars are
                // dropped and the last 131072 are kept.
                if (mBuffer.length() > MAX_PENDING) {
                    mBuffer.delete(0, mBuffer.length() - MAX_PENDING / 2);
                }
                return;
            }
            text = mBuffer.toString();
            // The buffer is emptied under the lock, so records arriving during the file write go
            // into a fresh buffer.
            mBuffer.setLength(0);
        }
        File file = new File(dir, "log.txt");
        // The size is checked before appending, so log.txt can exceed MAX_FILE by one flush. Any
        // earlier log.old.txt is replaced.
        if (file.length() > MAX_FILE) {
            File old = new File(dir, "log.old.txt");
            old.delete();
            file.renameTo(old);
        }
        // Opens in append mode. On an IOException this batch is lost, since the buffer was already
        // cleared.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text);
        } catch (IOException ignored) {
        }
    }
}
