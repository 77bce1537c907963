/*
 * NestedScrollView that never scrolls to bring a focused child, or a rectangle a child asks to
 * show, into view.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * 子 View 获得焦点时不自动滚动的 NestedScrollView
 */
public class NoAutoNestedScrollView extends NestedScrollView {

    public NoAutoNestedScrollView(Context context) {
        super(context);
    }

    public NoAutoNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // A zero delta means focus changes and child rectangle requests leave the scroll position
        // where it is.
        return 0;
    }
}
