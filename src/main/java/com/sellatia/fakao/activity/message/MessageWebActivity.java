/*
 * Shows a web page in an X5 WebView, loading either a station message, whose content is the
 * address, or a plain address passed by the caller, after adding the user id to its query string.
 * The WebView client hands payment and non-web schemes to outside apps or to the Alipay SDK. The
 * chrome client sends file uploads to the image picker and shows video full screen by turning the
 * screen. A JavaScript bridge named sellatiaAndroid lets the page share, save images, navigate
 * inside the app and read login data. Login data is only returned while the page's host matches
 * the host first opened. The fields url, host, pageHost and the two upload callbacks hold state
 * across these callbacks; onCreate must set host before the bridge can return login data.
 */
package com.sellatia.fakao.activity.message;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.AppRouterMap;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.forum.ForumActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveTestActivity;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.StationMessage;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.APKVersionCodeUtils;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.X5WebView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.ShareBean;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 站内信消息
 */
@SuppressLint("SetJavaScriptEnabled")
@Route(path = AppRouterMap.MESSAGE_WEB_ACT_MAP)
public class MessageWebActivity extends BaseActivity {

    /**
     * Content kind passed in the "type" extra: 1 loads a station message from the "data" extra,
     * and the first starter method always sets it.
     */
    public static int typeStationMsg = 1;
    /**
     * Default kind when the "type" extra is missing: the address comes from the "webUrl" extra.
     */
    public static int typeNormalWeb = 2;
    /**
     * Same address source as typeNormalWeb, but onCreate also hides the title bar.
     */
    public static int fullScreen = 3;

    /**
     * Parsed from the "data" extra only for typeStationMsg and null otherwise; updateStatus reads
     * its letter id, and shareFunAd2 shares its content in place of the address the page passes.
     */
    StationMessage stationMessage;
    int id;
    /**
     * Container that holds the full-screen video view while the WebView shows it as a custom view;
     * it is hidden and emptied again when the view is hidden.
     */
    private FrameLayout mFullFrame;
    TitleView titleView;
    X5WebView webView;
    ProgressBar progressBar;
    /**
     * Chooses where onCreate gets the address and whether the title bar shows; compared against
     * the three static kinds above.
     */
    int type;
    /**
     * Bridge methods run off the main thread, so any view, dialog or navigation work they do is
     * posted through this handler.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Address of the current page: set from addUserId in onCreate, then replaced by setUrl on
     * every override check and on every finished page, so onBackPressed tests the latest address.
     */
    String url;
    // 打开的页面所在的主机和正在加载的页面所在的主机：只有打开的主机上的页面能从桥上取登录信息
    String host;
    /**
     * Updated in onPageStarted for every page; isOpenedHost compares it to host, which is fixed
     * once in onCreate.
     */
    String pageHost;

    /**
     * Pending single-file upload callback from openFileChooser; it is answered once in
     * onActivityResult and then set to null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-file upload callback from onShowFileChooser; it is answered and cleared by
     * onActivityResultAboveL, or given null when picking is cancelled.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Requests are kept so they can be cancelled: onDestroy cancels the first two, and
     * getSubjective cancels its own earlier call before starting a new one.
     */
    Call<BaseResponse> updateIsRead;
    Call<BaseResponse> getMsgById;
    Call<BaseResponse> getSubjective;

    /**
     * Opens a station message; data must be JSON for StationMessage, because onCreate parses it
     * and loads its content as the address.
     */
    public static void startWebActivity(Context context, String data) {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:startWebActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, MessageWebActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("type", typeStationMsg);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:startWebActivity");
    }

    /**
     * Opens an ordinary address; onCreate rewrites webUrl with addUserId before loading it.
     */
    public static void startWebActivity(Context context, String webUrl, String title) {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:startWebActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, MessageWebActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("title", title);
        intent.putExtra("type", typeNormalWeb);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:startWebActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                // The picker may return no intent, so the single-file callback can receive null
                // even on success.
                Uri result = data == null ? null : data.getData();
                if (uploadMessageAboveL != null) {
                    // onActivityResultAboveL answers uploadMessageAboveL and sets it to null
                    // itself, so nothing is cleared here.
                    onActivityResultAboveL(requestCode, data);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            } else {
                // Answering with null ends the pending chooser request; without a reply the page's
                // upload would stay waiting for a result.
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:onActivityResult");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:onBackPressed");
        MonitorTime.start();
        if (webView != null && webView.canGoBack() && !url.contains("pay-success")) {
            webView.goBack();
        } else {
            finish();
        }
        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:onBackPressed");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:onConfigurationChanged");
        MonitorTime.start();
        super.onConfigurationChanged(newConfig);
        // Goes with fullScreen(): after it flips the orientation, landscape hides the status bar
        // and portrait forces it back, which gives video real full screen.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:onConfigurationChanged");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_web);
        // id defaults to 0 and type to typeNormalWeb when the extras are missing.
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", typeNormalWeb);

        mFullFrame = findViewById(R.id.full_frame);
        titleView = findViewById(R.id.title_view);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Page script calls the JavaScriptInterface methods as window.sellatiaAndroid.<method>.
        webView.addJavascriptInterface(new JavaScriptInterface(), "sellatiaAndroid");
        // Adds " sellatia " and the app's version code to the user agent, so pages can detect that
        // they run inside this app and which build it is.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " sellatia " + APKVersionCodeUtils.getVersionCode(MyApplication.getMyApplication().getBaseContext()));
        webView.getSettings().setDomStorageEnabled(true);
        // Every navigation passes through this client. It records the address, sends payment and
        // custom schemes to outside apps, and rejects pages with certificate errors.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url1, Bitmap bitmap) {
                super.onPageStarted(view, url1, bitmap);
                // Keeps the host of each page as it starts loading, so the bridge can refuse login
                // data once the user leaves the opened site.
                pageHost = Uri.parse(url1).getHost();
            }

            @Override
            public void onPageFinished(WebView view, String url1) {
                super.onPageFinished(view, url1);
                // Keeps url at the finished page's address, which is what onBackPressed checks for
                // "pay-success".
                setUrl(url1);
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }

            @SuppressLint("DefaultLocale")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url1) {
                // url is updated before deciding, so even an address handed to another app becomes
                // the current url.
                setUrl(url1);
                // Alipay links: on API levels above M, a link containing both "platformapi" and
                // "startapp" is parsed as an intent: URI. Otherwise the link is opened with
                // ACTION_VIEW. Every alipay link is consumed and never loaded by the WebView.
                if (url1.startsWith("alipay")) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                            && url1.contains("platformapi") && url1.contains("startapp")) {
                        try {
                            Intent intent = Intent.parseUri(url1, Intent.URI_INTENT_SCHEME);
                            // Adding BROWSABLE and clearing the component means the parsed intent
                            // only reaches activities that accept browser links, not a class the
                            // link names directly.
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            Intent action = new Intent();
                            action.setAction(Intent.ACTION_VIEW);
                            action.setData(Uri.parse(url1));
                            startActivity(action);
                        } catch (ActivityNotFoundException e) {
                            if (url1.startsWith("alipay://alipayclient")) {
                                startAlipaySDK(url1);
                            } else {
                                ToastUtils.showShort("请安装支付宝");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                // WeChat pay links are handed to an outside app; when no app can open them, the
                // WebView goes back to the previous page instead of staying on a page it cannot
                // load.
                if (url1.startsWith("weixin://wap/pay?") || url1.startsWith("http://weixin/wap/pay")) {
                    try {
                        Intent action = new Intent();
                        action.setAction(Intent.ACTION_VIEW);
                        action.setData(Uri.parse(url1));
                        startActivity(action);
                    } catch (ActivityNotFoundException anf) {
                        view.goBack();
                    }
                    return true;
                }
                try {
                    // Any scheme other than http or https is sent to the system. Two seconds later
                    // onBackPressed leaves the page that launched it, unless the activity is
                    // finishing or destroyed by then.
                    if (!url1.startsWith("http:") && !url1.startsWith("https:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url1));
                        startActivity(intent);
                        mMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null && !isFinishing() && !isDestroyed()) {
                                    onBackPressed();
                                }
                            }
                        }, 2000);
                        return true;
                    }
                } catch (Exception ignored) {

                }

                // http and https addresses are left to the WebView's default loading.
                return super.shouldOverrideUrlLoading(view, url1);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
                // Cancelling stops the load on any certificate error, so such pages never show.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Progress runs 0 to 100; onPageFinished hides the bar once the page ends.
                if (progressBar != null)
                    progressBar.setProgress(i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Empty titles are ignored, so the bar keeps the default "示例学堂" or the last real
                // title.
                if (!TextUtils.isEmpty(s)) {
                    titleView.setTitle(s);
                }
            }

            // Older single-file upload hook, declared without @Override; it stores the callback,
            // and onActivityResult later answers it.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openAlbum();
            }

            // Returning true claims the request, so the WebView waits for onActivityResult to
            // answer filePathCallback.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openAlbum();
                return true;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // fullScreen() turns the screen, and onConfigurationChanged then sets the window
                // flags; the video view replaces whatever the frame held.
                MessageWebActivity.this.fullScreen();
                mFullFrame.removeAllViews();
                mFullFrame.setVisibility(View.VISIBLE);
                mFullFrame.addView(view);
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                // Calling fullScreen() again flips the orientation back. For example, portrait
                // becomes landscape on show, and because the screen is landscape on hide, it is
                // set to portrait again.
                MessageWebActivity.this.fullScreen();
                mFullFrame.setVisibility(View.GONE);
                mFullFrame.removeAllViews();
                super.onHideCustomView();
            }
        });
        // Passes video playback options to the X5 core; skipped when getX5WebViewExtension returns
        // null.
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }

        // Placeholder title until onReceivedTitle gives a non-empty page title.
        titleView.setTitle("示例学堂");
        if (type == fullScreen) {
            titleView.setVisibility(View.GONE);
        }


        if (type == typeStationMsg) {
            // The message content is the address to load, and the letter is marked read only for a
            // logged-in user, because updateStatus sends the user id.
            stationMessage = JSON.parseObject(getIntent().getStringExtra("data"), StationMessage.class);

            url = addUserId(stationMessage.getContent());
            webView.loadUrl(url);
            if (MyApplication.getMyApplication().checkIsLogin()) {
                updateStatus();
            }
        } else {
            // A missing webUrl extra goes through addUserId unchanged, as null.
            url = addUserId(getIntent().getStringExtra("webUrl"));
            webView.loadUrl(url);
        }
        // host is taken from the rewritten start address. String.valueOf turns a null url into
        // "null", whose parsed host is null, so isOpenedHost then always fails.
        host = Uri.parse(String.valueOf(url)).getHost();
        // pageHost starts equal to host, so the bridge can return login data before the first
        // onPageStarted.
        pageHost = host;
        MyLog.d("dev", "url=" + webView.getUrl());
        // The title bar's back button follows the same history and "pay-success" rules as the
        // system back key.
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:onDestroy");
        MonitorTime.start();
        // Cancelling makes the callbacks' onFailure run with isCanceled() true, and they return
        // quietly instead of toasting on a closed screen.
        if (updateIsRead != null) {
            updateIsRead.cancel();
        }
        if (getMsgById != null) {
            getMsgById.cancel();
        }
        if (webView != null) {
            // The cache is cleared before destroy(), because the WebView cannot be used after it
            // is destroyed.
            webView.clearCache(true);
            webView.destroy();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:onDestroy");
    }


    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:onPause");
        MonitorTime.start();
        super.onPause();
        // Forwards the lifecycle to the WebView, so it can pause and resume page activity along
        // with the activity.
        if (webView != null) {
            webView.onPause();
        }
        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:onPause");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:onResume");
        MonitorTime.start();
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:onResume");
    }

    /**
     * Called from the WebView client to track the current address; other methods only read url.
     */
    public void setUrl(String url) {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:setUrl");
        MonitorTime.start();
        this.url = url;
        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:setUrl");
    }

    /**
     * 修改站内信已读
     */
    public void updateStatus() {
        // Marks the current station message as read. It needs stationMessage to be set, so
        // onCreate only calls it for typeStationMsg with a logged-in user.
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:updateStatus");
        MonitorTime.start();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("letterId", stationMessage.getLetterId());
        // The body is JSON, for example {"ruserId":42,"letterId":7} for user 42 and letter 7.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        updateIsRead = RestClient.getNewStudyApi().updateStationMsg(body);
        updateIsRead.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Code 0 means success: a local broadcast asks other screens to refresh
                        // the unread count, and RESULT_OK lets the caller know the message was
                        // read. Any other code goes to ResponseDeal.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            Intent intent = new Intent(Constant.ACTION_REFRESH_MSG_COUNT);
                            LocalBroadcastManager.getInstance(MessageWebActivity.this).sendBroadcast(intent);
                            setResult(RESULT_OK);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                // A call cancelled in onDestroy ends here and shows no network toast.
                if (call.isCanceled()) {
                    return;
                }
                throwable.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:updateStatus");
    }


    /**
     * Rebuilds the address with ruserId and share=1 added for a logged-in user. Only the text
     * between the first and second "?" is parsed. Pairs split at the first "=", so "a=b=c" keeps
     * "b=c". Pairs with no "=" or an empty key are dropped, and later duplicates win. Pairs are
     * written in HashMap order. Null or empty input comes back unchanged.
     */
    private String addUserId(String url) {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:addUserId");
        MonitorTime.start();
        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            StringBuilder stringBuilder = new StringBuilder(url);
            String[] array = url.split("\\?");
            if (array.length > 1) {
                stringBuilder = new StringBuilder(array[0]);
                String paramsStr = array[1];
                if (!TextUtils.isEmpty(paramsStr)) {
                    for (String param : paramsStr.split("&")) {
                        if (!TextUtils.isEmpty(param)) {
                            String[] array1 = param.split("=", 2);
                            if (array1.length > 1 && !TextUtils.isEmpty(array1[0])) {
                                paramsMap.put(array1[0], array1[1]);
                            }
                        }
                    }
                }
            }
            if (MyApplication.getMyApplication().checkIsLogin()) {
                // A ruserId already in the address is kept; share is always forced to "1" when
                // logged in.
                if (!paramsMap.containsKey("ruserId")) {
                    paramsMap.put("ruserId", String.valueOf(UserRouterService.getUserId()));
                }
                paramsMap.put("share", "1");
            }
            stringBuilder.append("?");
            for (String key : paramsMap.keySet()) {
                stringBuilder.append(key)
                        .append("=").append(paramsMap.get(key))
                        .append("&");
            }
            url = stringBuilder.subSequence(0, stringBuilder.length() - 1).toString();
        }
        return url;
    }

    private String getBaseUrl(String url) {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:getBaseUrl");
        MonitorTime.start();
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> paramsMap = new HashMap<>();
            String[] array = url.split("\\?");
            if (array.length > 1) {
                String paramsStr = array[1];
                if (!TextUtils.isEmpty(paramsStr)) {
                    for (String param : paramsStr.split("&")) {
                        if (!TextUtils.isEmpty(param)) {
                            String[] array1 = param.split("=");
                            if (array1.length > 1 && !TextUtils.isEmpty(array1[0]) && !TextUtils.isEmpty(array1[1])) {
                                paramsMap.put(array1[0], array1[1]);
                            }
                        }
                    }
                }
            }
            if (paramsMap.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder(array[0]);
                stringBuilder.append("?");
                for (String key : paramsMap.keySet()) {
                    if (!"ruserId".equalsIgnoreCase(key) && !"share".equalsIgnoreCase(key)) {
                        stringBuilder.append(key)
                                .append("=").append(paramsMap.get(key))
                                .append("&");
                    }
                }
                url = stringBuilder.subSequence(0, stringBuilder.length() - 1).toString();
            }
        }

        return url;
    }

    /**
     * Flips the requested orientation: portrait becomes landscape, and landscape (or any other
     * value) becomes portrait. The show and hide custom-view callbacks each call it once.
     */
    private void fullScreen() {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:fullScreen");
        MonitorTime.start();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:fullScreen");
    }

    /**
     * 调用支付宝支付
     *
     * @param url
     */
    private void startAlipaySDK(String url) {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:startAlipaySDK");
        MonitorTime.start();
        try {
            String[] array = url.split("\\?");
            if (array.length > 1) {
                String paramsStr = array[1];
                if (!TextUtils.isEmpty(paramsStr)) {
                    String decode = URLDecoder.decode(paramsStr, "UTF-8");
                    org.json.JSONObject jsonObject = new org.json.JSONObject(decode);
                    String payData = jsonObject.getString("dataString");
                    // payV2 blocks until payment ends, so it runs on a new thread rather than the
                    // UI thread; its result is not read here.
                    new Thread(() -> {
                        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:lambda$startAlipaySDK$0");
                        MonitorTime.start();
                        PayTask alipay = new PayTask(MessageWebActivity.this);
                        alipay.payV2(payData, true);
                        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:lambda$startAlipaySDK$0");
                    }).start();
                } else {
                    ToastUtils.showShort("调用支付失败");
                }
            } else {
                ToastUtils.showShort("调用支付失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:startAlipaySDK");
    }

    /**
     * Opens a chooser for any app that returns an openable image. Request code 1002 ties the
     * result to onActivityResult.
     */
    private void openAlbum() {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:openAlbum");
        MonitorTime.start();
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // The result is delivered to whichever upload callback the chrome client stored before
        // this call.
        startActivityForResult(Intent.createChooser(i, "File Browser"), 1002);
        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:openAlbum");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, Intent intent) {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:onActivityResultAboveL");
        MonitorTime.start();
        if (requestCode != 1002 || uploadMessageAboveL == null) {
            MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:onActivityResultAboveL");
            return;
        }
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // ClipData holds one Uri per item when several images are picked.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // A single data Uri replaces any ClipData list. For example, a result with 3 clip
            // items and a data string sends just that one Uri.
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:onActivityResultAboveL");
    }

    /**
     * Last share built by a bridge call; each call replaces it. The code posts a final copy to the
     * dialog, so a later call cannot change the bean a pending dialog shows.
     */
    ShareBean shareBean;


    /**
     * Opens a daily-practice question by topic id, or asks the user to log in. id must be numeric
     * text, because the success path passes it to Integer.valueOf for the Category.
     */
    private void getSubjective(String id) {
        LogSaveManager.getInstance().record(Log.INFO,"/MessageWebActivity","method:getSubjective");
        MonitorTime.start();
        if (MyApplication.getMyApplication().checkIsLogin()) {
            // Only one lookup runs at a time: a new request cancels the one still pending.
            if (getSubjective != null) {
                getSubjective.cancel();
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", UserRouterService.getUserId());
            jsonObject.put("topicId", id);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

            getSubjective = RestClient.getNewStudyApi().getSubjectListById(body);
            getSubjective.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.isSuccessful()) {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null) {
                            if (baseResponse.getCode() != 0) {
                                ResponseDeal.dealResponse(baseResponse);
                            } else {
                                if (!TextUtils.isEmpty(baseResponse.getData())) {
                                    // Only the first entry of the returned array is used. An empty
                                    // array or empty data shows the "未找到相关题目" toast.
                                    JSONArray array = JSON.parseArray(baseResponse.getData());
                                    if (array != null && array.size() > 0) {
                                        Subjective subjective = JSON.parseObject(array.getJSONObject(0).toString(), Subjective.class);
                                        Category category = new Category();
                                        category.setId(Integer.valueOf(id));
                                        SubjectiveTestActivity.startInstanceActivity(MessageWebActivity.this, subjective, category, SubjectiveTestActivity.typeDailyPractice);
                                    } else {
                                        MyApplication.getMyApplication().toast("未找到相关题目", Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    MyApplication.getMyApplication().toast("未找到相关题目", Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("getSubjective", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                    // The trace is printed even for a cancelled call, but only a real failure
                    // shows the network toast.
                    throwable.printStackTrace();
                    if (call.isCanceled()) {
                        return;
                    }
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        } else {
            DialogUtil.showNoLoginDialog(MessageWebActivity.this);
        }
        MonitorTime.end("com/sellatia/fakao/activity/message/MessageWebActivity","method:getSubjective");
    }

    /**
     * Methods that page script can call through the "sellatiaAndroid" name. They run off the main
     * thread, so each one that shows UI posts to mMainHandler or uses runOnUiThread.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public void shareFunAd2(String title, String des, String url) {
            MyLog.d("dev", title + des + url);
            shareBean = new ShareBean(2);
            shareBean.title = title;
            shareBean.des = des;
            if (stationMessage != null) {
                shareBean.url = stationMessage.getContent();
            } else {
                shareBean.url = url;
            }
            final ShareBean bean = shareBean;
            mMainHandler.post(() -> new ShareDialog(MessageWebActivity.this, bean).show());
        }

        @JavascriptInterface
        public void shareFunWish(String title, String des, String url, String imgData) {
            shareBean = new ShareBean(3);
            shareBean.title = title;
            shareBean.des = des;
            shareBean.url = url;

            boolean hasFile = false;
            // Only a bean that already points at a non-empty existing file skips writing a new
            // one.
            if (!TextUtils.isEmpty(shareBean.filePath)) {
                File file = new File(shareBean.filePath);
                if (file.exists() && file.length() > 0) {
                    hasFile = true;
                }
            }

            if (!hasFile) {
                String[] array = imgData.split(",");
                if (array.length > 1) {
                    shareBean.filePath = BitmapUtil.base64ToFile(MessageWebActivity.this, array[1], null);
                }
            }
            final ShareBean bean = shareBean;
            mMainHandler.post(() -> new ShareDialog(MessageWebActivity.this, bean).show());
        }

        @JavascriptInterface
        public void shareFunWish(String title, String des, String url, String imgData, int type) {
            if (type == 1) {
                shareBean = new ShareBean(4);
            }
            if (type == 2) {
                shareBean = new ShareBean(2);
            }
            shareBean.title = title;
            shareBean.des = des;
            shareBean.url = url;

            boolean hasFile = false;
            if (!TextUtils.isEmpty(shareBean.filePath)) {
                File file = new File(shareBean.filePath);
                if (file.exists() && file.length() > 0) {
                    hasFile = true;
                }
            }

            if (!hasFile) {
                String[] array = imgData.split(",");
                if (array.length > 1) {
                    shareBean.filePath = BitmapUtil.base64ToFile(MessageWebActivity.this, array[1], null);
                }
            }
            final ShareBean bean = shareBean;
            mMainHandler.post(() -> new ShareDialog(MessageWebActivity.this, bean).show());
        }

        @JavascriptInterface
        public void shareLetter(String title, String des, String url, String imgData) {
            shareBean = new ShareBean(4);
            shareBean.title = title;
            shareBean.des = des;
            shareBean.url = url;

            boolean hasFile = false;
            if (!TextUtils.isEmpty(shareBean.filePath)) {
                File file = new File(shareBean.filePath);
                if (file.exists() && file.length() > 0) {
                    hasFile = true;
                }
            }

            if (!hasFile) {
                String[] array = imgData.split(",");
                if (array.length > 1) {
                    shareBean.filePath = BitmapUtil.base64ToFile(MessageWebActivity.this, array[1], null);
                }
            }
            final ShareBean bean = shareBean;
            mMainHandler.post(() -> new ShareDialog(MessageWebActivity.this, bean).show());
        }

        @JavascriptInterface
        public void downloadImg(String data) {
            if (!TextUtils.isEmpty(data)) {
                String[] array = data.split(",");
                if (array.length > 1) {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/sellatia");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, System.currentTimeMillis() + ".png");
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The toast and scan only happen when BitmapUtil returns a path.
                    String path = BitmapUtil.base64ToFile(MessageWebActivity.this, array[1], file);
                    if (path != null) {
                        DeviceUtil.scanFile(MessageWebActivity.this, path);
                        MyApplication.getMyApplication().toast("图片已保存至" + path, Toast.LENGTH_SHORT);
                    }
                }
            }
        }

        //到课程详情
        @JavascriptInterface
        public void navigationCourseDetail(final String gson) {
            LogUtils.d("navigationCourseDetail", gson);
            // Parses PaySucMsg by field name from the page's JSON. It routes by goodsType: 2 and 3
            // open the same camp, 5 and 6 the same main tab, 4 and unknown types do nothing, and 9
            // uses otherId rather than goodsId.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PaySucMsg paySucMsg = GsonUtils.fromJson(gson, PaySucMsg.class);
                    if (paySucMsg.goodsType == 1) {
                        AppRouterService.openMain(MessageWebActivity.this, 4);
                    } else if (paySucMsg.goodsType == 2) {
                        AppRouterService.toCamp(MessageWebActivity.this, "", paySucMsg.goodsId);
                    } else if (paySucMsg.goodsType == 3) {
                        AppRouterService.toCamp(MessageWebActivity.this, "", paySucMsg.goodsId);
                    } else if (paySucMsg.goodsType == 4) {
                        //不做处理

                    } else if (paySucMsg.goodsType == 5) {
                        AppRouterService.openMain(MessageWebActivity.this, 0, 0);
                    } else if (paySucMsg.goodsType == 6) {
                        AppRouterService.openMain(MessageWebActivity.this, 0, 0);
                    } else if (paySucMsg.goodsType == 7) {
                        ARouter.getInstance().build("/APP/TOPIC_ACT_MAP").navigation();
                    } else if (paySucMsg.goodsType == 8) {
                        AppRouterService.openMain(MessageWebActivity.this, 0, 1);
                    } else if (paySucMsg.goodsType == 9) {
                        AppRouterService.checkCoursePackageByPlanDetail(MessageWebActivity.this, "", paySucMsg.otherId, null);
                    }
                }
            });
        }


        @JavascriptInterface
        public void jumpActivity(String url) {
            // Goods detail links for either app path open the in-app detail page. A missing or
            // non-numeric goodsId, including a null from getQueryParameter, is caught and shows
            // the "数据异常" toast.
            if (url.startsWith("scheme://sellatia/fakao/goods/detail/GoodsDetailActivity") || url.startsWith("scheme://sellatia/kaoyan/goods/detail/GoodsDetailActivity")) {
                Uri uri = Uri.parse(url);
                try {
                    String goodsId = uri.getQueryParameter("goodsId");
                    int id = Integer.valueOf(goodsId.trim());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppRouterService.goodsGetItemDetail(MessageWebActivity.this, "", id, null, null);
                        }
                    });
                } catch (Exception e) {
                    ToastUtils.showShort("数据异常");
                }
            } else {
                // Any other link goes to an outside app, and a link no app can open is ignored.
                Intent action = new Intent();
                action.setAction(Intent.ACTION_VIEW);
                action.setData(Uri.parse(url));
                try {
                    startActivity(action);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        //跳转到每日一练
        @JavascriptInterface
        public void JumpDailyPractice(String id) {
            // Posted to the main thread because getSubjective may show the login dialog and starts
            // the next screen from its callback.
            mMainHandler.post(() -> getSubjective(id));
        }

        //跳转到练习结果页
        @JavascriptInterface
        public void JumpSubResultByExamId(int examId) {
            // Logged-in users have the result page loaded through AutoCreateNet. Otherwise the
            // login dialog is posted to the main thread.
            if (MyApplication.getMyApplication().checkIsLogin()) {
                AutoCreateNet autoCreateNet = new AutoCreateNet(null);
                autoCreateNet.getSubByExamId(MessageWebActivity.this, examId, false, false);
            } else {
                mMainHandler.post(() -> DialogUtil.showNoLoginDialog(MessageWebActivity.this));
            }
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Returns the user info text only while the page is on the opened host; otherwise the
            // page gets "", as if not logged in.
            return isOpenedHost() ? UserRouterService.getUserInfo() : "";
        }

        @JavascriptInterface
        public String getLoginToken() {
            // Same host check as getUserInfo, applied to the login token.
            return isOpenedHost() ? UserCenterService.getToken() : "";
        }

        // 跳转到别的站点后，页面拿到的和未登录时一样
        private boolean isOpenedHost() {
            return host != null && host.equals(pageHost);
        }

        @JavascriptInterface
        public void jumpMoodList() {
            // Opens the forum screen with the value 1 and does not check login.
            ForumActivity.startInstanceActivity(MessageWebActivity.this, 1);
        }

        @JavascriptInterface
        public void hideNavigationBar() {

        }

        @JavascriptInterface
        public void navigateBack() {
            // Closes the screen at once, ignoring page history, unlike onBackPressed.
            finish();
        }


    }

    /**
     * Gson fills these fields by name from the JSON that navigationCourseDetail receives. Missing
     * numbers stay 0, which matches no goodsType branch.
     */
    private static class PaySucMsg {
        public int goodsId;
        public int goodsType;
        public int otherId;
        public String goodsName;

    }
}
