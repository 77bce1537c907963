/*
 * Wraps one grey TextView that fills the layout's width and switches it between at most three
 * lines and unlimited lines whenever any part of the layout is tapped; mOpen records which limit
 * is in force so the click handler knows which way to switch.
 */
package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 可收起的文字：收起时最多 3 行，点击切换
 */
public class CollapsibleRelativeLayout extends RelativeLayout {

    private static final int COLLAPSED_LINES = 3;

    private final TextView mTextView;
    private boolean mOpen;

    public CollapsibleRelativeLayout(Context context) {
        this(context, null);
    }

    public CollapsibleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context);
        mTextView.setTextColor(0xFF666666);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (mOpen) close();
            else open();
        });
        // Starts collapsed, so a freshly built view shows at most COLLAPSED_LINES lines before the
        // first tap.
        close();
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void open() {
        mOpen = true;
        mTextView.setMaxLines(Integer.MAX_VALUE);
    }

    public void close() {
        mOpen = false;
        mTextView.setMaxLines(COLLAPSED_LINES);
    }
}
