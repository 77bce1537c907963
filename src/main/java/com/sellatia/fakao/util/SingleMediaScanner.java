/*
 * Asks the system media scanner to scan the app's external documents folder and, when the scan
 * completes, broadcasts a scan-file intent for the returned Uri. The constructor builds the
 * listener, resolves the folder and connects. onMediaScannerConnected then starts the scan, and
 * onScanCompleted disconnects and passes the Uri to the listener.
 */
package com.sellatia.fakao.util;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.sellatia.fakao.log.MyLog;
import com.sellatia.routercore.moduleservice.AppRouterService;

import java.io.File;

/**
 * 扫描应用外部文档目录，扫描完成后通知系统媒体库。
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private ScanListener listener;
    private MediaScannerConnection mMs;
    private File mFile;

    public SingleMediaScanner(final Activity context) {
        listener = new ScanListener() {
            @Override
            public void onScanFinish(Uri uri) {
                // The broadcast is dropped if the activity is finishing or destroyed by the time
                // the scan returns.
                if (context != null && !context.isFinishing() && !context
                        .isDestroyed()) {
                    Intent it = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    it.setData(uri);
                    context.sendBroadcast(it);
                    MyLog.d("zch", "SingleMediaScanner");
                }
            }
        };

        // Resolved through the application context, not the activity; it can be null when external
        // storage is unavailable.
        mFile = AppRouterService.getRouterApplication().getApplicationContext()
                .getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);

        mMs = new MediaScannerConnection(context, this);

        // Connecting last means the fields the connection callbacks read are already set.
        mMs.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // With no folder nothing is scanned, so onScanCompleted is not reached and the connection
        // stays open until disConnect is called.
        if (mFile != null) {
            mMs.scanFile(mFile.getAbsolutePath(), null);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        mMs.disconnect();
        listener.onScanFinish(uri);
    }

    /**
     * Lets the owner close the connection early, for example when the activity ends before the
     * scan completes.
     */
    public void disConnect() {
        if (mMs != null) {
            mMs.disconnect();
        }
    }

    public interface ScanListener {
        void onScanFinish(Uri uri);
    }
}
