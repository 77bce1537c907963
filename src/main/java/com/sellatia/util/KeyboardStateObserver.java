/*
 * Keeps one observer per activity in a map, created on first request by getKeyboardStateObserver.
 * Each observer adds a global layout listener to the activity's content view. On every layout
 * pass, checkKeyboard compares the visible window frame with the root view height and notifies the
 * listener only when the shown or hidden state changes. unRegist removes the layout listener and
 * the map entry. When the content view detaches, only the map entry is dropped, so the next
 * getKeyboardStateObserver call creates a new observer.
 */
package com.sellatia.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 监听软键盘显示/隐藏：可见区域比内容区矮 1/5 以上视为键盘弹出。每个 Activity 一个实例。
 */
public class KeyboardStateObserver {

    /**
     * Keyed by activity; an entry is removed by unRegist or when the content view detaches from
     * its window.
     */
    private static final Map<Activity, KeyboardStateObserver> OBSERVERS = new WeakHashMap<>();

    private final View mContentView;
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    private OnKeyboardVisibilityListener mListener;
    /**
     * Last reported state. It starts false, so a keyboard already shown at the first layout fires
     * onKeyboardShow, and a hidden one fires nothing.
     */
    private boolean mShowing;

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        KeyboardStateObserver observer = OBSERVERS.get(activity);
        if (observer == null) {
            observer = new KeyboardStateObserver(activity);
            OBSERVERS.put(activity, observer);
        }
        return observer;
    }

    private KeyboardStateObserver(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mLayoutListener = this::checkKeyboard;
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        mContentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // values().remove removes the entry whose value is this instance.
                OBSERVERS.values().remove(KeyboardStateObserver.this);
            }
        });
    }

    private void checkKeyboard() {
        Rect rect = new Rect();
        mContentView.getWindowVisibleDisplayFrame(rect);
        int total = mContentView.getRootView().getHeight();
        // For example, with a root height of 2000 the keyboard counts as shown once the visible
        // frame is under 1600 px tall; at exactly 1600 the difference of 400 is not above 2000/5.
        // A root height of 0 before layout always reads as hidden.
        boolean showing = total > 0 && total - rect.height() > total / 5;
        // Only changes are reported, so repeated layouts in the same state do not call the
        // listener again.
        if (showing == mShowing) {
            return;
        }
        mShowing = showing;
        if (mListener != null) {
            if (showing) {
                mListener.onKeyboardShow();
            } else {
                mListener.onKeyboardHide();
            }
        }
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        mListener = listener;
    }

    /**
     * Clears only the callback; the layout listener stays registered and keeps updating mShowing.
     */
    public void unRegistVisibleListener() {
        mListener = null;
    }

    /**
     * 停止监听并释放本实例
     */
    public void unRegist() {
        mListener = null;
        mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        OBSERVERS.values().remove(this);
    }

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}
