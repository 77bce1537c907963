/*
 * Extends the Material bottom sheet behavior to keep extPadding up to date with how far the sheet
 * rises above its parent's bottom. from returns this behavior for a CoordinatorLayout child,
 * installing it if needed. setBottomSheetCallback wraps the caller's callback so that
 * updateExtPadding runs on every state change and slide before the call is forwarded. extPadding
 * changes only through that wrapper, so it stays 0 until a callback is set and the sheet has moved
 * or changed state.
 */
package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 底部抽屉行为：在 Material 的基础上记录抽屉当前露出的高度 extPadding，供内容区留出底部空间
 */
public class BottomSheetBehavior<V extends View> extends com.google.android.material.bottomsheet.BottomSheetBehavior<V> {

    /**
     * 抽屉顶部到父布局底部的距离（px）
     */
    public int extPadding;

    public BottomSheetBehavior() {
    }

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 取 view 上的本行为；布局里设的是其他行为时换成本行为（保留 peek 高度）
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
        // An existing instance of this class is returned as it is.
        if (lp.getBehavior() instanceof BottomSheetBehavior) {
            return (BottomSheetBehavior<V>) lp.getBehavior();
        }
        // Any other behavior, including a plain Material BottomSheetBehavior from the layout, is
        // replaced. Only its peek height is carried over; other settings are not copied.
        BottomSheetBehavior<V> behavior = new BottomSheetBehavior<>();
        if (lp.getBehavior() instanceof com.google.android.material.bottomsheet.BottomSheetBehavior) {
            behavior.setPeekHeight(((com.google.android.material.bottomsheet.BottomSheetBehavior<?>) lp.getBehavior()).getPeekHeight());
        }
        lp.setBehavior(behavior);
        return behavior;
    }

    @Override
    public void setBottomSheetCallback(final BottomSheetCallback callback) {
        super.setBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                updateExtPadding(bottomSheet);
                // The caller's callback runs after extPadding is updated, so it can read the new
                // value; with a null callback, extPadding is still tracked.
                if (callback != null) callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                updateExtPadding(bottomSheet);
                if (callback != null) callback.onSlide(bottomSheet, slideOffset);
            }
        });
    }

    private void updateExtPadding(View bottomSheet) {
        if (bottomSheet.getParent() instanceof View) {
            // For example, a 1920 px tall parent with the sheet's top at 1500 gives 420. A sheet
            // whose top is below the parent's bottom gives 0 rather than a negative value.
            extPadding = Math.max(0, ((View) bottomSheet.getParent()).getHeight() - bottomSheet.getTop());
        }
    }
}
