/*
 * Keeps a full-screen activity's content above the soft keyboard by sizing the content's first
 * child by hand. A global layout listener on that child compares the visible frame's bottom with
 * the last value it saw. Only when that value changes does it rewrite the child's height and
 * request a new layout.
 */
package com.sellatia.fakao.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes a full-screen activity's content above the soft keyboard, which adjustResize does not
 * do for translucent or full-screen windows (Android issue 5497).
 */
public class AndroidBug5497Workaround {

    private final View child;
    private final FrameLayout.LayoutParams params;
    private int usableHeightPrevious;

    /**
     * The instance lives on only through the listener it registers. Call this after
     * setContentView, so that android.R.id.content already has a child to measure.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        params = (FrameLayout.LayoutParams) child.getLayoutParams();
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom;
        // Skipping unchanged heights matters: requestLayout starts another layout pass, so without
        // the check every pass would schedule the next one.
        if (usableHeight != usableHeightPrevious) {
            int fullHeight = child.getRootView().getHeight();
            // Example: a 2000 px root with the visible bottom at 1200 px hides 800 px, which is
            // more than 500. The child is then set to 1200 px; once the keyboard is gone it
            // returns to MATCH_PARENT.
            int keyboard = fullHeight - usableHeight;
            // More than a quarter of the screen hidden means the keyboard is up.
            params.height = keyboard > fullHeight / 4 ? usableHeight : FrameLayout.LayoutParams.MATCH_PARENT;
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
