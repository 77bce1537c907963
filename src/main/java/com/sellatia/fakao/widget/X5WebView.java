/*
 * Applies one fixed set of WebSettings from both constructors, so views made in code and from XML
 * behave alike. It enables JavaScript, DOM storage and file access, and lays wide pages out to
 * their viewport, zoomed out to fit.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Tencent X5 WebView with the settings the app's pages need: JavaScript, DOM storage and
 * zoomed-out wide pages.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
    }
}
