/*
 * Shows an in-app upgrade prompt, then downloads and installs a newer APK. The static checkVersion
 * posts a JSON request for the latest version and compares the returned version code with the
 * installed one. When the server's code is newer, it opens this dialog. The static mWeakAct
 * reference is a per-activity guard, so one activity never runs two checks or two dialogs at once;
 * it is cleared when a check ends without a dialog and when a dialog button is pressed. Inside the
 * dialog, the confirm button starts a FileDownloader task whose listener drives the progress bar
 * and, on completion, opens the installer through an ACTION_VIEW intent.
 */
package com.sellatia.fakao.version;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.APKVersionCodeUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.lang.ref.WeakReference;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpgradeDialog extends Dialog {
    /**
     * A value of 1 means a forced upgrade: onCreate hides the cancel button and divider and blocks
     * both back-press and outside-touch dismissal. Any other value keeps them.
     */
    int isForce = 2;
    Context context;
    /**
     * Target path of the APK, set by downloadApk and read by install; while it is still empty,
     * install does nothing.
     */
    String filePath = "";

    private View funcLayout;
    private View progressLayout;
    private View yes;
    private View divider;
    private View no;
    private TextView content;
    private TextView version;
    private TextView downloadProgressTv;
    ZzHorizontalProgressBar downloadProgress;

    FileDownloadListener fileDownloadListener;

    /**
     * Static so a new check can cancel the request still in flight, whichever activity started it.
     */
    private static Call<BaseResponse> mVersionCall;
    /**
     * Shared by all checks and dialogs; it holds the activity whose check or dialog is active, and
     * is weak so a finished activity can still be collected.
     */
    private static WeakReference<BaseActivity> mWeakAct;

    VersionEntry versionEntry;

    /**
     * Returning true lets the dialog dismiss itself; force is true when the entry's isForce equals
     * 1.
     */
    public interface OnClickListener {
        // int which 0 取消 1 确定
        boolean onClick(int which, boolean force);
    }

    UpgradeDialog.OnClickListener onClickListener;

    public void setOnClickListener(UpgradeDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Only the isForce argument controls cancelability in onCreate. If the listener is null, the
     * buttons never dismiss the dialog.
     */
    public UpgradeDialog(Context context, VersionEntry versionEntry, int isForce, UpgradeDialog.OnClickListener onClickListener) {
        super(context, R.style.MyDialog);
        this.versionEntry = versionEntry;
        this.context = context;
        this.isForce = isForce;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dialog width is 80 percent of the screen; for example, a 1080 px screen gives 1080 * 8 /
        // 10 = 864 px.
        params.width = ScreenUtils.getScreenWidth() * 8 / 10;
        getWindow().setAttributes(params);

        funcLayout = findViewById(R.id.func_layout);
        progressLayout = findViewById(R.id.progress_layout);

        yes = findViewById(R.id.ok);
        divider = findViewById(R.id.divider);
        no = findViewById(R.id.cancel);

        content = findViewById(R.id.content);
        version = findViewById(R.id.version);

        downloadProgressTv = findViewById(R.id.download_progress_tv);
        downloadProgress = findViewById(R.id.download_progress);

        // Clearing mWeakAct lets a later checkVersion for this activity proceed, even when the
        // listener keeps the dialog open.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    if (onClickListener.onClick(0, versionEntry.getIsForce() == 1)) {
                        UpgradeDialog.this.dismiss();
                    }
                }
                mWeakAct = null;
            }
        });

        content.setText(versionEntry.getDescription());
        // For versionName 2.3.1 this shows V2.3.1.
        version.setText(String.format("V%s", versionEntry.getVersionName()));

        // The download starts before the listener is consulted, so dismissing the dialog here does
        // not stop the running task.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (versionEntry != null) {
                    String url = versionEntry.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        downloadApk();
                    } else {
                        ToastUtils.showShort( "下载链接有误，请前往应用市场更新");
                    }
                } else {
                    ToastUtils.showShort("下载链接有误，请前往应用市场更新");
                }

                if (onClickListener != null) {
                    if (onClickListener.onClick(1, versionEntry.getIsForce() == 1)) {
                        UpgradeDialog.this.dismiss();
                    }
                }
                mWeakAct = null;
            }
        });

        // Lets a long description scroll inside the TextView instead of growing the dialog.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());

        // A forced dialog leaves confirm as the only button, so it takes the background rounded on
        // both bottom corners.
        if (isForce == 1) {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            no.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            yes.setBackgroundResource(R.drawable.shape_bottom_round_bluef6);
        } else {
            setCanceledOnTouchOutside(true);
            setCancelable(true);
            no.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            yes.setBackgroundResource(R.drawable.shape_right_bottom_round_bluef6);
        }

        // Starts with the buttons shown and the progress area hidden.
        refreshDownloadView(false);

    }

    /**
     * isShowToastIfNoNewVersion only matters when the server version is not newer. Server and HTTP
     * errors are handled by ResponseDeal either way.
     */
    public static void checkVersion(final BaseActivity act, boolean isShowToastIfNoNewVersion, final OnClickListener onClickListener) {
        // a check for this activity is already running or showing
        if (mWeakAct != null && mWeakAct.get() != null && mWeakAct.get() == act) {
            return;
        }
        // A finishing activity gets neither a loading indicator nor a request.
        if (act.isDestroyed() || act.isFinishing()) {
            return;
        }
        // A cancelled call reaches onFailure with isCanceled true and returns early, so it does
        // not clear the guard that is set just below for the new call.
        if (mVersionCall != null) {
            mVersionCall.cancel();
            mVersionCall = null;
        }
        mWeakAct = new WeakReference<>(act);
        // request接口
        JSONObject param = new JSONObject();
        param.put("type", 2);
        // The body is a UTF-8 JSON object whose type field is 2.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        // The loading indicator is removed in the callbacks, but only while the activity is still
        // alive.
        act.addLoading();
        mVersionCall = RestClient.getUserApi().getLatestVersion(body);
        mVersionCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The guard is cleared first, so every early return below leaves the activity free
                // for a later check.
                BaseActivity _act = mWeakAct.get();
                mWeakAct = null;
                if (_act == null || _act.isFinishing() || _act.isDestroyed()) {
                    return;
                }
                _act.removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    // 正常
                    if (baseResponse.getCode() == 0) {
                        // The data field is parsed as JSON text into a VersionEntry.
                        VersionEntry versionEntry = JSON.toJavaObject(JSON.parseObject(baseResponse.getData()), VersionEntry.class);
                        if (versionEntry != null) {
                            // 服务端版本号与本地版本号比较
                            if (versionEntry.getVersionCode() > APKVersionCodeUtils.getVersionCode(_act)) {
                                // The entry is marked forced before the dialog is built, so on
                                // this path the dialog always opens in forced mode.
                                versionEntry.setIsForce(1);
                                // Re-arming the guard blocks further checks for this activity
                                // while the dialog shows; the dialog's buttons clear it again.
                                mWeakAct = new WeakReference<>(_act);
                                new UpgradeDialog(_act, versionEntry, versionEntry.getIsForce(), onClickListener).show();
                            } else {
                                if (isShowToastIfNoNewVersion) {
                                    ToastUtils.showShort("当前已是最新版本");
                                }
                            }
                        }
                    } else {
                        //  通用错误处理; the guard is held meanwhile, so a 90020 answer here starts no new check
                        mWeakAct = new WeakReference<>(_act);
                        ResponseDeal.dealResponse(baseResponse);
                        mWeakAct = null;
                    }
                } else {
                    //  请求已经发出，但是不是2xx的  通用错误处理
                    ResponseDeal.dealHttpResponse("userExamAndLearn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by a newer checkVersion stops here; the newer call now owns the
                // guard.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();

                BaseActivity _act = mWeakAct.get();
                mWeakAct = null;
                if (_act == null || _act.isFinishing() || _act.isDestroyed()) {
                    return;
                }
                _act.removeLoading();
            }
        });
    }


    /**
     * Downloads to an apk folder under the app's external downloads directory, using a name that
     * includes a time value. For example, version 2.3.1, time 12345 and a URL ending in .apk give
     * apk_version_2.3.1_12345.apk. It then switches the dialog to the progress view.
     */
    private void downloadApk() {
        if (versionEntry == null) {
            return;
        }
        String downloadUrl = versionEntry.getUrl();
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.showShort("下载链接不能为空");
            return;
        }
        String baseDir = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/apk/";
        String fileName = "apk_version_" + versionEntry.getVersionName() + "_" + System.currentTimeMillis() + downloadUrl.substring(downloadUrl.lastIndexOf("."));

        filePath = baseDir + fileName;
        // If a file already exists at this path, the method returns without downloading or
        // installing.
        if (new File(filePath).exists()) {
            return;
        }

        fileDownloadListener = new FileDownloadListener() {
            @Override
            protected void warn(BaseDownloadTask task) {

            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtils.e(soFarBytes, totalBytes);
                if (totalBytes > 0) {
                    // The ratio is computed in double to avoid integer division; for example, 512
                    // of 2048 bytes gives 25. A total of zero or less leaves the bar unchanged.
                    setProgress((int) (((double) soFarBytes / (double) totalBytes) * 100));
                }
                // free space in MB; pause everything when running low
                long freeSpace = Environment.getDataDirectory().getFreeSpace() / 1024 / 1024;
                // pauseAll pauses every FileDownloader task, not only this one; the paused
                // callback then restores the buttons.
                if (freeSpace < 20) {
                    FileDownloader.getImpl().pauseAll();
                    ToastUtils.showShort("您的存储空间不足，请先删掉一些内容");
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                LogUtils.d("completed:", task.getUrl());
                ToastUtils.showShort("下载成功");
                refreshDownloadView(false);
                // The buttons come back before install runs; install uses the filePath set in
                // downloadApk.
                install();
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The buttons return so the user can tap confirm again, which starts a fresh file
                // with a new time value in its name.
                refreshDownloadView(false);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // As with a pause, a failure restores the buttons so the download can be retried
                // from the dialog.
                refreshDownloadView(false);
                ToastUtils.showShort("下载失败");
                e.printStackTrace();
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {

            }
        };

        // The progress view is shown after start; the completed, paused and error callbacks switch
        // back to the buttons.
        FileDownloader.getImpl().create(downloadUrl).setPath(filePath).addHeader("Referer", "www.sample-vendor.example").setListener(fileDownloadListener).start();
        refreshDownloadView(true);
    }

    /**
     * True shows the progress area and hides the buttons, and false does the reverse, so the two
     * layouts never show together.
     */
    private void refreshDownloadView(boolean isDownload) {
        if (isDownload) {
            progressLayout.setVisibility(View.VISIBLE);
            funcLayout.setVisibility(View.GONE);

        } else {
            funcLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    private void setProgress(int pro) {
        // pro is the 0 to 100 percent value computed in the progress callback.
        downloadProgress.setProgress(pro);
        downloadProgressTv.setText(pro + "%");
    }

    /**
     * Does nothing if no download was started or if the file is missing.
     */
    private void install() {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(filePath);
        if (!apkFile.exists()) {
            ToastUtils.showShort( "文件不存在，请重新下载");
            return;
        }
        // From Android N on, file URIs cannot be handed to other apps. The APK is therefore
        // exposed through the FileProvider registered as the package name plus .fileprovider, with
        // a read grant for the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, AppUtils.getAppPackageName() + ".fileprovider", apkFile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // Older releases take a plain file URI, and only this path sets NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }
        context.startActivity(i);
    }

}
