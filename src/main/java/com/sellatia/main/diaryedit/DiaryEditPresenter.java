/*
 * Carries out the diary-edit screen's network work: saving or updating a diary through MainHttp
 * and uploading picture files to OSS. Each upload is keyed by its local path, which labels the
 * progress reports to the view and the OSSAsyncTask kept in mTasks so delete can cancel it. OSS
 * callbacks are posted to mMainHandler before they touch the view. init() must run before
 * uploadFile or delete, because mTasks is created there.
 */
package com.sellatia.main.diaryedit;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.http.diary.DiaryReq;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.fakao.util.FileUploadUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DiaryEditPresenter implements DiaryEditContract.Presenter {
    private final DiaryEditContract.View mView;
    /**
     * Moves OSS callbacks onto the main looper's thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public DiaryEditPresenter(DiaryEditContract.View mView) {
        this.mView = mView;
    }

    /**
     * Maps a local path to its upload task. Entries are removed only by delete, so a finished
     * upload keeps its entry and a repeat upload of the same path replaces it.
     */
    private Map<String, OSSAsyncTask> mTasks;

    @Override
    public void init() {
        mTasks = new HashMap<>();
    }

    @Override
    public void saveDairy(DiaryReq diaryReq) {
        // The Boolean argument only fixes the transformer's type. On success the server's data
        // flag goes to saveDairySuc; on any API error the view gets false before the shared
        // response-code handling runs.
        MainHttp.saveDairy(mView.getSelfLifeCycle(new Boolean(false)), diaryReq)
                .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void apiSuc(BaseResponse<Boolean> booleanBaseResponse) {
                        mView.saveDairySuc(booleanBaseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.saveDairySuc(false);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void updateDairy(DiaryReq diaryReq) {
        // Same flow as saveDairy, but against the update endpoint; the view gets both results
        // through saveDairySuc and cannot tell them apart.
        MainHttp.updateDairy(mView.getSelfLifeCycle(new Boolean(false)), diaryReq)
                .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void apiSuc(BaseResponse<Boolean> booleanBaseResponse) {
                        mView.saveDairySuc(booleanBaseResponse.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.saveDairySuc(false);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
    @Override
    public void uploadFile(String file) {
        //添加map监听
        mView.updatePercentMap(file,0);
        // The view hears about the path at 0% before the task starts, so later progress, success
        // and failure updates follow that first entry.
        OSSAsyncTask task=FileUploadUtil.uploadFile(FileUploadUtil.objectKeyImg, new File(file), new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //这里去更新map里数据的进度
                        if(mView!=null) {
                            // Whole percent by long division, e.g. 512 of 2048 bytes gives 51200 /
                            // 2048 = 25.
                            mView.updatePercentMap(file, (int) (currentSize * 100 / totalSize));
                        }
                    }
                });
            }
        }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult putObjectRequestPutObjectResult) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Builds the public URL from the bucket and the object key the request was
                        // uploaded under.
                        String url = AppRouterService.getRouterApplication().getOss().presignPublicObjectURL(FileUploadUtil.bucketName, request.getObjectKey());
                        //上传完成后，更新进度并回传链接
                        if(mView!=null) {
                            // The order is: progress reaches 100, then the online URL is handed
                            // over with its local path, then the map entry is closed.
                            mView.updatePercentMap(file, 100);
                            mView.uploadSuc(file, url);
                            mView.uploadSucMap(file);
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The mTasks check runs later, on the main thread; once delete has removed the
                // entry, as it does when it cancels, no failure toast is shown.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //任务仍在map中时提示上传失败
                        if(mTasks.get(file)!=null) {
                            ToastUtils.showShort("文件上传失败,请重试");
                        }
                        // uploadSucMap is called on failure too, so the view's entry is closed
                        // whether the upload succeeds or fails.
                        if(mView!=null) {
                            //这里设置progress为-1（上传失败），之后去更新
                            mView.updatePercentMap(file, -1);
                            mView.uploadSucMap(file);
                        }
                    }
                });
            }
        });
        //在取消上传的时候取得要取消的文件的线程并调用task的cancel方法
        mTasks.put(file,task);
    }

    @Override
    public void delete(String file) {
        //取消上传删除
        OSSAsyncTask task=mTasks.get(file);
        // Only a tracked upload is cancelled and forgotten. updateDelSuc is reported for every
        // path, including one with no task in the map.
        if(task!=null) {
            task.cancel();
            mTasks.remove(file);
        }
        mView.updateDelSuc(file);
    }
}
