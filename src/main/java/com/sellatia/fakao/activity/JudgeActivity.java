/*
 * Loads an evaluation web page for the current user and closes when the page reports it is done.
 * onCreate builds the page address from the user id, the network type from DeviceUtil and the app
 * type, then loads it in a WebView with JavaScript enabled. The WebViewClient replaces the WebView
 * with an error layout on a main-page failure or any SSL error, and the refresh button swaps it
 * back and reloads. The WebChromeClient drives the progress bar, and onPageFinished hides it. The
 * page leaves through the "parent" script object; the close button is the other way out.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.AndroidBug5497Workaround;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class JudgeActivity extends BaseActivity implements View.OnClickListener {
    String TAG = "JudgeActivity";

    WebView webView;
    /**
     * Template for non-production network types: the %s is filled with a host prefix, and the user
     * id goes after "ruserId=".
     */
    String url = "http://%s.appraise-host.example/appraise/?ruserId=";
    /**
     * Production address, used as is with only the user id and the query parameters appended.
     */
    String proUrl = "https://img.appraise-host.example/app/appraise/index.html?ruserId=";
    View errorLayout;
    ProgressBar progressBar;
    View refresh;

    View close;

    TitleView titleView;



    /**
     * Hides the WebView and shows the error layout; the refresh branch of onClick reverses both.
     */
    private void showError(){
        LogSaveManager.getInstance().record(4,"/JudgeActivity","method:showError");
        MonitorTime.start();
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        MonitorTime.end("com/sellatia/fakao/activity/JudgeActivity","method:showError");
    }

    public static void startInstanceActivity(Context context){
        LogSaveManager.getInstance().record(4,"/JudgeActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, JudgeActivity.class);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/JudgeActivity","method:startInstanceActivity");
    }

    /**
     * The body only logs, so the back key never closes this screen. Only the close button or the
     * page's closeIframe call does.
     */
    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4,"/JudgeActivity","method:onBackPressed");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/fakao/activity/JudgeActivity","method:onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/JudgeActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judge);
        AndroidBug5497Workaround.assistActivity(this);
        titleView = (TitleView) findViewById(R.id.title_view);
        webView  = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        errorLayout = findViewById(R.id.error_layout);
        refresh = findViewById(R.id.refresh);
        close = findViewById(R.id.close);
        titleView.setTitle("班主任评价");
        refresh.setOnClickListener(this);
        close.setOnClickListener(this);
        url += UserRouterService.getUserId();
        switch (DeviceUtil.getNetType(this)){
            case "dev":
                url = String.format(url, "devweb");
                url += "&domain=dev";
                break;
            case "rel":
                url = String.format(url, "relweb");
                url += "&domain=release";
                break;
            // Production discards the template, and with it the id appended above, then appends
            // the id again to proUrl. No domain parameter is added in this case.
            case "publish":
                url = proUrl + UserRouterService.getUserId();
                break;
        }
        url+="&mockType="+Config.getCurrentAppType();
        MyLog.d("zch","url="+url);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合WebView的大小
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes a JavaScriptInterface instance to page script under the name "parent", so the
        // page can call parent.closeIframe().
        webView.addJavascriptInterface(new JavaScriptInterface(), "parent");
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar may already be hidden when this runs; setting GONE again does no harm.
                if(progressBar != null){
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only errors on the main page switch to the error layout.
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    showError();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request.isForMainFrame()) {
                    showError();
                }
            }

            // The superclass handler cancels the load. Any certificate problem therefore ends on
            // the error layout, with no way to proceed to the page.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                showError();
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(progressBar != null){
                    progressBar.setProgress(newProgress);
                }
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/JudgeActivity","method:onCreate");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4,"/JudgeActivity","method:onClick");
        MonitorTime.start();
        int i = v.getId();
        if (i == R.id.close) {
            finish();
        } else if (i == R.id.refresh) {
            if(progressBar != null){
                progressBar.setVisibility(View.VISIBLE);
            }
            errorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.reload();
        }
        MonitorTime.end("com/sellatia/fakao/activity/JudgeActivity","method:onClick");
    }

    public class JavaScriptInterface {

        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public void closeIframe() {
            MyApplication.getMyApplication().toast("评价成功", Toast.LENGTH_SHORT);
            finish();
        }
    }

}
