/*
 * A TextView that ends overflowing text with an ellipsis and shows an "expand" view only when text
 * was really cut off. A pre-draw listener checks the last laid-out line before each draw. Clicking
 * the expand view lifts the line limit and marks the view as in use, which stops the check.
 * Clicking the hide view restores the old line count, and the next pre-draw sets both views again.
 */
package com.sellatia.widget;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自动判断是否需要展开和收缩的TextView
 */
public class AutoExpandTextView extends AppCompatTextView {
    private View expandView;
    private View hideView;
    private int lines;
    /**
     * True while the full text is shown; it keeps the pre-draw check from hiding the hide view.
     */
    private boolean isUsed = false;

    public AutoExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AutoExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoExpandTextView(Context context) {
        super(context);
        init();
    }

    public void init() {
        setEllipsize(TextUtils.TruncateAt.END);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                //performed after the layout has been measured and before the layout is drawn
                if (!isUsed) {
                    // Runs before every draw until the text is expanded, so the buttons follow
                    // text or width changes.
                    weatherShowExpandView();
                }
                // Returning true lets the draw go ahead.
                return true;
            }
        });
    }

    public boolean getUsed() {
        return isUsed;
    }


    /**
     * The text counts as cut off when the last laid-out line has ellipsized characters. In both
     * cases the hide view is gone; it only appears through showExpandText. With no layout yet or
     * zero lines nothing changes.
     */
    public void weatherShowExpandView() {
        Layout layout = getLayout();
        if (layout != null) {
            int line = layout.getLineCount();
            if (line > 0) {
                if (layout.getEllipsisCount(line - 1) > 0) {
                    if (expandView != null) {
                        expandView.setVisibility(View.VISIBLE);
                    }
                    if (hideView != null) {
                        hideView.setVisibility(View.GONE);
                    }
                } else {
                    if (expandView != null) {
                        expandView.setVisibility(View.GONE);
                    }
                    if (hideView != null) {
                        hideView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }



    public void showExpandText() {
        // Stores the current line count first, so hideExpandText can return to it after the limit
        // is lifted.
        lines = getLineCount();
        setMaxLines(Integer.MAX_VALUE);
        if (expandView != null) {
            expandView.setVisibility(View.GONE);
        }
        if (hideView != null) {
            hideView.setVisibility(View.VISIBLE);
        }
        isUsed = true;
    }

    public void hideExpandText() {
        // setLines fixes the height at the saved count. Clearing isUsed lets the next pre-draw
        // show the expand view again if the text is cut.
        setLines(lines);
        isUsed = false;
    }

    public View getExpandView() {
        return expandView;
    }

    /**
     * The view must not be null, because a click listener is set on it at once.
     */
    public void setExpandView(View expandView) {
        this.expandView = expandView;
        expandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpandText();
            }
        });
    }

    public View getHideView() {
        return hideView;
    }

    public void setHideView(View hideView) {
        this.hideView = hideView;
        hideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideExpandText();
            }
        });
    }
}
