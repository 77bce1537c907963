/*
 * Shows the app name, icon and version, links to the privacy and user agreement pages, offers a
 * market-review dialog and exports local logs. Log export runs as a chain: LogSaveManager zips the
 * logs, the zip is put to OSS under FileUploadUtil.objectKeyFile, a public URL for the object is
 * presigned, and that URL is sent to the server through SettingHttp.uploadLog. The isLogIng flag
 * marks the chain as running from the start of zipping until a failure or the server reply, and a
 * loading view covers the same span. Each method logs an entry and times itself with MonitorTime.
 */
package com.sellatia.fakao.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.dialog.MarketCommentDialog;
import com.sellatia.fakao.util.APKVersionCodeUtils;
import com.sellatia.fakao.util.AppMarketUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.ExtractCall;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.setting.http.SettingHttp;
import com.sellatia.fakao.util.FileUploadUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;

/**
 * 关于我们界面
 **/
@Route(path = AppRouterMap.ABOUT_US_ACT_MAP)
public class AboutUsActivity extends BaseActivity implements View.OnClickListener
{
    TitleView titleView;
    ImageView appIconIv; //图标
    TextView appNameTv; //app名字
    View userAgreementTv;
    View privacyAgreementTv;
    View commentLayout;
    TextView appVersionTv; // 版本号
    TextView exportLogTv;
    /**
     * Kept so that a second tap does not open another dialog while one is showing, and so that
     * onDestroy can dismiss it.
     */
    MarketCommentDialog dialog;
    /**
     * Set when zipping starts. Cleared on zip failure, on OSS upload failure or on either server
     * reply. While true, further export taps return at once.
     */
    boolean isLogIng = false;

    public static void startInstanceActivity(Context context)
    {
        {LogSaveManager.getInstance().record(4,"/AboutUsActivity","method:startInstanceActivity");MonitorTime.start();}
        Intent intent = new Intent();
        intent.setClass(context, AboutUsActivity.class);
        context.startActivity(intent);
        {MonitorTime.end("com/sellatia/fakao/activity/account/AboutUsActivity","method:startInstanceActivity");return;}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        {LogSaveManager.getInstance().record(4,"/AboutUsActivity","method:onCreate");MonitorTime.start();}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        titleView = findViewById(R.id.title_view);
        // The app name feeds both the title and the name label.
        String appName = APKVersionCodeUtils.getAppName(this);
        titleView.setTitle("关于" + appName);

        titleView.setBackListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        appIconIv = findViewById(R.id.app_icon_iv);
        appNameTv = findViewById(R.id.app_name_tv);
        exportLogTv = findViewById(R.id.export_log_tv);
        appVersionTv = findViewById(R.id.app_version_tv);
        userAgreementTv = findViewById(R.id.privacy_agreement_tv);
        privacyAgreementTv = findViewById(R.id.user_agreement_tv);
        commentLayout = findViewById(R.id.comment_layout);

        // All four clickable views share onClick, which dispatches on the view id.
        userAgreementTv.setOnClickListener(this);
        privacyAgreementTv.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        exportLogTv.setOnClickListener(this);

        Glide.with(this).load(R.mipmap.ic_sellatia_launcher).apply(GlideOption.getRoundOpt(8)).into(appIconIv);
        appNameTv.setText(appName);
        appVersionTv.setText("V" + APKVersionCodeUtils.getVerName(this));

        setStatusBar(this.getResources().getColor(R.color.background_gray2));
        {MonitorTime.end("com/sellatia/fakao/activity/account/AboutUsActivity","method:onCreate");return;}
    }

    @Override
    protected void onDestroy()
    {
        {LogSaveManager.getInstance().record(4,"/AboutUsActivity","method:onDestroy");MonitorTime.start();}
        // Dismissing before super.onDestroy keeps a showing dialog window from staying attached to
        // the destroyed activity.
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
        {MonitorTime.end("com/sellatia/fakao/activity/account/AboutUsActivity","method:onDestroy");return;}
    }

    @Override
    public void onClick(View view)
    {
        {LogSaveManager.getInstance().record(4,"/AboutUsActivity","method:onClick");MonitorTime.start();}
        switch (view.getId())
        {
            // Both agreement entries open the in-app web page for a URL taken from Config.
            case R.id.privacy_agreement_tv:
                MessageWebActivity.startWebActivity(this, Config.getPrivacyUrl(),null);
                break;
            case R.id.user_agreement_tv:
                MessageWebActivity.startWebActivity(this, Config.getUserAgreementUrl(),null);
                break;
            case R.id.comment_layout:
                // A new dialog is built only when none exists or the last one is no longer
                // showing. A reported type of 1 opens the app market; other types do nothing here.
                if(dialog == null || !dialog.isShowing())
                {
                    dialog = new MarketCommentDialog(this, new MarketCommentDialog.OnClickListener()
                    {
                        @Override
                        public void onClick(int type)
                        {
                            if(type == 1)
                            {
                                AppMarketUtil.startMarket(AboutUsActivity.this);
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.export_log_tv:
                // A tap during a running export ends the timer and returns without starting a
                // second chain.
                if(isLogIng) {
                    {MonitorTime.end("com/sellatia/fakao/activity/account/AboutUsActivity","method:onClick");return;}
                }
                // The ExtractCall callbacks drive the chain: onPreZip sets the flag and shows
                // loading, onZipSuc passes the zip path to uploadFile, and onZipFail clears the
                // flag and removes loading. UI work goes through runOnUiThread and is skipped when
                // the activity is finishing or destroyed.
                LogSaveManager.getInstance().upload(new ExtractCall() {
                    @Override
                    public void onPreZip(int codeNo, String path) {
                        isLogIng = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!isFinishing() && !isDestroyed()){
                                    addLoading();
                                }
                            }
                        });
                    }

                    @Override
                    public void onZipSuc(int codeNo, String path) {
                        // The flag stays set here; the callbacks in uploadFile or the server reply
                        // clear it.
                        uploadFile(path);
                    }

                    @Override
                    public void onZipFail(int codeNo, String path) {
                        isLogIng = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!isFinishing() && !isDestroyed()){
                                    removeLoading();
                                }
                            }
                        });
                    }
                });
                break;
        }
        {MonitorTime.end("com/sellatia/fakao/activity/account/AboutUsActivity","method:onClick");return;}
    }

    /**
     * Puts the zip file to OSS under FileUploadUtil.objectKeyFile. On success it presigns a public
     * URL for the uploaded object key in FileUploadUtil.bucketName and hands that URL to
     * uploadLogBySellatia. On failure it clears the flag and, if the activity is still alive,
     * shows a failure toast and removes loading on the UI thread.
     */
    private void uploadFile(String path){
        {LogSaveManager.getInstance().record(4,"/AboutUsActivity","method:uploadFile");MonitorTime.start();}
        File file = new File(path);
        FileUploadUtil.uploadFile(FileUploadUtil.objectKeyFile, file, new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String res = AppRouterService.getRouterApplication().getOss()
                        .presignPublicObjectURL(FileUploadUtil.bucketName,request.getObjectKey());
                LogUtils.d("uploadLog:" + res);
                uploadLogBySellatia(res);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                isLogIng = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!isFinishing() && !isDestroyed()){
                            ToastUtils.showShort("上传失败");
                            removeLoading();
                        }
                    }
                });
            }
        });
        {MonitorTime.end("com/sellatia/fakao/activity/account/AboutUsActivity","method:uploadFile");return;}
    }

    /**
     * Reports the log URL to the server. bindUntilEvent(DESTROY) ties the request to this
     * activity, so its result is dropped once the activity is destroyed. Both outcomes clear the
     * flag and remove loading; success shows a toast, and errors are passed to ResponseCodeDeal.
     */
    public void uploadLogBySellatia(String logUrl){
        {LogSaveManager.getInstance().record(4,"/AboutUsActivity","method:uploadLogBySellatia");MonitorTime.start();}
        SettingHttp.uploadLog(bindUntilEvent(ActivityEvent.DESTROY),
                logUrl).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> baseResponse) {
                isLogIng = false;
                removeLoading();
                ToastUtils.showShort("上传成功");
            }

            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                isLogIng = false;
                removeLoading();
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }
        });
        {MonitorTime.end("com/sellatia/fakao/activity/account/AboutUsActivity","method:uploadLogBySellatia");return;}
    }
}
