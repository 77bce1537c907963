/*
 * Blocks rapid repeated clicks on a view: when the view reports a click accessibility event, it is
 * disabled and re-enabled 500 ms later on the main thread. Views whose transition name equals
 * FAST_CLICK are exempt. The event is always passed on to the default delegate afterwards, so
 * accessibility services still receive it.
 */
package com.sellatia.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * 点击后短时间禁用控件，防止快速重复点击
 */
public class FastClickAccessibilityDelegate extends View.AccessibilityDelegate {

    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Length in milliseconds of the disabled window; a click 300 ms after the first one lands on a
     * disabled view.
     */
    private final long FAST_CLICK_TIME = 500;
    public static final String FAST_CLICK = "FAST_CLICK";

    @Override
    public void sendAccessibilityEvent(final View host, int eventType) {
        if(eventType== AccessibilityEvent.TYPE_VIEW_CLICKED) {
            // The transition name doubles as the opt-out marker checked below.
            final String identify = host.getTransitionName();
            if (FAST_CLICK.equals(identify)) {
                Log.d("fastClick", "not intercept");
            } else {
                //点击后先禁用控件，FAST_CLICK_TIME 后再恢复可用
                host.setEnabled(false);
                Log.d("fastClick", "set enable false");
                // Posted to the main looper so setEnabled runs on the UI thread even after the
                // delay.
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (host != null) {
                            Log.d("fastClick", "set enable true");
                            host.setEnabled(true);
                        }
                    }
                }, FAST_CLICK_TIME);
            }
        }

        super.sendAccessibilityEvent(host, eventType);
    }
}
