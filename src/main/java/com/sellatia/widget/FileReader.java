/*
 * Two static helpers for a local file: sendFile wraps it in a content URI and opens the system
 * chooser so another app can receive it, and showFile adds a TbsReaderView from the X5 SDK to a
 * container and opens the file in it. showFile returns the reader view for the caller to keep;
 * null means the format is unsupported or the reader could not be created.
 */
package com.sellatia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * 文件：发送给其他应用，或用 X5 的 TbsReaderView 在页面内打开
 */
public class FileReader {

    /**
     * 调用系统分享发送文件
     */
    public static void sendFile(Context context, File file) {
        // The authority is the package name plus ".fileprovider", so the manifest's FileProvider
        // must declare exactly that, and the file must lie under one of its configured paths or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == null ? "*/*" : type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "发送文件");
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * 在 container 中打开文件，不支持该格式或阅读器不可用时返回 null
     */
    public static TbsReaderView showFile(Activity activity, FrameLayout container, File file, TbsReaderView.ReaderCallback callback) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // preOpen gets the lowercased text after the last dot, or an empty string when there is no
        // dot; for "Report.PDF" that is "pdf".
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
        try {
            TbsReaderView readerView = new TbsReaderView(activity, callback);
            if (!readerView.preOpen(ext, false)) {
                return null;
            }
            File temp = new File(activity.getCacheDir(), "TbsReaderTemp");
            if (!temp.exists()) {
                temp.mkdirs();
            }
            Bundle bundle = new Bundle();
            bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getAbsolutePath());
            bundle.putString(TbsReaderView.KEY_TEMP_PATH, temp.getAbsolutePath());
            container.addView(readerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            readerView.openFile(bundle);
            return readerView;
        } catch (RuntimeException | IllegalAccessError e) {
            // X5 内核不可用时 TbsReaderView 抛出 IllegalAccessError
            return null;
        }
    }
}
