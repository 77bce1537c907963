/*
 * Abstract FrameLayout base for a loading indicator. Callers call show and dismiss and query
 * isShowing. The four constructors pass straight through to FrameLayout, so a subclass can be
 * built in code or inflated from XML.
 */
package com.sellatia.base.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class ILoadingView extends FrameLayout {
    public ILoadingView(Context context) {
        super(context);
    }

    public ILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ILoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ILoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void show();

    public abstract void dismiss();

    public abstract boolean isShowing();
}
