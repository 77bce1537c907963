/*
 * Launches ACTION_VIEW intents so that other apps can open a web URL, a media URL or a local file.
 * The MIME type comes from MimeTypeMap using the file extension. Each method catches its own
 * exceptions and reports them with a short ToastUtils message instead of throwing.
 * getFileExtensionFromUrl supplies the extension for local files in openFile.
 */
package com.sellatia.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

public class IntentUtil {

    /**
     * 使用系统浏览器进行打开url
     *
     * @param url 链接
     */
    public static void openInBrowser(Context context, String url) {
        try {
            if (!TextUtils.isEmpty(url) && !(url.startsWith("http"))) {
                url = "http://" + url;
            }
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
            e.printStackTrace();
        }

    }



    public static void openInPlayer(Context context, String url) {
        try {
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            // MimeTypeMap returns null for an unknown extension, and the intent is then sent with
            // data but no type.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setDataAndType(uri, type);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 使用系统打开文件
     */
    public static void openFile(Context context, File file) {
        try {
            Intent intent = new Intent();
            // NEW_TASK lets this start an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //设置intent的Action属性
            intent.setAction(Intent.ACTION_VIEW);
            //获取文件file的Uri
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must equal package name plus ".fileprovider" as declared for the
                // app's FileProvider. Otherwise getUriForFile throws, and the exception message is
                // shown as a toast.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                // addFlags keeps FLAG_ACTIVITY_NEW_TASK added above and adds the read grant on
                // API 24+.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            //设置intent的data和Type属性。
            Log.i("fileopen","type="+MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtensionFromUrl(file.getAbsolutePath()))+"  uri="+uri);
            intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtensionFromUrl(file.getAbsolutePath())));
            //跳转
            context.startActivity(intent);

        } catch (Exception e) {
            // When no app can handle the file, the toast shows the file's absolute path instead.
            if (e instanceof ActivityNotFoundException) {
                ToastUtils.showShort("找不到文件查看器，请到" + file.getAbsolutePath() + "自行查看");
            } else {
                ToastUtils.showShort(e.getMessage());
            }
            e.printStackTrace();
        }
    }

    public static String getFileExtensionFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The fragment and then the query are stripped only when they appear after index 0.
            // The name after the last '/' is then taken, and the text after its last dot is
            // returned. For example, "/a/report.final.pdf?x=1" gives "pdf", ".nomedia" gives
            // "nomedia", and a trailing '/' or a name without a dot gives "".
            int fragment = url.lastIndexOf('#');
            if (fragment > 0) {
                url = url.substring(0, fragment);
            }

            int query = url.lastIndexOf('?');
            if (query > 0) {
                url = url.substring(0, query);
            }

            int filenamePos = url.lastIndexOf('/');
            String filename =
                    0 <= filenamePos ? url.substring(filenamePos + 1) : url;

            if (!filename.isEmpty()) {
                int dotPos = filename.lastIndexOf('.');
                if (0 <= dotPos) {
                    return filename.substring(dotPos + 1);
                }
            }
        }

        return "";
    }

}
