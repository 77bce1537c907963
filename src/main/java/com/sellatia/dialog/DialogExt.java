/*
 * Ties a dialog to a lifecycle owner so the dialog is dismissed when the owner reaches ON_DESTROY,
 * and is not left open over a destroyed page.
 */
package com.sellatia.dialog;

import android.app.Dialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 弹窗与页面生命周期绑定：页面销毁时关闭弹窗
 */
public class DialogExt {

    public static void lifecycleOwner(final Dialog dialog, LifecycleOwner owner) {
        // A null dialog or owner makes the call do nothing, so nothing is bound.
        if (dialog == null || owner == null) {
            return;
        }
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself first, so the lifecycle stops referencing it,
                    // and through it the dialog, once the page is gone.
                    source.getLifecycle().removeObserver(this);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }
}
