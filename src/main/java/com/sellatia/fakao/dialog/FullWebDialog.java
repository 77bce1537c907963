/*
 * Shows a full-screen, transparent dialog that loads a web page for one `HomeData.GameListBean`
 * entry and reports it as read to the server. `onCreate` builds the page URL with the user id and
 * records its host. `onPageStarted` then tracks the host of each page that starts loading. The
 * JavaScript bridge compares these two hosts before it opens links or hands out user info. The
 * bridge, the page error callbacks and the click handler all end the dialog, and most paths first
 * call `updateStatus`.
 */
package com.sellatia.fakao.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.APKVersionCodeUtils;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FullWebDialog extends Dialog implements View.OnClickListener {

    /**
     * Holds the most recent mark-as-read request; each `updateStatus` call replaces it.
     */
    Call<BaseResponse> updateIsRead;
    HomeData.GameListBean gameListBean;
    Context context;

    /**
     * The background is cleared on every start, so only the web content is visible over the
     * transparent window.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * The entry passed here must not be null, because `onCreate` and `updateStatus` read its URL
     * and letter id.
     */
    public FullWebDialog(@NonNull Context context, HomeData.GameListBean gameListBean) {
        super(context, R.style.theme_dialog);
        this.gameListBean = gameListBean;
        this.context = context;
    }


    /**
     * The window is sized to the full screen width and height before the page loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_full_web);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DeviceUtil.getScreenWidth(getContext());
        layoutParams.height = DeviceUtil.getScreenHeight(getContext());
        getWindow().setAttributes(layoutParams);
        webView = findViewById(R.id.web_view);
        initWebView();
        webView.setBackgroundColor(0); // 设置背景色
        // An empty URL leaves the dialog showing a blank web view and records no host.
        String url = gameListBean.getShowUrl();
        if (TextUtils.isEmpty(url)) return;
        if (url.contains("?")) {
            url = url + "&";
        } else {
            url = url + "?";
        }
        if (!url.contains("ruserId")) {
            url = url + "ruserId=" + UserRouterService.getUserId();
        }
        // The host is taken from the final URL; both fields start equal, and later navigation
        // changes only `pageHost`.
        host = Uri.parse(url).getHost();
        pageHost = host;
        webView.loadUrl(url);
    }

    WebView webView;
    // 打开的页面所在的主机和正在加载的页面所在的主机：只有打开的主机上的页面能用桥跳转、取用户信息
    String host;
    String pageHost;

    /**
     * JavaScript is needed for the bridge below, and caching is turned off so every load fetches
     * the page again.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//js可用
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pages reach the bridge methods through the global JavaScript object named
        // "sellatiaAndroid".
        webView.addJavascriptInterface(new JavaScriptInterface(), "sellatiaAndroid");
        // The user agent gets " sellatia " plus the app version code appended, so the server can
        // tell requests come from the app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " sellatia " + APKVersionCodeUtils.getVersionCode(MyApplication.getMyApplication().getBaseContext()));
        webView.setWebViewClient(new WebViewClient() {
            // Updating the host here, before the page runs, makes later bridge checks apply to the
            // page that is actually loaded.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageHost = Uri.parse(url).getHost();
            }

            // Only error codes 404 and 500 close the dialog; any other code leaves it open.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int error_code = error.getErrorCode();
                switch (error_code) {
                    case 404:
                    case 500:
                        if (isShowing()) {
                            dismiss();
                        }
                        break;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Failures of sub-resources such as images or scripts are ignored, so only the
                // main document can close the dialog.
                if (!request.isForMainFrame()) return;
                int error_code = errorResponse.getStatusCode();
                switch (error_code) {
                    case 404:
                    case 500:
                        if (isShowing()) {
                            dismiss();
                        }
                        break;
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }


    /**
     * Both the check and close views report the letter as read before closing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check:
            case R.id.close:
                updateStatus();
                dismiss();
                break;
        }
    }

    /**
     * Posts JSON with the user id and letter id. A server code of 0 broadcasts
     * `ACTION_REFRESH_MSG_COUNT` so message counts refresh; other codes go to `ResponseDeal`.
     */
    public void updateStatus() {

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("letterId", gameListBean.getLetterId());
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, object.toJSONString());

        updateIsRead = RestClient.getNewStudyApi().updateStationMsg(requestBody);
        updateIsRead.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }

                        Intent intent = new Intent(Constant.ACTION_REFRESH_MSG_COUNT);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                } else {
                    // A non-2xx HTTP status is passed on with the label "updateStatus", and
                    // nothing is broadcast.
                    ResponseDeal.dealHttpResponse("updateStatus", response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                // Cancelled calls end silently; other failures are logged and a network-failure
                // toast is shown.
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Methods that the loaded page can call. Only jumping to another app and reading user info are
     * restricted to the host the dialog opened with.
     */
    public class JavaScriptInterface {

        /**
         * The message argument is not used; the page is closed and the letter is marked read.
         */
        @JavascriptInterface
        public void noticeClose(String msg) {
            dismiss();
            updateStatus();
        }

        /**
         * Opens the given URL in `MessageWebActivity`, then closes the dialog and marks the letter
         * read.
         */
        @JavascriptInterface
        public void lookLetter(String url) {
            MessageWebActivity.startWebActivity(getContext(), url,null);
            dismiss();
            updateStatus();
        }

        @JavascriptInterface
        public void jumpActivity(String jumpUrl) {
            // Pages from any other host get no effect, so a page that navigated elsewhere cannot
            // open arbitrary apps.
            if (!isOpenedHost()) return;
            Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(jumpUrl));
            try {
                // If no app can handle the URI, the exception is logged and the dialog stays open.
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Returns an empty string, not null, when the page host differs from the opened host.
            return isOpenedHost() ? UserRouterService.getUserInfo() : "";
        }

        private boolean isOpenedHost() {
            // This is false when the opening URL had no host, which blocks both restricted
            // methods.
            return host != null && host.equals(pageHost);
        }
    }
}
