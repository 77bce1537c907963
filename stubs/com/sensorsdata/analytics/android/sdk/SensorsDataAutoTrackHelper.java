// Stand-in for the Sensors Analytics SDK (not served here): the calls its build plugin put into the code.
package com.sensorsdata.analytics.android.sdk;

import android.view.View;

public class SensorsDataAutoTrackHelper {
    /**
     * Records no click here, while the SDK tracks $AppClick.
     */
    public static void trackViewOnClick(View view) {
    }

    /** Replaces webView.loadUrl(url): loads the page. */
    public static void loadUrl2(View webView, String url) {
        try {
            webView.getClass().getMethod("loadUrl", String.class).invoke(webView, url);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
