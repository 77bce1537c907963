/*
 * Shows either a page address or an HTML fragment and, after each page finishes, reports the
 * content height in px through the callback. loadUrl picks between the two by the string's scheme
 * prefix. The client set in the constructor waits 100 ms after onPageFinished before reading
 * getContentHeight.
 */
package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 展示图文详情的 WebView：内容为网址或 html 片段，加载完成后回调内容高度（px）
 */
public class ScrollWebView extends WebView {

    private LoadFinishCall mCallback;

    public ScrollWebView(Context context) {
        this(context, null);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // mCallback is read when the delayed task runs, so a callback set after loading
                // has started still receives the height.
                postDelayed(() -> {
                    if (mCallback != null) {
                        // getContentHeight is in CSS pixels and is scaled by density: 500 at
                        // density 3 reports 1500 px.
                        mCallback.loadFinish(Math.round(getContentHeight() * getResources().getDisplayMetrics().density));
                    }
                }, 100);
            }
        });
    }

    @Override
    public void loadUrl(String content) {
        // Anything without an http, https or file prefix, null included, is treated as markup;
        // null becomes an empty body.
        if (content != null && (content.startsWith("http://") || content.startsWith("https://") || content.startsWith("file://"))) {
            super.loadUrl(content);
        } else {
            // The wrapper sets a device-width viewport and scales images down to fit the page
            // width, keeping their aspect ratio.
            String html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                    + "<style>img{max-width:100%;height:auto}</style></head><body>" + (content == null ? "" : content) + "</body></html>";
            loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    public void setCallback(LoadFinishCall callback) {
        mCallback = callback;
    }

    public interface LoadFinishCall {
        void loadFinish(int height);
    }
}
