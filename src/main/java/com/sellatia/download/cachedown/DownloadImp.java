/*
 * Gets a course handout PDF into a files subfolder, names it by the handout id, and opens it in
 * the file reader screen through ARouter. downloadPdf checks three sources in order: a file
 * already on disk, the link on the CoursePdf, and a link fetched from the server for the current
 * user. The last two both end in download, whose completion callback opens the file if the caller
 * asked for it.
 */
package com.sellatia.download.cachedown;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.sellatia.bean.CoursePdf;
import com.sellatia.download.http.DownloadHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.io.File;

/**
 * Downloads course handouts (PDF) into the app's files and opens them in the file reader.
 */
public class DownloadImp {

    /**
     * A handout already on disk is opened at once; one without a link first asks the server for
     * its (watermarked) link.
     */
    public static void downloadPdf(CoursePdf pdf, boolean open) {
        File dir = new File(Utils.getApp().getFilesDir(), "course_pdf");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The id alone names the file, so each handout is downloaded once and reused; for example,
        // id 12 becomes course_pdf/12.pdf.
        File file = new File(dir, pdf.getId() + ".pdf");
        // An existing file counts as done; with open false nothing more happens.
        if (file.exists()) {
            if (open) {
                openFile(file.getAbsolutePath());
            }
            return;
        }
        if (!TextUtils.isEmpty(pdf.getCoursePdfUrl())) {
            download(pdf.getCoursePdfUrl(), file.getAbsolutePath(), open);
            return;
        }
        // This request runs asynchronously, and the callback writes to the same path captured
        // here.
        DownloadHttp.getCoursePdfUrl(UserRouterService.getUserId(), pdf.getId()).subscribe(new ApiObserver<BaseResponse<String>>() {
            @Override
            public void apiSuc(BaseResponse<String> response) {
                // An empty link in a successful reply counts as a failure and is only shown as a
                // toast.
                if (TextUtils.isEmpty(response.getData())) {
                    ToastUtils.showShort("获取讲义失败");
                    return;
                }
                download(response.getData(), file.getAbsolutePath(), open);
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                // Server errors go to the shared response-code handling, and nothing is
                // downloaded.
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    private static void download(String url, String path, boolean open) {
        ToastUtils.showShort("讲义下载中");
        // The pending, progress, paused and warn callbacks are empty, so only completion and error
        // reach the user.
        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (open) {
                    // The file opens only if the caller asked for it; otherwise the download ends
                    // without any notice.
                    openFile(path);
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                ToastUtils.showShort("讲义下载失败");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }

    private static void openFile(String path) {
        // Navigates to the file reader route and passes the absolute path as the filePath extra.
        ARouter.getInstance().build("/APP/FILE_READER_ACT_MAP")
                .withString("filePath", path)
                .navigation();
    }
}
