/*
 * Hosts a Tencent X5 web page that is opened either with a JSON station message (type 1) or with a
 * plain URL (type 2). Before loading, it rewrites the start URL to carry the logged-in user id,
 * and it routes payment-scheme links to the Alipay or WeChat apps, or to the Alipay SDK. Page
 * scripts call native code through an inner bridge object that shares activity state: the share
 * bean, the current url, and the opened and current hosts that decide whether user info and token
 * are handed out. File-chooser callbacks are parked in fields and completed in onActivityResult
 * once the image picker returns with request code 1002. Network calls are stored in fields so a
 * later request or onDestroy can cancel them.
 */
package com.sellatia.fakao.activity.message;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.AppRouterMap;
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
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.Toast;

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
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = AppRouterMap.PAY_WEB_ACT_MAP)
public class PayWebActivity extends BaseActivity {
    /**
     * Values of the "type" extra. onCreate hides the title bar only for fullScreen and parses a
     * station message only for typeStationMsg; every other value, including the default
     * typeNormalWeb, loads the "webUrl" extra.
     */
    public static int typeStationMsg = 1;
    public static int typeNormalWeb = 2;
    public static int fullScreen = 3;
    /**
     * Set only on the station-message path; shareFunAd2 prefers its raw content over the rewritten
     * url when building the share link.
     */
    StationMessage stationMessage;
    TitleView titleView;
    X5WebView webView;
    ShareBean shareBean;
    /**
     * Pending callbacks from the two file-chooser entry points; onActivityResult completes the
     * array one first and clears each field after delivering, so a callback is answered once.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    ProgressBar progressBar;

    /**
     * Bridge methods post dialogs and navigation through this main-looper handler so that UI work
     * runs on the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stores webUrl under "data" with typeStationMsg, and onCreate parses that extra as
     * StationMessage JSON, so callers must pass a JSON station message whose content is the page
     * URL, not a bare URL.
     */
    public static void startWebActivity(Context context, String webUrl){
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:startWebActivity");
MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, PayWebActivity.class);
        intent.putExtra("data",webUrl);
        intent.putExtra("type",typeStationMsg);
        context.startActivity(intent);
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:startWebActivity");
    }

    /**
     * Starts the plain-URL path; onCreate runs webUrl through addUserId before loading it, and the
     * title bar is later replaced by the page's own title once one is received.
     */
    public static void startWebActivity(Context context, String webUrl, String title){
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:startWebActivity");
MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, PayWebActivity.class);
        intent.putExtra("webUrl",webUrl);
        intent.putExtra("title",title);
        intent.putExtra("type",typeNormalWeb);
        context.startActivity(intent);
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:startWebActivity");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:onCreate");
MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_web);
        id = getIntent().getIntExtra("id",0);
        // A missing "type" extra falls back to typeNormalWeb, which reads the "webUrl" extra.
        type = getIntent().getIntExtra("type",typeNormalWeb);
        titleView = findViewById(R.id.title_view);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Registering the bridge before any loadUrl lets scripts on the very first page reach it.
        webView.addJavascriptInterface(new JavaScriptInterface(), "sellatiaAndroid");
        WebSettings setting = webView.getSettings();
        // Appending a marker and the app version code to the default user agent lets served pages
        // detect that they run inside the app.
        setting.setUserAgentString(setting.getUserAgentString()+" sellatia "+ APKVersionCodeUtils.getVersionCode(MyApplication.getMyApplication().getBaseContext()));
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // pageHost follows each navigation, so the bridge's isOpenedHost check compares it
                // against the host of the opened URL; after moving to another site, getUserInfo
                // and getLoginToken return "".
                pageHost = Uri.parse(s).getHost();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Keeping url on the finished page's address lets onBackPressed test for the
                // success page and lets shareFunAd2 share the current page.
                setUrl(s);
                if (progressBar != null){
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling aborts any load with a certificate error instead of continuing it.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Links split three ways: alipay schemes go to external apps or the SDK, WeChat
                // pay links go to the WeChat app, and everything else is reloaded here with a
                // Referer header.
                setUrl(s);
                if (s.startsWith("alipay")) {
                    // Above API 23, an alipay URL containing both "platformapi" and "startapp" is
                    // parsed as an intent URI; the component is cleared and BROWSABLE is added, so
                    // resolution goes only to activities accepting browsable intents, not to a
                    // component named inside the URL.
                    if (Build.VERSION.SDK_INT > 23
                            && s.contains("platformapi")
                            && s.contains("startapp")) {
                        try {
                            Intent intent = Intent.parseUri(s,
                                    Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            startActivity(intent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        //pay
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(s);
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (ActivityNotFoundException anf) {
                            if (s.startsWith("alipay://alipayclient")) {
                                startAlipaySDK(s);
                            } else {

                                ToastUtils.showShort("请安装支付宝");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Returning true keeps the web view from trying to load the alipay scheme
                    // itself.
                    return true;
                } else if (s.startsWith("weixin://wap/pay?")
                        || s.startsWith("http://weixin/wap/pay")) {
                    //wepay
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(s);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (ActivityNotFoundException anf) {
                        // With no WeChat app installed, going back leaves the page that issued the
                        // pay link.
                        webView.goBack();
                    }
                    return true;
                } else {
                    // Ordinary links are loaded explicitly with a fixed Referer header, and then
                    // the default decision from the superclass is returned.
                    Map<String, String> m = new HashMap<>();
                    m.put("Referer", "http://web.example");
                    webView.loadUrl(s, m);
                }
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (progressBar != null){
                    progressBar.setProgress(i);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Empty titles are skipped so the fixed default title set in onCreate stays
                // visible.
                if (!TextUtils.isEmpty(s)){
                    titleView.setTitle(s);
                }

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // The older chooser entry point has no return value; its callback is parked until
                // onActivityResult answers it.
                uploadMessage = uploadMsg;
                openAlbum();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = valueCallback;
                openAlbum();
                // Returning true takes ownership of valueCallback, which must later receive a
                // value, including null on cancel; onActivityResult provides it.
                return true;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // Entering and leaving a custom full-screen view both call fullScreen, which flips
                // the requested orientation each time.
                fullScreen();
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                fullScreen();
                super.onHideCustomView();
            }
        });
        // This fixed title shows until onReceivedTitle delivers a non-empty page title.
        titleView.setTitle("示例课堂");
        if (type == fullScreen){
            titleView.setVisibility(View.GONE);
        }
        if (type == typeStationMsg){
            // The station message's content is the page URL; when the user is logged in,
            // updateStatus also marks the message read on the server.
            stationMessage = JSON.parseObject(getIntent().getStringExtra("data"), StationMessage.class);
            url = addUserId(stationMessage.getContent());
            webView.loadUrl(url);
            if (MyApplication.getMyApplication().checkIsLogin()){
                updateStatus();
            }
        }else {
            url = addUserId(getIntent().getStringExtra("webUrl"));
            webView.loadUrl(url);
        }
        // host is taken from the rewritten start URL; String.valueOf turns a null url into the
        // text "null" so Uri.parse never receives null.
        host = Uri.parse(String.valueOf(url)).getHost();
        // Seeding pageHost with the same host lets the bridge answer before the first
        // onPageStarted arrives.
        pageHost = host;
        MyLog.d("PayWeb","url="+webView.getUrl());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back button goes through onBackPressed so it uses the same
                // history and success-page handling as the system back key.
                onBackPressed();
            }
        });
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:onCreate");
    }

    /**
     * Gson target for the JSON that navigationCourseDetail receives; goodsType picks the
     * destination, goodsId feeds the camp screens and otherId feeds the course-package screen.
     */
    private static class PaySucMsg {
        public int goodsId;
        public String goodsName;
        public int goodsType;
        public int otherId;
    }

    /**
     * 启动支付宝支付
     */
    private void startAlipaySDK(String s) {
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:startAlipaySDK");
MonitorTime.start();
        String[] split = s.split("\\?");
        if (split.length > 1) {
            String param = split[1];
            if(!TextUtils.isEmpty(param)) {
                try {
                    param = URLDecoder.decode(param, "UTF-8");
                    org.json.JSONObject json = new org.json.JSONObject(param);
                    String dataString = json.getString("dataString");
                    // payV2 runs on a new thread, off the UI thread, and the result it returns is
                    // not used. A missing dataString field or malformed JSON is caught above and
                    // only printed, with no toast.
                    new Thread(() -> {
                        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:lambda$startAlipaySDK$0");
MonitorTime.start();
                        PayTask alipay = new PayTask(PayWebActivity.this);
                        alipay.payV2(dataString, true);
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:lambda$startAlipaySDK$0");
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showShort("调用支付失败");
            }
        }
        else {
            ToastUtils.showShort("调用支付失败");
        }
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:startAlipaySDK");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:onConfigurationChanged");
MonitorTime.start();
        super.onConfigurationChanged(newConfig);
        // 检测屏幕的方向：纵向或横向
        if (newConfig.orientation
                == Configuration.ORIENTATION_LANDSCAPE) {//当前为横屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        else if (newConfig.orientation
                == Configuration.ORIENTATION_PORTRAIT) {//当前为竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:onConfigurationChanged");
    }

    /**
     * Toggles between portrait and landscape by reading the current configuration; the window
     * flags then follow in onConfigurationChanged.
     */
    private void fullScreen() {
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:fullScreen");
MonitorTime.start();
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:fullScreen");
    }

    /**
     * Methods exposed to page scripts. Shared state with the activity includes shareBean, url,
     * stationMessage, host and pageHost.
     */
    public class JavaScriptInterface{
        @JavascriptInterface
        public void shareFunAd2(final String title,final String des,final String url){
            MyLog.d("PayWeb",title+des+url);
            shareBean = new ShareBean(2);
            shareBean.title = title;
            shareBean.des = des;
            if (stationMessage != null){
                shareBean.url = stationMessage.getContent();
            }else {
                shareBean.url = url;
            }
            final ShareBean bean = shareBean;
            mMainHandler.post(() -> new ShareDialog(PayWebActivity.this, bean).show());
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Returns the user info only while the current page shares the opened page's host;
            // otherwise it returns the empty string a logged-out page would see.
            return isOpenedHost() ? UserRouterService.getUserInfo() : "";
        }

        @JavascriptInterface
        public String getLoginToken() {
            return isOpenedHost() ? UserCenterService.getToken() : "";
        }

        // 跳转到别的站点后，页面拿到的和未登录时一样
        private boolean isOpenedHost() {
            // Null host gives false, and the comparison is exact string equality, so a different
            // subdomain counts as a different host.
            return host != null && host.equals(pageHost);
        }

        @JavascriptInterface
        public void jumpMoodList() {
            // Opens the forum screen with argument 1 directly from the bridge call.
            ForumActivity.startInstanceActivity(PayWebActivity.this, 1);
        }


        @JavascriptInterface
        public void shareFunWish(String title, String des, String url, String bitMapUrl){
            shareBean = new ShareBean(3);
            shareBean.title = title;
            shareBean.des = des;
            shareBean.url = url;
            boolean isHasFile = false;
            if (!TextUtils.isEmpty(shareBean.filePath)){
                File file = new File(shareBean.filePath);
                isHasFile = file.exists()&&file.length()>0;
            }
            if (!isHasFile){
                //先base64转换成file
                String[] split = bitMapUrl.split(",");
                if (split.length > 1){
                    shareBean.filePath = BitmapUtil.base64ToFile(PayWebActivity.this,split[1],null);
                }
            }
            final ShareBean bean = shareBean;
            mMainHandler.post(() -> new ShareDialog(PayWebActivity.this, bean).show());
        }

        /**
         * 分享函
         * @param shareType 1 或 2 时新建分享对象，其他值沿用上一次的分享对象
         */
        @JavascriptInterface
        public void shareFunWish(String title, String des, String url, String bitMapUrl, int shareType){
            // shareType 1 creates a kind-4 bean and 2 a kind-2 bean. Reusing the previous bean for
            // other values also keeps its saved image, because an existing non-empty file skips
            // the base64 decoding below.
            if(shareType == 1) {
                shareBean = new ShareBean(4);
            }
            if(shareType == 2) {
                shareBean = new ShareBean(2);
            }

            shareBean.title = title;
            shareBean.des = des;
            shareBean.url = url;
            boolean isHasFile = false;
            if (!TextUtils.isEmpty(shareBean.filePath)) {
                File file = new File(shareBean.filePath);
                isHasFile = file.exists()&&file.length()>0;
            }
            if (!isHasFile) {
                //先base64转换成file
                String[] split = bitMapUrl.split(",");
                if (split.length > 1){
                    shareBean.filePath = BitmapUtil.base64ToFile(PayWebActivity.this,split[1],null);
                }
            }
            final ShareBean bean = shareBean;
            mMainHandler.post(() -> new ShareDialog(PayWebActivity.this, bean).show());
        }

        @JavascriptInterface
        public void shareLetter(String title, String des, String url, String bitMapUrl){
            // Same flow as the four-argument shareFunWish, but always creates a new kind-4 bean.
            shareBean = new ShareBean(4);
            shareBean.title = title;
            shareBean.des = des;
            shareBean.url = url;
            boolean isHasFile = false;
            if (!TextUtils.isEmpty(shareBean.filePath)){
                File file = new File(shareBean.filePath);
                isHasFile = file.exists()&&file.length()>0;
            }
            if (!isHasFile){
                //先base64转换成file
                String[] split = bitMapUrl.split(",");
                if (split.length > 1){
                    shareBean.filePath = BitmapUtil.base64ToFile(PayWebActivity.this,split[1],null);
                }
            }
            final ShareBean bean = shareBean;
            mMainHandler.post(() -> new ShareDialog(PayWebActivity.this, bean).show());
        }

        @JavascriptInterface
        public void downloadImg(String formData){
            if (!TextUtils.isEmpty(formData)){
                String[] split = formData.split(",");
                if (split.length>1){
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/sellatia");
                    if (!file.exists()){
                        file.mkdirs();
                    }
                    File file1 = new File(file,System.currentTimeMillis()+".png");
                    if (!file1.exists()){
                        try {
                            file1.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    String s = BitmapUtil.base64ToFile(PayWebActivity.this, split[1], file1);
                    if (s!= null){
                        DeviceUtil.scanFile(PayWebActivity.this,s);
                        MyApplication.getMyApplication().toast("图片已保存至"+s,Toast.LENGTH_SHORT);
                    }
                }
            }
        }

        @JavascriptInterface
        public void hideNavigationBar() {
        }

        @JavascriptInterface
        public void navigateBack() {
            // Closes the activity at once, without walking back through web history.
            finish();
        }

        @JavascriptInterface
        public void navigationCourseDetail(String gson) {
            // 按商品类型跳转到对应的页面
            LogUtils.d("navigationCourseDetail", gson);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PaySucMsg paySucMsg = GsonUtils.fromJson(gson, PaySucMsg.class);
                    if (paySucMsg.goodsType == 1) {
                        AppRouterService.openMain(PayWebActivity.this, 4);
                    } else if (paySucMsg.goodsType == 2) {
                        AppRouterService.toCamp(PayWebActivity.this, "", paySucMsg.goodsId);
                    } else if (paySucMsg.goodsType == 3) {
                        AppRouterService.toCamp(PayWebActivity.this, "", paySucMsg.goodsId);
                    } else if (paySucMsg.goodsType == 4) {

                    } else if (paySucMsg.goodsType == 5) {
                        AppRouterService.openMain(PayWebActivity.this, 0, 0);
                    } else if (paySucMsg.goodsType == 6) {
                        AppRouterService.openMain(PayWebActivity.this, 0, 0);
                    } else if (paySucMsg.goodsType == 7) {
                        ARouter.getInstance().build("/APP/TOPIC_ACT_MAP").navigation();
                    } else if (paySucMsg.goodsType == 8) {
                        AppRouterService.openMain(PayWebActivity.this, 0, 1);
                    } else if (paySucMsg.goodsType == 9) {
                        AppRouterService.checkCoursePackageByPlanDetail(PayWebActivity.this, "", paySucMsg.otherId, null);
                    }
                }
            });
        }


        @JavascriptInterface
        public void jumpActivity(String path){
            // Any URI string is opened with ACTION_VIEW; if nothing can handle it, the exception
            // is printed and the page gets no feedback.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
            try {
                PayWebActivity.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void JumpDailyPractice(String topicId){
            // Posted to the main thread because getSubjective may show the login dialog and then
            // starts an activity.
            mMainHandler.post(() -> getSubjective(topicId));
        }

        /**
         * 跳转到普通主观题答题详情页
         * @param examId examId
         */
        @JavascriptInterface
        public void JumpSubResultByExamId(int examId) {
            // A logged-out user gets the login dialog on the main thread; otherwise the result
            // lookup is started directly without posting.
            if (!MyApplication.getMyApplication().checkIsLogin()){
                mMainHandler.post(() -> DialogUtil.showNoLoginDialog(PayWebActivity.this));
                return;
            }
            // 跳转到做题结果页
            (new AutoCreateNet(null)).getSubByExamId(PayWebActivity.this, examId, false, false);
        }
    }

    /**
     * Kept so a repeated JumpDailyPractice cancels the earlier request; the cancelled call's
     * onFailure returns early without a toast.
     */
    Call<BaseResponse> getSubjective;
    int id;
    int type;
    /**
     * Starts as the rewritten start URL, then follows every intercepted and finished page through
     * setUrl.
     */
    String url;
    // 打开的页面所在的主机和正在加载的页面所在的主机：只有打开的主机上的页面能从桥上取登录信息
    String host;
    String pageHost;
    // 获取主观题列表
    private void getSubjective(final String topicId){
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:getSubjective");
MonitorTime.start();
        if (!MyApplication.getMyApplication().checkIsLogin()){
            DialogUtil.showNoLoginDialog(this);
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:getSubjective");
            return;
        }
        if (getSubjective != null){
            getSubjective.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("topicId",topicId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getSubjective = RestClient.getNewStudyApi().getSubjectListById(requestBody);
        getSubjective.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()){
                    BaseResponse body = response.body();
                    if (body != null){
                        // A non-zero business code goes to ResponseDeal; a null body is ignored
                        // silently.
                        if (body.getCode() != 0){
                            ResponseDeal.dealResponse(body);
                        }else {
                            JSONArray dataObject = null;
                            if (!TextUtils.isEmpty(body.getData())){
                                dataObject = JSON.parseArray(body.getData());
                                if (dataObject != null && dataObject.size() > 0) {
                                    JSONObject object = dataObject.getJSONObject(0);
                                    Subjective subjective = JSON.parseObject(object.toString(), Subjective.class);
                                    Category category = new Category();
                                    category.setId(Integer.valueOf(topicId));
                                    SubjectiveTestActivity.startInstanceActivity(PayWebActivity.this, subjective, category, SubjectiveTestActivity.typeDailyPractice);
                                    return;
                                }
                            }
                            // Reached when data is empty, not an array, or has no elements.
                            MyApplication.getMyApplication().toast("未找到相关题目", Toast.LENGTH_SHORT);
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("getSubjective",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()){
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:getSubjective");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:onActivityResult");
MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1002 from openAlbum is handled. Success feeds the array callback first and
        // the single-Uri callback otherwise; cancellation answers with null, which releases the
        // pending chooser so the page can open it again.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                Uri result = data == null ? null : data.getData();
                if (uploadMessageAboveL != null){
                    onActivityResultAboveL(requestCode,data);
                }else if (uploadMessage != null){
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            } else {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        }
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:onActivityResult");
    }

    /**
     * Builds the Uri array for the newer chooser. Picking three images gives a ClipData with three
     * items and an array of three, but a non-null data string replaces that with a single-element
     * array. A null intent delivers null.
     */
    private void onActivityResultAboveL(int requestCode, Intent intent) {
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:onActivityResultAboveL");
MonitorTime.start();
        if (requestCode != 1002 || uploadMessageAboveL == null) {
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:onActivityResultAboveL");
            return;
        }
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:onActivityResultAboveL");
    }

    /**
     * Asks any app that can supply an openable image, through a chooser, using request code 1002,
     * which onActivityResult matches.
     */
    private void openAlbum() {
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:openAlbum");
MonitorTime.start();
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(
                Intent.createChooser(i, "File Browser"),
                1002);
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:openAlbum");
    }

    /**
     * Called from the web view client on every intercepted and finished page so url tracks the
     * current address.
     */
    public void setUrl(String url){
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:setUrl");
MonitorTime.start();
        this.url = url;
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:setUrl");
    }

    /**
     * Rebuilds the query with the user id added. For example, "h/p?a=1&ruserId=9" for logged-in
     * user 5 keeps ruserId=9, adds share=1, and returns the three pairs in HashMap order. Pairs
     * without '=' or with an empty key are dropped, so "h/p?flag&b=2" becomes "h/p?b=2". Splitting
     * with limit 2 keeps any '=' inside a value.
     */
    private String addUserId(String src){
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:addUserId");
MonitorTime.start();
        Map<String,String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(src)){
            StringBuilder stringBuilder = new StringBuilder(src);
            String[] split = src.split("\\?");
            if (split.length>1){
                stringBuilder = new StringBuilder(split[0]);
                String params = split[1];
                if (!TextUtils.isEmpty(params)){
                    String[] split1 = params.split("&");
                    for (String one : split1){
                        if (!TextUtils.isEmpty(one)){
                            String[] split2 = one.split("=", 2);
                            if (split2.length>1&&!TextUtils.isEmpty(split2[0])){
                                paramsMap.put(split2[0],split2[1]);
                            }
                        }
                    }
                }
            }
            if (MyApplication.getMyApplication().checkIsLogin()){
                if (!paramsMap.containsKey("ruserId")){
                    paramsMap.put("ruserId", String.valueOf(UserRouterService.getUserId()));
                }
                paramsMap.put("share","1");
            }
            // The "?" is always appended and the final character is then cut off. Logged out with
            // no pairs, "h/p" comes back as "h/p"; otherwise the trailing '&' is removed.
            stringBuilder.append("?");
            Set<String> keySet = paramsMap.keySet();
            for (String keyOne : keySet){
                stringBuilder.append(keyOne).append("=").append(paramsMap.get(keyOne)).append("&");
            }
            src = stringBuilder.subSequence(0,stringBuilder.length()-1).toString();
        }
        return src;
    }

    /**
     * The reverse of addUserId: ruserId and share are dropped regardless of case, and so are pairs
     * with empty values. "h/p?ruserId=5&share=1" becomes "h/p". Without the split limit, "a=b=c"
     * keeps only "a=b". A URL with no usable pairs is returned unchanged.
     */
    private String getBaseUrl(String src){
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:getBaseUrl");
MonitorTime.start();
        if (!TextUtils.isEmpty(src)){
            Map<String,String> paramsMap = new HashMap<>();
            String[] split = src.split("\\?");
            if (split.length>1){

                String params = split[1];
                if (!TextUtils.isEmpty(params)){
                    String[] split1 = params.split("&");
                    for (String one : split1){
                        if (!TextUtils.isEmpty(one)){
                            String[] split2 = one.split("=");
                            if (split2.length>1&&!TextUtils.isEmpty(split2[0])&&!TextUtils.isEmpty(split2[1])){
                                paramsMap.put(split2[0],split2[1]);
                            }
                        }
                    }
                }
            }
            if (paramsMap.size()>0){
                StringBuilder stringBuilder = new StringBuilder(split[0]);
                stringBuilder.append("?");
                Set<String> keySet = paramsMap.keySet();
                for (String keyOne : keySet){
                    if (!"ruserId".equalsIgnoreCase(keyOne)&&!"share".equalsIgnoreCase(keyOne)){
                        stringBuilder.append(keyOne).append("=").append(paramsMap.get(keyOne)).append("&");
                    }
                }
                src = stringBuilder.subSequence(0,stringBuilder.length()-1).toString();
            }
        }
        return src;
    }

    Call<BaseResponse> getMsgById;
    Call<BaseResponse> updateIsRead;
    /**
     * Marks the current station message read using ruserId and letterId. It needs stationMessage
     * set, so it is only called on that path. On code 0 it broadcasts a message-count refresh and
     * sets RESULT_OK for the caller.
     */
    public void updateStatus(){
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:updateStatus");
MonitorTime.start();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("letterId",stationMessage.getLetterId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        updateIsRead = RestClient.getNewStudyApi().updateStationMsg(requestBody);
        updateIsRead.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()){
                    BaseResponse body = response.body();
                    if (body != null){
                        if (body.getCode() != 0){
                            ResponseDeal.dealResponse(body);
                        }else {
                            Intent intent = new Intent(Constant.ACTION_REFRESH_MSG_COUNT);
                            LocalBroadcastManager.getInstance(PayWebActivity.this).sendBroadcast(intent);
                            setResult(RESULT_OK);
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation from onDestroy is not reported as a network failure.
                if (call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:updateStatus");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:onBackPressed");
MonitorTime.start();
        if (webView != null){
            if (webView.canGoBack()){
                if (url.contains("pay-success")){
                    super.onBackPressed();
                }else {
                    webView.goBack();
                }
            }else {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:onBackPressed");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:onResume");
MonitorTime.start();
        super.onResume();
        // Forwards the lifecycle so the web view pauses and resumes its page work together with
        // the activity.
        if (webView != null){
            webView.onResume();
        }
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:onResume");
    }

    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:onPause");
MonitorTime.start();
        super.onPause();
        if (webView != null){
            webView.onPause();
        }
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:onPause");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/PayWebActivity","method:onDestroy");
MonitorTime.start();
        // Pending calls are cancelled first so their callbacks do not act on a finished activity;
        // the web view's cache is then cleared and the view destroyed before super.onDestroy.
        if (updateIsRead != null){
            updateIsRead.cancel();
        }
        if (getMsgById != null){
            getMsgById.cancel();
        }
        if (webView != null){
            webView.clearCache(true);
            webView.destroy();
        }
        super.onDestroy();
MonitorTime.end("com/sellatia/fakao/activity/message/PayWebActivity","method:onDestroy");
    }
}
