/*
 * Collects attachments for a feedback form and submits them with the typed text. Camera or album
 * photos are compressed with Luban and then uploaded to OSS, while one video is added uncompressed
 * after a size check. Upload progress and finished URLs are kept in maps keyed by absolute path
 * and are updated on the main thread, after which the view is asked to refresh. mFileList keeps
 * any video as its last element, and the two URL getters build their strings from that list only
 * once every entry has a URL. init must run before the other methods, since it creates the maps
 * and the list.
 */
package com.sellatia.help.complain;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.help.http.HelpHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.RouterApplication;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.util.FileUploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Presenter whose state is all keyed by a file's absolute path, so the same path must be used to
 * add, track, delete and look up an attachment.
 */
public class ComplainPresenter implements ComplainContract.Presenter {
    private final ComplainContract.View mView;
    /**
     * In-flight upload tasks, used to cancel an upload and, in onFailure, to tell a real failure
     * from a removed item.
     */
    private Map<String, OSSAsyncTask> mTasks;
    /**
     * OSS callbacks arrive off the main thread, so each one posts its work here before touching
     * the maps or the view.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * 0 when queued, 0–100 while uploading, 100 on success and -1 on failure.
     */
    private Map<String, Integer> mPercentList;  //item加载进度
    /**
     * Photos in the order they were added; when a video exists it sits at the end.
     */
    private List<File> mFileList;
    /**
     * Filled only when an upload succeeds, so a missing entry means the file is not yet uploaded.
     */
    private Map<String, String> mPathUrl;
    /**
     * Target file for the camera, set by openCamera and read back in cameraSuc.
     */
    private File mTakePick;
    /**
     * The single video attachment; while it is non-null it is the last element of mFileList.
     */
    private File mVideoFile;

    public ComplainPresenter(ComplainContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
        mTasks = new HashMap<>();
        mPercentList = new HashMap<>();
        mPathUrl = new HashMap<>();

        mFileList = new ArrayList<>();
    }

    //上传文件
    @Override
    public void uploadFile(final File file) {
        // Seeds 0 so getPercent has an entry before the first progress callback arrives.
        mPercentList.put(file.getAbsolutePath(), 0);
        OSSAsyncTask task = FileUploadUtil.uploadFile(
                FileUploadUtil.objectKeyImg,
                file,
                new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(final PutObjectRequest request, final long currentSize, final long totalSize) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Multiplies before dividing so long arithmetic keeps precision:
                                // 150000 of 600000 bytes gives 15000000 / 600000 = 25.
                                mPercentList.put(request.getUploadFilePath(), (int) (currentSize * 100 / totalSize));
                                mView.refreshAdapter(false);
                            }
                        });
                    }
                },
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                RouterApplication routerApplication = AppRouterService.getRouterApplication();
                                mPercentList.put(request.getUploadFilePath(), 100);
                                //获取url
                                String url = routerApplication.getOss().presignPublicObjectURL(FileUploadUtil.bucketName, request.getObjectKey());
                                mPathUrl.put(request.getUploadFilePath(), url);
                                mView.refreshAdapter(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final PutObjectRequest request, ClientException clientException, final ServiceException serviceException) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // deleteSyncTask cancels the task and removes it from mTasks at
                                // once, and this posted runnable runs later, so a removed item's
                                // failure shows no toast.
                                if (mTasks.get(request.getUploadFilePath()) != null) {
                                    ToastUtils.showShort("文件上传失败,请重试");
                                }
                                //-1代表失败
                                mPercentList.put(request.getUploadFilePath(), -1);
                                mView.refreshAdapter(true);
                            }
                        });
                    }
                });
        // Registered after the call returns; the callbacks read mTasks only inside posted
        // runnables.
        mTasks.put(file.getAbsolutePath(), task);
    }

    @Override
    public List<File> getFileList() {
        return mFileList;
    }

    @Override
    public void cameraSuc(String compressPath) {
        // File.length is 0 for a missing file as well as an empty one, so both cases stop here.
        if (mTakePick == null || mTakePick.length() <= 0) {
            ToastUtils.showShort("图片选择失败,请检查图片是否正常！");
            return;
        }
        // Compresses the captured image into compressPath; the compressed file, not the capture,
        // becomes the attachment and its key.
        Luban.with(mView.getSelfContext())
                .load(mTakePick.getAbsolutePath())
                .setTargetDir(compressPath)
                .setFocusAlpha(true)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Inserting at size-1 keeps the video last: with [photoA, video], the new
                        // photo goes to index 1, giving [photoA, photoB, video].
                        if (mVideoFile == null) {
                            mFileList.add(file);
                        } else {
                            mFileList.add(mFileList.size() - 1, file);
                        }
                        // Upload starts before the refresh, so the adapter already finds a 0
                        // percent entry for the new file.
                        uploadFile(file);
                        mView.refreshAdapter(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("图片选择失败,请检查图片是否正常！");
                    }
                }).launch();
    }

    @Override
    public void albumSuc(String compressPath, String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            ToastUtils.showShort("图片选择失败,请检查图片是否正常！");
            return;
        }
        File file = new File(imgPath);
        Luban.with(mView.getSelfContext())
                .load(file)
                .setTargetDir(compressPath)
                .setFocusAlpha(true)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        if (mVideoFile == null) {
                            mFileList.add(file);
                        } else {
                            mFileList.add(mFileList.size() - 1, file);
                        }
                        uploadFile(file);
                        mView.refreshAdapter(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("图片选择失败,请检查图片是否正常！");
                    }
                }).launch();
    }

    @Override
    public void albumVideoSub(String compressPath, String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils.showShort("视频选择失败,请检查视频是否正常！");
            return;
        }
        // Videos are not compressed; the original path is both the list entry and the upload key.
        mVideoFile = new File(videoPath);
        // On excess mVideoFile is reset to null, so later photos keep appending rather than
        // inserting before a video.
        if (mVideoFile.length() > AppRouterService.getMaxFileSize()) {
            ToastUtils.showShort("文件超过最大限制28M");
            mVideoFile = null;
            return;
        }
        // Appended last, which is the position the photo callbacks insert in front of.
        mFileList.add(mVideoFile);
        uploadFile(mVideoFile);
        mView.refreshAdapter(true);
    }

    @Override
    public void deleteItem(String path) {
        // Removes by matching path only; it neither cancels the upload nor drops the stored URL,
        // which deleteSyncTask does.
        for (int i = 0; i < mFileList.size(); i++) {
            if (!TextUtils.isEmpty(path) && path.equals(mFileList.get(i).getAbsolutePath())) {
                mFileList.remove(i);
                if (mVideoFile != null && mVideoFile.getAbsolutePath().equals(path)) {
                    mVideoFile = null;
                }
                mView.refreshAdapter(true);
            }
        }
    }

    @Override
    public void deleteSyncTask(File file) {
        // Cancelling first and then forgetting the task makes a later failure callback skip its
        // toast.
        OSSAsyncTask task = mTasks.get(file.getAbsolutePath());
        if (task != null) {
            task.cancel();
            mTasks.remove(file.getAbsolutePath());
        }

        for (File f : mFileList) {
            if (f.getAbsolutePath().equals(file.getAbsolutePath())) {
                // The break ends the for-each right after removing, so the iterator is not
                // advanced over the changed list.
                mFileList.remove(f);
                if (mVideoFile != null && mVideoFile.getAbsolutePath().equals(file.getAbsolutePath())) {
                    mVideoFile = null;
                }
                break;
            }
        }

        // Rebuilds mPathUrl from the remaining files only; a file still uploading maps to null,
        // which the URL getters treat as not ready.
        Map<String, String> temp = new HashMap<>();
        for (File f : mFileList) {
            temp.put(f.getAbsolutePath(), mPathUrl.get(f.getAbsolutePath()));
        }
        mPathUrl.clear();
        mPathUrl.putAll(temp);
        mView.refreshAdapter(true);
    }

    /**
     * Reads the value seeded by uploadFile, so it expects a path that has been passed to
     * uploadFile.
     */
    @Override
    public int getPercent(String path) {
        return mPercentList.get(path);
    }

    @Override
    public String getImgUrls() {
        if (mFileList.size() > 0) {
            String imgUrl = null;
            for (int i = 0; i < mFileList.size(); i++) {
                String url = mPathUrl.get(mFileList.get(i).getAbsolutePath());
                // Any file without a URL aborts the whole join with a toast and null, so the
                // caller must wait for every upload, the video included.
                if (url == null) {
                    ToastUtils.showShort("等待文件上传");
                    return null;
                }
                //非视频
                if (mVideoFile == null || !mVideoFile.getAbsolutePath().equals(mFileList.get(i).getAbsolutePath())) {
                    if (i == 0) {
                        imgUrl = url;
                    } else {
                        imgUrl += "," + url;
                    }
                }

            }
            return imgUrl;
        } else {
            return null;
        }
    }

    @Override
    public String getVideoUrls() {
        if (mFileList.size() > 0) {
            String imgUrl = null;
            for (int i = 0; i < mFileList.size(); i++) {
                String url = mPathUrl.get(mFileList.get(i).getAbsolutePath());
                if (url == null) {
                    ToastUtils.showShort("等待文件上传");
                    return null;
                }
                // Returns the video's URL, or null when there is no video.
                if (mVideoFile != null && mVideoFile.getAbsolutePath().equals(mFileList.get(i).getAbsolutePath())) {
                    imgUrl = url;
                }
            }
            return imgUrl;
        } else {
            return null;
        }
    }

    //拍照
    @Override
    public void openCamera() {
        // Uses a temp folder under the app's external documents directory and creates it when
        // missing.
        String path = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Names the capture by the current time in milliseconds.
        mTakePick = new File(file, System.currentTimeMillis() + ".jpg");
        mView.openCamera(mTakePick);
    }

    @Override
    public File getVideoFile() {
        return mVideoFile;
    }

    //发送文字
    @Override
    public void sendTextToServer(final String content, int type, final int source, final String imgUrls, final String videoUrl) {
        mView.showCurLoading();
        // Device summary sent with the feedback: brand, model, OS release and app version.
        String phoneInfo = Build.BRAND + "，" + Build.MODEL + "，系统版本" + Build.VERSION.RELEASE + "，APP版本" + AppUtils.getAppVersionName();
        HelpHttp.addFeedback(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(), content, type, phoneInfo, source, imgUrls, videoUrl).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                mView.disCurLoading();
                ToastUtils.showShort("提交成功");
                // Hands the submitted text and URLs back to the view only after the server accepts
                // them.
                mView.sendTextSuc(content, imgUrls, videoUrl);
            }

            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                mView.disCurLoading();
                // Error codes and messages are handled by ResponseCodeDeal rather than here.
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }
        });
    }

    /**
     * Empty; the maps and any in-flight upload tasks are left as they are.
     */
    @Override
    public void destroy() {

    }
}
