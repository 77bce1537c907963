/*
 * Drives the user-info screen behind InfoContract.View: it registers the app with the WeChat SDK,
 * saves single profile fields, uploads a new avatar and refreshes the stored user record. Network
 * calls follow one pattern: the view shows loading, the request is bound to the view's lifecycle,
 * and on success the local user store is updated before the view is told to redraw. The avatar
 * path has two stages. postHeadImg writes the bitmap to a temp file and uploads it to OSS, then
 * hops back to the main thread through mMainHandler so postHeadUrl can save the object's public
 * URL.
 */
package com.sellatia.user.info;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.profile.ProfileReq;
import com.sellatia.user.http.wechat.BindWxMsgResp;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.fakao.util.FileUploadUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class InfoPresenter implements InfoContract.Presenter {
    private final InfoContract.View mView;
    private IWXAPI mWxApi;
    /**
     * Bound to the main looper so the upload callbacks in postHeadImg run their follow-up work,
     * which touches the view and shows toasts, on the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public InfoPresenter(InfoContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void init() {
        regToWx();
    }

    @Override
    public void regToWx() {
        // The same app key is used to create the API and then passed to registerApp, so WeChat
        // associates this client with that app id.
        mWxApi = WXAPIFactory.createWXAPI(mView.getActContext(), AppRouterService.getWechatAppKey(), true);
        mWxApi.registerApp(AppRouterService.getWechatAppKey());
    }

    @Override
    public void requestPermission() {
        // Both camera and storage permission must be granted; if either is missing, a toast is
        // shown.
        if (AppRouterService.checkCameraPermission(mView.getAct()) && AppRouterService.checkStoragePermission(mView.getAct())){

        }else {
            ToastUtils.showShort("没有权限");
        }
    }

    @Override
    public void getBaseData(String type, String id) {
        // The arguments are passed on as (id, type), the reverse of this method's parameter order.
        AppRouterService.loadStudyBaseData(mView.getAct(), id, type);
    }

    @Override
    public void postProfile(final String key, final String value) {
        mView.showCurLoading();
        // The request carries the current user id plus one key/value pair, so each call updates a
        // single profile field.
        ProfileReq profileReq = new ProfileReq(UserRouterService.getUserId());
        profileReq.setKeyValue(key, value);
        UserHttp.postProfile(mView.getSelfLifeCycle(new Object()), profileReq)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        // The cached user is updated first and then the view is notified; loading
                        // is dismissed on both the success and the error path.
                        UserRouterService.updateUserMockKeyValue(key, value);
                        mView.postProfileSuc(key, value);
                        mView.updateView();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }
                });
    }

    @Override
    public void postHeadImg(Bitmap bitmap) {
        // The temp path is fixed, so each new avatar overwrites the previous temp file before
        // upload.
        final File file = getNewFile(bitmap);
        FileUploadUtil.uploadFile(FileUploadUtil.objectKeyImg, file, null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                // The public URL is built from the bucket and the object key the upload used; only
                // this string is handed to the main thread.
                final String url = AppRouterService.getRouterApplication().getOss().presignPublicObjectURL(FileUploadUtil.bucketName, request.getObjectKey());

                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        postHeadUrl(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Any client or service failure is reported as a generic network error, and the
                // exception details are not passed on.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ResponseCodeDeal.dealHttpResponse(BaseResponse.createNetError());
                    }
                });
            }
        });
    }

    @Override
    public void postHeadUrl(final String url) {
        // The view refresh and the success toast run only from updateAvatar's completion callback.
        UserCenterService.updateAvatar(mView.getAct(), url, () -> {
            mView.updateView();
            ToastUtils.showShort("保存成功");
        });
    }

    @Override
    public void userExamAndLearn() {
        mView.showCurLoading();
        UserHttp.userExamAndLearn(mView.getSelfLifeCycle(new UserInfoResp()), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<UserInfoResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<UserInfoResp> userInfoRespBaseResponse) {
                        mView.disCurLoading();
                        UserInfoResp userInfoResp = userInfoRespBaseResponse.getData();
                        // The current session token is copied into the fresh response before it is
                        // serialized to JSON, so the stored user record keeps the token alongside
                        // the new data.
                        userInfoResp.setToken(UserCenterService.getToken());
                        UserRouterService.updateAllUserInfo(GsonUtils.toJson(userInfoResp));

                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }
                });
    }

    @Override
    public void getBindWxInfo() {
        // Only errors are acted on; a successful response is received and ignored.
        UserHttp.getBindWxInfo(mView.getSelfLifeCycle(new BindWxMsgResp()))
                .subscribe(new ApiObserver<BaseResponse<BindWxMsgResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<BindWxMsgResp> bindWxMsgRespBaseResponse) {
                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }
                });
    }

    @Override
    public void destroy() {

    }

    private File getNewFile(Bitmap bitmap){
        // Resolves to the app's external files Documents directory plus /temp/, under which
        // tempAvatar.jpg is written.
        String dir = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";
        File headFile = null;
        try {
            headFile = new File(dir + "tempAvatar" + ".jpg");
            if ( !headFile.exists()){
                // Parent directories are created first because createNewFile fails if temp/ does
                // not exist yet.
                headFile.getParentFile().mkdirs();
                headFile.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(headFile);
            // The bitmap is encoded as PNG, a lossless format for which the quality value 100 has
            // no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return headFile;
    }
}
