/*
 * Process-wide holder for a loading-view factory and a GIF resource id. Both are written through
 * setters that synchronize on the class and read through getters without locking. Because the
 * fields are volatile, each write is visible to other threads.
 */
package com.sellatia.base.loading;

import android.content.Context;

public class LoadingConfig {
    public static volatile LoadingViewCreate mCreate;
    public static volatile int mGifResId;

    public interface LoadingViewCreate {
        ILoadingView createLoadingView(Context context);
    }

    public static void resetLoadingView(LoadingViewCreate create) {
        synchronized (LoadingConfig.class) {
            mCreate = create;
        }
    }

    public static void resetLoadingGif(int resId) {
        synchronized (LoadingConfig.class) {
            mGifResId = resId;
        }
    }

    /**
     * Returns null until a factory has been registered, so callers need their own fallback. Once a
     * factory is set, each call builds a new view from it.
     */
    public static ILoadingView getCreateLoadingView(Context context) {
        if (mCreate == null) {
            return null;
        }
        return mCreate.createLoadingView(context);
    }

    public static int getLoadingGif() {
        return mGifResId;
    }
}
