/*
 * Tag picker that places generated TextViews left to right and wraps to a new row when the next
 * one would not fit. setList rebuilds the children and mItems in the same order, so an index names
 * the same tag everywhere; a click changes selection, exclusive unless multi, and then reports to
 * the listener. onMeasure and onLayout repeat the same wrapping walk and must stay identical, or
 * the measured height will not match where children are placed.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的标签选择，单选（multi 为 true 时可多选）
 */
public class MultiLineChooseLayout extends ViewGroup {

    /**
     * Holds the tags in child order, so index i here is child i and is the position passed to the
     * listener.
     */
    private final List<TextView> mItems = new ArrayList<>();
    /**
     * 8dp in pixels, used as the gap between tags and between rows and as the base of each tag's
     * padding.
     */
    private final int mSpace;
    private boolean mMulti;
    private onItemClickListener mListener;

    public MultiLineChooseLayout(Context context) {
        this(context, null);
    }

    public MultiLineChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = Math.round(8 * getResources().getDisplayMetrics().density);
    }

    public void setList(List<String> list, boolean multi) {
        mMulti = multi;
        removeAllViews();
        mItems.clear();
        if (list == null) return;
        int pad = mSpace;
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(list.get(i));
            tv.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
            tv.setOnClickListener(v -> {
                // mMulti is read at click time, so it follows the latest setList call; in single
                // mode tapping the already selected tag leaves it selected.
                if (mMulti) {
                    setSelected(mItems.get(position), !mItems.get(position).isSelected());
                } else {
                    setIndexItemSelected(position);
                }
                // The listener runs after the selection change, so it sees the new state.
                if (mListener != null) mListener.onItemClick(position, mItems.get(position).getText().toString());
            });
            mItems.add(tv);
            setSelected(tv, false);
            addView(tv);
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public void setIndexItemSelected(int index) {
        for (int i = 0; i < mItems.size(); i++) {
            setSelected(mItems.get(i), i == index);
        }
    }

    public String[] getAllItemText() {
        String[] texts = new String[mItems.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = mItems.get(i).getText().toString();
        return texts;
    }

    private void setSelected(TextView tv, boolean selected) {
        tv.setSelected(selected);
        GradientDrawable bg = new GradientDrawable();
        // A 100px radius draws the tags as pills as long as they are no taller than 200px.
        bg.setCornerRadius(100);
        bg.setColor(selected ? 0x1A1A8FF6 : 0xFFF5F5F5);
        tv.setBackground(bg);
        tv.setTextColor(selected ? 0xFF1A8FF6 : 0xFF666666);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child may be as wide as a row but no wider, and any height.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // x > 0 lets a tag start an empty row even if it fills it. With maxWidth 300, mSpace 8
            // and tags 100px wide: the first sits at 0 and x becomes 108, the second at 108 and x
            // becomes 216, and the third would end at 316, so it starts row two at y = row height
            // + 8.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            // x includes the gap after each tag, so the next fit test already counts the spacing
            // in front of the next tag.
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Height is the last row's top plus its height, with no trailing gap; with no children
        // only the padding remains.
        int height = getChildCount() == 0 ? 0 : y + lineHeight;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same wrapping rule as onMeasure, using the child sizes that onMeasure produced.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public interface onItemClickListener {
        void onItemClick(int position, String text);
    }
}
